/*
 * Pages a fixed list of prebuilt views and loads each page's image with Picasso, from the URL at
 * the same index, when the pager asks for that page. Each page object is the view itself, which is
 * why isViewFromObject compares by identity and destroyItem removes the view at that position.
 */
package com.arcsoft.closeli.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.utils.DeviceUtils2;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<View> views;
	private ArrayList<String> urls;
	
	public PhotoPagerAdapter(Context context, ArrayList<View> views, ArrayList<String> urls) {
		super();
		this.context = context;
		this.views = views;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		// The page count comes from views, so urls must hold at least as many entries, or loading
		// a page throws IndexOutOfBoundsException.
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// On a screen 1080 pixels wide, the image is resized to 1080 by 607 (1080 * 9 / 16,
		// truncated).
		ImageView imageview = (ImageView) views.get(position).findViewById(R.id.activity_hongtu_show_photo_item_image);
		// images are sized to the screen width at a 16:9 ratio
		Picasso.with(context)
				.load(urls.get(position))
				.placeholder(R.drawable.pic_loading)
				.error(R.drawable.pic_loading)
				.resize(DeviceUtils2.getScreenWidth(context), DeviceUtils2.getScreenWidth(context) * 9 / 16)
				.into(imageview);
		container.addView(views.get(position), 0);
		return views.get(position);
	}
}
