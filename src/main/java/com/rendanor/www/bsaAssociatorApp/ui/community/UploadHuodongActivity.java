/*
 * Collects an activity listing (title, content, place, type, four dates and up to five photos) and
 * posts it to the server as a multipart form. On create it restores a photo list saved in
 * preferences, appends photos passed in the launching intent, and starts an async fetch of
 * activity types whose result arrives through handler and fills the type grid. Photos live in the
 * static mDataList, which the photo grid adapter, the camera result and the album and zoom screens
 * all work with, and onResume redraws the grid. The back arrow discards the saved photos, while
 * onSaveInstanceState writes them to preferences as JSON so a later create can rebuild them.
 */
package com.rendanor.www.bsaAssociatorApp.ui.community;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.adapter.ImagePublishAdapter;
import com.rendanor.www.bsaAssociatorApp.adapter.TypeGridViewAdapter;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.bean.CommunityBean;
import com.rendanor.www.bsaAssociatorApp.bean.NewsBean;
import com.rendanor.www.bsaAssociatorApp.callback.JsonCallback;
import com.rendanor.www.bsaAssociatorApp.model.ImageItem;
import com.rendanor.www.bsaAssociatorApp.model.LzyResponse;
import com.rendanor.www.bsaAssociatorApp.model.ServerModel;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getActivityTypeList;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.ui.ImageBucketChooseActivity;
import com.rendanor.www.bsaAssociatorApp.ui.ImageZoomActivity;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.utils.SharedPreferencesUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class UploadHuodongActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "UploadHuodongActivity";

	private TextView tv_title;
	private TextView upload_ok;
	private TextView start_time; // 展示时间
	private TextView end_time;
	private TextView start_time1; //报名时间
	private TextView end_time1;
	private EditText address;  //地点

	private ImageView back;
	private EditText upload_title; //标题
	private EditText upload_content; //内容

	private TypeGridViewAdapter typeGridViewAdapter; //gridview数据源
	private GridView type_gridView;
	private ArrayList<CommunityBean> list_girdview = new ArrayList<CommunityBean>();
	private String userId = "";
	/**
	 * These strings are filled only inside upload(), except type, which the type grid sets;
	 * onPause persists whatever they hold at that moment.
	 */
	String content = ""; //内容
	String title = ""; //标题
	String type = "";  //类型
	String addr = ""; //地址
	String times = ""; //展示时间
	String timee = ""; // 结束时间
	String times1 = ""; //报名时间
	String timee1 = ""; // 结束时间

	/**
	 * Assigned at construction, before onCreate; it only serves as the Context for
	 * SharedPreferencesUtils in onPause.
	 */
	private Context mContext = UploadHuodongActivity.this;

	/**
	 * Request code for the camera intent, matched in onActivityResult.
	 */
	private final static int TAKE_PICTURE = 0x000000;

	/**
	 * Static, so chosen photos outlive this activity instance and are shared by every instance;
	 * this screen adds at most five (see getAvailableSize and onActivityResult).
	 */
	public static List<ImageItem> mDataList = new ArrayList<ImageItem>();//选中图片的集合

	/**
	 * Photos handed over in the launching intent's image_list extra; null when that extra is
	 * absent.
	 */
	private List<ImageItem> incomingDataList = new ArrayList<ImageItem>();

	private ImagePublishAdapter mAdapter;//网格适配器

	private GridView mGridView;//网格显示缩略图 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_huodong);
		// The id comes from the stored user profile; onClick treats "0" or null as not logged in.
		userId = CommonUtil.getSharedPreferences_User(this).getId();
		// initData must run before initView: getTempFromPref may replace mDataList with a new
		// list, and initView gives the current mDataList reference to ImagePublishAdapter, so the
		// reverse order would bind the grid to the old list.
		initData();
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.top_left_img);
		back.setOnClickListener(this);
		findViewById(R.id.top_right).setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.top_title);
		tv_title.setText("上传活动");
		upload_ok = (TextView) findViewById(R.id.upload_ok);
		upload_ok.setOnClickListener(this);

		upload_title = (EditText) findViewById(R.id.upload_title);
		upload_content = (EditText) findViewById(R.id.upload_content);

		end_time = (TextView) findViewById(R.id.end_time);
		end_time.setOnClickListener(this);
		end_time1 = (TextView) findViewById(R.id.end_time1);
		end_time1.setOnClickListener(this);
		start_time = (TextView) findViewById(R.id.start_time);
		start_time.setOnClickListener(this);
		start_time1 = (TextView) findViewById(R.id.start_time1);
		start_time1.setOnClickListener(this);
		address = (EditText) findViewById(R.id.address);

		type_gridView = (GridView) findViewById(R.id.type_gridView); //类型
		type_gridView.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
		type_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				view.setSelected(true);
				// Single-choice mode plus setSelected highlights the tapped type; its key becomes
				// the type sent on upload, and type stays the empty string if nothing is tapped.
				type = list_girdview.get(position).getKey();
			}
		});

		mGridView = (GridView) findViewById(R.id.gridView); // 照片
		mAdapter = new ImagePublishAdapter(this, mDataList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// A position equal to the photo count (one past the last photo) opens the
				// camera/album popup; any lower position opens the zoom screen on that photo, with
				// the whole list passed as a Serializable extra.
				if (position == getDataSize()) {
					new PopupWindows(UploadHuodongActivity.this, mGridView);
				} else {

					Intent intent = new Intent(UploadHuodongActivity.this, ImageZoomActivity.class);
					intent.putExtra("image_list", (Serializable) mDataList);
					intent.putExtra("current_img_position", position);
					intent.putExtra("activity", "activity");
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so a photo just added from the camera is drawn by
		// this refresh.
		notifyDataChanged();
	}

	/**
	 * 组织数据源
	 */
	private void initData() {
		//请求服务器上用于展示的类型数据		
		new AsyncTask_getActivityTypeList(handler).execute();
		// Saved photos replace mDataList first, then photos from the intent are appended, so both
		// sets end up in the grid.
		getTempFromPref();
		incomingDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		if (incomingDataList != null) {
			mDataList.addAll(incomingDataList); 
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_left_img:
				// Leaving by the back arrow drops the saved photo draft and empties the shared
				// list before finishing.
				removeTempFromPref();
				finish();
				break;
			case R.id.upload_ok:
				// Upload is attempted only with a known user id; otherwise the login screen opens
				// and the form stays as it is.
				if ("0".equals(userId) || userId == null) {
					Toast.makeText(UploadHuodongActivity.this, "用户未登录！", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(UploadHuodongActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					upload();
				}
				break;
			case R.id.start_time:
				showDialogPick(start_time);
				break;
			case R.id.end_time:
				showDialogPick(end_time);
				break;
			case R.id.start_time1:
				showDialogPick(start_time1);
				break;
			case R.id.end_time1:
				showDialogPick(end_time1);
				break;
			default:
				break;
		}
	}

	/**
	 * Writes the date picked in a date dialog into the given TextView in year-month-day form, with
	 * an unpadded month and day. For example, picking the 7th day of the first month of year Y
	 * writes "Y-1-7". The buffer is created for each call, so each pick replaces the earlier text.
	 */
	private void showDialogPick(final TextView t) {
		final StringBuffer time = new StringBuffer();
		Calendar c = Calendar.getInstance();
		final int year = c.get(Calendar.YEAR);
		final int month = c.get(Calendar.MONTH);
		final int day = c.get(Calendar.DAY_OF_MONTH);
		final int hour = c.get(Calendar.HOUR_OF_DAY);
		final int minute = c.get(Calendar.MINUTE);
		new TimePickerDialog(UploadHuodongActivity.this,
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
										  int minute) {
						time.append(" " + hourOfDay + ":" + minute);
					}
				}, hour, minute, true);

		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year_, int monthOfYear,
								  int dayOfMonth) {
				// monthOfYear is 0-based, hence the +1.
				time.append(year_ + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				t.setText(time);
			}
		}, year, month, day).show();
	}

	/**
	 * Builds one File per selected photo from its sourcePath and reads every form field into the
	 * string fields. It then posts them with OkGo as a multipart request, sending the files under
	 * the repeated name myfiles.
	 */
	private void upload() {

		ArrayList<File> list = new ArrayList<File>();

		if (mDataList != null && mDataList.size() > 0) {
			for (int i = 0; i < mDataList.size(); i++) {
				File f = new File(mDataList.get(i).sourcePath);
				list.add(f);
			}
		}

		content = upload_content.getText().toString();
		title = upload_title.getText().toString();
		addr = address.getText().toString();
		times = start_time.getText().toString();
		timee = end_time.getText().toString();
		times1 = start_time1.getText().toString();
		timee1 = end_time1.getText().toString();

		// The request is tagged with this activity so it can be cancelled by tag. contacts, lable
		// and fee are sent empty and token is fixed. Each date field holds the picked date, so
		// appending " 00:00:00" gives, for example, "Y-1-7 00:00:00".
		OkGo.post(Commons.URL_addActivity)
				.tag(this)
				.headers("header1", "headerValue1")//
				.headers("header2", "headerValue2")//
				.params("token", "1")//
				.params("userId", userId)//
				.params("title", title)//
				.params("type", type)//
				.params("content", content)//
				.params("contacts", "")
				.params("lable", "")
				.params("place", addr)
				.params("fee", "")
				.params("activityStartTime", times + " 00:00:00")
				.params("activityEndTime", timee + " 00:00:00")
				.params("signupStartTime", times1 + " 00:00:00")
				.params("signupEndTime", timee1 + " 00:00:00")
				.addFileParams("myfiles", list)//
				.execute(new JsonCallback<LzyResponse<ServerModel>>() {

					@Override
					public void onBefore(BaseRequest request) {
						super.onBefore(request);
					}

					@Override
					public void onSuccess(LzyResponse<ServerModel> response, Call call, Response ne) {
						// The loading indicator is opened from upProgress and closed here or in
						// onError, so it is cleared whichever way the request ends.
						dismissLoading();
						Log.e(TAG, "======onSuccess: " + response.msg);
						// Success only shows a toast; the form and the photo list are left as they
						// are and the screen stays open.
						Toast.makeText(UploadHuodongActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						dismissLoading();
						Toast.makeText(UploadHuodongActivity.this, "上传出错", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
						System.out.println("upProgress -- " + totalSize + "  " + currentSize + "  "
								+ progress + "  " + networkSpeed);
						// showLoading runs on every progress tick, not just once; the end
						// callbacks close it.
						showLoading();
					}
				});
	}

	/**
	 * Receives the type-list result as a String in msg.obj under what 117; other codes fall
	 * through to no action.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 处理结果
			String backResult = (String) msg.obj;
			switch (msg.what) {
				case 117:
					// A null or empty result means the request failed, and the type grid stays
					// empty.
					if ("".equals(backResult) || backResult == null) {
						Toast.makeText(UploadHuodongActivity.this, "请求数据失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
						break;
					}
					JsonParser<NewsBean> parser = new JsonParser<NewsBean>();
					NewsBean bean = parser.parserJsonBean(backResult, NewsBean.class);

					// The payload is parsed twice. The first pass reads it as NewsBean only to
					// check its success flag, which must be the string "true". The second reads it
					// as a list of CommunityBean appended to list_girdview, so a repeated message
					// would add the types again.
					if ("true".equals(bean.getSuccess())) {
						JsonParser<CommunityBean> parser_gird = new JsonParser<CommunityBean>();
						list_girdview.addAll(parser_gird.parserJsondata(backResult, CommunityBean.class));
						// list_girdview is initialized at its declaration, so only the empty case
						// stops the adapter from being built.
						if (list_girdview == null || list_girdview.isEmpty()) {
							break;
						}
						typeGridViewAdapter = new TypeGridViewAdapter(UploadHuodongActivity.this, list_girdview);
						type_gridView.setAdapter(typeGridViewAdapter);
					} else {
						Toast.makeText(UploadHuodongActivity.this, "加载失败，请重试", Toast.LENGTH_SHORT).show();
					}

				default:
					break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Writes the last submitted form values on every pause; getTempFromPref reads none of
		// these keys back, only the photo list.
		SharedPreferencesUtils.getInstance(mContext).putStringValue("title", title);
		SharedPreferencesUtils.getInstance(mContext).putStringValue("type", type);
		SharedPreferencesUtils.getInstance(mContext).putStringValue("content", content);
		SharedPreferencesUtils.getInstance(mContext).putStringValue("lable", "");
		SharedPreferencesUtils.getInstance(mContext).putStringValue("place", addr);
		SharedPreferencesUtils.getInstance(mContext).putStringValue("fee", "");
		SharedPreferencesUtils.getInstance(mContext).putStringValue("activityStartTime", times);
		SharedPreferencesUtils.getInstance(mContext).putStringValue("activityEndTime", timee);
		SharedPreferencesUtils.getInstance(mContext).putStringValue("signupStartTime", times1);
		SharedPreferencesUtils.getInstance(mContext).putStringValue("signupEndTime", timee1);
		SharedPreferencesUtils.getInstance(mContext).putStringValue("signupEndTime", timee1);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Runs when the system may destroy the activity; the photo list goes to preferences so
		// getTempFromPref can rebuild it on the next create.
		saveTempToPref();
	}

	private void saveTempToPref() {
		SharedPreferences pref = getSharedPreferences("myApp", MODE_PRIVATE); //保存到共享参数
		// fastjson serializes each ImageItem's properties; parseArray in getTempFromPref turns the
		// string back into ImageItem objects, and commit writes synchronously.
		String prefStr = JSON.toJSONString(mDataList);
		Log.i(TAG, "prefStr值:"+prefStr);
		pref.edit().putString("pref_temp_images", prefStr).commit();
	}

	private void getTempFromPref() {
		SharedPreferences pref = getSharedPreferences("myApp", MODE_PRIVATE);
		String prefStr = pref.getString("pref_temp_images", null);
		// A missing or empty stored string leaves mDataList as it is; otherwise mDataList is
		// replaced by a new list, which is why this must run before the adapter is built.
		if (!TextUtils.isEmpty(prefStr)) {
			mDataList = JSON.parseArray(prefStr, ImageItem.class);
		}
	}

	/**
	 * 选择拍照或相册的弹出窗口
	 */
	public class PopupWindows extends PopupWindow {

		/**
		 * Builds and shows the popup from its constructor: full-screen, focusable, closed by
		 * outside touches, and anchored to the bottom of parent with fade and slide-in animations.
		 * Camera calls takePhoto; album opens the bucket chooser with the number of photos that
		 * may still be added. Each button dismisses the popup.
		 */
		public PopupWindows(Context mContext, View parent) {
			View view = View
					.inflate(mContext, R.layout.item_popupwindow, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));
			setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			setHeight(ViewGroup.LayoutParams.FILL_PARENT);
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();
			Button bt_camera = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt_photo = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt_cancel = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);

			bt_camera.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					takePhoto();
					dismiss();
				}
			});
			bt_photo.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(UploadHuodongActivity.this,
							ImageBucketChooseActivity.class);
					intent.putExtra("activity", "activity");
					intent.putExtra("can_add_image_size", getAvailableSize());
					startActivity(intent);
					dismiss();
				}
			});
			bt_cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	private int getAvailableSize() {
		// Remaining photo slots out of five, clamped at zero: three photos give 2, six give 0.
		int availSize = 5 - mDataList.size();
		if (availSize >= 0) {
			return availSize;
		}
		return 0;
	}

	private int getDataSize() {
		// Null-safe count used by the photo grid click to spot the cell after the last photo.
		return mDataList == null ? 0 : mDataList.size();
	}

	/**
	 * Target file of the last camera request, kept here because the result intent is not read;
	 * onActivityResult adds this path.
	 */
	private String path = "";

	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Each shot gets a new file, named by the current time in milliseconds, in a fixed folder
		// under external storage. Parent folders are created for a new file, and an existing file
		// with that name is deleted so the camera writes a fresh one.
		File file = new File(Environment.getExternalStorageDirectory() + "/quyi_activity_image/", String.valueOf(System.currentTimeMillis()) + ".jpg");
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		} else if (file.exists()) {
			file.delete(); //clear the same name file
		}
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		// EXTRA_OUTPUT makes the camera app write the full image to this file instead of returning
		// a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent intent) {
		switch (requestCode) {
			case TAKE_PICTURE:
				// The photo is added only if the camera reported RESULT_OK, fewer than five photos
				// are held and a target path was set.
				if (mDataList.size() < 5 && resultCode == RESULT_OK) {
					if (!TextUtils.isEmpty(path)) {
						ImageItem item = new ImageItem();
						item.sourcePath = path;
						mDataList.add(item);
					}
				}
				break;
		}
	}

	private void notifyDataChanged() {
		mAdapter.notifyDataSetChanged();
	}

	private void removeTempFromPref() {
		SharedPreferences pref = getSharedPreferences("myApp", MODE_PRIVATE);
		pref.edit().remove("pref_temp_images").commit();
		// Removing the list's own contents empties the shared list; the notify call then redraws
		// the grid without photos.
		mDataList.removeAll(mDataList);
		mAdapter.notifyDataSetChanged();
	}
}
