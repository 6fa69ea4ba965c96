/*
 * Fetches the section list at launch, merges it with the channels saved on the device, stores the
 * result and opens MainActivity. onCreate asks for storage permission, resets the static default
 * lists, starts AsyncTask_getRollingPic and registers the WeChat API. The task's reply reaches the
 * Handler, which does the merge on the main thread. If the reply is unsuccessful or cannot be
 * parsed, the activity closes with a toast instead.
 */
package com.rendanor.www.bsaAssociatorApp.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.app.AppApplication;
import com.rendanor.www.bsaAssociatorApp.bean.ChannelManage;
import com.rendanor.www.bsaAssociatorApp.bean.SectionInfo;
import com.rendanor.www.bsaAssociatorApp.network.AsyncTask_getRollingPic;
import com.rendanor.www.bsaAssociatorApp.utils.MPermissionsActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends MPermissionsActivity {
    /**
     * Static lists reset to empty on each onCreate; nothing in this class fills them.
     */
    public static List<SectionInfo.DataBean> defaultOtherChannels;

    public static List<SectionInfo.DataBean> defaultUserChannels;
    private IWXAPI api;

    /**
     * Full section list from the reply; only the user and other lists built from it are saved.
     */
    private ArrayList<SectionInfo.DataBean> ChannelList = new ArrayList<>();
    private ArrayList<SectionInfo.DataBean> otherChannelList = new ArrayList<>();
    private ArrayList<SectionInfo.DataBean> userChannelList = new ArrayList<>();
    private ArrayList<SectionInfo.DataBean> otherChannelList_my = new ArrayList<>();
    private ArrayList<SectionInfo.DataBean> userChannelList_my = new ArrayList<>();

    private SectionInfo sectionInfo = new SectionInfo();
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            String str = (String) message.obj;
            // msg.obj is the JSON string returned for this request, or null with no network, which
            // reads as a failure.
            sectionInfo = new Gson().fromJson(str, SectionInfo.class);
            if (sectionInfo != null && sectionInfo.isSuccess()) {
                ChannelList = (ArrayList<SectionInfo.DataBean>) sectionInfo.getData();
                // The saved user channels are read before deleteAllChannel below erases them;
                // reversing that order would lose the user's selection.
                userChannelList_my = (ArrayList<SectionInfo.DataBean>) ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).getUserChannel();
                otherChannelList_my = (ArrayList<SectionInfo.DataBean>) ChannelManage.getManage(AppApplication.getApp().getSQLHelper()).getOtherChannel();
                Log.i("TAG",  "userChannelList_my"+userChannelList_my.size());
                Log.i("TAG", "otherChannelList_my"+otherChannelList_my.size());
                Log.i("TAG", "ChannelList"+ChannelList.size());
                Log.i("TAG", "ChannelList"+ChannelList.toString());
                // 添加用户频道
                int count = ChannelList.size();
                for(int i=0;i<count;i++){
                    Log.i("TAG", "i:"+i);
                    SectionInfo.DataBean section = ChannelList.get(i);
                    // Sections whose Is_Init is "true" always join the user list and raise the
                    // app-wide channelCount, and continue stops them being matched a second time.
                    // Other sections join only if a saved user channel has the same Section_Id.
                    // Example: a reply of A (init), B and C, with C saved, gives user [A, C],
                    // other [B], and channelCount goes up by one.
                    if("true".equals(section.getIs_Init())){
                        Log.i("TAG", "section.getName():"+section.getName());
                        userChannelList.add(section);
                        AppApplication.channelCount++;
                        continue;
                    }
                    for(SectionInfo.DataBean b:userChannelList_my){
                        if(section.getSection_Id().equals(b.getSection_Id())){
                            userChannelList.add(section);
                            break;
                        }
                    }
                }

                //添加其他频道
                otherChannelList.addAll(ChannelList);
                // Other channels are the full list minus the user ones, with removeAll comparing
                // items through DataBean's equals.
                otherChannelList.removeAll(userChannelList);
                // 清空已保存的频道
                ChannelManage.getManage(AppApplication.getApp().getSQLHelper())
                        .deleteAllChannel();
                // 保存频道数据
                ChannelManage.getManage(AppApplication.getApp().getSQLHelper())
                        .saveUserChannel(userChannelList);
                ChannelManage.getManage(AppApplication.getApp().getSQLHelper())
                        .saveOtherChannel(otherChannelList);
                Intent intent = new Intent(StartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                finish();
                Toast.makeText(StartActivity.this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
            }
            super.handleMessage(message);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Storage permission is requested with code 0x002, and the fetch below starts without
        // waiting for the answer.
        requestPermission(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 0x002);
        defaultUserChannels = new ArrayList<>();
        defaultOtherChannels = new ArrayList<>();
        // Its reply comes back through handler, which either opens MainActivity or finishes.
        new AsyncTask_getRollingPic(handler).execute();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }
}
