/*
 * Lets a logged-in user send a work to the server as a title, a text, a square picture and an
 * optional video. Taps open dialogs that start outside camera, gallery, crop and video apps. Their
 * answers return through onActivityResult, which keeps the state shared across these steps: the
 * cropped picture drawn on screen, its JPEG file on external storage, and the local path of any
 * video. uploadWork reads that state and the stored token and user id. It then posts one multipart
 * request, with or without a video part depending on whether the video file exists.
 */
package com.rendanor.www.bsaAssociatorApp.ui.community;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanor.www.bsaAssociatorApp.R;
import com.rendanor.www.bsaAssociatorApp.callback.JsonCallback;
import com.rendanor.www.bsaAssociatorApp.model.LzyResponse;
import com.rendanor.www.bsaAssociatorApp.model.ServerModel;
import com.rendanor.www.bsaAssociatorApp.ui.LoginActivity;
import com.rendanor.www.bsaAssociatorApp.utils.CommonUtil;
import com.rendanor.www.bsaAssociatorApp.utils.Commons;
import com.rendanor.www.bsaAssociatorApp.utils.LogUtil;
import com.rendanor.www.bsaAssociatorApp.utils.MPermissionsActivity;
import com.rendanor.www.bsaAssociatorApp.view.FllScreenVideoView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Clicks go to onClick and returned results to onActivityResult. userId is loaded in onResume, so
 * it must not be read before the first resume.
 */
