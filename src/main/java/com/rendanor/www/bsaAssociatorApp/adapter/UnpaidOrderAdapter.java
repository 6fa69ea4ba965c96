/*
 * Lists unpaid orders from GoodsBean.DataBean items, showing each order's image, title, total
 * spend and a type label. Each row is inflated once, and its child views are cached in the inner
 * ViewHolder stored as the view's tag, so later binds only read the tag. getCount reports a null
 * list as zero rows, so getView is not asked for rows in that case.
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
import com.rendanor.www.bsaAssociatorApp.bean.GoodsBean;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UnpaidOrderAdapter extends BaseAdapter {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    private Context mContext;
    private ArrayList<GoodsBean.DataBean> mlist;
    private LayoutInflater mInflater;

    public UnpaidOrderAdapter(Context ctx, ArrayList<GoodsBean.DataBean> list) {
        this.mContext = ctx;
        this.mlist = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0; the nested size check returns the same value
        // size() would.
        return mlist==null?0:mlist.size()==0?0:mlist.size();
    }

    @Override
    public Object getItem(int i) {
        return mlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view==null){
            // Inflated with no parent, so the item layout's root layout attributes are not applied
            // against the list.
            view = mInflater.inflate(R.layout.item_unpaidorder, null);
            holder = new ViewHolder();
            holder.txt_orderName = (TextView) view.findViewById(R.id.order_name);
            holder.txt_orderPrice = (TextView) view.findViewById(R.id.order_price);
            holder.img_orderIcon = (ImageView) view.findViewById(R.id.order_icon);
            holder.txt_orderType = (TextView) view.findViewById(R.id.order_type);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        if (!(mlist==null)&&!(mlist.size()==0)){//做判断，防止数据集合为空时报错
            GoodsBean.DataBean bean = mlist.get(i);
            imageLoader.displayImage(Commons.API+bean.getImage_Url(), holder.img_orderIcon, options);
            holder.txt_orderName.setText(bean.getTitle());
            // The amount shown is unit price times count, so 3 items at 10 show the product, 30,
            // after the prefix.
            holder.txt_orderPrice.setText("消费金额:￥"+bean.getUnit_Price()*bean.getCount());
            // Is_Paper 0 hides the type label and any other value shows it; both branches run so
            // recycled rows are reset.
            if (bean.getIs_Paper()==0){
                holder.txt_orderType.setVisibility(View.GONE);
            }else {
                holder.txt_orderType.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
    /**
     * Declared inside the adapter, this ViewHolder shadows the package-level ViewHolder used by
     * the other adapters, so here the plain field holder is the one used.
     */
    class ViewHolder{
        ImageView img_orderIcon;
        TextView txt_orderName,txt_orderPrice,txt_orderType;
    }
}
