/*
 * Binds topic comment rows, each showing the commenter's avatar, name, text and time, plus at most
 * one reply. The reply arrives as a JSON string inside the comment bean and is parsed again on
 * every bind. Whether that parse yields a bean decides between showing a reply button and showing
 * the reply block. getView also records the outcome in the comment bean through setCan_reply, so
 * that flag is only current for rows that have been bound at least once.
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
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.view.CircularImage;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class TopicCommentAdapter extends BaseAdapter {
    ImageView theorygarden_item_collect;
    private boolean collcted;
    private Context mcontext;
    DisplayImageOptions options;// 设置显示的内容
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private ArrayList<CommunityBean> list = null;


    public TopicCommentAdapter(Context context, ArrayList<CommunityBean> list) {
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
                R.layout.item_topic_comment, position);

        final CommunityBean bean = list.get(position);

        CircularImage photo = viewHolder.getView(R.id.myphoto);
        // Avatars load from Commons.API joined to the photo path, with person_touxiang as the
        // fallback when the load fails.
        Glide.with(mcontext).load(Commons.API+bean.getPhotoUrl()).error(R.drawable.person_touxiang).into(photo);
        TextView myname = (TextView) viewHolder.getView(R.id.myname);
        TextView content = (TextView) viewHolder.getView(R.id.myIntroduction_two);
        myname.setText(bean.getUserName());
        content.setText(bean.getContent());

        TextView date = (TextView) viewHolder.getView(R.id.date);
        date.setText(bean.getAddTimeStr());
        TextView myreplay = (TextView) viewHolder.getView(R.id.replay);
        String replyJson = bean.getTopicReply();
        // A new parser is made for each bind, and it turns the reply JSON into a second
        // CommunityBean that holds the replier's photo, name, content and time.
        JsonParser<CommunityBean> parseJson = new JsonParser<CommunityBean>();
        CommunityBean answerBean = parseJson.parserJsonBean(replyJson, CommunityBean.class);
        // With no parsed reply, the comment is marked open for reply, the reply button is shown
        // and the reply block is hidden. Both visibilities are set in each branch, so recycled
        // rows don't keep the other state.
        if (answerBean==null){
            bean.setCan_reply(true);
            myreplay.setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.rel_replay).setVisibility(View.GONE);

        }else{
            // A parsed reply closes the comment to further replies, and the nested block is filled
            // from the reply bean rather than from the comment.
            bean.setCan_reply(false);
            myreplay.setVisibility(View.GONE);
            viewHolder.getView(R.id.rel_replay).setVisibility(View.VISIBLE);

            CircularImage photo1 = viewHolder.getView(R.id.photo);
            Glide.with(mcontext).load(Commons.API+answerBean.getPhotoUrl()).error(R.drawable.person_touxiang).into(photo1);
            TextView name = (TextView) viewHolder.getView(R.id.name);
            name.setText(answerBean.getUserName());
            TextView intro = (TextView) viewHolder.getView(R.id.Introduction_two);
            intro.setText(answerBean.getContent());
            TextView time = (TextView) viewHolder.getView(R.id.date1);
            time.setText(answerBean.getAddTimeStr());
        }


        return viewHolder.getConvertView();

    }


}
