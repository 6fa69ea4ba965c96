/*
 * Shows periodical issues in rows of period_choose, each with a label filled from getY() and a
 * GridView. getView parses the bean's getList() JSON into periodicalBean items. When that yields
 * any items, it gives the row's grid a new GridViewAdapter built from the outer list, the row
 * position and the click listener passed in. It then sets the grid's height with
 * setListViewHeightBasedOnChildren, which adds up the measured height of one cell from each row of
 * four.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.periodicalBean;

import java.util.ArrayList;

public class PeriodSxAdapter extends BaseAdapter {

    private Context mcontext;
    private ArrayList<periodicalBean> list = null;
    private ArrayList<periodicalBean> list_girdview = new ArrayList<>();
    private GridViewAdapter girdviewAdapter;
    private GridViewAdapter.MyClickListener mListener;

    /**
     * The listener is not used here; it is handed to each GridViewAdapter that getView creates.
     */
    public PeriodSxAdapter(Context context, ArrayList<periodicalBean> list,GridViewAdapter.MyClickListener mListener) {
        this.mcontext = context;
        LayoutInflater.from(context);
        this.list = list;
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        // The list must not be null, because the count and every lookup read it directly.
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
        ViewHolder holder = ViewHolder.get(mcontext, convertView, parent, R.layout.period_choose, position);

        periodicalBean bean = list.get(position);
        Log.i("TAG","bean:"+bean);
        TextView year=(TextView)holder.getView(R.id.txt_year);
        year.setText( bean.getY());
        GridView girdview=(GridView) holder.getView(R.id.gridView);
        // list_girdview is overwritten on every bind and shared across rows. A null or empty
        // result leaves the grid's current adapter and height untouched.
        list_girdview = (ArrayList<periodicalBean>) JSONObject.parseArray(bean.getList(), periodicalBean.class);
        if(list_girdview !=null  && !list_girdview .isEmpty()){
            girdviewAdapter = new GridViewAdapter(mcontext, list, position,mListener);
            girdview.setAdapter(girdviewAdapter);
            setListViewHeightBasedOnChildren(girdview);
            notifyDataSetChanged();
        }
      Log.i("TAG","bean.bean.getY()():"+ bean.getY());

        return holder.getConvertView();
    }

    /**
     * Requires the grid to already have an adapter; without one, it returns without changing the
     * layout.
     */
    public static void setListViewHeightBasedOnChildren(GridView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Stepping by 4 measures only the first cell of each row of four: 10 items measure cells
        // 0, 4 and 8, giving three row heights.
        for (int i = 0; i < listAdapter.getCount(); i+=4) {// 每行取一项，listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs is MeasureSpec.UNSPECIFIED, so each cell reports its
            // natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计各行的总高度
        }

        // The cast below needs these params to be MarginLayoutParams; margins of 3 pixels are set
        // on every side along with the height.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        ((ViewGroup.MarginLayoutParams) params).setMargins(3, 3, 3, 3);
        // params.height最后得到整个GridView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
