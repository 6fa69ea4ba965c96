/*
 * Edits or creates a delivery address and sends it to the server. When the Intent carries a
 * "bean", the screen enters edit mode: the fields are prefilled, the delete button is shown, and
 * saving sends an update instead of an add. Three linked wheels (province, city, district) read
 * the region tables filled by the base class. Changing a wheel rebuilds the wheels below it, and
 * confirming the panel writes the joined region into choose_city. Save joins that region with the
 * detail text and starts an address task with the shared handler. For result codes 112 and 109,
 * the handler parses the JSON reply and, on success, opens the address list and finishes.
 */
package com.rendanor.www.bsaAssociatorApp.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.app.BaseWheelActivity;
import com.rendanor.www.bsaAssociatorApp.bean.MyOrderBean;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_addAddress;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_deleteAddress;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_updateAddress;
import com.rendanor.www.bsaAssociatorApp.network.JsonParser;
import com.rendanor.www.bsaAssociatorApp.utils.ToastUtils;
import com.rendanor.www.bsaAssociatorApp.view.wheel.OnWheelChangedListener;
import com.rendanor.www.bsaAssociatorApp.view.wheel.WheelView;
import com.rendanor.www.bsaAssociatorApp.view.wheel.adapters.ArrayWheelAdapter;

public class AddReceiveAddr extends BaseWheelActivity implements View.OnClickListener, OnWheelChangedListener {

