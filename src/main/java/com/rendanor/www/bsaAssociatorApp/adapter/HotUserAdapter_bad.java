/*
 * Fills a hot-user list by inflating a row for each position, binding its views through
 * MyViewHolder, and setting the avatar, name, counts and follow button from each CommunityBean. A
 * click on the follow button runs the work on a new thread. With userId "0" it opens LoginActivity
 * and finishes the hosting Activity; otherwise it posts the viewer and target ids to the follow or
 * cancel URL. Results return through the Handler given to the constructor, where the reply is
 * parsed as a FocusBean and shown as a toast; on success the item's flag is flipped before
 * notifyDataSetChanged.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.bean.FocusBean;
import com.rendanor.www.bsaAssociatorApp.network.HttpUtils;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 头像 适配器
 *
 */
public class HotUserAdapter_bad extends BaseAdapter{

    /**
     * The caller's list, kept by reference and read by position.
     */
    private ArrayList<CommunityBean> list = null;
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Viewer id; the value "0" is treated as not logged in.
     */
    private String userId = "0";
    private ImageView guanzhu;
    private Context mContext;

    /**
     * Placeholder only: the constructor replaces it with the caller's handler, which carries every
     * toast and adapter update back from the worker thread.
     */
    Handler handler = new Handler(){

    };
    /**
     * h must be non-null, since every result is posted to it.
     */
    public HotUserAdapter_bad(Context context, ArrayList<CommunityBean> list, String uid, Handler h) {
        mContext = context;
        LayoutInflater.from(mContext);
        this.list = list;
        userId =uid;
        handler = h;
        options = Options.getListOptions();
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
        // Each call inflates its own row from list_hot_user and binds a new MyViewHolder to it.
        View view = View.inflate(mContext, R.layout.list_hot_user, null);
        MyViewHolder holder = new MyViewHolder(view);
        view.setTag(holder);
        final CommunityBean bean = list.get(position);
        // id is captured as final for the click thread; a null id would throw at the equals call
        // below.
        final String id = bean.getId();

        if(id.equals(userId)){
            holder.guanzhu.setVisibility(View.GONE);
        }else{
            holder.guanzhu.setVisibility(View.VISIBLE);
        }

        // The image is set from the focus flag whether or not the button is visible.
        if(bean.isFocused()){
            holder.guanzhu.setImageResource(R.drawable.img_guanzhu_had);
        }else{
            holder.guanzhu.setImageResource(R.drawable.img_add_guanzhu);
        }
        if(bean.getPhoto() != null && !"".equals(bean.getPhoto())){
            imageLoader.displayImage(Commons.API + bean.getPhoto(), holder.hotUserTouxiang, options);
        }
        holder.name.setText("   " + bean.getUserName());
        holder.guanzhuCount.setText(bean.getFocusCount() + " 关注");
        holder.contentCount.setText(bean.getPostCount() + " 内容");

        holder.guanzhu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // sendPushRequest blocks on the network, so it runs on a separate thread; the
                // toasts and the adapter update are posted to handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {


                        if(userId.equals("0")){//未登录，要跳转到登录页面
                            Intent intent = new Intent(mContext,LoginActivity.class);
                            mContext.startActivity(intent);
                            ((Activity) mContext).finish();
                        }else{
                            // The URL follows the flag as read at click time; the flag flips only
                            // after a successful reply.
                            String url = "";
                            if(bean.isFocused()){
                                url = Commons.URL_cancelFocusUser;
                            }else{
                                url = Commons.URL_focusUser;
                            }
                            // Request body: userId is the viewer and focusUserId is this row's
                            // user.
                            Map<String, String> params = new HashMap<String, String>();
                            //传入用户id
                            params.put("userId",userId);
                            params.put("focusUserId",id);
                            String sendPushRequest = null;
                            try {
                                sendPushRequest= HttpUtils.sendPushRequest(url,params);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A toast must be made on the handler's thread, and there is no
                                // reply to read.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mContext,"操作异常，请重试",Toast.LENGTH_SHORT).show();
                                    }
                                });
                                return;
                            }
                            // Copied into a final local so the posted Runnable can capture it.
                            final String finalResult = sendPushRequest;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    JsonParser<FocusBean> jsonParser = new JsonParser<FocusBean>();
                                    // Parsing runs on the handler's thread, and the server's
                                    // message is shown in both branches.
                                    FocusBean focusUserBean = jsonParser.parserJsonBean(finalResult,FocusBean.class);
                                    if(focusUserBean.isSuccess()){
                                        Toast.makeText(mContext,focusUserBean.getMessage(),Toast.LENGTH_SHORT).show();
                                        // The toggle is applied to the captured bean, so the
                                        // redraw shows the new image; for example, a user who was
                                        // not followed switches to img_guanzhu_had.
                                        bean.setIsFocused(!bean.isFocused());
                                        notifyDataSetChanged();
                                    }else{
                                        Toast.makeText(mContext,focusUserBean.getMessage(),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });


                        }
                    }
                }).start();
            }
        });
        return view;
    }

    /**
     * ButterKnife.bind fills these fields from the row's views, which is why they are not private.
     */
    static class MyViewHolder{
        @Bind(R.id.hot_user_touxiang)
        CircularImage hotUserTouxiang;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.guanzhu_count)
        TextView guanzhuCount;
        @Bind(R.id.content_count)
        TextView contentCount;
        @Bind(R.id.guanzhu)
        ImageView guanzhu;
        @Bind(R.id.rel)
        RelativeLayout rel;

        public MyViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
