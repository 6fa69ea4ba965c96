/*
 * Backs a shopping cart list where each row lets the user tick an item and step its quantity up or
 * down. getView binds one ShopBean per row. Every listener it attaches closes over that row's
 * bean, so changes land in the beans of the list passed to the constructor. The quantity buttons
 * change the bean, adjust the visible count text and signal the handler, then call
 * notifyDataSetChanged. Every visible row is then rebound, and the count shown is rewritten from
 * its bean.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.ShopBean;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.ui.personal.ShoppingCartActivity;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shopping cart list. Each row binds one ShopBean's checkbox, image, title, price and count. Every
 * edit is written back into the bean and then reported to the handler as
 * ShoppingCartActivity.CHOOSE_SHOPPING, with no payload, so the handler side has to recompute from
 * the list.
 */
public class ShoppingCarAdapter extends BaseAdapter {
    Handler handler;

    private Context mcontext;
    DisplayImageOptions options;// 设置显示的内容
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<ShopBean> list = null;

    float money;

    TextView shop_count;
    ImageView shop_sub;

    CheckBox cb;

    /**
     * Scratch value shared by the quantity buttons of all rows; each click reloads it from its own
     * bean before changing it, so no value carries over between clicks.
     */
    int COUNT;

    public ShoppingCarAdapter(Context context, ArrayList<ShopBean> list, float money, Handler handler) {
        super();
        this.mcontext = context;
        LayoutInflater.from(this.mcontext);
        this.list = list;
        this.money = money;
        this.handler = handler;
        options = Options.getListOptions();


    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder = ViewHolder.get(mcontext, convertView, viewGroup,
                R.layout.shoppingcar_item, position);

        final ShopBean bean = list.get(position);

        cb = viewHolder.getView(R.id.checkbox);
        // The recycled row's listener still writes into the bean it was bound to, so it goes
        // before the box is set for this row.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(list.get(position).isChecked());
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bean.setIsChecked(isChecked);
                handler.sendEmptyMessage(ShoppingCartActivity.CHOOSE_SHOPPING);
            }
        });
        // The star strip is shown only when is_Paper() is true and is hidden otherwise; both
        // branches run so a recycled row never keeps the previous item's state.
        LinearLayout star = (LinearLayout) viewHolder.getView(R.id.theorygardendetail_item_star);
        if(bean.is_Paper()){
            star.setVisibility(View.VISIBLE);
        }else{
            star.setVisibility(View.GONE);
        }
        ImageView item_img = viewHolder.getView(R.id.item_img);
        // The image URL is Commons.API joined to the bean's image path, and R.drawable.moren is
        // shown if the load fails.
        Glide.with(mcontext).load(Commons.API+bean.getImage_Url()).error(R.drawable.moren).into(item_img);
        TextView item_title = (TextView) viewHolder.getView(R.id.item_title);
        TextView item_price = (TextView) viewHolder.getView(R.id.item_price);
        shop_sub = (ImageView) viewHolder.getView(R.id.shop_sub);
        shop_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At a count of 1 or less the count stays as it is and only the minus icon
                // switches to img_unsub, so this button never takes an item below 1. From 3, one
                // click stores 2 in the bean, lowers the shown number by one and signals the
                // handler.
                COUNT = bean.getCount();
                if (COUNT <= 1) {
                    shop_sub.setImageResource(R.drawable.img_unsub);
                } else {
                    COUNT--;
                    bean.setCount(COUNT);
                    shop_count.setText((Integer.parseInt(shop_count.getText().toString()) - 1) + "");
                    handler.sendEmptyMessage(ShoppingCartActivity.CHOOSE_SHOPPING);
                }
                // Rebinding here rewrites each row's count text from its bean, so the shown
                // numbers end up matching the stored counts.
                notifyDataSetChanged();
            }
        });
        ImageView shop_add = (ImageView) viewHolder.getView(R.id.shop_add);
        shop_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper limit is applied: each click adds one to the bean's count, raises the
                // shown number and signals the handler.
                COUNT = bean.getCount();
                COUNT++;
                bean.setCount(COUNT);
                shop_count.setText((Integer.parseInt(shop_count.getText().toString()) + 1) + "");
                handler.sendEmptyMessage(ShoppingCartActivity.CHOOSE_SHOPPING);
                notifyDataSetChanged();
            }
        });


        item_title.setText(bean.getTitle());
        // The price is shown after a yen sign, so a price of 25 reads "￥25".
        item_price.setText("￥" + bean.getPrice());
        // The count text is set last, from the bean, and the rebinding after each button click
        // relies on that.
        shop_count = (TextView) viewHolder.getView(R.id.shop_count);
        shop_count.setText(bean.getCount() + "");

        return viewHolder.getConvertView();

    }


}