public class UploadWorkActivity extends MPermissionsActivity implements
        View.OnClickListener {

    private ImageView back;
    private TextView tv_title;
    /**
     * Request codes that onActivityResult switches on. The crop step uses the literal 3, so a new
     * code must not reuse 1, 2, 3, 101 or 102.
     */
    private static final int UPLOAD_PHOTO_CAMARE = 1; // 拍照
    private static final int UPLOAD_PHOTO_TU = 2; // 图片
    private static final int UPLOAD_VEDIO_LOCAL = 101;// 本地
    private static final int UPLOAD_VEDIO_LOCAL2 = 102; // 录像
    /**
     * Set just before the recording app starts and read back when it returns. Being static, it is
     * shared by every instance of this activity.
     */
    private static String path_L = "";// 录像的SDPath
    private ImageView img_upload_photo;// 上传图片
    private ImageView img_upload_vedio;// 上传视频
    private TextView upload_ok;// 上传按钮
    private ImageView upload_photo;// 图片
    FllScreenVideoView mVideoView;// 视频加载控件
    private EditText upload_content;// 内容
    private EditText upload_title;// 标题
    private EditText upload_velue;// 价格
    /**
     * Holds a picture only after a crop result with a bitmap has come back to this instance;
     * uploadWork refuses to send without it.
     */
    private Drawable drawable;
    private SharedPreferences sp;
    private String TAG = "UploadWorkActivity";

    /**
     * Set to the fixed quyi.jpg path by the camera option and again by setPicToView; the crop is
     * written there and uploaded from there.
     */
    String filePath_picture = "";
    /**
     * Refreshed from CommonUtil on every resume; onClick treats the value "0" as not logged in.
     */
    String userId;
    String title = "";
    String content = "";
    String price = "";
    /**
     * Local file path of the picked or recorded video; uploadWork sends a video part only when a
     * file exists at this path.
     */
    private String path = "";

    /**
     * Name of the preferences file that holds the token and id sent with every upload.
     */
    private String FILE = "defaultClient";
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_work);
        // The camera, gallery and video intents below read and write external storage, and
        // recording needs the camera and microphone.
        requestPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 2);
        if (sp == null) {
            sp = this.getSharedPreferences(FILE, MODE_PRIVATE);
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, so coming back from LoginActivity picks up the
        // new user id, and the video view gets a fresh controller.
        initData();
        initVideo();
    }

    private void initView() {

        back = (ImageView) findViewById(R.id.top_left_img);
        back.setOnClickListener(this);
        findViewById(R.id.top_right).setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.top_title);
        tv_title.setText("上传作品");
        img_upload_photo = (ImageView) findViewById(R.id.img_upload_photo);
        img_upload_photo.setOnClickListener(this);
        img_upload_vedio = (ImageView) findViewById(R.id.img_upload_vedio);
        img_upload_vedio.setOnClickListener(this);
        upload_ok = (TextView) findViewById(R.id.upload_ok);
        upload_ok.setOnClickListener(this);
        upload_content = (EditText) findViewById(R.id.upload_content);
        upload_title = (EditText) findViewById(R.id.upload_title);
        upload_velue = (EditText) findViewById(R.id.upload_velue);
        upload_photo = (ImageView) findViewById(R.id.upload_photo);
        mVideoView = (FllScreenVideoView) findViewById(R.id.upload_vedio);
    }

    // 上传图片、视频、提交
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_img:
                finish();
                break;
            case R.id.img_upload_photo:// 上传图像
                ShowPickDialog();
                break;
            case R.id.img_upload_vedio:// 上传视频
                ShowVedioDialog();
                break;
            case R.id.upload_ok:// 提交/保存
                // Only the exact string "0" leads to login; any other value, null included, goes
                // on to uploadWork.
                if ("0".equals(userId)) {
                    Toast.makeText(UploadWorkActivity.this, "未登录，请登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(UploadWorkActivity.this, LoginActivity.class));
                } else {
                    uploadWork();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading state before checking anything, so each early return must dismiss it
     * again.
     */
    private void uploadWork() {  //上传作品
        showLoading();
        title = upload_title.getText().toString();
        content = upload_content.getText().toString();
        // This id is only logged here; the request reads the id from preferences again itself.
        String id = sp.getString("id",null);
        LogUtil.loge("-----------",title+"__"+content+"----"+id+"++"+filePath_picture+"="+path);

        File file = new File(filePath_picture);
        // The picture is mandatory: one cropped on this screen (drawable), whose file exists. A
        // quyi.jpg left from an earlier visit doesn't count. Otherwise no request is sent and the
        // loading state is cleared.
        if (drawable == null || !file.exists()) {
            Toast.makeText(UploadWorkActivity.this, "未添加照片", Toast.LENGTH_SHORT).show();
            dismissLoading();
            return;
        }
        // With no video picked or recorded, or with its file gone, the first branch sends the
        // picture alone.
        File file2 = new File(path);
        if(!file2.exists()) {  //如果视频不存在就按照没有视频上传
            // Token and user id come from the preferences file, not from userId. The price part is
            // sent as a fixed "0".
            OkGo.post(Commons.URL_addWorks)//
                    .tag(this)//
                    .headers("header1", "headerValue1")//
                    .headers("header2", "headerValue2")//
                    .params("access_token", sp.getString("token",null))//
                    .params("userId", sp.getString("id",null))//
                    .params("title", title)
                    .params("content", content)
                    .params("price", "0")
                    .params("picture", new File(filePath_picture))
                    .execute(new JsonCallback<LzyResponse<ServerModel>>() {
                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            // Disabling the button while the request runs stops a second tap from
                            // sending a duplicate. onError turns it back on, and onSuccess closes
                            // the screen instead.
                            upload_ok.setClickable(false);
                        }
                        @Override
                        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                        }
                        @Override
                        public void onSuccess(LzyResponse<ServerModel> serverModelLzyResponse, Call call, Response response) {
                            dismissLoading();
                            Toast.makeText(UploadWorkActivity.this,"作品提交成功，请等待管理员审核",Toast.LENGTH_SHORT).show();
                            UploadWorkActivity.this.finish();
                        }
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            dismissLoading();
                            Toast.makeText(UploadWorkActivity.this,"上传异常，请重试",Toast.LENGTH_SHORT).show();
                            upload_ok.setClickable(true);
                        }
                    });
        }else{//视频存在
            // Same request as the branch above, with the video file added as a second file part.
            OkGo.post(Commons.URL_addWorks)//
                    .tag(this)//
                    .headers("header1", "headerValue1")//
                    .headers("header2", "headerValue2")//
                    .params("access_token", sp.getString("token",null))//
                    .params("userId", sp.getString("id",null))//
                    .params("title", title)
                    .params("content", content)
                    .params("price", "0")
                    .params("picture", file)  //图片
                    .params("video", file2)  //视频
                    .execute(new JsonCallback<LzyResponse<ServerModel>>() {

                        @Override
                        public void onBefore(BaseRequest request) {
                            super.onBefore(request);
                            upload_ok.setClickable(false);
                        }
                        @Override
                        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                        }

                        @Override
                        public void onSuccess(LzyResponse<ServerModel> serverModelLzyResponse, Call call, Response response) {
                            dismissLoading();
                            Toast.makeText(UploadWorkActivity.this,"作品提交成功，请等待管理员审核",Toast.LENGTH_SHORT).show();
                            UploadWorkActivity.this.finish();
                        }
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            dismissLoading();
                            Toast.makeText(UploadWorkActivity.this,"上传异常，请重试",Toast.LENGTH_SHORT).show();
                            upload_ok.setClickable(true);
                        }
                    });
        }
    }


    /**
     * The local choice asks any app that can open video content for a file. The record choice asks
     * a capture app to write a new .3gp file under the external storage root, named by the current
     * time in the yyyyMMdd_HHmmss pattern.
     */
    private void ShowVedioDialog() {// 上传视频

        new AlertDialog.Builder(this)
                .setTitle("选择视频...")
                .setNegativeButton("本地",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                Intent localIntent = new Intent();
                                // 设置类型
                                localIntent.setType("video/*");
                                localIntent
                                        .setAction("android.intent.action.GET_CONTENT");
                                localIntent
                                        .addCategory("android.intent.category.OPENABLE");
                                UploadWorkActivity.this.startActivityForResult(
                                        localIntent, UPLOAD_VEDIO_LOCAL);
                            }
                        })
                .setPositiveButton("录像",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // 设置sd获取路径
                                SimpleDateFormat s = new SimpleDateFormat(
                                        "yyyyMMdd_HHmmss");
                                // Must be set before the capture app starts, because its result
                                // carries no path and UPLOAD_VEDIO_LOCAL2 reads this field.
                                path_L = Environment.getExternalStorageDirectory()
                                        .getPath() + "/" + s.format(new Date()) + ".3gp";
                                Intent localIntent = new Intent();
                                localIntent
                                        .setAction(MediaStore.ACTION_VIDEO_CAPTURE);
                                localIntent.addCategory(Intent.CATEGORY_DEFAULT);
                                Uri uriVideoFile = Uri.fromFile(new File(path_L));
                                localIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                        uriVideoFile);
                                startActivityForResult(localIntent,
                                        UPLOAD_VEDIO_LOCAL2);
                            }
                        }).show();

    }

    /**
     * Both choices end in the crop step. The camera writes its full photo to the same fixed file
     * that the crop result later overwrites.
     */
    private void ShowPickDialog() {// 上传图片

        new AlertDialog.Builder(this)
                .setTitle("选择图片...")
                .setNegativeButton("相册",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        null);
                                intent.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                startActivityForResult(intent,
                                        UPLOAD_PHOTO_TU);// 从相册选择
                            }
                        }).setPositiveButton("拍照",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Assigned before the storage check, so the field points at the fixed file
                        // even when storage is missing and no camera is started.
                        filePath_picture = Environment.getExternalStorageDirectory()
                                + "/quyi.jpg";// 从摄像头选择
                        dialog.dismiss();
                        if (Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE, null);
                            intent.putExtra(
                                    MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(new File(filePath_picture)));
                            startActivityForResult(intent,
                                    UPLOAD_PHOTO_CAMARE);

                        } else {
                            Toast.makeText(UploadWorkActivity.this,
                                    "当前sdcard不可用", Toast.LENGTH_LONG).show();
                        }
                    }
                }).show();

    }

    /**
     * Any result other than RESULT_OK, such as a cancel, is dropped, so the picture and video
     * chosen earlier stay as they were. A camera or gallery result leads to a crop request, and
     * the crop result (code 3) finally sets the picture.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case UPLOAD_PHOTO_CAMARE:// 当选择拍照时调用
                // The camera was told to write to filePath_picture, so the crop is fed from that
                // file and not from the returned intent.
                startPhotoZoom(Uri.fromFile(new File(filePath_picture)));
                break;
            case UPLOAD_PHOTO_TU:// 当选择从本地获取图片时
                // 做非空判断，当我们觉得不满意想重新剪裁的时候便不会报异常，下同
                if (data != null)
                    startPhotoZoom(data.getData());
                else
                    break;
                break;
            // Matches the request code used by startPhotoZoom.
            case 3:// 返回的结果
                if (data != null)
                    setPicToView(data);
                break;
            case UPLOAD_VEDIO_LOCAL:
                try {
                    Uri uriPath = geturi(this, data);
                    File f;
                    if (uriPath.toString().indexOf("file") == 0) {
                        f = new File(new URI(uriPath.toString()));
                        path = f.getPath();
                    } else {
                        path = getPath(uriPath);
                        f = new File(path);
                    }
                    // 只显示不超过100MB的视频
                    if (f.exists() && f.length() <= 100 * 1024 * 1024) {
                        mVideoView.setVideoURI(uriPath);
                        mVideoView.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    String error = "" + e;
                } catch (OutOfMemoryError e) {
                    String error = "" + e;
                }
                break;
            case UPLOAD_VEDIO_LOCAL2:
                try {
                    // The recorded file's path becomes the upload path. The preview plays at once
                    // from a URI parsed out of that plain path.
                    path = path_L;
                    mVideoView.setVideoURI(Uri.parse(path_L));
                    mVideoView.setVisibility(View.VISIBLE);
                    mVideoView.start();
                } catch (Exception e) {
                    Toast.makeText(UploadWorkActivity.this, "录像异常，请重试", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks a crop app for a 1:1 crop scaled to 150 x 150. return-data asks for the bitmap in the
     * result extras under "data", which setPicToView reads. Request code 3 brings the result back
     * to onActivityResult.
     */
    public void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);

    }

    /**
     * Clears drawable first, so a crop result with no extras also clears an earlier choice. The
     * bitmap is compressed to JPEG at quality 100 in memory and then written over the fixed file.
     * Opening a FileOutputStream truncates the file, so an old photo is fully replaced.
     */
    private void setPicToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        drawable = null;
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            // A crop app that hands back no bitmap leaves the picture unchosen.
            if (photo == null) {
                return;
            }

            drawable = new BitmapDrawable(photo);// 显示到view
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bt = new byte[baos.toByteArray().length];

            // 指定文件名字
            filePath_picture = Environment.getExternalStorageDirectory() + "/quyi.jpg";
            File file = new File(filePath_picture);
            Log.i(TAG, "filePath:" + file.getAbsolutePath() + "+++"
                    + file.getPath());

            if (!file.exists()) {

                try {
                    // 创建该文件
                    file.createNewFile();


                    FileOutputStream stream = new FileOutputStream(file);
                    baos.writeTo(stream);

                    stream.flush();
                    stream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                try {

                    FileOutputStream stream = new FileOutputStream(file);
                    baos.writeTo(stream);
                    stream.flush();
                    stream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            Log.d(TAG, "line" + file.getAbsolutePath());

            if (drawable != null) {

                upload_photo.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Runs on every resume, so the view gets a new MediaController and completion listener each
     * time.
     */
    private void initVideo() {
        mVideoView = (FllScreenVideoView) findViewById(R.id.upload_vedio);
        // 脚布局
        MediaController mediaController = new MediaController(this);
        mVideoView.setMediaController(mediaController);
        mVideoView.requestFocus();
        // 监听播放完毕
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Toast.makeText(UploadWorkActivity.this, "视频播放结束了", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 转写Uri路径
    public static Uri geturi(Context context, Intent intent) {
        Uri uri = intent.getData();
        String type = intent.getType();
        if (uri.getScheme().equals("file")
                && (type.contains("image/"))) {
            String path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(").append(Images.ImageColumns.DATA).append("=")
                        .append("?").append(")");
                Cursor cur = cr.query(
                        Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{Images.ImageColumns._ID},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getColumnIndex(Images.ImageColumns._ID);
                    index = cur.getInt(index);
                }
                if (index != 0) {
                    uri = Uri
                            .parse("content://media/external/images/media/"
                                    + index);
                    if (uri != null) {
                        Log.i("urishi", uri.toString());
                        return uri;
                    }
                }
            }
        }
        return uri;
    }

    // 转写Uri路径
    private String getPath(Uri uri) {
        String[] projection = {Images.ImageColumns.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(Images.ImageColumns.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


    /**
     * The login screen or other code may change the stored user, so the id is read from CommonUtil
     * on every resume and not held from onCreate.
     */
    private void initData() {
        userId = CommonUtil.getSharedPreferences_User(this).getId();
    }

}
