/*
 * Shows each search-history string in its own row, built from the item_history layout, and reuses
 * the rows that ListView passes back.
 */
package com.rendanor.www.bsaAssociatorApp.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;

import java.util.List;

/**
 * 搜索历史
 */
public class HistoryAdapter extends BaseAdapter {
	private final List<String> list;
	private final Context context;

	public HistoryAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView and getItem are never asked for a row.
		return list == null ? 0 : list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when there is no recycled row. A reused row just gets new text.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_history)).setText(getItem(position));
		return convertView;
	}
}
