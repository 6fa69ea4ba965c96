/*
 * Fills a list of hot users from a list of CommunityBean items. Each row shows an avatar, a name,
 * a follow count, a post count and a follow button. The button is hidden on the row whose item id
 * matches the id passed in; on other rows it shows the followed or add-follow image, chosen from
 * the item's focus flag. A click first checks the stored login flag. It then starts a follow or
 * cancel-follow task that reports back through a Handler made for that click, which parses the
 * reply, flips the item's flag and calls notifyDataSetChanged so the rows redraw from the beans.
 */
package com.rendanor.www.bsaAssociatorApp.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_cancelFocusUser;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_focusUser;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.utils.SharedPreferencesUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 热门用户 适配器
 */
public class HotUserAdapter extends BaseAdapter{
    /**
     * Used for row lookup, toasts, starting LoginActivity and reading the stored preferences.
     */
    private Context mcontext;
    private ArrayList<CommunityBean> list = null;
    DisplayImageOptions options;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    ImageView guanzhu;
    /**
     * Viewer's id. It is compared with each item's id to hide that row's button, and it is the
     * first argument to both tasks. equals is called on it, so it must not be null.
     */
    String userId = "0";//用户id

    /**
     * Keeps a reference to the caller's list, so items added to it appear after
     * notifyDataSetChanged. options comes from Options.getListOptions and is used for every avatar
     * load.
     */
    public HotUserAdapter(Context context, ArrayList<CommunityBean> list,String uid) {
        mcontext = context;
        LayoutInflater.from(mcontext);
        this.list = list;
        userId =uid;
        options = Options.getListOptions();
    }

    @Override
    public int getCount() {
        // The list must be non-null; getCount, getItem and getView read it directly.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids change when the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // Views are looked up by id on the holder that ViewHolder.get returns for list_hot_user,
        // and getConvertView is what the list receives.
        final ViewHolder holder = ViewHolder.get(mcontext, convertView, viewGroup, R.layout.list_hot_user, position);
        final CommunityBean bean = list.get(position);
        ImageView img = (ImageView) holder.getView(R.id.hot_user_touxiang);
        TextView name = (TextView) holder.getView(R.id.name);
        TextView guanzhuCount = (TextView) holder.getView(R.id.guanzhu_count);
        TextView contentCount = (TextView) holder.getView(R.id.content_count);

        guanzhu = (ImageView) holder.getView(R.id.guanzhu);
        // equals is called on the adapter's userId, so a null item id simply shows the button.
        if(userId.equals(bean.getId())){
            guanzhu.setVisibility(View.GONE);
        }else{
            guanzhu.setVisibility(View.VISIBLE);
            if(bean.isFocused()){
                guanzhu.setImageResource(R.drawable.img_guanzhu_had);
            }else {
                guanzhu.setImageResource(R.drawable.img_add_guanzhu);
            }
        }
        // A listener is set on every bind, replacing the one left from the row's earlier item, so
        // a click acts on the bean captured for this position.
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关注或者取消关注
                Handler handler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        // Only what == 104 is handled. The reply string arrives in obj, and a null
                        // or empty reply is treated as a failed request.
                        String result = (String) msg.obj;
                        switch (msg.what) {
                            case 104:
                                if (result == null || "".equals(result)) {
                                    //若请求数据出问题
                                    Toast.makeText(mcontext,"请求数据失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
                                } else {
                                    JsonParser<CommunityBean> jsonParser = new JsonParser<>();
                                    CommunityBean bean2 = jsonParser.parserJsonBean(result, CommunityBean.class);
                                    // Success means the string "true"; any other value, null
                                    // included, takes the failure branch.
                                    if ("true".equals(bean2.getSuccess())) {
                                        // b keeps the flag from before the toggle so that
                                        // setIsFocused can store its negation; for example, true
                                        // becomes false after a successful cancel.
                                        boolean b = bean.isFocused();
                                        if(bean.isFocused()){
                                            guanzhu.setImageResource(R.drawable.img_guanzhu_had);
                                        }else{
                                            guanzhu.setImageResource(R.drawable.img_add_guanzhu);
                                        }
                                        bean.setIsFocused(!b);
                                        Toast.makeText(mcontext, bean2.getMessage(), Toast.LENGTH_SHORT).show();
                                        //刷新布局
                                        notifyDataSetChanged();
                                    }else{
                                        Toast.makeText(mcontext,"操作失败，请重试",Toast.LENGTH_SHORT).show();
                                    }
                                }

                                break;

                            default:
                                break;
                        }
                        super.handleMessage(msg);
                    }
                };

                // Login is judged only by the stored isMemory value being "yes". Anything else,
                // including a missing value, opens LoginActivity and sends no request.
                String isMemory = SharedPreferencesUtils.getInstance(mcontext).getStringValue("isMemory");
                if(!"yes".equals(isMemory)){//用户未登录
                    Intent intent = new Intent(mcontext,LoginActivity.class);
                    mcontext.startActivity(intent);
                    Toast.makeText(mcontext,"未登录，请登录",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The task is picked from the bean's current flag. Both tasks get the viewer id
                // and then the target id, and both report to the handler above.
                if(bean.isFocused()){//如果已经关注，点击执行取消关注
                    new AsyncTask_cancelFocusUser(handler).execute(userId,bean.getId());
                }else{//如果没有关注，点击执行关注
                    new AsyncTask_focusUser(handler).execute(userId,bean.getId());
                }
            }
        });

        // The avatar is loaded only for a non-empty photo path, which is appended to Commons.API;
        // otherwise no load is started.
        if(bean.getPhoto() != null && !"".equals(bean.getPhoto())){
            imageLoader.displayImage(Commons.API + bean.getPhoto(), img, options);
        }
        name.setText("   " + bean.getUserName());
        // For example, a focus count of 12 shows "12 关注".
        guanzhuCount.setText(bean.getFocusCount() + " 关注");
        contentCount.setText(bean.getPostCount() + " 内容");

        return holder.getConvertView();
    }
}
