/*
 * Feeds a grid with one text cell per CommunityBean, showing only the bean's name. The list is
 * held by reference, so edits the caller makes to it appear once the grid is notified or redrawn.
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
import com.rendanor.www.bsaAssociatorApp.ui.community.UploadHuodongActivity;

import java.util.ArrayList;

public class TypeGridViewAdapter extends BaseAdapter {
    private Context mcontext;


    private  ArrayList<CommunityBean> list_girdview= null;
    public boolean myflag = true;


    /**
     * Only an UploadHuodongActivity can build this adapter, though the rest of the class uses it
     * only as a plain Context for ViewHolder.get.
     */
    public TypeGridViewAdapter(UploadHuodongActivity context, ArrayList<CommunityBean> list_girdview) {
        super();
        this.mcontext = context;
        LayoutInflater.from(this.mcontext);

        this.list_girdview = list_girdview;


    }

    public int getCount() {
        return list_girdview.size();
    }

    public Object getItem(int position) {
        return list_girdview.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder = ViewHolder.get(mcontext, convertView, viewGroup,
                R.layout.gridview_layout, position);
        // Cells are reused through ViewHolder.get with gridview_layout, and the single text view
        // mm is overwritten on every bind.
        TextView textview = viewHolder.getView(R.id.mm);
        textview.setText(list_girdview.get(position).getName());

        return viewHolder.getConvertView();
    }


}
