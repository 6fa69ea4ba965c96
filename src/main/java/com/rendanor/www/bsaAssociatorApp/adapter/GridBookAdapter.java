/*
 * Binds BookInfo entries into book grid cells with title, cover image and a selection checkbox.
 * Tapping the cover passes the book to the OnNewsItem callback. Tapping the checkbox flips the
 * book's check flag and sends message 1 to the Handler supplied by the owner, which can then act
 * on the changed selection. Whether a checkbox appears comes from each book's display flag, so the
 * owner switches selection mode by setting those flags and refreshing.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.BookInfo;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图书查看adapter
 * 
 * 
 */
public class GridBookAdapter extends BaseAdapter   {
	private ArrayList<BookInfo> bookList;
	/**
	 * Shared by all rows and overwritten on each bind and click; the state of a row is held by the
	 * bean's own check flag.
	 */
	boolean   check;
	private Context mContext;	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options ;
	Handler handler;
	
	public GridBookAdapter(Context context,ArrayList<BookInfo> bList,OnNewsItem clickListener ,Handler handler) {

		this.mContext = context;
		this.bookList = bList;
		this.clickListener = clickListener;
		options=Options.getListOptions();
		this.handler=handler;
	}

	@Override
	public int getCount() {
		return bookList.size();
	}

	@Override
	public Object getItem(int position) {
		return bookList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private OnNewsItem clickListener;
	public interface OnNewsItem{//点击接口
		public void onItemClick(BookInfo book);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder = ViewHolder.get(mContext, convertView, parent,
					R.layout.gridview_book_layout, position);
		final BookInfo bean=bookList.get(position);
		  TextView book_name= (TextView)holder.getView(R.id.book_name);
		     book_name.setText(bean.getTitle());
		     ImageView book_img=(ImageView)holder.getView(R.id.book_img);
		     book_img.setOnClickListener(new MyOnClickListener(bean));
			imageLoader.displayImage(Commons.API + bean.getBookImg(), book_img,options);
		  check = bean.isCheck();
	    final CheckBox cb_book=(CheckBox)holder.getView(R.id.cb_book);
	         // Checked state and visibility are set from the bean on every bind, so a recycled
	         // cell does not keep another book's checkbox state.
	         cb_book.setChecked(check);
	         if(bean.isDisPlay()){
	        	 cb_book.setVisibility(View.VISIBLE);
	         }else{
	        	 cb_book.setVisibility(View.GONE);
	         }
	         
	        	 cb_book.setOnClickListener(new View.OnClickListener(){
	 				@Override
	 				public void onClick(View v) {
	 					// 按本条目的选中状态切换
	 					check=!bean.isCheck();
	 					cb_book.setChecked(check);				
	 					bean.setIsCheck(check);
	 					// The message carries no data; the supplied Handler must read the beans to
	 					// find the new selection.
	 					handler.sendEmptyMessage(1);
	 					
	 				}
	        		 
	        	 });
	         
		 return holder.getConvertView();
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
