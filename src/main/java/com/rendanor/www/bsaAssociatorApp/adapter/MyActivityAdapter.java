/*
 * Lists the activities the user joined, one row per CommunityBean, each with a cover image and a
 * title built from the type string.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我参与的 活动 适配器
 */
public class MyActivityAdapter extends BaseAdapter {

    private Context mcontext;
    private ArrayList<CommunityBean> list = null;
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public MyActivityAdapter(Context mcontext, ArrayList<CommunityBean> list) {
        this.mcontext = mcontext;
        LayoutInflater.from(mcontext);
        this.list = list;
        options = Options.getListOptions();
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
        ViewHolder holder = ViewHolder.get(mcontext, convertView, parent, R.layout.item_hot_activity, position);
        CommunityBean bean = list.get(position);
        ImageView cover = (ImageView) holder.getView(R.id.cover);
        // Glide loads Commons.API plus the cover path into the reused image view, replacing any
        // earlier request on it, and shows moren_zhuzi if the load fails.
        Glide.with(mcontext).load(Commons.API + bean.getCover())
                .error(R.drawable.moren_zhuzi).into(cover);
        TextView title = (TextView) holder.getView(R.id.title);
        // Three leading spaces pad the type text; for example, typeStr "Talk" shows as "   Talk".
        title.setText("   " + bean.getTypeStr());
        return holder.getConvertView();
    }
}
