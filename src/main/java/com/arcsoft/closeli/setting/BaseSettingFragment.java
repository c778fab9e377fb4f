package com.arcsoft.closeli.setting;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

/**
 * A settings page shown over its screen (show / dismiss); what it changed goes back through its
 * ResultCallback. The screen hands it the keys it gets first (handleKeyEvent).
 */
public class BaseSettingFragment extends Fragment {
    protected ResultCallback resultCallback;
    /** The screen the page is shown over. */
    protected FragmentActivity host;
    private boolean stopped;

    public BaseSettingFragment() {
    }

    BaseSettingFragment(ResultCallback resultCallback, FragmentActivity host) {
        this.resultCallback = resultCallback;
        this.host = host;
    }

    public void show() {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, this).commit();
        host.getSupportFragmentManager().executePendingTransactions();
    }

    public void dismiss() {
        if (isAdded()) {
            host.getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onStop() {
        stopped = true;
        super.onStop();
    }

    protected boolean isStopped() {
        return stopped;
    }

    /** True when the page used the key. */
    protected boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    protected void showProgressDialog() {
    }

    protected void dismissProgressDialog() {
    }

    // ---- a page of its own screen (the account screen): its tag, title, Back and showing ----

    /** The tag the page is added under. */
    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    /** The page's title: a string resource id (Integer) or a text. */
    public Object getTitle() {
        return "";
    }

    /** True when the page used the key (the screen hands it Back first). */
    public boolean onBackKey(int keyCode, KeyEvent event) {
        return false;
    }

    /** The page comes on screen. */
    protected void onFragmentShow() {
    }

    /** The page leaves the screen for good. */
    protected void onFragmentHide() {
    }
}