    private TextView title,edit,choose_city,tv_cel,tv_ok,del_addr;
    private ImageView back;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    private LinearLayout lay_choose;
    /**
     * Starts as "0", the value the save and delete checks treat as not logged in, but onCreate
     * overwrites it with the "userId" extra, which is null when the extra is absent; that is why
     * save also tests for null.
     */
    private String userId = "0";
    MyOrderBean bean;
    private EditText ed_recipient,ed_phone,address1;
    /**
     * Set only by initView when a bean arrived; it selects update over add on save and triggers
     * the region split in onCreate.
     */
    boolean EDIT;
    /**
     * These hold the values collected at save time; isDefault is sent as the string "1" or "0",
     * and new addresses keep "0".
     */
    String recipient = "", phone = "", address = "",addressId = "",isDefault = "0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_receive_addr);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        userId = getIntent().getStringExtra("userId");
        bean = (MyOrderBean) getIntent().getSerializableExtra("bean");
        // initView must run before setUpData, because setUpData drives the wheel views it looks
        // up; setUpData must run before the loop below, because initProvinceDatas fills the
        // province, city and district tables the loop walks.
        initView();
        setUpData();
        if (EDIT) {
            // The saved address begins with its region: show that as the region and leave only the
            // rest to edit, so saving does not add the region twice.
            for (String province : mProvinceDatas) {
                for (String city : mCitisDatasMap.get(province)) {
                    for (String district : mDistrictDatasMap.get(city)) {
                        String region = province + city + district;
                        // Every province, city and district triple is tested without breaking out,
                        // so when several regions are prefixes the last one in table order wins.
                        // For example, with province A, city B and district C and a saved address
                        // "ABCNo. 5", choose_city shows "ABC" and the edit field keeps "No. 5".
                        if (bean.getAddress().startsWith(region)) {
                            choose_city.setText(region);
                            address1.setText(bean.getAddress().substring(region.length()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the region tables, attaches the province list, then fills the city and district wheels
     * for the first province so all three wheels agree before the user scrolls.
     */
    private void setUpData() {
        initProvinceDatas();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
                mProvinceDatas));
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        updateCities();
        updateAreas();
    }

    private void updateCities() {
        int index = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[index];
        // A province without cities gets a one-item list holding an empty string, so the wheel is
        // never empty and item 0 exists.
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[] { "" };
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        // Resetting to the first city before cascading keeps the district wheel in step with the
        // city now shown.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    /**
     * Reads mCurrentProviceName, so updateCities must have run first. The district wheel's first
     * item becomes the current district.
     */
    private void updateAreas() {
        // The district list is keyed by city name alone, so the city wheel must already hold the
        // current province's cities.
        int pCurrent = mViewCity.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);

        if (areas == null) {
            areas = new String[] { "" };
        }
        mViewDistrict
                .setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
        mViewDistrict.setCurrentItem(0);
        mCurrentDistrictName = areas[0];
        // The zip code follows the district name through mZipcodeDatasMap.
        mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        }
    }

    private void initView() {
        title = (TextView)findViewById(R.id.top_title);
        title.setText("添加新地址");
        edit = (TextView)findViewById(R.id.top_right);
        edit.setOnClickListener(this);
        edit.setText("保存");

        del_addr = (TextView)findViewById(R.id.del_addr);
        del_addr.setOnClickListener(this);
        del_addr.setVisibility(View.GONE);

        back = (ImageView)findViewById(R.id.top_left_img);
        back.setOnClickListener(this);
        choose_city = (TextView)findViewById(R.id.choose_city);
        choose_city.setOnClickListener(this);
        lay_choose = (LinearLayout)findViewById(R.id.lay_choose);
        tv_cel = (TextView)findViewById(R.id.tv_cel);
        tv_cel.setOnClickListener(this);
        tv_ok = (TextView)findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        mViewProvince = (WheelView) findViewById(R.id.id_province);
        mViewCity = (WheelView) findViewById(R.id.id_city);
        mViewDistrict = (WheelView) findViewById(R.id.id_district);

        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);

        ed_recipient = (EditText)findViewById(R.id.recipient);
        ed_phone = (EditText)findViewById(R.id.ed_phone);
        address1 = (EditText)findViewById(R.id.address1);
        // In edit mode the full saved address goes into the detail field here; onCreate later
        // strips the region prefix off once the region tables are loaded.
        if (!"".equals(bean) && bean!=null) {
            EDIT = true;
            addressId = bean.getId();
            del_addr.setVisibility(View.VISIBLE);
            ed_recipient.setText(bean.getRecipient());
            ed_phone.setText(bean.getPhone());
            address1.setText(bean.getAddress());
            if (bean.is_Default()) {
                isDefault = "1";
            } else {
                isDefault = "0";
            }
        }

    }

    /**
     * This Handler is created on the UI thread, so the replies from the address tasks arrive there
     * and can show toasts and start activities; msg.obj is read as the reply string.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 112://地址管理
                    // A missing reply is reported as a network failure and the form stays open for
                    // another try.
                    if (result != null && result != "") {
                        MyOrderBean recive = new JsonParser<MyOrderBean>()
                                .parserJsonBean(result, MyOrderBean.class);
                        // Success is the string "true" in the reply; any other value shows the
                        // server's msg and keeps the form.
                        if ("true".equals(recive.getSuccess())) {
                            Intent intent = new Intent(AddReceiveAddr.this, AddrMenageActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(AddReceiveAddr.this, recive.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AddReceiveAddr.this, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 109://地址管理
                    if (result != null && result != "") {
                        MyOrderBean recive = new JsonParser<MyOrderBean>()
                                .parserJsonBean(result, MyOrderBean.class);
                        // This path matches 112, except that on success it also shows the server's
                        // message before returning to the address list.
                        if ("true".equals(recive.getSuccess())) {
                            Toast.makeText(AddReceiveAddr.this, recive.getMsg(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AddReceiveAddr.this,AddrMenageActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(AddReceiveAddr.this, recive.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AddReceiveAddr.this, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    break;


            }
            super.handleMessage(msg);
        };

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right://保存
                // checkSave is evaluated first, so its validation toast appears even when the user
                // is not logged in; a request is sent only with a non-null user id other than "0".
                if (checkSave() && !"0".equals(userId) && userId!=null) {
                    recipient = ed_recipient.getText().toString();
                    phone = ed_phone.getText().toString();
                    // The region and the detail are joined with no separator. Region "ABC" and
                    // detail "No. 5" give "ABCNo. 5", the form onCreate splits apart in edit mode.
                    address = choose_city.getText().toString() + address1.getText().toString();
                    // Only the update request carries addressId, which identifies the existing
                    // record taken from the bean.
                    if (EDIT) {
                        //修改地址
                        new AsyncTask_updateAddress(handler).execute(
                                "1",
                                userId,
                                recipient,
                                address,
                                phone,
                                isDefault,
                                addressId
                        );
                    } else {
                        //新增地址
                        new AsyncTask_addAddress(handler).execute(
                                "1",
                                userId,
                                recipient,
                                address,
                                phone,
                                isDefault
                        );
                    }

                }
                break;
            case R.id.choose_city:
                // lay_choose is the wheel panel. Cancel hides it and leaves choose_city as it was.
                lay_choose.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_cel:
                lay_choose.setVisibility(View.GONE);
                break;
            case R.id.tv_ok:
                lay_choose.setVisibility(View.GONE);
                // Uses the names current at confirm time.
                choose_city.setText(mCurrentProviceName + mCurrentCityName + mCurrentDistrictName);
                break;
            case R.id.top_left_img:
                finish();
                break;
            case R.id.del_addr://地址删除
                // Delete checks only that the user id is not "0" and sends the addressId taken
                // from the bean.
                if (!"0".equals(userId)) {
                    new AsyncTask_deleteAddress(handler).execute(
                            "1",
                            userId,
                            addressId
                    );
                } else {
                    Toast.makeText(AddReceiveAddr.this, "用户未登陆，请到个人中心登录后重试", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    /**
     * The checks run in order and stop at the first failure, with one toast. The phone must be
     * exactly 11 characters after trimming, so "138 0000 0000", which keeps its inner spaces, is
     * 13 long and fails.
     */
    private boolean checkSave() {
        if (TextUtils.isEmpty(ed_recipient.getText().toString().trim())) {
            ToastUtils.showToast("请输入收货人姓名");
            return false;
        } else if (!(ed_phone.getText().toString().trim().length() == 11)) {
            ToastUtils.showToast("请输入完整电话号码");
            return false;
        } else if (TextUtils.isEmpty(address1.getText().toString().trim())) {
            ToastUtils.showToast("请您输入详细地址");
            return false;
        } else if ("请选择地址".equals(choose_city.getText().toString().trim())) {
            ToastUtils.showToast("请选择地区");
            return false;
        } else {
            return true;
        }
    }


}
