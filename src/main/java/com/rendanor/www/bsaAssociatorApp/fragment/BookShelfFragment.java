/*
 * Bookshelf screen with the user's avatar, an edit toggle, and a two-tab ViewPager whose pages are
 * BookLayerFragment instances for positions 0 and 1. Edit mode lives in a static flag. The edit
 * button or isEdit changes it, and either way updates MainActivity, the button text and
 * BookLayerFragment.notifyData. delete and totop pass the action to the page fragment at the
 * pager's current item.
 */
package com.rendanor.www.bsaAssociatorApp.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.ui.MainActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * 书架
 *	
 *
 */

public class BookShelfFragment extends LazyFragment implements
		View.OnClickListener {
	private CircularImage top_toxiang;
	/**
	 * Static so the static isEdit can change its text. It holds the view from the most recently
	 * built instance, so a shelf view must exist before isEdit runs.
	 */
	private static TextView top_tv_edit;
	private String photo = "";
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options = Options.getListOptions();
	private LayoutInflater inflate;
	String tabName;
	/**
	 * Edit-mode flag, toggled by the button and set from outside through isEdit.
	 */
	private static boolean BOOK_SELF_EDIT = false;
	private IndicatorViewPager indicatorViewPager;
	ViewPager viewPager;
	Indicator indicator;
	/**
	 * Holds the position of the tab header most recently built by getViewForTab, which
	 * BookLayerFragment copies when its view is created.
	 */
	public static int book_position;

	// 两个书籍页面，按位置存放
	private BookLayerFragment[] bookLayerFragments = new BookLayerFragment[2];

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.book_fragment);
		initView();
		
		initData();
	}
	
	private void initView() {
		Resources res = getResources();

		top_toxiang = (CircularImage) findViewById(R.id.top_toxiang);
		top_tv_edit = (TextView) findViewById(R.id.top_tv_edit);
		top_tv_edit.setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.fragment_book_viewPager);
		indicator = (Indicator) findViewById(R.id.fragment_tabmain_indicator_book);

		indicator
				.setScrollBar(new ColorBar(getApplicationContext(), 0xFFFF0000, 5));
		int selectColor = res.getColor(R.color.red);
		int unSelectColor = res.getColor(R.color.tab_top_text_1);
		// Selected tab text is red at size 16.5; unselected text is size 15.
		indicator.setOnTransitionListener(new OnTransitionTextListener()
				.setColor(selectColor, unSelectColor).setSize(16.5f, 15));

	
		// ViewPager raises limits below 1 to 1, so the neighbouring page is still kept alive.
		viewPager.setOffscreenPageLimit(0);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		// Must be set before setAdapter, because getViewForTab inflates tab headers with it.
		inflate = LayoutInflater.from(getApplicationContext());
		indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
		
		Log.d("cccc", "Fragment 将要创建View " + this);
	}
	

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);
	}

	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();
		Log.d("cccc", "Fragment 显示 " + this);

	}

	@Override
	protected void onFragmentStopLazy() {
		super.onFragmentStopLazy();
		Log.d("cccc", "Fragment 掩藏 " + this);
	}

	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
		Log.d("cccc", "Fragment所在的Activity onPause, onPauseLazy " + this);
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		Log.d("cccc", "Fragment View将被销毁 " + this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("cccc", "Fragment 所在的Activity onDestroy " + this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_tv_edit:
			// Flips edit mode. Turning it on shows "完成" and turning it off shows "编辑". Then all
			// books are redrawn with or without their edit controls.
			BOOK_SELF_EDIT = !BOOK_SELF_EDIT;
			MainActivity.displayUi(BOOK_SELF_EDIT);
			if (BOOK_SELF_EDIT) {
				top_tv_edit.setText("完成");

			} else {
				top_tv_edit.setText("编辑");
			}

			BookLayerFragment.notifyData(BOOK_SELF_EDIT);

			break;
		default:
			break;
		}
	}

	/**
	 * <p>
	 * 书架编辑标记，提供给外界，以便外界的照顾。
	 * </p>
	 * 
	 * @param is_edit
	 */
	public static void isEdit(boolean is_edit) {
		BOOK_SELF_EDIT = is_edit;
		MainActivity.displayUi(BOOK_SELF_EDIT);

		if (BOOK_SELF_EDIT) {
			top_tv_edit.setText("完成");
		} else {
			top_tv_edit.setText("编辑");
		}
		BookLayerFragment.notifyData(BOOK_SELF_EDIT);
	}
	
	private void initData() {
		// Assumes a stored user exists. A non-empty photo path is appended to Commons.API to form
		// the image address.
		photo=CommonUtil.getSharedPreferences_User(getActivity()).getPhotoUrl();
		if (photo != null && !"".equals(photo)) {
			imageLoader.displayImage(
					Commons.API + photo, top_toxiang, options);
		}
	}
	
	public void delete() {

		// Acts on the page at the current pager index, which must already be in
		// bookLayerFragments.
		bookLayerFragments[viewPager.getCurrentItem()].delete();
	}
	
	public void totop() {

		bookLayerFragments[viewPager.getCurrentItem()].toTop();
	}
	// ViewPager的适配器，需要FragmentPager的支持
		private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

			public MyAdapter(FragmentManager fragmentManager) {
				super(fragmentManager);
			}

			@Override
			public View getViewForTab(int position, View convertView, ViewGroup container) {
				if (convertView == null) {
					convertView = inflate.inflate(R.layout.tab_top, container, false);
				}
				// Only tabs 0 and 1 exist, matching getCount. Each case also records its index in
				// book_position.
				switch (position) {
				case 0:
					
					tabName = "曲艺期刊";
					book_position=position;
					Log.e("book_position", "==========0==========="+book_position);
					break;

				case 1:
						
					tabName = "曲艺书籍";
					book_position=position;
					Log.e("book_position", "==========1==========="+book_position);
					break;

				}

				TextView textView = (TextView) convertView;
				textView.setText(tabName);
				return convertView;
			}

			@Override
			public Fragment getFragmentForPage(int position) {
				// Creates a new page for each call and records it by position, so delete and totop
				// can reach it. The position in the arguments selects which category the page
				// loads.
				BookLayerFragment bookLayerFragment = new BookLayerFragment();
				bookLayerFragments[position] = bookLayerFragment;
				Bundle bundle=new Bundle();
				bundle.putInt(BookLayerFragment.INTENT_INT_POSITION, position);
				bookLayerFragment.setArguments(bundle);
				
				Log.e("getFragmentForPage", "==========position==========="+position);
				return bookLayerFragment;
			}

			@Override
			public int getCount() {
				return 2;
			}
		}
		
}
