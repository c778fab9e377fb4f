package com.arcsoft.closeli.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.closeli.R;

import java.util.ArrayList;

/**
 * The trip photos of a HongTu camera, one per page ("com.arcsoft.closeli.HongtuShowPhotoUrls"),
 * opened at the one whose address is "com.arcsoft.closeli.HongtuShowPhotoCurrentPosition"; the
 * title tells the photo's day, the counter its place.
 */
public class ShowHongtuPhotoActivity extends Activity {
    static final String TAG = "ShowHongtuPhotoActivity";

    TextView titleView;
    TextView counterView;
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<String> photoUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_hongtu_photo);
        titleView = (TextView) findViewById(R.id.show_hongtu_photo_title);
        counterView = (TextView) findViewById(R.id.show_hongtu_photo_counter);
        photoUrls = getIntent().getStringArrayListExtra("com.arcsoft.closeli.HongtuShowPhotoUrls");
        if (photoUrls == null) {
            photoUrls = new ArrayList<>();
        }
        String date = getIntent().getStringExtra("com.arcsoft.closeli.HongtuShowPhotoDate");
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < photoUrls.size(); i++) {
            views.add(LayoutInflater.from(this).inflate(R.layout.activity_hongtu_show_photo_item, null));
            titles.add(date == null ? "" : date);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.show_hongtu_photo_pager);
        pager.setAdapter(new PhotoPagerAdapter(this, views, photoUrls));
        PhotoPageChangeListener listener = new PhotoPageChangeListener(this);
        pager.setOnPageChangeListener(listener);
        int current = Math.max(0, photoUrls.indexOf(getIntent().getStringExtra("com.arcsoft.closeli.HongtuShowPhotoCurrentPosition")));
        if (!photoUrls.isEmpty()) {
            pager.setCurrentItem(current);
            listener.onPageSelected(current);
        }
    }
}
