/*
 * Builds the home screen lazily, with one tab per user channel loaded from the channel database,
 * and chooses each page's fragment from that channel's section id. It also holds the static tab
 * helpers that CommunityFragment uses, so a change to initTabs or tab affects both screens.
 * channels is read in onCreateViewLazy before the adapter is set, and the adapter reads it for the
 * count, the labels and the pages.
 */
package com.rendanor.www.bsaAssociatorApp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.app.AppApplication;
import com.rendanor.www.bsaAssociatorApp.bean.ChannelManage;
import com.rendanor.www.bsaAssociatorApp.bean.SectionInfo;
import com.rendanor.www.bsaAssociatorApp.ui.SearchActivity;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.List;

/**
 * 首页：每个用户频道一个标签，按板块 id 显示对应的页面
 */
public class HomeFragmentm extends LazyFragment implements View.OnClickListener {
	private List<SectionInfo.DataBean> channels;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_tab_main);
		((TextView) findViewById(R.id.top_title)).setText("首页");
		findViewById(R.id.top_search).setOnClickListener(this);
		// Must be loaded before initTabs, since the adapter reads this list for its count and
		// tabs.
		channels = ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).getUserChannel();
		initTabs(this, new MyAdapter(getChildFragmentManager()));
	}

	/** 标签栏与页面，首页与社区共用 */
	static void initTabs(LazyFragment fragment, IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
		int selectColor = fragment.getResources().getColor(R.color.red);
		Indicator indicator = (Indicator) fragment.findViewById(R.id.fragment_tabmain_indicator);
		indicator.setScrollBar(new ColorBar(fragment.getApplicationContext(), selectColor, 5));
		// The selected tab's text is red at size 14; the others use tab_top_text_1 at size 13.
		indicator.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor,
				fragment.getResources().getColor(R.color.tab_top_text_1)).setSize(14, 13));
		new IndicatorViewPager(indicator, (ViewPager) fragment.findViewById(R.id.fragment_book_viewPager))
				.setAdapter(adapter);
	}

	static View tab(ViewGroup container, String name) {
		TextView textView = (TextView) LayoutInflater.from(container.getContext())
				.inflate(R.layout.tab_top, container, false);
		textView.setText(name);
		return textView;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), SearchActivity.class);
		intent.putExtra("API_TYPE", Commons.API_TYPE_HOME);
		// Sends the current Commons.Section_Id along with the home API type.
		intent.putExtra("Section_Id", Commons.Section_Id);
		startActivity(intent);
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			// An empty channel list gives no tabs and no pages.
			return channels.size();
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			return tab(container, channels.get(position).getName());
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			SectionInfo.DataBean channel = channels.get(position);
			// Ids "2" to "6" each get their own fragment; any other id, e.g. "1", becomes a
			// NewsFragment. A null section id would make this switch throw NullPointerException.
			switch (channel.getSection_Id()) {
			case "2":
				return new MainQQQKFragment();
			case "3":
				return new MainQQSWFragment();
			case "4":
				return new GardenFragment();
			case "5":
				return new MainXXCXragment();
			case "6":
				return new LiveVideoFragment();
			default:
				NewsFragment fragment = new NewsFragment();
				Bundle bundle = new Bundle();
				// NewsFragment gets the channel name under "text" and the section id under "id".
				bundle.putString("text", channel.getName());
				bundle.putString("id", channel.getSection_Id());
				fragment.setArguments(bundle);
				return fragment;
			}
		}
	}
}
