/*
 * Feeds a fixed array of fragments to a pager, one page per fragment. Pages are never destroyed,
 * because destroyItem is empty.
 */
package com.dalveno.cloud.java.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabFragmentAdapter extends FragmentPagerAdapter {
	private Fragment[] fragments;

	public TabFragmentAdapter(FragmentManager fragmentManager, Fragment[] fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}

	// fragments are kept alive instead of being destroyed when paged away
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Fragment getItem(int position) {
		// The position wraps by the array length, so with 3 fragments position 4 would give index
		// 1. getCount keeps positions in range anyway.
		return fragments[position % fragments.length];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}
}
