/*
 * Fills book rows from a list of NewsBean. Each row loads a cover image from a path relative to
 * Commons.API, shows the title and author, and renders the HTML introduction with tappable links.
 * It also sets a star rating and always hides the purchase label.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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
import com.rendanor.www.bsaAssociatorApp.utils.MxgsaTagHandler;
import com.rendanor.www.bsaAssociatorApp.view.TextViewFixTouchConsume;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BookHomeAdapter extends BaseAdapter {
	private Context mcontext;
	private ArrayList<NewsBean> list = null;
	/**
	 * ImageLoader is a process-wide singleton, so every adapter shares its cache and its pending
	 * loads.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	ImageView theorygarden_item_collect;
	private boolean collcted;

	public BookHomeAdapter(Context mcontext, ArrayList<NewsBean> list) {
		super();
		this.mcontext = mcontext;
		LayoutInflater.from(mcontext);
		this.list = list;
		options =Options.getListOptions();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Existing views are reused through ViewHolder.get with the bookstore_item layout.
		ViewHolder holder = ViewHolder.get(mcontext, convertView, parent,
				R.layout.bookstore_item, position);
	
		final NewsBean bean = list.get(position);
		ImageView item_img = (ImageView) holder.getView(R.id.item_img);
		TextView subject_item_title = (TextView) holder.getView(
				R.id.subject_item_title);
		TextViewFixTouchConsume subject_item_contant = (TextViewFixTouchConsume) holder.getView(
				R.id.subject_item_contant);
		TextView subject_item_author = (TextView) holder.getView(
				R.id.subject_item_author);
		TextView is_buy=(TextView) holder.getView(
				R.id.is_buy);
		RatingBar bookstore_item_ratingbar = (RatingBar) holder.getView(
				R.id.theorygarden_item_ratingbar);
		

			// The image path is appended to Commons.API as it stands; this adapter does not check
			// it for null or empty.
			imageLoader.displayImage(Commons.API + bean.getImage_Url1(),
					item_img, options);
		
		subject_item_title.setText(bean.getTitle());
		// A null ImageGetter means img tags render as placeholders. Tags that Html does not know
		// are passed to MxgsaTagHandler.
		subject_item_contant.setText(Html.fromHtml(bean.getIntroduction(),
	              null, new MxgsaTagHandler(mcontext)));
		subject_item_contant.setClickable(true);
		// LinkMovementMethod is what makes link spans respond to taps; without it the links would
		// show but do nothing.
		subject_item_contant.setMovementMethod(LinkMovementMethod.getInstance());
		subject_item_author.setText("作者：" + bean.getAuthor());
		bookstore_item_ratingbar.setRating(bean.getStar_Count());
		// Hidden for every row, whatever the bean holds.
		is_buy.setVisibility(View.GONE);
		return holder.getConvertView();
	}
}
