/*
 * Shows a four-page swipeable introduction over a background view fed with per-page drawables,
 * with a circle indicator tracking the pager. onCreate first records that the tutorial has been
 * shown. It then builds the pages, hands the drawables to the background, attaches the adapter and
 * the indicator, and wires the start button on the last page to finish the activity.
 */
package com.arcsoft.closeli;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.closeli.utils.SplashTutorialBackgroundView;
import com.arcsoft.closeli.utils.ThemedActivity;
import com.arcsoft.closeli.viewpagerindicator.CirclePageIndicator;

/**
 * 程序启动后的向导界面
 * 
 * 
 */
public class SplashTutorialActivity extends ThemedActivity {



    private ViewPager viewPager;
    /**
     * Sizes every per-page array when the instance is created. initPages fills indices 0 to 3 by
     * hand, so a smaller value throws there and a larger one leaves null slots.
     */
    static int PAGE_COUNT = 4;
    private RadioButton[] radioButtons = new RadioButton[PAGE_COUNT];
    private Drawable[] drawables = new Drawable[PAGE_COUNT];
    CirclePageIndicator pageIndicator;
    SplashTutorialBackgroundView backgroundView;
    View[] pageViews = new View[PAGE_COUNT];
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        /* 调用父类方法 */
        super.onCreate(savedInstanceState);

        /* 根据设备类型设置屏幕方向 */
        if (DeviceUtils.isPhone(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        /* 设置主布局 */
        setContentView(R.layout.splash_tutorial_activity);

        // 设置已经显示过自动向导
        SharedPrefs.open(getApplicationContext(), "GeneralInfo")
        .put("com.arcsoft.closeli.ShowTutorialAuto", false).commit();

        // The ShowTutorialAuto flag is already committed as false here, so leaving before pressing
        // start still keeps SplashActivity from showing the tutorial again.
        viewPager = (ViewPager) findViewById(R.id.splash_tutorial_activity_viewpager);
        backgroundView = (SplashTutorialBackgroundView) findViewById(R.id.splash_tutorial_activity_backgroundview);
        // initPages must run before setDrawables, which receives the filled array, and before the
        // start button check below, which depends on startButton being assigned there.
        initPages();
        backgroundView.setDrawables(drawables);
        viewPager.setAdapter(new TutorialPagerAdapter(this));
        // A limit equal to the page count keeps every page alive once it is built.
        viewPager.setOffscreenPageLimit(PAGE_COUNT);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        
        // All three callbacks are empty, so this listener adds no behaviour on page changes.
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {

            }
        };
        pageIndicator=(CirclePageIndicator) findViewById(R.id.splash_tutorial_activity_indicator);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(listener);

        // If the last page's layout lacks the button, startButton stays null and the tutorial gets
        // no start action.
        if (startButton != null) {
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void initPages() {
        drawables[0] = getResources().getDrawable(R.drawable.bg_splash_tutorial_first);
        drawables[1] = getResources().getDrawable(R.drawable.bg_splash_tutorial_second);
        drawables[2] = getResources().getDrawable(R.drawable.bg_splash_tutorial_third);
        drawables[3] = getResources().getDrawable(R.drawable.bg_splash_tutorial_forth);

        View page1 = getLayoutInflater().inflate(R.layout.splash_tutorial_fragment_first, null);
        View page2 = getLayoutInflater().inflate(R.layout.splash_tutorial_fragment_second, null);
        View page3 = getLayoutInflater().inflate(R.layout.splash_tutorial_fragment_third, null);
        View page4 = getLayoutInflater().inflate(R.layout.splash_tutorial_fragment_forth, null);
        // The start button lives in the fourth page's layout, so it is looked up through that
        // inflated view rather than through the activity.
        startButton = (Button) page4.findViewById(R.id.splash_tutorial_fragment_forth_btn_start);

        pageViews[0] = page1;
        pageViews[1] = page2;
        pageViews[2] = page3;
        pageViews[3] = page4;
    }

    private Button startButton;

}
