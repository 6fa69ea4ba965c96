/*
 * Collects a real name, an ID number and three ID-card photos (front, back and hand-held), then
 * uploads them together in one multipart request. Each photo slot has a preference key for its
 * file path and a camera request code. The picker dialog either saves a camera output path under
 * that key before launching the camera, or opens the gallery using the code plus one.
 * onActivityResult matches the returned code, previews the image with Glide, and stores or clears
 * the slot's path; onViewClicked later reads all three paths back for the upload.
 */
package com.rendanor.www.bsaAssociatorApp.ui.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.app.BaseActivity;
import com.rendanor.www.bsaAssociatorApp.callback.JsonCallback;
import com.rendanor.www.bsaAssociatorApp.model.LzyResponse;
import com.rendanor.www.bsaAssociatorApp.model.ServerModel;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.utils.SharedPreferencesUtils;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class ShenfenActivity extends BaseActivity implements View.OnClickListener {

    public static final String FACE = "face";
    public static final String HANDS = "hands";
    public static final String NEGATIVE = "negative";

    @Bind(R.id.shenFen_name)
    EditText shenFenName;
    @Bind(R.id.shenFen_number)
    EditText shenFenNumber;
    @Bind(R.id.face)
    ImageView face;
    @Bind(R.id.negative)
    ImageView negative;
    @Bind(R.id.hands)
    ImageView hands;
    private TextView title;
    private ImageView back;

    private Context mContext = this;

    /**
     * Gallery request codes are each the matching camera code below plus one, which is how
     * ShowPickDialog derives them: 2010 + 1 = 2011 for the front photo.
     */
    private int FACE_PATH_L = 2011;
    private int NEGATIVE_PATH_L = 2021;
    private int HANDS_PATH_L = 2031;

    private int FACE_PATH_C = 2010;
    private int NEGATIVE_PATH_C = 2020;
    private int HANDS_PATH_C = 2030;

    /**
     * Preference keys under which each slot's image path is kept between picking and uploading;
     * the values here are keys, not paths.
     */
    private String face_path = "face_path";
    private String negative_path = "negative_path";
    private String handsUp = "handsUp";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenfen);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        findViewById(R.id.top_right).setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.top_title);
        title.setText("身份认证");
        back = (ImageView) findViewById(R.id.top_left_img);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_img:
                finish();
                break;
        }
    }

    /**
     * The three slot handlers differ only in the preference key and camera code they pass to the
     * shared picker dialog.
     */
    public void face(View view) {
        ShowPickDialog(face_path, FACE_PATH_C);
    }

    public void negative(View view) {
        ShowPickDialog(negative_path, NEGATIVE_PATH_C);
    }

    public void handsUp(View view) {
        ShowPickDialog(handsUp, HANDS_PATH_C);
    }

    // 选择的对话框设置
    private void ShowPickDialog(final String name, final int code) {

        // The negative button opens the gallery and the positive button opens the camera; both
        // close the dialog before starting the next activity.
        new AlertDialog.Builder(this).setTitle("设置头像...")

                .setNegativeButton("相册", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        final String IMAGE_UNSPECIFIED = "image/*";
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);

                        // Gallery results come back on code + 1, so onActivityResult can tell a
                        // picked image apart from a photo taken for the same slot.
                        startActivityForResult(intent, code + 1);
                    }
                })

                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {

                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // The output file is named from the current time under the external
                        // storage root, so each shot gets a fresh path.
                        String s = Environment.getExternalStorageDirectory().getPath() + "/" + simpleDateFormat.format(new Date()) + ".png";
                        // The path is saved before the camera starts because the capture result
                        // does not carry it back; onActivityResult reads it from this key.
                        SharedPreferencesUtils.getInstance(mContext).putStringValue(name, s);//存数据
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri imageUri = Uri.fromFile(new File(s));
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, code);
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In the camera branches, success loads the preview from the path saved before launch. A
        // cancel shows a toast and clears that slot's saved path, since no photo was taken.
        if (requestCode == FACE_PATH_C) {//拍照
            if (resultCode == Activity.RESULT_OK) {
                String path = SharedPreferencesUtils.getInstance(mContext).getStringValue(face_path);
                Glide.with(mContext).load(path).into(face);
            } else {
                showToast("取消拍照");
                SharedPreferencesUtils.getInstance(mContext).cleanStringValue(face_path);
            }
        } else if (requestCode == NEGATIVE_PATH_C) {
            if (resultCode == Activity.RESULT_OK) {
                String path = SharedPreferencesUtils.getInstance(mContext).getStringValue(negative_path);
                Glide.with(mContext).load(path).into(negative);
            } else {
                showToast("取消拍照");
                SharedPreferencesUtils.getInstance(mContext).cleanStringValue(negative_path);
            }
        } else if (requestCode == HANDS_PATH_C) {
            if (resultCode == Activity.RESULT_OK) {
                String path = SharedPreferencesUtils.getInstance(mContext).getStringValue(handsUp);
                Glide.with(mContext).load(path).into(hands);
            } else {
                showToast("取消拍照");
                SharedPreferencesUtils.getInstance(mContext).cleanStringValue(handsUp);
            }
        } else if (requestCode == FACE_PATH_L) {//相册
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                String path = getAbsolutePath(mContext, uri);// 路径
                //存值
                SharedPreferencesUtils.getInstance(mContext).putStringValue(face_path, path);//存数据
                Glide.with(mContext).load(path).into(face);
            } else {
                SharedPreferencesUtils.getInstance(mContext).cleanStringValue(face_path);
            }
        } else if (requestCode == NEGATIVE_PATH_L) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                String path = getAbsolutePath(mContext, uri);// 路径
                //存值
                SharedPreferencesUtils.getInstance(mContext).putStringValue(negative_path, path);//存数据
                Glide.with(mContext).load(path).into(negative);
            } else {
                SharedPreferencesUtils.getInstance(mContext).cleanStringValue(negative_path);
            }
        } else if (requestCode == HANDS_PATH_L) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                String path = getAbsolutePath(mContext, uri);// 路径
                //存值
                SharedPreferencesUtils.getInstance(mContext).putStringValue(handsUp, path);//存数据
                Glide.with(mContext).load(path).into(hands);
            } else {
                SharedPreferencesUtils.getInstance(mContext).cleanStringValue(handsUp);
            }
        }
    }

    /**
     * 路径
     */
    public String getAbsolutePath(final Context context, final Uri uri) {
        if (null == uri)
            return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null,
                    null, null);
            // The cursor may be null or empty, and the column may be missing. In each of these
            // cases data stays null, and a cursor that exists is still closed.
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }


    /**
     * 信息弹出
     */
    protected Toast mToast = null;

    @Override
    public void showToast(String content) {
        // A single Toast is reused, so a new message replaces the text already showing instead of
        // queuing behind it.
        if (mToast == null) {
            mToast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(content);
        }
        mToast.show();
    }


    private String num;
    private String name;

    @OnClick(R.id.comit)
    public void onViewClicked() {
        // The loading indicator goes up first, so every exit below, including the validation
        // return and both callbacks, has to dismiss it.
        showLoading();
        num = shenFenNumber.getText().toString().trim();
        name = shenFenName.getText().toString().trim();

        String handss = SharedPreferencesUtils.getInstance(mContext).getStringValue(handsUp);
        String negatives = SharedPreferencesUtils.getInstance(mContext).getStringValue(negative_path);
        String faces = SharedPreferencesUtils.getInstance(mContext).getStringValue(face_path);
        String token = SharedPreferencesUtils.getInstance(mContext).getStringValue("token");


        // A name or number that is blank after trimming, or any slot with no stored path, stops
        // the submit before any request is made.
        if (num.isEmpty() || name.isEmpty() || handss == null || negatives == null || faces == null) {
            dismissLoading();
            showToast("信息填写不全");
            return;
        }


        // Sends the token, name, number and the three image files as form parameters. The file
        // paths come straight from preferences, so they point at whatever the last pick or shot
        // stored for each slot.
        PostRequest post = OkGo.post(Commons.USER_IDENTIFY)
                .params("access_token", token)
                .params("real_name", name)
                .params("id_card", num)
                .params("card_front_photo", new File(faces))
                .params("card_back_photo", new File(negatives))
                .params("card_hand_photo", new File(handss));

        post.execute(new JsonCallback<LzyResponse<ServerModel>>() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                dismissLoading();
                // The error toast shows the exception's own message.
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(LzyResponse<ServerModel> mModelDatas, Call call, Response response) {
                dismissLoading();

                // Shows the server's message and closes the screen, whatever that message says.
                showToast(mModelDatas.msg);
                finish();
            }
        });


    }
}
