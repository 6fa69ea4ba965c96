/*
 * Shows one featured periodical for section "2": its title, a cover image and an HTML
 * introduction, plus buttons to download or subscribe to the whole issue. Each time the fragment
 * becomes visible it does one of three things. It runs a pending search handed over through the
 * "defaultClient" preferences, or it shows a periodical already cached in those preferences, or it
 * asks the server for the section's first page. Replies come back through `handler`: `what` 1
 * fills the views from the first item, and `what` 102 reports a cart addition. The clicks rely on
 * `userId` and `resoureId`, which the start path must set first.
 */
package com.rendanor.www.bsaAssociatorApp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_addShoppingCard;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_querySectionContent;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.tools.Options;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.ui.home.PeriodicalsActivity;
import com.rendanor.www.bsaAssociatorApp.ui.personal.ShoppingCartActivity;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.utils.MxgsaTagHandler;
import com.rendanor.www.bsaAssociatorApp.utils.ToLogin;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shizhefei.fragment.LazyFragment;

import java.util.ArrayList;

public class MainQQQKFragment extends LazyFragment implements View.OnClickListener{

	/**
	 * Value of `msg.what` that the handler treats as a section-content reply.
	 */
	public final static int HOME_TAB_TTQY_NEWS = 1;
	private TextView download_all;
	private TextView order_all;
	/**
	 * Sent as the section argument of every query and cart request, and copied into
	 * `Commons.Section_Id` on each start.
	 */
	private String sectionId = "2";
	
	private RelativeLayout tip_view;
	private TextView chose_city_tip;
	private TextView Introduction;
	
	/**
	 * Id of the periodical on screen, taken either from the cached preference or from the first
	 * reply item; the download and subscribe requests send it as the item id.
	 */
	private String resoureId;
	/**
	 * Read from the "id" preference, defaulting to "0"; `onClick` treats "0" as not logged in.
	 */
	private String userId;
	private SharedPreferences sp;
	/**
	 * Holds the last parsed reply; only element 0 is ever displayed.
	 */
	private ArrayList<NewsBean> list = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options=Options.getListOptions();
	private String FILE="defaultClient";
	//图片
	private ImageView img_periodicals_ad;
	
