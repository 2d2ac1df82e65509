/*
 * ViewPager adapter that shows each media item's thumbnail on a page inflated from
 * custom_slider_layout. instantiateItem adds the page to the container and returns the view itself
 * as the page key. isViewFromObject therefore compares by identity, and destroyItem removes that
 * same view.
 */
package com.veltatix.youbo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.veltatix.youbo.R;
import com.veltatix.youbo.api.responsemodels.MediaGson;
import com.veltatix.youbo.chatutil.ImageLoader;

import java.util.List;

public class MediaSliderAdapter extends PagerAdapter {

	private List<MediaGson> mediaList;
	private Context context;
	private LayoutInflater inflater;

	public MediaSliderAdapter(Context context, List<MediaGson> list) {
		mediaList = list;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);

	}

	@Override
	public int getCount() {
		return mediaList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// The cast expects the page layout's root to be a LinearLayout.
		return view == (LinearLayout) object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Not attached here because the view is added to the container explicitly below.
		View itemView = inflater.inflate(R.layout.custom_slider_layout, container, false);
		ImageView imageView = (ImageView) itemView.findViewById(R.id.slider_layout_iv);
		MediaGson mediaGson = mediaList.get(position);
		ImageLoader.loadImageDrawable(context, mediaGson.thumbnail_url, imageView);
		container.addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes exactly the view that instantiateItem added for this page.
		container.removeView((LinearLayout) object);
	}
}
