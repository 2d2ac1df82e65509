/*
 * Pager that creates one SelectedMediaFragment per image. Every page receives the same caption and
 * showCaption flag.
 */
package com.veltatix.youbo.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.veltatix.youbo.fragments.SelectedMediaFragment;
import com.weldania.models.MultipleImages;

import java.util.List;

public class MultipleImagesPagerAdapter extends FragmentStatePagerAdapter {
	
	private List<MultipleImages> images;
	private boolean showCaption;
	private String caption;
	
	public MultipleImagesPagerAdapter(FragmentManager fm, List<MultipleImages> images, boolean showCaption, final String MEDIA, String caption) {
		super(fm);
		this.images = images;
		this.showCaption = showCaption;
		this.caption = caption;
	}
	
	@Override
	public int getCount() {
		// Counts the current list, so after setImages the count follows the new list.
		return images.size();
	}
	
	/**
	 * Only swaps the reference. The pager shows the new list once notifyDataSetChanged is called,
	 * and existing fragments keep their old images until they are recreated.
	 */
	public void setImages(List<MultipleImages> images) {
		this.images = images;
	}
	
	@Override
	public Fragment getItem(int position) {
		return SelectedMediaFragment.newInstance(images.get(position), showCaption, caption);
	}
}
