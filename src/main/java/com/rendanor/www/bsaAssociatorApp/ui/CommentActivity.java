/*
 * Shows one comment with its replies and lets a logged-in user reply through a bottom popup. The
 * comment comes from one of two intent extras. A CommentBean gets its replies from
 * AsyncTask_queryReplyComments and posts with AsyncTask_replyComment. A CommunityBean sets
 * from_type to community and uses AsyncTask_getComments and AsyncTask_addComment instead. Every
 * network task is given handler, which parses the JSON in msg.obj by msg.what and then refills the
 * list or shows the server's message.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.CommentLayerAdapter;
import com.rendanor.www.bsaAssociatorApp.adapter.CommnityLayerCommentAdapter;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.bean.CommentBean;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.bean.UserBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_addComment;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getComments;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_queryReplyComments;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_replyComment;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.view.NoScrollListView;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommentActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout parent;
    private TextView tv_num;
    private CommentBean mDetil;

    private ImageView back, iv_image;
    private TextView edit_comment;
    private NoScrollListView noScrollListView;
    private CommentLayerAdapter adapter;
    private CommnityLayerCommentAdapter CommnityLayerCommentAdapter;
    /**
     * These are the message codes that handler switches on; a reply result arrives under the
     * literal 123 rather than a named constant.
     */
    public static final int REPLY_List = 1;
    public static final int COMMUNITY_COMMENTS = 3;
    public static final int ADD_COMMENTS = 5;
    private PopupWindows popupWindow;
    /**
     * Stays empty unless setData took the community branch; the popup's save button reads it to
     * choose between the community task and the reply task.
     */
    private String from_type = "";

    private ArrayList<CommentBean> mPLlist = new ArrayList<>();

    TextView date;
    /**
     * The value 0 marks a logged-out user for the check in onClick. onResume overwrites these only
     * when a stored user is found, so otherwise the previous values stay.
     */
    private String userId = "0";
    private String phone = "";
    private String username = "";
    private UserBean userBean;
    private TextView tv_Name;
    private TextView tv_content;

    /**
     * Id of the comment being shown, taken from whichever bean setData used; it is the parent id
     * sent with each query and each posted reply.
     */
    private String pid;
    private String sectionId = "";
    private String resoureId = "";
    private ArrayList<CommunityBean> community_detail_list = new ArrayList<>();
    private CommunityBean communityBean;//put传过来信息

    /**
     * Only the community path uses these, and both must be non-empty before comments are fetched
     * or added.
     */
    private String type;
    private String postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_comment);
        setNeedBackGesture(true);

        Intent intent = getIntent();
        // If both beans are present setData uses mDetil; if neither is, the header stays blank and
        // no query is sent.
        mDetil = (CommentBean) intent.getSerializableExtra("mDetil");
        sectionId = intent.getStringExtra("sectionId");
        resoureId = intent.getStringExtra("resoureId");
        communityBean = (CommunityBean) intent.getSerializableExtra("community_detail_list");
        type = intent.getStringExtra("type");
        postId = intent.getStringExtra("postId");
        initView();
        setData();
        setAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored user is read on every resume, so a login done in LoginActivity, which onClick
        // opens for logged-out users, is seen when this screen comes back.
        userBean = CommonUtil.getSharedPreferences_User(this);
        if (userBean != null) {
            userId = userBean.getId();
            phone = userBean.getPhone();
            username = userBean.getNickName();
        }
    }

    private void initView() {
        parent = (RelativeLayout) findViewById(R.id.parent);
        back = (ImageView) findViewById(R.id.iv_back);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_Name = (TextView) findViewById(R.id.tv_Name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_num = (TextView) findViewById(R.id.tv_num);
        noScrollListView = (NoScrollListView) findViewById(R.id.listview);
        back.setOnClickListener(this);
        edit_comment = (TextView) findViewById(R.id.edit_comment);
        edit_comment.setOnClickListener(this);
        date = (TextView) findViewById(R.id.date);
        TextView replay = (TextView) findViewById(R.id.replay);
        replay.setText("回复 ");
    }

    private void setData() {
        if (mDetil != null) {
            // The avatar path is appended to Commons.API; on a load error Glide shows the default
            // avatar drawable.
            Glide.with(this).load(Commons.API + mDetil.getHead_url()).error(R.drawable.person_touxiang).into(iv_image);
            tv_Name.setText(mDetil.getUser_name());
            tv_content.setText(mDetil.getContent());
            pid = mDetil.getId();
            date.setText(mDetil.getAdd_time());

            // Without an id there is nothing to query, so the reply list stays empty.
            if (!TextUtils.isEmpty(pid)) {
                new AsyncTask_queryReplyComments(handler).execute(pid);
            }
        } else if (communityBean != null) {
            from_type = "community";
            Glide.with(this).load(Commons.API + communityBean.getPhotoUrl()).error(R.drawable.person_touxiang).into(iv_image);
            date.setText(communityBean.getAddTimeStr());
            tv_Name.setText(communityBean.getUserName());
            tv_content.setText(communityBean.getContent());
            pid = communityBean.getId();
            // The community query needs the post id and type as well as the comment id.
            if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(postId) && !TextUtils.isEmpty(type)) {
                new AsyncTask_getComments(handler).execute(type, postId, pid, "0", "10000");
            }
        }
        // The list view starts on CommentLayerAdapter even in community mode, until the
        // COMMUNITY_COMMENTS branch swaps it out.
        if (mPLlist != null) {
            adapter = new CommentLayerAdapter(this, mPLlist);
            noScrollListView.setAdapter(adapter);
        }
    }

    /**
     * This replaces the adapter made in setData, so the adapter field ends up on the adapter the
     * list view shows, which is the one the REPLY_List branch notifies.
     */
    private void setAdapter() {
        if (mPLlist != null) {
            adapter = new CommentLayerAdapter(this, mPLlist);
            noScrollListView.setAdapter(adapter);
        }
    }

    /**
     * The handler is created on the main thread while the activity is constructed, so the
     * no-argument Handler binds to the main looper and handleMessage may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each branch parses json twice: once as a CommentBean to read the success flag, then
            // as a list for the rows.
            String json = (String) msg.obj;
            CommentBean bean;
            switch (msg.what) {
                case REPLY_List:
                    bean = new JsonParser<CommentBean>().parserJsonBean(json, CommentBean.class);
                    // Success means the string true; any other value, including a missing one,
                    // falls through to the toast.
                    if ("true".equals(bean.getSuccess())) {
                        // The list is refilled in place, because assigning a new list to mPLlist
                        // would not change the list already handed to the adapter's constructor.
                        mPLlist.clear();
                        mPLlist.addAll(new JsonParser<CommentBean>().parserJsondata(json, CommentBean.class));
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(CommentActivity.this, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ADD_COMMENTS:
                    dismissLoading();
                    bean = new JsonParser<CommentBean>().parserJsonBean(json, CommentBean.class);
                    if ("true".equals(bean.getSuccess())) {
                        // Fetches again with the same arguments setData used, so the list includes
                        // the new comment; both outcomes toast getMessage, while the reply
                        // branches read getMsg.
                        new AsyncTask_getComments(handler).execute(type, postId, pid, "0", "10000");
                        Toast.makeText(CommentActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CommentActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case COMMUNITY_COMMENTS:
                    bean = new JsonParser<CommentBean>().parserJsonBean(json, CommentBean.class);
                    if ("true".equals(bean.getSuccess())) {
                        community_detail_list.clear();
                        // The list is replaced and a new CommnityLayerCommentAdapter is set on
                        // every result, which also takes the list view off CommentLayerAdapter.
                        community_detail_list = (ArrayList<CommunityBean>) new JsonParser<CommunityBean>().parserJsondata(json, CommunityBean.class);
                        if (community_detail_list != null) {
                            CommnityLayerCommentAdapter = new CommnityLayerCommentAdapter(CommentActivity.this, community_detail_list);
                            noScrollListView.setAdapter(CommnityLayerCommentAdapter);
                        }
                    } else {
                        Toast.makeText(CommentActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // On success the replies for pid are queried again so the new reply shows up;
                // dismissLoading ends the spinner the save button started.
                case 123://回复评论
                    dismissLoading();
                    CommentBean commentBean = new JsonParser<CommentBean>().parserJsonBean(json, CommentBean.class);
                    if ("true".equals(commentBean.getSuccess())) {
                        new AsyncTask_queryReplyComments(handler).execute(pid);
                        Toast.makeText(CommentActivity.this, commentBean.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CommentActivity.this, commentBean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.edit_comment:
                // The string test comes first and tolerates null: a null id fails equals, reaches
                // the null test and is treated as logged out.
                if (!"0".equals(userId) && userId != null) {
                    //打开发表
                    popupWindow = new PopupWindows(this, parent);
                } else {
                    Toast.makeText(CommentActivity.this, "用户未登录！", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(CommentActivity.this, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The constructor builds and shows the popup at once; its buttons close over the inflated
     * EditText and the activity's from_type, pid, postId, type and userId.
     */
    public class PopupWindows extends PopupWindow {
        public PopupWindows(Context mContext, View parent) {
            View view = View
                    .inflate(mContext, R.layout.comment_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));

            // Full size, and focusable so the EditText inside can take keyboard input.
            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);

            // Anchored to the activity's root layout at the bottom edge with no offset.
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            final EditText edit_comment = (EditText) view.findViewById(R.id.edit_comment);
            TextView cancel = (TextView) view
                    .findViewById(R.id.item_popupwindows_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            TextView save = (TextView) view
                    .findViewById(R.id.item_popupwindows_ok);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Loading starts before validation, so each rejected branch below has to
                    // dismiss it again; an accepted post leaves it running until a result branch
                    // in handler dismisses it.
                    showLoading();
                    String content = edit_comment.getText().toString();
                    if (from_type != null && from_type.equals("community")) {
                        // TextUtils.isEmpty rejects only null or zero length, so content of a
                        // single space passes; communityBean.getKey() must be non-empty even
                        // though it is not sent.
                        if (!TextUtils.isEmpty(communityBean.getKey()) && !TextUtils.isEmpty(postId) && !TextUtils.isEmpty(content)) {
                            new AsyncTask_addComment(handler).execute(userId, postId, type, content, pid);
                            dismiss();
                        } else {
                            dismissLoading();
                            Toast.makeText(CommentActivity.this, "不能提交空字符", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (!TextUtils.isEmpty(sectionId) && !TextUtils.isEmpty(resoureId) && !TextUtils.isEmpty(content)) {
                            // The reply path needs sectionId and resoureId from the intent; the
                            // popup closes only once the task has been started.
                            new AsyncTask_replyComment(handler).execute("1", sectionId, resoureId, userId, username, phone, content, pid);
                            dismiss();
                        } else {
                            dismissLoading();
                            Toast.makeText(CommentActivity.this, "不能提交空字符", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options = Options.getListOptions();
}
