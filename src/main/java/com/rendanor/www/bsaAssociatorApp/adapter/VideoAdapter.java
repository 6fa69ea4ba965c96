/*
 * Binds video list rows, each holding an embedded video player plus the author, play count,
 * comment count and a purchase label. The player gets the whole NewsBean on each bind, and the
 * text views are filled from fields of the same bean.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.fm.JCVideoPlayer;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {
	private Context mcontext;
	DisplayImageOptions options;// 设置显示的内容
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<NewsBean> list = null;
	public VideoAdapter(Context context,ArrayList<NewsBean> list) {
		super();
		this.mcontext = context;
		LayoutInflater.from(this.mcontext);
		this.list = list;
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
				R.layout.item_list, position);
		NewsBean bean = list.get(position);
		TextView tv_name = viewHolder.getView(R.id.author);
		TextView tv_count = viewHolder.getView(R.id.play_count);
        TextView tv_comment = viewHolder.getView(R.id.comment);
        JCVideoPlayer jcVideoPlayer = viewHolder.getView(R.id.videoplayer);

        TextView tv_isBuy = viewHolder.getView(R.id.is_buy);
        // The label shows only when isBuy is exactly "0" and the sale price isn't "0". Because the
        // literal comes first, a null isBuy hides the label, while a null sale price counts as not
        // "0".
        if("0".equals(bean.getIsBuy())&&!"0".equals(bean.getSale_Price())){
            tv_isBuy.setVisibility(View.VISIBLE);
        }else {
            tv_isBuy.setVisibility(View.GONE);
        }

        // The player gets this row's bean on every bind, including when the row view is recycled
        // from another item.
        jcVideoPlayer.setUp(bean);
		tv_name.setText(bean.getAuthor());
		// The play count is followed by "次播放", so 120 shows "120次播放".
		tv_count.setText(bean.getPlay_Count()+"次播放");
        String comment = bean.getComment_Count();
        // A comment count of "0" is shown as no text.
        if(!"0".equals(comment)){
            tv_comment.setText(comment);
        }else{
            tv_comment.setText("");
        }


		return viewHolder.getConvertView();
	}


}
