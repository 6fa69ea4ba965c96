/*
 * Hosts a four-tab order screen: a top Indicator is bound to a ViewPager through
 * IndicatorViewPager, and its adapter supplies one tab label and one OrderSecondLayerFragment per
 * position. Each fragment receives a tab name and its position as arguments. The whole setup runs
 * once from onCreate, and the back arrow finishes the activity.
 */
package com.rendanor.www.bsaAssociatorApp.ui.personal;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.fragment.OrderSecondLayerFragment;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

/**
 * 我的订单页面Activity
 */

public class MyOrderActivity extends FragmentActivity implements View.OnClickListener{
	
	private TextView title;
	private ImageView back;
	private TextView edit;//编辑
	
	private LayoutInflater inflate;
	private IndicatorViewPager indicatorViewPager;
	Indicator indicator;
	ViewPager viewPager;
	/**
	 * Shared between the adapter's two callbacks: getViewForTab writes it and getFragmentForPage
	 * reads its value at that moment.
	 */
	String tabName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		initView();
	}


	private void initView() {
		findViewById(R.id.top_right).setVisibility(View.GONE);
		title = (TextView) findViewById(R.id.top_title);
		title.setText("我的订单");
		
		back = (ImageView) findViewById(R.id.top_left_img);
		back.setOnClickListener(this);
		// ViewPagerIndicator初始化
		Resources res = getResources();
		// 获取ViewPager
		viewPager = (ViewPager) findViewById(R.id.fragment_book_viewPager);
		// 获取Indicator
		indicator = (Indicator) findViewById(R.id.fragment_tabmain_indicator);
		// 设置滚动条的颜色，长度等，这边是设置上方tab跟随手指滚动而滚动
		indicator.setScrollBar(new ColorBar(getApplicationContext(),Color.RED, 5));
		// Indicator文字变色的过渡样式，文字大小在19.2到16变化
		int unSelectColor = res.getColor(R.color.tab_top_text_2);
		int selectColor = res.getColor(R.color.tab_top_text_1);
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(unSelectColor, selectColor).setSize(19.2f, 16.0f));

		// A limit of 4 is at least the page count minus one (3), so all four order pages stay
		// alive while swiping.
		viewPager.setOffscreenPageLimit(4);

		// 将ViewPager与Indicator组合在一起组成IndicatorViewPager
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);

		// Tab views are inflated with the application context rather than the activity.
		inflate = LayoutInflater.from(getApplicationContext());// 使用Application的Context

		FragmentManager fm = getSupportFragmentManager();
		// The adapter is attached only after the scroll bar and text transition are configured on
		// the indicator.
		indicatorViewPager.setAdapter(new MyAdapter(fm));
		
		Log.d("cccc", "Fragment 将要创建View " + this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_img://返回
			finish();
			break;
		}
	}
	
	/**
	 * 内部类
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		/**
		 * 只要是重写一个View作为indicator就可以实现很漂亮的引导界面了。
		 * 如果不需要滑动标签的效果，完全可以用自定义Fragment来实现引导界面。
		 */
		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) { 				
			// Reuses a tab view the indicator hands back and inflates tab_top only when there is
			// none.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.tab_top, container, false);
			}
			// Positions 0 to 3 each set a label. Other positions leave tabName unchanged, and
			// getCount never yields them.
			switch (position) {
			case 0:
				tabName = "曲艺期刊";
				break;				
			case 1:
				tabName = "曲艺书籍";
				break;
			case 2:
				tabName = "曲艺视频";
				break;	
			case 3:
				tabName = "曲艺音频";
				break;					
			default:
				break;
			}
			// The root of tab_top must be a TextView, or this cast fails.
			TextView textView = (TextView) convertView;
			textView.setText(tabName);
			// The single-argument setTextSize uses scaled pixels, so tabs render at 14sp.
			textView.setTextSize(14);
			return convertView;
		}

		/**
		 * 根据位置创建对应的OrderSecondLayerFragment来展示内容。
		 */
		@Override
		public Fragment getFragmentForPage(int position) {
			OrderSecondLayerFragment fragment = new OrderSecondLayerFragment();
			Bundle args = new Bundle();   
			// Passes the tabName the field holds when this page is created, together with the page
			// index the fragment can rely on.
			args.putString(OrderSecondLayerFragment.INTENT_STRING_TABNAME, tabName);
			args.putInt(OrderSecondLayerFragment.INTENT_INT_POSITION, position);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// Four pages, matching the four labelled cases in getViewForTab.
			return 4;
		}
	}
	
}
