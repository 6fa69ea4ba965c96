/*
 * Binds comment detail rows from DetilsBean items, each with a default avatar, the commenter's
 * name, a thumbs-up count and the text. Every row also embeds a NoScrollListView fed from the one
 * comment list given to the constructor, so all rows show the same nested comments. Tapping the
 * reply-count text opens CommentActivity with the tapped row's bean and that full comment list as
 * extras.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.CommentBean;
import com.rendanor.www.bsaAssociatorApp.bean.DetilsBean;
import com.rendanor.www.bsaAssociatorApp.ui.CommentActivity;
import com.rendanor.www.bsaAssociatorApp.view.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;

public class VideosDetilAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<DetilsBean> mList;
    private LayoutInflater mInflater;
    /**
     * Shared by all rows and passed whole to CommentActivity; mNewList is rebuilt from its first
     * two entries on each bind where it holds at least two.
     */
    private ArrayList<CommentBean> mPLlist;
    private ArrayList<CommentBean> mNewList;

    public VideosDetilAdapter(Context ctx, ArrayList<DetilsBean> list, ArrayList<CommentBean> mPLlist) {
        this.mContext = ctx;
        this.mList = list;
        this.mPLlist = mPLlist;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_videos_detils, null);
            holder = new ViewHolder();

            holder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
            holder.tv_Name = (TextView) view.findViewById(R.id.tv_Name);
            holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            holder.ll_pl = (LinearLayout) view.findViewById(R.id.ll_pl);
            holder.listview = (NoScrollListView) view.findViewById(R.id.listview);
            holder.tv_pnum = (TextView) view.findViewById(R.id.tv_pnum);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The avatar is reset to the person_touxiang drawable on every bind; no per-row image is
        // loaded.
        holder.iv_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.person_touxiang));
        holder.tv_Name.setText(mList.get(position).getmCriticName());
        holder.tv_num.setText(mList.get(position).getmCriticThumbsUp());
        holder.tv_content.setText(mList.get(position).getmCriticDetil());

        if (mPLlist != null && mPLlist.size() >= 2) {
            //表示不少于两条评论，只显示前两条
            holder.ll_pl.setVisibility(View.VISIBLE);
            // With five comments, the first two are copied into a new list for the nested adapter
            // and the label reads "查看全部5条回复". A new CommentLayerAdapter is made on every bind.
            mNewList = new ArrayList<>();
            mNewList.add(mPLlist.get(0));
            mNewList.add(mPLlist.get(1));
            CommentLayerAdapter commentAdapter = new CommentLayerAdapter(mContext, mNewList);
            holder.listview.setAdapter(commentAdapter);
            holder.tv_pnum.setText("查看全部" + mPLlist.size() + "条回复");
        } else if (mPLlist != null && mPLlist.size() < 2) {
            //表示小于两条评论
            holder.ll_pl.setVisibility(View.VISIBLE);
            // The list goes to the nested adapter as it is, without copying, and the reply-count
            // text is not set in this branch.
            CommentLayerAdapter commentAdapter = new CommentLayerAdapter(mContext, mPLlist);
            holder.listview.setAdapter(commentAdapter);
        }

        // A new listener is set on every bind and captures position, so a tap sends the bean of
        // the item the row currently shows.
        holder.tv_pnum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CommentActivity.class);
                Bundle bundle = new Bundle();
                // The row bean is cast to Serializable for the bundle, and mPLlist is put in as an
                // ArrayList, which is itself Serializable.
                bundle.putSerializable("mDetil", (Serializable) mList.get(position));
                bundle.putSerializable("mPLlist", mPLlist);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });


        return view;
    }

    class ViewHolder {
        ImageView iv_image;
        TextView tv_Name, tv_num, tv_content,tv_pnum;
        LinearLayout ll_pl;
        NoScrollListView listview;
    }
}
