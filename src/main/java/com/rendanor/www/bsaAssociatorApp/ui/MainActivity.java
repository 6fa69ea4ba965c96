/*
 * Hosts the app's four main pages in a non-swipeable SViewPager driven by bottom radio buttons.
 * While books are being edited, a bookshelf edit bar replaces those buttons. onCreate requests
 * permissions, schedules DownLoadApkIntentService five seconds later, binds the views and builds
 * the fragment list that MyPagerAdapter serves by index. The edit-bar views and the select-all
 * flag are static, so displayUi and changeCheck can be called without an activity reference, but
 * only after initView has assigned them. Back must be pressed twice within two seconds to finish
 * and end the process.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.fragment.BookLayerFragment;
import com.rendanor.www.bsaAssociatorApp.fragment.BookShelfFragment;
import com.rendanor.www.bsaAssociatorApp.fragment.CommunityFragment;
import com.rendanor.www.bsaAssociatorApp.fragment.HomeFragmentm;
import com.rendanor.www.bsaAssociatorApp.fragment.PersonFragment;
import com.rendanor.www.bsaAssociatorApp.upapp.DownLoadApkIntentService;
import com.rendanor.www.bsaAssociatorApp.utils.MPermissionsActivity;
import com.shizhefei.view.viewpager.SViewPager;

import java.util.ArrayList;

public class MainActivity extends MPermissionsActivity implements View.OnClickListener {
    private RadioButton home_home_blow,
            home_work_blow,
            home_work_message,
            home_person_blow;

    private SViewPager viewPager;
    private ArrayList<Fragment> fs;
    private HomeFragmentm homeFragmentm;
    private CommunityFragment communityFragment;
    private PersonFragment personFragment;
    private BookShelfFragment bookShelfFragment;
    /**
     * Static so displayUi and changeCheck can reach them; each onCreate reassigns them to the
     * newest activity's views.
     */
    private static RelativeLayout rel_edit_self;//长按或者点击编辑时显示顶部编辑布局
    private static RadioGroup radio_group;//长按或者点击编辑时隐藏底部按钮
    private static CheckBox checkbox_all_choose;//书架选择全部按钮
    private TextView tv_del;
    private TextView tv_to_top;//删除和置顶点击事件
    /**
     * Mirrors the select-all checkbox; it is flipped on click and overwritten by changeCheck.
     */
    static boolean CHOOSE_ALL =false;//全选的标志

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The four pages are built anew below and kept in fields, so the fragment manager restores
        // none of its own copies after a rotation or a restore.
        super.onCreate(null);
        setContentView(R.layout.activity_main);

        //动态申请应用权限
        requestPermission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"}, 2);

        // Delays the update service start by 5000 ms; the Handler is created on the main thread
        // and so posts to its looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //execute the task
                Intent intent = new Intent(MainActivity.this,DownLoadApkIntentService.class);
                startService(intent);
            }
        }, 5000);

        initView();
        homeFragmentm = new HomeFragmentm();
        bookShelfFragment=  new BookShelfFragment();
        communityFragment=new CommunityFragment();
        personFragment=new PersonFragment();

        // The order here fixes the page indexes: 0 home, 1 bookshelf, 2 community, 3 person.
        // MyPagerAdapter and doClick both rely on it.
        fs = new ArrayList<Fragment>();

        fs.add(homeFragmentm);
        fs.add(bookShelfFragment);
        fs.add(communityFragment);
        fs.add(personFragment);

        FragmentManager fm = getSupportFragmentManager();

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(fm);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCanScroll(false); //设置不能滑动
        // With four pages, a limit of 4 keeps every page within range of any other, so no page is
        // destroyed when switching tabs.
        viewPager.setOffscreenPageLimit(4);//设置预加载数量
    }

    //初始化布局
    public void initView() {
        home_home_blow = (RadioButton) findViewById(R.id.home_home_blow);
        home_work_blow = (RadioButton) findViewById(R.id.home_work_blow);
        home_person_blow = (RadioButton) findViewById(R.id.home_person_blow);
        home_work_message = (RadioButton) findViewById(R.id.home_work_message);
        viewPager = (SViewPager) findViewById(R.id.home_container);
        //初始选中Home按钮
        home_home_blow.setChecked(true);
        viewPager.setCurrentItem(1);
        //初始化删除布局
        rel_edit_self =(RelativeLayout)findViewById(R.id.rel_edit_self);
        radio_group=(RadioGroup)findViewById(R.id.radio_group);

        checkbox_all_choose =(CheckBox)findViewById(R.id.checkbox_all_choose);

        checkbox_all_choose.setOnClickListener(this);

        tv_del =(TextView) findViewById(R.id.tv_del);
        tv_del.setOnClickListener(this);

        tv_to_top =(TextView) findViewById(R.id.tv_to_top);
        tv_to_top.setOnClickListener(this);
    }

    /**
     * 是否显示上面的上面编辑栏 展示编辑栏编辑
     * @param isShow
     */
    public static void displayUi(boolean isShow) {
        // true swaps the bottom bar for the edit bar and false restores it; initView must already
        // have assigned the static views.
        if (isShow){
            rel_edit_self.setVisibility(View.VISIBLE);
            radio_group.setVisibility(View.GONE);
        }else {
            rel_edit_self.setVisibility(View.GONE);
            radio_group.setVisibility(View.VISIBLE);
        }
    }

    //底部导航按钮点击事件
    public void doClick(View view) {
        switch (view.getId()) {
            // Indexes follow the order of fs, so home_work_message opens page 1, the bookshelf,
            // and home_work_blow opens page 2, the community page.
            case R.id.home_home_blow:
                viewPager.setCurrentItem(0);
                break;
            case R.id.home_work_message:
                viewPager.setCurrentItem(1);
                break;
            case R.id.home_work_blow:
                viewPager.setCurrentItem(2);
                break;
            case R.id.home_person_blow:
                viewPager.setCurrentItem(3);
                break;
        }
    }

    //书架编辑时底部按钮的点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.checkbox_all_choose:
                //全选
                CHOOSE_ALL =!CHOOSE_ALL;
                BookLayerFragment.chooseAll(CHOOSE_ALL);
                break;
            case R.id.tv_del:
                //删除
                bookShelfFragment.delete();
                break;
            case R.id.tv_to_top:
                //置顶
                bookShelfFragment.totop();
                break;
        }
    }

    /**
     * Lets outside code set the select-all state, keeping the static flag and the checkbox in
     * agreement.
     */
    public static void changeCheck(boolean checked){
        CHOOSE_ALL =checked;
        checkbox_all_choose.setChecked(checked);
    }

    /**
     * Inner, non-static class so it can read fs; with the list built in onCreate, getCount returns
     * 4.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fs.get(position);
        }

        @Override
        public int getCount() {
            return fs.size();
        }
    }

    private long mExitTime = 0;

    @Override
    public void onBackPressed() {
        // mExitTime starts at 0, so the first press always shows the toast. A second press 1500 ms
        // later finds a gap of 1500, which is not over 2000, so the app exits.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出！", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            // Ends the whole process rather than only this activity.
            System.exit(0);
            System.gc();
        }
    }
}
