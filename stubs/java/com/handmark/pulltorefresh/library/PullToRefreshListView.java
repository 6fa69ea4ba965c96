/*
 * Stand-in for Android-PullToRefresh's PullToRefreshListView, with the pinned header the app
 * added: the list is the app's HeadListView, headed by the pull label.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.view.HeadListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    private TextView pullLabel;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        // The real library builds its own internal `ListView`. This stub uses the app's
        // `HeadListView`, headed by a plain unselectable text row that the list's adapter counts.
        HeadListView list = new HeadListView(context, null);
        pullLabel = new TextView(context);
        pullLabel.setText("下拉刷新");
        list.addHeaderView(pullLabel, null, false);
        return list;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        return list.getLastVisiblePosition() >= list.getCount() - 1;
    }

    @Override
    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                // The real library shows the last-updated label as a separate line in its loading
                // layouts. Here it is appended to the single header text.
                pullLabel.setText("下拉刷新 " + label);
            }
        };
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setPinnedHeaderView(View view) {
        ((HeadListView) getRefreshableView()).setPinnedHeaderView(view);
    }
}