	private String  isMemory="";
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_qikan_layout);
		initView();
	}
	
	private void initView(){
		img_periodicals_ad=(ImageView) findViewById(R.id.img_periodicals_ad);
		chose_city_tip=(TextView) findViewById(R.id.chose_city_tip);
		download_all=(TextView) findViewById(R.id.download_all);
		order_all=(TextView) findViewById(R.id.order_all);
		download_all.setOnClickListener(this);
		order_all.setOnClickListener(this);
		
		tip_view=(RelativeLayout) findViewById(R.id.tip_view);
		tip_view.setOnClickListener(this);
		
		Introduction=(TextView) findViewById(R.id.Introduction);
		// The banner is loaded from the first entry of `NewsFragment.infoss` only when that list
		// is non-null and non-empty; otherwise nothing is loaded here and the banner waits for
		// initData or a reply.
		if(NewsFragment.infoss == null || NewsFragment.infoss.isEmpty()){

		}else {
			imageLoader.displayImage(Commons.API+ NewsFragment.infoss.get(0).getUrl(),img_periodicals_ad, options);
			Log.e("曲艺期刊图片路径", "=============图片路径==========="+Commons.API+ NewsFragment.infoss.get(0).getUrl());
		}
	}
	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);	
	}

	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();
		Log.d("cccc", "Fragment 显示 " + this);
     // 记录全局的板块id
		Commons.Section_Id = sectionId;
		if(sp==null){
			sp=getActivity().getSharedPreferences(FILE,Activity.MODE_PRIVATE);
		}
		 // A non-empty "search" value is a one-shot request: it is queried with page 0 and size
		 // 10, then cleared, so the next start falls back to initData.
		 search=sp.getString("search", "");
		if(!search.isEmpty()){
			list.clear();
			// initData is skipped here, so the user is read as it would have read it.
			userId = sp.getString("id", "0");
			new AsyncTask_querySectionContent(handler)
			.execute(sectionId, 0 + "", 10+ "", userId , search);
			// `commit` writes the cleared value synchronously, before the fragment can start
			// again.
			SharedPreferences.Editor et = sp.edit();
			et.putString("search", "");
			et.commit();
			}else
				initData();
	}
	
	@Override
	protected void onFragmentStopLazy() {
		super.onFragmentStopLazy();
		Log.d("cccc", "Fragment 掩藏 " + this);
	}

	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
		Log.d("cccc", "Fragment所在的Activity onPause, onPauseLazy " + this);
	}

	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		Log.d("cccc", "Fragment View将被销毁 " + this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("cccc", "Fragment 所在的Activity onDestroy " + this);
	}
	private String search;
	/**
	 * 加载数据
	 */
	private void initData(){
		if(sp==null){
			sp=getActivity().getSharedPreferences(FILE,Activity.MODE_PRIVATE);
		}
		userId = sp.getString("id", "0");
		String qk_title = sp.getString("qk_title", "");
		String introduction = sp.getString("introduction", "");
		// The stored path is relative, so the API base is prefixed; it is only used in the cached
		// branch.
		String imgurl = Commons.API+ sp.getString("qikanimgurl", "");
		 resoureId =sp.getString("resoureId", "");
		Log.i("TAG", "qk_title:"+qk_title);
		Log.i("TAG", "resoureId:"+resoureId);
		Log.i("TAG", "introduction:"+introduction);
				if(qk_title!=""&&resoureId!=""){
				chose_city_tip.setText(qk_title);
                imageLoader.displayImage(imgurl,img_periodicals_ad, options);
                setIntroduction(introduction);
		}else{
			list.clear();
			new AsyncTask_querySectionContent(handler)
			.execute(sectionId, 0 + "", 10+ "", userId , "");	
			}
		
	}
	/**
	 * Renders the introduction as HTML, passing `MxgsaTagHandler` for the tags `Html` does not
	 * handle itself; the link movement method is what makes links in the text respond to taps.
	 */
	private void setIntroduction(String introduction){
    	Introduction.setText(Html.fromHtml(introduction, null, new MxgsaTagHandler(getActivity())));
    	Introduction.setClickable(true);
	    /** 设置a标签的点击事件 */
    	Introduction.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	/*
	 * 点击事件
	 */
	public void onClick(View v) {
		// Download and subscribe send the same cart request and differ only in the last argument
		// ("0" for download, "1" for subscribe); the introduction area opens
		// `PeriodicalsActivity`. All three routes send a user whose id is "0" to login instead.
		switch (v.getId()) {
		case  R.id.download_all:// 点击下载整刊
			if(!"0".equals(userId)){
				new AsyncTask_addShoppingCard(handler)
				.execute("1",userId,sectionId,resoureId,"","1","0");
			}else{
				 ToLogin.toLogin(getContext(),getActivity(),
						LoginActivity.class);
			}
			break;
		case  R.id.order_all:// 点击订阅整刊
			if(!"0".equals(userId)){
				new AsyncTask_addShoppingCard(handler)
				.execute("1",userId,sectionId,resoureId,"","1","1");
			}else{
				Toast.makeText(getActivity(),"您还未登录，请先到个人中心登录！", Toast.LENGTH_SHORT).show();
				 ToLogin.toLogin(getContext(),getActivity(),
						LoginActivity.class);
			}
			break;
		case  R.id.tip_view:// 点击内容简介
			if(!"0".equals(userId)){
				startActivity(new Intent(getActivity(),PeriodicalsActivity.class));
			}else{
				Toast.makeText(getActivity(),"您还未登录，请先登录！！", Toast.LENGTH_SHORT).show();
				 ToLogin.toLogin(getContext(),getActivity(),
						LoginActivity.class);
			 }
			break;
		default:
			break;
		}
	}
	
	/**
	 * `msg.obj` carries the reply text, and `msg.what` says which request it answers: 1 for
	 * section content, 102 for a cart addition.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			String result = (String) msg.obj;
			switch (msg.what) {
			case HOME_TAB_TTQY_NEWS:
				// A null or empty reply counts as a network failure and only shows a toast.
				if (result == null || result == "") {
					Toast.makeText(getActivity(), "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT)
							.show();
				} else {
					Log.e("曲艺期刊数据", "=========result=========" + result);
					JsonParser<NewsBean> parser = new JsonParser<NewsBean>();
					NewsBean newsBean = parser.parserJsonBean(result,
							NewsBean.class);
					if (newsBean.getSuccess() != null
							&& "true".equals(newsBean.getSuccess())) {
						// A successful reply to a search also resets `search`, so later replies
						// are not treated as search results.
						if(!search.isEmpty()){
							list.clear();
							search="";
						
						}
						// The list is replaced, not appended, and only the first item is shown. A
						// reply with no items, such as a search with no match, leaves the screen as
						// it was.
						list = (ArrayList<NewsBean>) parser.parserJsondata(result,
								NewsBean.class);
						if (list.isEmpty()) {
							break;
						}
						chose_city_tip.setText(list.get(0).getTitle());
						resoureId=list.get(0).getResource_Id();
						String img1=Commons.API+list.get(0).getImage_Url1();
						imageLoader.displayImage(img1,img_periodicals_ad, options);
						
						// The introduction is only replaced when the item carries one, so the
						// previous text stays otherwise.
						if(list.get(0).getIntroduction()!=null){
							setIntroduction(list.get(0).getIntroduction());
						}
					} else {
						Toast.makeText(getActivity(), "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT)
								.show();
					}
				} 
			
					break;
		// Cart reply: the cart screen opens whether the addition succeeded or not; on failure the
		// server's message is shown first.
		case 102:
               Log.e("购物车已存在该项目", "======result======"+result);
            if (result == null || result == "") {
               Toast.makeText(getActivity(), "请求数据失败，请检查网络后重试",
                          Toast.LENGTH_SHORT).show();
          } else {
              JsonParser<NewsBean> parser = new JsonParser<NewsBean>();
              NewsBean bean = parser.parserJsonBean(result,
                        NewsBean.class);
             if (bean.getSuccess() != null && "true".equals(bean.getSuccess())) {
                    Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
                   startActivity(intent);
              } else {
                   Toast.makeText(getActivity(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                     Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
                   startActivity(intent);
              }
          }
           break;
		}
			// Reached for every message, including codes neither case handles.
			super.handleMessage(msg);
		}
	};
}
