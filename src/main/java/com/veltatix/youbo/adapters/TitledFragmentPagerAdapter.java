/*
 * Tabbed pager over a fragment list and title array that the caller supplies. setTitles and
 * setFragments must both be called before the pager reads its count. Since the count comes from
 * titles, the fragment list needs at least as many entries. registeredFragments maps each position
 * to the fragment instance the pager actually created or restored.
 */
package com.veltatix.youbo.adapters;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TitledFragmentPagerAdapter extends FragmentStatePagerAdapter {
	
	private String[] titles;
	private List<Fragment> fragments;
	private SparseArray<Fragment> registeredFragments = new SparseArray<>();
	
	public TitledFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
	public int getCount() {
		return titles.length;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// After a state restore super returns the existing fragment instead of calling getItem, so
		// registering here captures the live instance.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		registeredFragments.put(position, fragment);
		
		return fragment;
	}
	
	public void setFragments(List<Fragment> fragments) {
		this.fragments = fragments;
	}
	
	public void setTitles(String[] titles) {
		this.titles = titles;
	}
	
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	public Fragment getRegisteredFragment(int position) {
		// Returns null for a position the pager has not instantiated yet.
		return registeredFragments.get(position);
	}
	
	public CharSequence getPageTitle(int position) {
		return this.titles[position];
	}
	
}
