/*
 * Shows the titles of collected CommunityBean entries, one item_my_collect row per list element,
 * getting each row and its child lookups from the ViewHolder.get helper.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;

import java.util.ArrayList;

public class MyCollectAdapter extends BaseAdapter{
	private ArrayList<CommunityBean> list=null;
	
	private Context mcontext;
	public MyCollectAdapter(Context mcontext,ArrayList<CommunityBean> list) {
		this.mcontext=mcontext;
		LayoutInflater.from(mcontext);
		this.list=list;
		
	}
	
	@Override
	public int getCount() {
		
		// The list must be non-null; a null list throws here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = ViewHolder.get(mcontext, convertView, arg2,
				R.layout.item_my_collect, position);
		CommunityBean communityBean=list.get(position);
		TextView txt_title=(TextView) holder.getView(R.id.txt_collect);
		// A null entry leaves the title text as the row already had it.
		if(communityBean!=null){
			txt_title.setText(communityBean.getTitle());
		}
		
		return holder.getConvertView();
	}

}
