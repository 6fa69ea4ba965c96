/*
 * Builds the community screen lazily. It sets the shared tab layout, sets the title, and sends
 * search taps to SearchActivity with the community API type. Four fixed tabs are filled through
 * HomeFragmentm.initTabs, and the adapter makes a new fragment for each page index, labelled from
 * TABS at that index.
 */
package com.rendanor.www.bsaAssociatorApp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.ui.SearchActivity;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.shizhefei.fragment.LazyFragment;
import com.shizhefei.view.indicator.IndicatorViewPager;

/**
 * 社区：热门作品、活动、话题与用户
 */
public class CommunityFragment extends LazyFragment implements View.OnClickListener {
	private static final String[] TABS = { "热门作品", "热门活动", "热门话题", "热门用户" };

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_tab_main);
		((TextView) findViewById(R.id.top_title)).setText("社区");
		findViewById(R.id.top_search).setOnClickListener(this);
		// The child fragment manager is used because the pages are nested inside this fragment.
		HomeFragmentm.initTabs(this, new MyAdapter(getChildFragmentManager()));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(), SearchActivity.class);
		// API_TYPE tells SearchActivity which API to search; unlike the home search, no Section_Id
		// is sent.
		intent.putExtra("API_TYPE", Commons.API_TYPE_COMMUNITY);
		startActivity(intent);
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return TABS.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			return HomeFragmentm.tab(container, TABS[position]);
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			switch (position) {
			case 0:
				return new HotWorksFragment();
			case 1:
				return new ShequHuodongFragment();
			case 2:
				return new ShequWendaFragment();
			// Index 3, and any index past it, gives the user list; getCount keeps indices within 0
			// to 3.
			default:
				return new ShequUserFragment();
			}
		}
	}
}
