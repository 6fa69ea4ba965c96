/*
 * Binds NewsBean entries into theory-garden list rows, showing image, label, title, an HTML
 * introduction with clickable links, time, comment count, article count and star rating, plus a
 * heart icon that toggles collection. Tapping the heart first reads the stored "isMemory" flag.
 * When it is "yes", the bean's collection flag is flipped in place, the icon changes at once and
 * an AsyncTask_clickCollection request is sent with member id, token and two bean ids; otherwise
 * LoginActivity is started. The reply reaches a Handler made for that click, which parses it with
 * JsonParser, toasts the server message and calls notifyDataSetChanged so the rows are rebound
 * from the beans.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_clickCollection;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.utils.MxgsaTagHandler;
import com.rendanor.www.bsaAssociatorApp.utils.SharedPreferencesUtils;
import com.rendanor.www.bsaAssociatorApp.view.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 理论花园界面
 * 
 * 
 */
public class GardenAdapter extends BaseAdapter {
	/**
	 * Backing list shared with the caller; the adapter only reads it, so the caller must call
	 * notifyDataSetChanged after changing it.
	 */
	private ArrayList<NewsBean> list = null;
	private Context mcontext;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options ;
	/**
	 * Reassigned on every getView, so after binding it holds the icon of the last bound row; the
	 * click handler therefore works on the clicked view v.
	 */
	ImageView theorygarden_item_collect;
	private boolean collcted;
	
	public GardenAdapter(Context context, ArrayList<NewsBean> list) {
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
				R.layout.theorygarden_item, position);
		final NewsBean bean = list.get(position);

		ImageView img = (ImageView) holder.getView(R.id.theorygarden_item_img);//图片

		theorygarden_item_collect = (ImageView) holder//收藏图片
				.getView(R.id.theorygarden_item_collect);
		
		// The icon is set from the bean on every bind, because a recycled row view may still show
		// the previous item's state.
		if (bean.is_Collection()) {
			theorygarden_item_collect.setImageResource(R.drawable.img_xin_checked);
		} else {
			theorygarden_item_collect.setImageResource(R.drawable.img_xin_uncheck);
		}
		
		theorygarden_item_collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
	
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						String result = (String) msg.obj;
						// Only replies with what equal to 128 are parsed; for any other code
						// nothing is shown and the locally toggled flag stays as set.
						if (msg.what == 128) {
							JsonParser<NewsBean> news_class = new JsonParser<NewsBean>();
							NewsBean commBean = news_class.parserJsonBean(result, NewsBean.class);
							String msgStr = commBean.getMsg();
							Toast.makeText(mcontext, msgStr+"++"+bean.getCount(), Toast.LENGTH_SHORT).show();
							// Rebinding all rows makes each heart icon follow the bean flags
							// again, including this row's toggled value.
							GardenAdapter.this.notifyDataSetChanged();
						}
					}
				};
				
				// Login is judged only by the "isMemory" preference being exactly "yes"; any other
				// value, including null, counts as logged out.
				boolean isLogin = "yes".equals(SharedPreferencesUtils.getInstance(mcontext).getStringValue("isMemory"));	
				if(isLogin){
					boolean isCollection = !bean.is_Collection();
					bean.setIs_Collection(isCollection);
					// The request gets the bean's section id as its third argument and its
					// resource id as its fourth, in that order.
					String resourceId = bean.getSection_Id();
					String typeId = bean.getResource_Id();
					String member_Id = SharedPreferencesUtils.getInstance(mcontext).
							getStringValue("id");
					String memberKey = SharedPreferencesUtils.getInstance(mcontext).
							getStringValue("token");
					// 更新被点击行的收藏图标
					((ImageView) v).setImageResource(isCollection ? R.drawable.img_xin_checked : R.drawable.img_xin_uncheck);
					new AsyncTask_clickCollection(handler).execute(member_Id,memberKey,resourceId,typeId);					
				}
				else{
					Intent intent = new Intent(mcontext,LoginActivity.class);
					mcontext.startActivity(intent);
				}
					
			}
		});
		
		TextView typeName = (TextView) holder//类型
				.getView(R.id.theorygarden_item_typename);
		TextView title = (TextView) holder.getView(R.id.theorygarden_item_title);//标题
		TextViewFixTouchConsume content = (TextViewFixTouchConsume) holder//介绍
				.getView(R.id.theorygarden_item_content);
		TextView time = (TextView) holder.getView(R.id.theorygarden_item_time);//添加时间  月和日
		TextView commentCount = (TextView) holder.getView(R.id.theorygarden_item_comment_count);//评论数目
		TextView typeCount = (TextView) holder.getView(R.id.theorygarden_item_type_count);//分类数目
		RatingBar ratingBar = (RatingBar) holder.getView(R.id.theorygarden_item_ratingbar);
		// The image URL is Commons.API followed by the bean's relative image path.
		imageLoader.displayImage(Commons.API + bean.getImage_Url1(), img, options);
		typeName.setText("所属类型："+bean.getLabel_Name());
		title.setText(bean.getTitle());
		// The introduction is parsed as HTML with MxgsaTagHandler handling custom tags; setting it
		// clickable with LinkMovementMethod lets links inside it respond to taps.
		content.setText((Html.fromHtml(bean.getIntroduction(), null,
				new MxgsaTagHandler(mcontext))));
		content.setClickable(true);
		content.setMovementMethod(LinkMovementMethod.getInstance());
		time.setText(bean.getAdd_Time());
		// The comment count is a string: exactly "0" hides it with INVISIBLE, which keeps its
		// space in the layout, while any other value, even empty, is shown.
		if(!"0".equals(bean.getComment_Count())){
		commentCount.setVisibility(View.VISIBLE);
		commentCount.setText(bean.getComment_Count());
	}else{
	     commentCount.setVisibility(View.INVISIBLE);
		}
		typeCount.setText("（"+bean.getCount()+"篇）");
		ratingBar.setRating(bean.getStar_Count());

		return holder.getConvertView();
	}
}
