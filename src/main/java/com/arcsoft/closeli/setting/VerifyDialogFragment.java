/*
 * A password dialog for ownership. OK rejects an empty password; otherwise it checks the password
 * against the cloud on a new thread and posts the outcome back to the main thread, where it goes
 * to the result callback. Cancel just dismisses the dialog. OK never dismisses it, leaving that to
 * the callback.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.DeviceUtils2;

/**
 * Asks for the account's password to prove that the camera ("com.arcsoft.closeli.src") belongs
 * to the account, and hands back whether the cloud accepted it ("com.arcsoft.closeli.VerifyResult").
 */
public class VerifyDialogFragment extends BaseSettingFragment {
    public VerifyDialogFragment() {
    }

    VerifyDialogFragment(ResultCallback resultCallback, FragmentActivity host) {
        super(resultCallback, host);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_setting_verify, container, false);
        final String src = getArguments().getString("com.arcsoft.closeli.src");
        final EditText password = (EditText) view.findViewById(R.id.verify_et_password);
        view.findViewById(R.id.verify_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.verify_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String text = password.getText().toString();
                // Empty input stops here with a toast and no check against the cloud.
                if (TextUtils.isEmpty(text)) {
                    DeviceUtils2.showToast(getActivity(), R.string.verify_password_empty);
                    return;
                }
                // A handler on the main looper, so the result callback, which touches views, runs
                // on the UI thread.
                final Handler main = new Handler(Looper.getMainLooper());
                // The ownership check runs on its own thread, which keeps the wait off the UI
                // thread.
                new Thread(new Runnable() {
                    public void run() {
                        final boolean verified = PurchaseManager.verifyOwnership(src, text);
                        main.post(new Runnable() {
                            public void run() {
                                Bundle result = new Bundle();
                                result.putString("com.arcsoft.closeli.src", src);
                                result.putBoolean("com.arcsoft.closeli.VerifyResult", verified);
                                // Without a callback, the outcome goes nowhere.
                                if (resultCallback != null) {
                                    resultCallback.onResult(result);
                                }
                            }
                        });
                    }
                }).start();
            }
        });
        return view;
    }
}
