/*
 * Adapts a list of searchBean results for a ListView, showing each name with the typed keyword
 * underlined in colour and the city and district joined below it. getView gets a row holder from
 * ViewHolder.get for the layout_sugsearch layout, fills it from the bean at that position and
 * returns the holder's view. Only the first constructor sets the search key; the second sets
 * myflag instead and leaves the key empty.
 */
package com.rendanor.www.bsaAssociatorApp.search;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.ViewHolder;

import java.util.ArrayList;

/**
 * 搜索建议列表适配器，高亮显示名称中用户输入的关键词
 */
public class sugSearchAdapter extends BaseAdapter {
    private ArrayList<searchBean> list = null;
    private Context mcontext;
    private String input = "";
    private LayoutInflater mInflate;
    public boolean myflag;
    public sugSearchAdapter(Context mContext, ArrayList<searchBean> list, String searchKey) {
        super();
        this.mcontext = mContext;
        LayoutInflater.from(mContext);
        this.list = list;
        input = searchKey;
    }

    /**
     * 为ListView填充数据
     *
     * @param mContext
     * @param list
     */
    public sugSearchAdapter(Context mContext, ArrayList<searchBean> list, boolean flag) {
        super();
        this.mcontext = mContext;
        mInflate = LayoutInflater.from(mContext);
        this.list = list;
        myflag = flag;
    }
    @Override
    public int getCount() {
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
        ViewHolder viewHolder = ViewHolder.get(mcontext,convertView,parent,R.layout.layout_sugsearch,position);
        searchBean bean = list.get(position);
        String name = bean.getName();
        String city = bean.getCity();
        String region = bean.getDistrict();
        bean.getLocation();
        //设置poi_name和行政区等信息，城市与行政区直接拼接显示
        TextView tv_name = viewHolder.getView(R.id.name);
        TextView tv_addr = viewHolder.getView(R.id.addr);
        tv_addr.setText(city+region);
        //若当前搜索到的poi名称包含用户输入的关键词，则将该关键词高亮显示
        if(name!=null&&name.contains(input)) {
            //对用户输入的内容进行高亮显示
            int index = name.indexOf(input);
            // Worked example: the name 西湖公园 with input 公园 gives index 2 and endIndex 4, so the
            // pieces are 西湖, 公园 and an empty tail. With the empty default key, contains succeeds
            // with index 0 and endIndex 0, so the tags wrap nothing and the whole name follows
            // unmarked.
            int endIndex = index + input.length();
            //关键字前面的内容
            String begin_html = name.substring(0, index);
            //关键字内容
            String keyword_html = name.substring(index, endIndex);
            //关键字后面的内容
            String end_html = name.substring(endIndex, name.length());
            //将三段文本拼接
            String html = begin_html + "<u><font color=#FF7879>" + keyword_html + "</font></u>" + end_html;
            // Html.fromHtml turns the tags into underline and colour spans; only the first
            // occurrence is marked, because indexOf finds the first match.
            tv_name.setText(Html.fromHtml(html));
        }
        else{
            tv_name.setText(name);
        }
        return viewHolder.getConvertView();
    }
}
