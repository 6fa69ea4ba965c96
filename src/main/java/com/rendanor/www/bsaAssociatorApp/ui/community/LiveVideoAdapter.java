/*
 * Binds live-stream entries to list rows, recycling row views through ViewHolder.get, which reuses
 * convertView when one is given. Each row loads the entry's image asynchronously with Universal
 * Image Loader, from a fixed host prefix joined to the entry's relative image path. It also shows
 * the entry's title twice, once as plain text and once parsed as HTML with a custom tag handler
 * and tappable links, plus the streamer's name. The list passed to the constructor is read
 * directly, so later changes to it appear after notifyDataSetChanged.
 */
package com.rendanor.www.bsaAssociatorApp.ui.community;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.ViewHolder;
import com.rendanor.www.bsaAssociatorApp.dao.LiveVideoBean;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.utils.MxgsaTagHandler;
import com.rendanor.www.bsaAssociatorApp.view.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LiveVideoAdapter extends BaseAdapter {

	private Context mcontext = null;
	private ArrayList<LiveVideoBean.DataBean> list = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	ImageView theorygarden_item_collect; //收藏图片
	private boolean collcted; //是否收藏

	public LiveVideoAdapter(Context context, ArrayList<LiveVideoBean.DataBean> list) {
		super();
		this.mcontext = context;
		LayoutInflater.from(context);

		this.list = list;
		// Display options are fetched once here and shared by every row's image request.
		options  = Options.getListOptions();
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
		// The position doubles as the id, so an id follows the slot rather than the entry if the
		// list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = ViewHolder.get(mcontext, convertView, parent, R.layout.item_live_viedeo, position);
		LiveVideoBean.DataBean bean = list.get(position);
		ImageView img  = (ImageView) holder.getView(R.id.item_img);
		TextView titlename = (TextView) holder.getView(R.id.subject_item_title);
		TextViewFixTouchConsume  content = (TextViewFixTouchConsume) holder.getView(R.id.subject_item_contant);
		TextView content1 = (TextView) holder.getView(R.id.subject_item_author);
		TextView is_buy = (TextView) holder.getView(R.id.is_buy);

		imageLoader.displayImage("http://www.quyi-portal.example/" + bean.getImgUrl(), img, options);
		Log.e("视频直播图片", "=========================http://www.quyi-portal.example/" + bean.getImgUrl() + "=====options====="+options);
		titlename.setText(bean.getTitle());
		content.setText(Html.fromHtml(bean.getTitle(),null,new MxgsaTagHandler( mcontext)));
		// Making the view clickable and giving it LinkMovementMethod lets links produced by the
		// HTML parsing respond to taps.
		content.setClickable(true);
		content.setMovementMethod(LinkMovementMethod.getInstance());
		content1.setText("直播人："+bean.getName());
		// The purchase label in the shared row layout is hidden on every row of this adapter.
		is_buy.setVisibility(View.GONE);
		return holder.getConvertView();
	}

}
