/*
 * Shows the issues of one periodical year as a grid of labels. The constructor takes the full year
 * list and a position, parses that entry's JSON list string into periodicalBean items with
 * fastjson, and uses them as the grid's data. Tapping an issue label stores its display title,
 * introduction and resource id in the "defaultClient" preferences and then calls MyClickListener,
 * so the listener can read those values right away.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.periodicalBean;

import java.util.ArrayList;

/**
 * 杂志
 * 
 *
 */
public class GridViewAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mcontext;
	/**
	 * Full year list, kept so the click handler can read the selected year with getY for the
	 * stored title.
	 */
	private ArrayList<periodicalBean> mList = null;
	private ArrayList<periodicalBean> list = new ArrayList<periodicalBean>();
	public int mPosition;
	public boolean myflag=true;
	private MyClickListener mListener;
	private SharedPreferences sp;
	private String FILE = "defaultClient";
	
	public GridViewAdapter( Context context,ArrayList<periodicalBean> list,
			int position,MyClickListener listener) {
		if(sp==null){
			sp=context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		}
		mListener=listener;
		mcontext = context;
		mPosition=position;	
		mList=list;
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		// mPosition must index the year list, and that entry's getList value is parsed as a JSON
		// array of periodicalBean.
		this.list = (ArrayList<periodicalBean>) JSONObject.parseArray(list.get(mPosition).getList(), periodicalBean.class);

	}

	public interface MyClickListener{
		public void clickListener(View v);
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
				R.layout.gridview_layout, position);
		final  periodicalBean bean=list.get(position);
		TextView mm= (TextView)holder.getView(R.id.mm);
		mm.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Log.i("TAG", "GridViewAdapter--点击了:"+ mList.get(mPosition).getY()+bean.getList()+"---"+bean.getM());
				Log.i("TAG", "getTitle-----"+ bean.getTitle());
				Log.i("TAG", "introduction----"+ bean.getIntroduction());
				Log.i("TAG", "getResource_Id----"+ bean.getResource_Id());
				Log.i("TAG", "getSummary----"+ bean.getSummary());
				Log.i("TAG", "getSource----"+ bean.getSource());
				Log.i("TAG", "getAuthor----"+ bean.getAuthor());
				//刊期名称
				SharedPreferences.Editor e=sp.edit();
				// The title is the year followed by 第 and the issue's m value, so a year of "2015"
				// with m "5" gives "2015第5".
				e.putString("qk_title", mList.get(mPosition).getY()+ "第"+ bean.getM());
				//介绍
				e.putString("introduction",bean.getIntroduction() );
				//资源id
				e.putString("resoureId", bean.getResource_Id());
				// commit writes synchronously before the listener runs, so the listener sees the
				// new values.
				e.commit();
				mListener.clickListener(v);
			}
			
		});
		mm.setText(bean.getM());
		return holder.getConvertView();
	}

	@Override
	public void onClick(View v) {	
		 // The adapter's own click handler only forwards to the listener and stores nothing.
		 mListener.clickListener(v);
	}

}
