/*
 * Fills a message list from CommunityBean items, each row showing the send time, the content and
 * an unread marker.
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

/**
 * 消息列表 适配器
 */
public class MessageAdapter extends BaseAdapter {

    private Context mcontext;
    private ArrayList<CommunityBean> list = null;

    public MessageAdapter(Context mcontext, ArrayList<CommunityBean> list) {
        this.mcontext = mcontext;
        LayoutInflater.from(mcontext);
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must be non-null; getCount, getItem and getView read it directly.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row views are looked up by id on the holder that ViewHolder.get returns for
        // item_message, and getConvertView is handed back to the list.
        ViewHolder holder = ViewHolder.get(mcontext, convertView, parent, R.layout.item_message, position);
        CommunityBean bean = list.get(position);
        TextView isRead = (TextView) holder.getView(R.id.is_read);
        TextView time = (TextView) holder.getView(R.id.time);
        TextView content = (TextView) holder.getView(R.id.content);
        // State "0" shows the unread marker, and any other value, null included, hides it. Both
        // cases are set, so a reused row never keeps its old visibility.
        if("0".equals(bean.getState())){
            isRead.setVisibility(View.VISIBLE);
        }else{
            isRead.setVisibility(View.GONE);
        }
        time.setText(bean.getSend_time());
        content.setText(bean.getContent());
        return holder.getConvertView();
    }
}
