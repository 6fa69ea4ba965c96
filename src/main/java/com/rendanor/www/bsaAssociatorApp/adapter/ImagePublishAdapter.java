/*
 * Backs a grid of chosen ImageItem pictures with a trailing add-photo cell while fewer than five
 * are chosen. getCount, getItem and isShowAddItem share the rule that the add cell sits at index
 * size.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.model.ImageItem;
import com.rendanor.www.bsaAssociatorApp.utils.ImageDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ImagePublishAdapter extends BaseAdapter {

    private Context mContext;
    private List<ImageItem> mDataList = new ArrayList<>();

    public ImagePublishAdapter(Context mContext,List<ImageItem> list) {
        this.mContext = mContext;
        this.mDataList = list;
    }

    @Override
    public int getCount() {
        // For example, a null list gives 1 (just the add cell), 3 images give 4 cells with the add
        // cell at index 3, and 5 images give 5 with no add cell.
        if (mDataList == null) {
            return 1;
        }
        if(mDataList.size() == 5){
            return 5;
        }
        return mDataList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        if(mDataList != null && mDataList.size() == 5){
            return mDataList.get(position);
        }
        // Below 5 images, position n is image n, as getView draws it; the add cell returns null.
        if (mDataList != null && position < mDataList.size()) {
            return mDataList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("ViewHolder")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh cell is inflated on every call and convertView is ignored; the ViewHolder lint
        // warning is suppressed for this.
        convertView = View.inflate(mContext, R.layout.item_publish, null);
        ImageView iv = (ImageView) convertView.findViewById(R.id.item_grid_image);

        if (isShowAddItem(position)) {
            iv.setImageResource(R.drawable.add_photo);
        } else {
            ImageItem item = mDataList.get(position);
            ImageDisplayer.getInstance(mContext).displayBmp(iv, item.thumbnailPath, item.sourcePath);
        }
        return convertView;
    }

    /**
     * 是否显示添加view
     */
    private boolean isShowAddItem(int position) {
        int size = mDataList == null ? 0 : mDataList.size();
        // With five images, positions 0 to 4 never equal 5, so no add cell is drawn.
        return position == size;
    }
}
