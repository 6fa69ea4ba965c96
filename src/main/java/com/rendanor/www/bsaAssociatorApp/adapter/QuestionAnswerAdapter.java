/*
 * Shows CommunityBean entries as rows of item_hot_topic with an avatar, cover, name, content,
 * follower count and question count, plus a follow button. The button's image mirrors
 * bean.isFocused(). A tap reads the user id captured from the defaultClient shared preferences; a
 * signed-out user is sent to LoginActivity. Otherwise the tap starts AsyncTask_addFocus with the
 * user id, the row's author id and "focus" or "nofocus", and a Handler made for that tap reads the
 * reply. On success the handler flips the bean's flag and the button image, and results are
 * reported in toasts. The last started task sits in a static field that onDestroy clears.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.bean.FocusBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_addFocus;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class QuestionAnswerAdapter extends BaseAdapter {

    private Context mcontext;
    private ArrayList<CommunityBean> list = null;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    private boolean collcted;
    /**
     * Static, so all instances share it; it holds only the most recently started follow task.
     */
    private static AsyncTask_addFocus ADDFOCUS;//定义addfocus异步下载类
    /**
     * Static and filled once from the first context that creates an adapter or binds a row.
     */
    private static SharedPreferences sp;//定义SharedPreferences对象,登陆用户资料
    final boolean[] flag = {false};
    private static boolean FOCUS=false;
    /**
     * Sent as the task's third argument: ISFOCUS asks to follow the author and NOTFOCUS asks to
     * unfollow.
     */
    public final static String ISFOCUS = "focus";//是否关注
    public final static String NOTFOCUS = "nofocus";//不是关注
    private String FILE = "defaultClient";

    public QuestionAnswerAdapter(Context context, ArrayList<CommunityBean> list) {
        this.mcontext = context;
        LayoutInflater.from(context);
        this.list = list;
        options = Options.getListOptions();

        if(sp==null){
            sp=mcontext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        }

    }

    @Override
    public int getCount() {
        // The list must not be null, because the count and every lookup read it directly.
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

        ViewHolder holder = ViewHolder.get(mcontext, convertView, parent, R.layout.item_hot_topic, position);
        final CommunityBean bean = list.get(position);

        final ImageView focusButton = (ImageView) holder.getView(R.id.question_guanzhu);//关注按钮
        final boolean[] flag = {false};
        if(sp==null){
            sp=mcontext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
        }
        // Read on each bind, so a login shows up at the next redraw; the click listener uses the
        // value captured here, not a fresh read.
        final String userId= sp.getString("id", null);//用户Id
        final String focusUserId = bean.getUserId();//focus的作家Id
        // A recycled row carries the previous item's image, so both states are set explicitly.
        if(bean.isFocused()){
            focusButton.setImageResource(R.drawable.img_guanzhu_had);
        }else{
            focusButton.setImageResource(R.drawable.img_add_guanzhu);
        }
        // A new listener replaces the old one on every bind, so a tap acts on the bean that was
        // bound last to this row.
        focusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // A new Handler is created per tap and bound to the looper of the thread running
                // onClick. It captures focusButton and bean from this bind.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        String result = (String)msg.obj;


                        // 1011 answers a follow request and 1012 an unfollow. A null or empty
                        // result counts as a network failure and leaves the bean unchanged.
                        switch (msg.what) {
                            case 1011://关注结果
                                if(result!=null && !"".equals(result)){
                                    JsonParser<FocusBean> mJsonParse = new JsonParser<>();
                                    FocusBean returnBean = mJsonParse.parserJsonBean(result, FocusBean.class);
                                    // Only a successful reply changes the bean's flag and the
                                    // button image; otherwise the server's message is shown and
                                    // the state stays as it was.
                                    if(returnBean.isSuccess()){
                                        focusButton.setImageResource(R.drawable.img_guanzhu_had);
                                        bean.setIsFocused(true);
                                        Toast.makeText(mcontext, returnBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(mcontext, returnBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }else{

                                    Toast.makeText(mcontext, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case 1012://取消关注结果
                                if(result!=null && !"".equals(result)){
                                    JsonParser<FocusBean> mJsonParse = new JsonParser<>();
                                    FocusBean returnBean = mJsonParse.parserJsonBean(result, FocusBean.class);
                                    if(returnBean.isSuccess()){
                                        focusButton.setImageResource(R.drawable.img_add_guanzhu);
                                        bean.setIsFocused(false);
                                        Toast.makeText(mcontext, returnBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }else{
                                        Toast.makeText(mcontext, returnBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }else{

                                    Toast.makeText(mcontext, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                        super.handleMessage(msg);
                    }
                };

                //判断user是否登录
                if (userId == null ||"0".equals(userId)) {
                    Intent mintent = new Intent(mcontext, LoginActivity.class);
                    mcontext.startActivity(mintent);

                    Toast.makeText(mcontext, "未登录，请登录", Toast.LENGTH_SHORT).show();


                }else{
                    // The direction comes from the bean's current flag: an author not yet followed
                    // gets "focus", and a followed one gets "nofocus".
                    final boolean collcted = bean.isFocused();
                    String getStatusFocus;
                    if(!collcted){
                        getStatusFocus=ISFOCUS;
                    }else{
                        getStatusFocus=NOTFOCUS;
                    }

                    // The arguments go in a fixed order: user id, author id, direction. The
                    // returned task replaces any earlier one held in ADDFOCUS.
                    ADDFOCUS =(AsyncTask_addFocus) new AsyncTask_addFocus(handler).execute(userId,focusUserId,getStatusFocus);

                }
            }
        });
        ImageView headImage = (ImageView) holder.getView(R.id.touxiang_hot_topic);
        // These image loads have no empty-path check; the avatar falls back to person_touxiang on
        // error, and the cover has no fallback.
        Glide.with(mcontext).load(Commons.API + bean.getPhoto()).error(R.drawable.person_touxiang).into(headImage);
        ImageView coverImage = (ImageView) holder.getView(R.id.cover);
        Glide.with(mcontext).load(Commons.API + bean.getCover()).into(coverImage);
        TextView nameTxt = (TextView) holder.getView(R.id.name);
        TextView contentTxt = (TextView) holder.getView(R.id.contant);
        TextView followCountTxt = (TextView) holder.getView(R.id.guanzhu_count);
        TextView questionCountTxt = (TextView) holder.getView(R.id.tiwen_count);
        nameTxt.setText(bean.getUserName());
        contentTxt.setText(bean.getContent());
        // Counts get fixed suffixes, so 8 followers show as "8关注".
        followCountTxt.setText(bean.getBefocusCount()+"关注");
        questionCountTxt.setText(bean.getQuestionCount()+"次提问");

        return holder.getConvertView();

    }

    // 释放AsyncTask引用
    public static void onDestroy(){
        // Only drops the static reference to the last started task and makes no call on the task
        // itself.
        if(ADDFOCUS != null)
            ADDFOCUS=null;
    }

}
