/*
 * Binds NewsBean entries into detail-category rows with cover image, title, author, time, comment
 * count, star rating and a purchase label. Rows come from ViewHolder.get with the
 * theorygardendetail_item layout, and the image URL is Commons.API plus the bean's image path.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 详细分类
 * 
 * 
 */
public class GardenTypeAdapter extends BaseAdapter  {
	private ArrayList<NewsBean> list = null;
	private Context mcontext;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options ;


	public GardenTypeAdapter(Context context, ArrayList<NewsBean> list) {
		mcontext = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		this.list=list;
		options=Options.getListOptions();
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
		ViewHolder holder = ViewHolder.get(mcontext, convertView, parent,
				R.layout.theorygardendetail_item, position);
		NewsBean bean =list.get(position);
	    ImageView img=(ImageView)holder.getView(R.id.item_img);//图片
		TextView title= (TextView)holder.getView(R.id.theorygardendetail_item_title);//标题
		TextView author= (TextView)holder.getView(R.id.theorygardendetail_item_author);//作者标签
		TextView time= (TextView) holder.getView(R.id.theorygardendetail_item_time);//时间
		TextView commentcount= (TextView)holder.getView(R.id.theorygardendetail_item_comment_count);//评论总数
		RatingBar star=(RatingBar)holder.getView(R.id.theorygardendetail_item_star);
		imageLoader.displayImage(Commons.API+bean.getImage_Url1(),img, options);
		title.setText((bean.getTitle())) ;
		author.setText("作者："+bean.getAuthor());
		time.setText(bean.getAdd_Time());
		// String concatenation turns a null count into the text null before the suffix.
		commentcount.setText(bean.getComment_Count()+"次评论");
		
		boolean is_top = bean.is_Top();	
		String is_buy = bean.getIsBuy();
		TextView tv_is_buy = (TextView)holder.getView(R.id.is_buy);//已经购买
		String video_url = bean.getVideo_Url() ;
		// The purchase label is changed only for items without a video URL; for items with one,
		// its visibility stays as the row view already had it.
		if(TextUtils.isEmpty(video_url)){
			// Shown when is_buy is exactly "0" and the sale price is anything but "0": is_buy "0"
			// with price "12" shows it, and price "0" or is_buy "1" hides it.
			if("0".equals(is_buy)&&!"0".equals(bean.getSale_Price())){
				tv_is_buy.setVisibility(View.VISIBLE);
			}else{
				tv_is_buy.setVisibility(View.GONE);
			}
		}
		
		star.setRating(bean.getStar_Count());
		return  holder.getConvertView();
	}
}
