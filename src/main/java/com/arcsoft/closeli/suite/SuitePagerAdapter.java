/*
 * Supplies a ViewPager with one web page per available suite URL, and the URLs are built once in
 * the constructor. Each page inflates a layout holding a bridge web view, a progress bar and a
 * pull-to-refresh container. The web view gets a SuiteJsHandler for page messages and a
 * SuiteWebViewClient for loading state, and both read the context, the player and the camera from
 * this adapter. The first page also shows a tips view unless the stored preference turns it off.
 */
package com.arcsoft.closeli.suite;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.MediaPlayerController;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.H5UrlHelper;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.ArrayList;
import java.util.List;

public class SuitePagerAdapter extends PagerAdapter {

    static final String TAG = SuitePagerAdapter.class.getSimpleName();
    public static final String TIPS_KEY = SuitePagerAdapter.class.getName() + ".tips";

    /**
     * Package-visible so that SuiteJsHandler and SuiteWebViewClient can read the context, the
     * player and the camera directly.
     */
    Context context;
    MediaPlayerController recordController;
    CameraInfo camera;
    private List<String> urls;

    public SuitePagerAdapter(Context context, MediaPlayerController recordController, CameraInfo camera) {
        this.context = context;
        this.recordController = recordController;
        this.camera = camera;
        // start of the period covered by the camera's history, in milliseconds
        long time = System.currentTimeMillis() - this.camera.getHistoryDays() * 24 * 60 * 60 * 1000;
        String motionDetectionUrl = H5UrlHelper.getMotionDetectionUrl(Long.toString(time), camera.getDeviceId());

        String temperatureHumidityUrl = H5UrlHelper.getTemperatureHumidityUrl(Long.toString(time), camera.getDeviceId());
        // The list holds only the URLs that came back non-empty, with motion detection first and
        // temperature-humidity second, so the page count is 0, 1 or 2 and page 0 is whichever URL
        // came first.
        urls = new ArrayList();
        if (!TextUtils.isEmpty(motionDetectionUrl)) {
            urls.add(motionDetectionUrl);
        }
        if (!TextUtils.isEmpty(temperatureHumidityUrl)) {
            urls.add(temperatureHumidityUrl);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated without a parent and is attached to the container further down.
        FrameLayout view = (FrameLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pager_suite_h5_page, null);
        ProgressBar loading = (ProgressBar) view.findViewById(R.id.suite_h5_page_loading);
        BridgeWebView bridgeWebView = (BridgeWebView) view.findViewById(R.id.suite_h5_page_webview);
        bridgeWebView.setDefaultHandler(new SuiteJsHandler(this));
        bridgeWebView.setWebViewClient(new SuiteWebViewClient(this, bridgeWebView, loading));
        // The position indexes the urls list directly, so the pager must ask only for positions
        // below getCount.
        bridgeWebView.loadUrl(urls.get(position));
        final SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.suite_h5_page_refresh);
        swipeLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipeLayout.setRefreshing(true);
                        bridgeWebView.reload();
                        swipeLayout.setRefreshing(false);
                    }
                }
        );
        SharedPrefs fsp = SharedPrefs.open(context, "GeneralInfo");
        // Tips are shown by default when the preference has never been written, and only on page
        // 0.
        boolean isCheckedTips = fsp.getBoolean("DisplayH5PageTips", true);
        if (isCheckedTips && position == 0) {
            // The tips view is tagged with TIPS_KEY before it is made visible.
            view.findViewById(R.id.suite_h5_page_tips).setTag(TIPS_KEY);
            view.findViewById(R.id.suite_h5_page_tips).setVisibility(View.VISIBLE);
        }
        // The page is added at index 0; the pager later matches it by identity through
        // isViewFromObject and removes it in destroyItem.
        container.addView(view, 0);
        return view;
    }

    @Override
    public int getCount() {
        // This count is fixed at construction, because the urls list is not changed afterwards.
        return urls.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
