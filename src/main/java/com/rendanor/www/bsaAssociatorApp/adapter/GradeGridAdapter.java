/*
 * Fills a grid with fixed-size book placeholder images, one per BookInfo, and reports taps through
 * the OnNewsItem callback given to the constructor. Views are built in code rather than inflated.
 * A recycled view is reused as it is, with only its image and click listener replaced.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.BookInfo;
import com.rendanor.www.bsaAssociatorApp.tools.DataTools;

import java.util.ArrayList;

public class GradeGridAdapter extends BaseAdapter{
	private ArrayList<BookInfo> bookList ;
	private Context mContext;
	public GradeGridAdapter(Context context,ArrayList<BookInfo> bList,OnNewsItem clickListener) {
		this.mContext = context;
		this.bookList = bList;
		this.clickListener = clickListener;
	}
	
	@Override
	public int getCount() {
		return bookList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null here and id 0 for every position; a cell's book is reached only through its
		// click listener.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0l;
	}
	private OnNewsItem clickListener;
	public interface OnNewsItem{//点击接口
		public void onItemClick(BookInfo book);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookInfo book = bookList.get(position);
		ImageView imageView;
		// New views get a size of 100 by 165 dp, converted to pixels by DataTools.dip2px, and
		// padding derived from the height: if the height comes out as 330 px, the top padding is
		// 33 and the bottom 22 after integer division.
		if (convertView == null){//为空的时候，需要自己创建
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			int width = DataTools.dip2px(mContext, 100);
			int height = DataTools.dip2px(mContext, 165);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width,height);
			imageView.setLayoutParams(lp);
			imageView.setPadding(5, height/10, 5, height/15);
		}else{//不为空的时候，复用
			imageView = (ImageView) convertView;
		}
		// Every cell shows the same drawable whatever the book is, and a new listener bound to
		// this position's book replaces the recycled one.
		imageView.setImageResource(R.drawable.book_img);
		MyOnClickListener mclickListener = new MyOnClickListener(book);
		imageView.setOnClickListener(mclickListener);	
		return imageView;
	}
		class MyOnClickListener implements View.OnClickListener{
			private BookInfo bookInfo;

			public MyOnClickListener(BookInfo bookInfo) {
				super();
				this.bookInfo = bookInfo;
			}
			
			@Override
			public void onClick(View v) {
				clickListener.onItemClick(bookInfo);
			}
		}

	
}
