/*
 * Shows a paged list of community topics in a pull-to-refresh XListView, fetched by
 * AsyncTask_getHotTopicList and delivered as JSON to the shared handler, which appends each parsed
 * page to list_garden. Paging state lives in start, length and had_size: the first load and
 * refresh reset it, load-more advances it, and the handler turns off load-more once the list holds
 * fewer rows than a full set of pages would. Each time the fragment becomes visible it checks for
 * a stored search term and, if one is present, runs that search instead of the normal first page.
 * A logged-in user can post a topic through a popup whose reply reaches the same handler.
 */
package com.rendanor.www.bsaAssociatorApp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.QuestionAnswerAdapter;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_addTopic;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getHotTopicList;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.refresh.XListView;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.ui.community.HotTopicDetialActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;

import java.util.ArrayList;

public class ShequWendaFragment extends com.shizhefei.fragment.LazyFragment implements
		XListView.IXListViewListener, View.OnClickListener {
	/**
	 * Name of the SharedPreferences file where another screen can leave a search term under the
	 * key "c_search".
	 */
	private String FILE = "defaultClient";
	private QuestionAnswerAdapter gardenAdapter;
	private XListView lv_question_answer;// 社区答问列表
	private ImageView upload;// 发布话题
	private Handler mHandler;
	private FrameLayout parent;
	private PopupWindows popupWindow;

	View view;
	private String isMemory = "";
	/**
	 * Stays "0" until initData or a search reads the stored user, and onClick treats "0" as not
	 * logged in.
	 */
	private String userId = "0";// 用户id
	public static final int HOME_TAB_TTQY_NEWS = 2;

	/**
	 * The adapter is built on this same list, so it is cleared and refilled in place, and
	 * notifyDataSetChanged makes the adapter show the changes.
	 */
	private ArrayList<CommunityBean> list_garden = new ArrayList<CommunityBean>();// 话题列表
	private int start = 0;
	private int length = 6;
	/**
	 * The row count the list would reach if the latest page were full: with length 6, it is 6
	 * after the first request and 12 after one load-more.
	 */
	private int had_size;// 加载成功后所拥有的数据条数
	private SharedPreferences sp;// 返回最新页面更新
	private String search;// 点击返回最新页面进行判断跳转

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_tab_shequ_wenda);
		initView();
	}

	private void initView() {
		lv_question_answer = (XListView) findViewById(R.id.lv_question_answer);
		upload = (ImageView) findViewById(R.id.upload);
		upload.setOnClickListener(this);
		parent = (FrameLayout) findViewById(R.id.parent);
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		Log.d("cccc", "Fragment所在的Activity onResume, onResumeLazy " + this);
		lv_question_answer.setPullLoadEnable(true);
		lv_question_answer.setXListViewListener(this);
		// Recreated on every resume and used only to delay refresh and load-more by 500 ms.
		mHandler = new Handler();
		lv_question_answer
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent i = new Intent(getActivity(),
								HotTopicDetialActivity.class);
						i.putExtra("key", list_garden.get(position - 1).getId());// 话题 id
						i.putExtra("userId", userId);
						startActivity(i);
					}
				});
	}

	@Override
	protected void onFragmentStartLazy() {
		super.onFragmentStartLazy();
		Log.d("cccc", "Fragment 显示 " + this);
		// Writes a static value in Commons every time this tab becomes visible, before any request
		// is sent.
		Commons.API_TYPE_COMMUNITY = Commons.API_TYPE_SQWD;
		if (sp == null) {
			sp = getActivity().getSharedPreferences(FILE,
					getActivity().MODE_PRIVATE);
		}
		search = sp.getString("c_search", "");// 点击返回最新页面进行判断跳转
		// A non-empty term means a search was requested, so this visit fetches search results
		// instead of the plain first page.
		if (!search.isEmpty()) {
			// A search starts from the first page, with the user and adapter that initData sets.
			start = 0;
			had_size = length;
			list_garden.clear();
			userId = CommonUtil.getSharedPreferences_User(getActivity()).getId();
			gardenAdapter = new QuestionAnswerAdapter(getActivity(), list_garden);
			lv_question_answer.setAdapter(gardenAdapter);
			// The search term goes as the fourth argument, where normal loads pass an empty
			// string.
			new AsyncTask_getHotTopicList(handler).execute(
					String.valueOf(length), String.valueOf(start), userId,
					search);
			// Clearing the stored term means later visits load normally, while the field search
			// keeps the term until the handler's first successful reply.
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("c_search", "");
			editor.commit();
		} else {
			initData();
		}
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
		QuestionAnswerAdapter.onDestroy();
		super.onDestroy();
		Log.d("cccc", "Fragment 所在的Activity onDestroy " + this);
	}

	/**
	 * @description 设置界面上的数据
	 */
	private void initData() {
		// Resets paging so that a first reply with fewer than length rows turns off load-more.
		userId = CommonUtil.getSharedPreferences_User(getActivity()).getId();
		start = 0;
		had_size = length;
		list_garden.clear();
		new AsyncTask_getHotTopicList(handler).execute(String.valueOf(length),
				String.valueOf(start), userId, "");

		if (null != list_garden) {
			gardenAdapter = new QuestionAnswerAdapter(getActivity(),
					list_garden);
			lv_question_answer.setAdapter(gardenAdapter);
		}
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// After 500 ms, goes back to the first page and re-enables load-more, which an earlier
		// short page may have turned off. The list is emptied before the request so old rows are
		// gone by the time the new page arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				lv_question_answer.setPullLoadEnable(true);
				start = 0;
				had_size = length;
				list_garden.clear();
				gardenAdapter.notifyDataSetChanged();
				new AsyncTask_getHotTopicList(handler).execute(
						String.valueOf(length), String.valueOf(start), userId,
						"");
			}
		}, 500);
	}

	/**
	 * Runs only after a successful page, so the shown refresh time marks the last good load;
	 * failure paths stop the indicators without changing it.
	 */
	private void onLoad() {
		String time = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		lv_question_answer.stopRefresh();
		lv_question_answer.stopLoadMore();
		lv_question_answer.setRefreshTime(time);
	}

	/**
	 * 加载
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Advances the offset by one page. Example: start 6 becomes 12 and had_size
				// becomes 18, so a reply of 4 rows leaves 16 rows, which is below 18 and turns off
				// load-more.
				start = start + length;
				had_size = length + start;
				new AsyncTask_getHotTopicList(handler).execute(
						String.valueOf(length), String.valueOf(start), userId,
						"");
			}
		}, 500);
	}

	/**
	 * Receives both topic-list replies and add-topic replies, sorted by msg.what, with the raw
	 * JSON string in msg.obj.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case HOME_TAB_TTQY_NEWS:
				if (result != null && !"".equals(result)) {
					// 把json数据解析成对象
					CommunityBean config = new JsonParser<CommunityBean>()
							.parserJsonBean(result, CommunityBean.class);
					if ("true".equals(config.getSuccess())) {
						// The first successful reply after a search replaces the list instead of
						// appending to it, then clears the term so later pages append.
						if (!search.isEmpty()) {
							list_garden.clear();
							search = "";
						}
						// 使用list_garden集合添加从json数据中解析出来的话题数据
						list_garden.addAll(new JsonParser<CommunityBean>()
								.parserJsondata(result, CommunityBean.class));
						gardenAdapter.notifyDataSetChanged();
						onLoad();
						// A short page means the server has no more rows. Example: after one
						// load-more had_size is 12, and a total of 10 rows turns off pull-to-load.
						if (list_garden.size() < had_size) {
							lv_question_answer.setPullLoadEnable(false);
						}
					} else {
						Toast.makeText(getActivity(), "加载失败，请重试", Toast.LENGTH_SHORT)
								.show();
						lv_question_answer.stopRefresh();
						lv_question_answer.stopLoadMore();
					}
				} else {
					Toast.makeText(getActivity(), "请求数据失败，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					lv_question_answer.stopRefresh();
					lv_question_answer.stopLoadMore();
					// The page did not arrive, so the next load-more asks for it again.
					start = Math.max(0, start - length);
				}
				break;
			case 116:// 添加话题
				// Only shows the server message; the list is not reloaded, so a new topic appears
				// after the next refresh.
				CommunityBean config = new JsonParser<CommunityBean>()
						.parserJsonBean(result, CommunityBean.class);
				if (config != null && "true".equals(config.getSuccess())) {
					Toast.makeText(getActivity(), config.getMessage(),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "请求数据失败，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upload:
			// Sends a user with the default id to the login screen instead of opening the popup.
			if ("0".equals(userId) || null == userId) {
				Toast.makeText(getActivity(), "用户未登录！", Toast.LENGTH_SHORT)
						.show();
				startActivity(new Intent(getActivity(), LoginActivity.class));
			} else
				popupWindow = new PopupWindows(getActivity(), parent);
			break;
		default:
			break;
		}
	}

	/**
	 * A full-screen popup shown at the bottom of parent with fade-in animations. It collects the
	 * new topic text and sends it with AsyncTask_addTopic, whose reply goes to the fragment's
	 * handler.
	 */
	public class PopupWindows extends PopupWindow {
		public PopupWindows(final Context mContext, View parent) {
			View view = View.inflate(mContext, R.layout.comment_popupwindow,
					null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			final EditText edit_comment = (EditText) view
					.findViewById(R.id.edit_comment);
			TextView item_popupwindows_cancel = (TextView) view
					.findViewById(R.id.item_popupwindows_cancel);
			TextView item_popupwindows_ok = (TextView) view
					.findViewById(R.id.item_popupwindows_ok);
			item_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
			item_popupwindows_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// This local shadows the fragment's search field, so posting a topic leaves
					// the search state unchanged.
					String search = edit_comment.getText().toString();
					// Blank text is refused with a toast and the popup stays open; only a request
					// that is actually sent closes it.
					if (search != null && !search.isEmpty()) {
						new AsyncTask_addTopic(handler).execute("1", userId,
								search);
						dismiss();
					} else {
						Toast.makeText(getActivity(), "不能提交空字符",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
}
