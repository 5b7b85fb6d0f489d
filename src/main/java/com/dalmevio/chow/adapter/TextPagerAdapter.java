/*
 * Serves a fixed list of prebuilt views to a ViewPager; page titles come from a parallel list with
 * the same index.
 */
package com.dalmevio.chow.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TextPagerAdapter extends PagerAdapter {
	List<String> titles;
	List<View> itemView;
	public TextPagerAdapter(List<String> titles,List<View> itemView){
		this.titles=titles;
		this.itemView=itemView;
	}

	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(itemView.get(position));
		// The view itself is the page key, which isViewFromObject matches by identity.
		return itemView.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(itemView.get(position));
	}

	@Override
	public int getCount() {
		// The page count follows the view list, so titles needs at least that many entries.
		return itemView.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
