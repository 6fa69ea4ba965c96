/*
 * Shows CommunityBean entries as rows of item_my_question, each with an avatar, cover, name,
 * content and a question count. Rows come from ViewHolder.get, which is given the recycled view,
 * parent, layout and position and supplies the row's child views by id and the row itself. Both
 * images load through Glide from Commons.API plus the bean's relative path. Each image view gets
 * either a new load or a cleared request and a default drawable, so a recycled row does not keep
 * the previous item's picture.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class MyQuestionAdapter extends BaseAdapter {

    private Context mcontext;
    private ArrayList<CommunityBean> list = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    private boolean collcted;
    ImageView  theorygarden_item_collect;


    public MyQuestionAdapter(Context context, ArrayList<CommunityBean> list) {
        this.mcontext = context;
        LayoutInflater.from(context);
        this.list = list;
        options = Options.getListOptions();

    }

    @Override
    public int getCount() {
        // The list must not be null: the count and every lookup read it directly without a check.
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = ViewHolder.get(mcontext, convertView, parent, R.layout.item_my_question, position);
        CommunityBean bean = list.get(position);

        final ImageView ivTouXiang = (ImageView) holder.getView(R.id.touxiang_hot_topic);

        // A load starts only for a non-empty path; with an empty one the row's earlier load is
        // cleared and the default avatar shown.
        if (!TextUtils.isEmpty(bean.getPhoto())) {
            // If the load fails, Glide shows person_touxiang in place of the photo.
            Glide.with(mcontext).load(Commons.API + bean.getPhoto()).error(R.drawable.person_touxiang).into(ivTouXiang);
        } else {
            Glide.clear(ivTouXiang);
            ivTouXiang.setImageResource(R.drawable.person_touxiang);
        }

        ImageView ivHead = (ImageView) holder.getView(R.id.cover);
        // Same rule as the photo: an empty cover path starts no load and shows the default cover.
        if (!TextUtils.isEmpty(bean.getCover())) {
            // Unlike the photo, the cover load sets no error drawable.
            Glide.with(mcontext).load(Commons.API + bean.getCover()).into(ivHead);
        } else {
            Glide.clear(ivHead);
            ivHead.setImageResource(R.drawable.moren);
        }


        TextView TvName = (TextView) holder.getView(R.id.name);
        TextView TvContant = (TextView) holder.getView(R.id.contant);
        TextView TvguanzhuCount = (TextView) holder.getView(R.id.guanzhu_count);
        TextView TvtiwenCount = (TextView) holder.getView(R.id.tiwen_count);

        TvName.setText(bean.getUserName());
        TvContant.setText(bean.getContent());
        // The question count gets a fixed suffix, so a count of 5 shows as "5次提问".
        TvtiwenCount.setText(bean.getQuestionCount() + "次提问");

        return holder.getConvertView();
    }

}
