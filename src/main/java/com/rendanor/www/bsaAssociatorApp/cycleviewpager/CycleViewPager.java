/*
 * Shows a fragment-hosted banner of ImageViews in a ViewPager, with one dot per ad in a corner
 * indicator. setData must run after onCreateView, since it uses indicator and viewPager. In cycle
 * mode the page listener jumps from the two edge copies back to the matching real page without
 * animation. setWheel posts a Runnable that advances one page every time milliseconds and reposts
 * itself, and onDestroyView removes it.
 */
package com.rendanor.www.bsaAssociatorApp.cycleviewpager;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendanor.www.bsaAssociatorApp.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图。循环时 views 首尾各多一张（末张在前、首张在后），翻到它们时跳回对应的真实页
 */
public class CycleViewPager extends Fragment {
	private ViewPager viewPager;
	private LinearLayout indicator;
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos;
	private ImageCycleViewListener listener;
	private CycleViewPagerHandler handler;
	/**
	 * cycle must be set before setData, which takes the start page and the index mapping from it.
	 * wheel gates the auto-advance loop.
	 */
	private boolean cycle, wheel;
	/**
	 * Delay between auto-advances in milliseconds; setTime only affects posts made after it.
	 */
	private int time = 5000;

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	/**
	 * Each run moves one page forward and reposts itself. The loop ends at the first run that
	 * finds wheel false or at most one view.
	 */
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (wheel && views.size() > 1) {
				viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				handler.postDelayed(this, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The handler is created here, so setWheel needs onCreateView to have run first.
		handler = new CycleViewPagerHandler(getActivity());
		FrameLayout root = new FrameLayout(getActivity());
		viewPager = new ViewPager(getActivity());
		root.addView(viewPager);
		indicator = new LinearLayout(getActivity());
		root.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				int last = views.size() - 1;
				// With ads A B C the views are C A B C A (size 5, last 4). Landing on 0 jumps to 3
				// and landing on 4 jumps to 1, both real pages. That jump selects the real page,
				// and this listener runs again to update the dots.
				if (cycle && (position == 0 || position == last)) {
					viewPager.setCurrentItem(position == 0 ? last - 1 : 1, false);
					return;
				}
				for (int i = 0; i < indicator.getChildCount(); i++) {
					// Only the matching dot is opaque, e.g. position 2 in cycle mode lights dot 1;
					// every other dot is dimmed to 0.4 alpha.
					indicator.getChildAt(i).setAlpha(i == infoIndex(position) ? 1f : 0.4f);
				}
			}
		});
		return root;
	}

	private int infoIndex(int position) {
		// In cycle mode it drops the leading copy, so the two copies map to -1 and infos.size();
		// the click handler wraps these.
		return cycle ? position - 1 : position;
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public boolean isCycle() {
		return cycle;
	}

	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		this.views = views;
		this.infos = list;
		this.listener = listener;
		// Clears dots from any earlier call so a repeated setData does not stack them.
		indicator.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(Color.WHITE);
			// Dot size and padding are in pixels, not dp.
			dot.setSize(16, 16);
			ImageView view = new ImageView(getActivity());
			view.setImageDrawable(dot);
			view.setPadding(6, 6, 6, 6);
			indicator.addView(view);
		}
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Wraps the copies onto real ads: with 3 ads, position 0 gives (-1+3)%3 = 2
					// and position 4 gives (3+3)%3 = 0. With an empty infos list the modulo throws
					// ArithmeticException.
					int index = (infoIndex(position) + infos.size()) % infos.size();
					// The position handed to the listener is the pager position, not the ad index.
					CycleViewPager.this.listener.onImageClick(infos.get(index), position, v);
				}
			});
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return CycleViewPager.this.views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is the caller's own ImageView, so it must not already have a parent;
				// destroyItem removes it so it can be added again.
				View view = CycleViewPager.this.views.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Starts on the first real page: 1, past the leading copy, in cycle mode, else 0.
		viewPager.setCurrentItem(cycle ? 1 : 0);
	}

	public void setWheel(boolean wheel) {
		this.wheel = wheel;
		// Removing the pending post first keeps repeated calls from running two loops at once.
		handler.removeCallbacks(next);
		if (wheel) {
			handler.postDelayed(next, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
	}

	/** 指示点居中 */
	public void setIndicatorCenter() {
		((FrameLayout.LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// The layout params were changed in place, so a new layout pass is needed to apply them.
		indicator.requestLayout();
	}

	@Override
	public void onDestroyView() {
		// Stops the loop so it no longer moves the pager of a destroyed view.
		handler.removeCallbacks(next);
		super.onDestroyView();
	}
}
