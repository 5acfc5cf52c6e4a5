/*
 * Lets the user edit their profile: change the avatar from the camera or gallery, rename
 * themselves, and bind or change the phone number. Picked images go to ClipActivity, and the
 * clipped file path comes back in temppath with isChange set. Saving follows one of two chains.
 * With a changed avatar it fetches a token, uploads the file, then stores the returned relative
 * URL under the "userheaderimg" key. Otherwise it sends only a "username" edit. Each chain ends by
 * setting FLAG_NOTIFY_MINEINFO as the result and finishing.
 */
package com.galveto.zhagen.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.common.Constants;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.EditUserRequest;
import com.galveto.zhagen.http.net.EditUserResponse;
import com.galveto.zhagen.http.net.GetTokenRequest;
import com.galveto.zhagen.http.net.UpLoadImgRequest;
import com.galveto.zhagen.http.net.UpLoadImgResponse;
import com.galveto.zhagen.modle.MineInfoBean;
import com.galveto.zhagen.util.DialogUtil;
import com.galveto.zhagen.util.EmptyUtil;
import com.galveto.zhagen.util.ImageTools;
import com.galveto.zhagen.util.KeyboardUtil;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.SdcardUtil;
import com.galveto.zhagen.util.ToastUtil;
import com.galveto.zhagen.view.RoundImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click itself through onClick, dispatching on the view id. The slide-up picture
 * chooser panel is driven by seleteImgView, selectImgLyout and the isHide flag.
 */
public class MineInfoNotityActivity extends HFBaseActivity implements View.OnClickListener {

    private RelativeLayout layout_notify_head;//头像
    private RelativeLayout layout_notify_name;//姓名
    private RelativeLayout layout_notify_pwd;
    private TextView tv_set_tel;
    private EditText tv_set_name;
    private RoundImageView img_set_head;
    /**
     * Filesystem path of the image last chosen from the gallery or camera; it is handed to
     * ClipActivity under the "path" extra.
     */
    private String path;
    /**
     * Becomes true only after ClipActivity returns a clipped image, so temppath already holds a
     * real file whenever the save chain uploads. It is reset to false just before the follow-up
     * username edit.
     */
    private boolean isChange = false;


    /**
     * Result code passed to setResult when a save completes, so the caller can tell the profile
     * was modified.
     */
    public static final int FLAG_NOTIFY_MINEINFO = 12;
    /**
     * 从相册中选取
     */
    protected static final int GET_FROM_GALLERY = 1;
    /**
     * 拍一张进行选取
     */
    protected static final int GET_FROM_CAMERA = 2;
    /**
     * 截取
     */
    protected static final int GET_FROM_ZOOM = 3;

    /**
     * Replaced in initView by the "mineInfo" intent extra. Its username is the baseline for
     * deciding whether the name changed.
     */
    private MineInfoBean mineInfo = new MineInfoBean();

    protected ViewGroup selectImgLyout;
    protected ViewGroup seleteImgView;
    /**
     * True while the chooser panel is hidden or sliding away; false from the moment
     * showSelectImgView runs.
     */
    protected boolean isHide = true;
    /**
     * Timestamped ".jpg" name made by createImage; it is also used as the initial photoSaveName.
     */
    protected String upImageName;
    /**
     * Last upload handler that began executing; a new upload cancels it, and onDestroy cancels it
     * too.
     */
    private AsyncHttpResponseHandler getAsynHandlerUpLoad;
    /**
     * Last edit-user handler that began executing; it is cancelled in the same way as the upload
     * handler.
     */
    private AsyncHttpResponseHandler getAsynHandlerEditUser;

    private MyPerference mp;
    private ProgressDialog loadingDialog;

    /**
     * Camera output file name, regenerated as "<millis>.png" on every camera click so each shot
     * gets a new file.
     */
    private String photoSaveName;
    private String photoSavePath;
    private SharedPreferences tokenSharedPreferences;

    /**
     * Path of the clipped image, set from ClipActivity's "mypath" extra. The upload and the
     * post-save redisplay read it.
     */
    String temppath = "null";

    @Override
    public int layoutResID() {
        // The background colour is applied here, before the layout id is returned to the base
        // class.
        getTransparentBackground(R.color.red);
        return R.layout.activity_mineinfo;
    }

    @Override
    public void initView() {
        // Opened but not read anywhere in this activity.
        tokenSharedPreferences = getSharedPreferences("tokenFile", Context.MODE_PRIVATE);
        initNavigationBar(getString(R.string.title_mineinfo));
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("您英姿飒爽美艳绝伦的照片正在上传");
        loadingDialog.setMessage("玩命上传中");
        // The dialog is shown for the whole token and upload chain. It can't be dismissed by the
        // user, so only the network callbacks close it.
        loadingDialog.setCancelable(false);// 设置对话框不能被取消
        loadingDialog.setCanceledOnTouchOutside(false);// 设置点击对话框外不消失
        getRightTvLin("保存").setOnClickListener(this);

        mp = new MyPerference(context);
        // 照片存放目录
        photoSavePath = MyPerference.getUploaImgDir();
        // 照片名字
        photoSaveName = createImage();

        // 选择图片
        seleteImgView = (ViewGroup) findViewById(R.id.seleteImgView);
        selectImgLyout = (ViewGroup) findViewById(R.id.selectImgLyout);
        // The chooser views are wired only when the layout contains the panel. The other panel
        // methods assume it is present.
        if (seleteImgView != null) {
            seleteImgView.setOnClickListener(this);
            findViewById(R.id.camera).setOnClickListener(this);
            findViewById(R.id.gallery).setOnClickListener(this);
            findViewById(R.id.cancle).setOnClickListener(this);
        }

        // A missing extra would leave mineInfo null, and the setText calls below would then throw.
        mineInfo = (MineInfoBean) getIntent().getSerializableExtra("mineInfo");

        layout_notify_head = (RelativeLayout) findViewById(R.id.layout_notify_head);
        layout_notify_name = (RelativeLayout) findViewById(R.id.layout_notify_name);
        img_set_head = (RoundImageView) findViewById(R.id.img_set_head);
        // Shows the avatar URL saved by the last successful upload, or passes null when none is
        // stored.
        ImageLoader.getInstance().displayImage(mp.getString("uIconUrl", null), img_set_head);
        tv_set_name = (EditText) findViewById(R.id.tv_set_name);
        tv_set_tel = (TextView) findViewById(R.id.tv_set_tel);
        layout_notify_pwd = (RelativeLayout) findViewById(R.id.layout_notify_pwd);

        tv_set_name.setEnabled(true);
        // The field stays enabled but shows no cursor until the user taps the name row or the
        // field itself.
        tv_set_name.setCursorVisible(false);

        tv_set_name.setText(mineInfo.getUsername());
        tv_set_tel.setText(mineInfo.getTel());

        layout_notify_head.setOnClickListener(this);
        layout_notify_pwd.setOnClickListener(this);
        layout_notify_name.setOnClickListener(this);
        tv_set_name.setOnClickListener(this);

        tv_set_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Caps the name at 11 characters. When a 12th character arrives it is cut back
                // with substring(0, 11). That setText fires this callback again with length 11,
                // which is below the limit, so it does not loop. The field is then disabled until
                // the name row or field is tapped again, which re-enables it.
                if (s.length() >= 12) {
                    ToastUtil.show(context, "超过最大字数不能输入了");
                    tv_set_name.setText(s.toString().substring(0, 11));
                    tv_set_name.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_notify_head:
                // Disabling the name field here stops edits while the chooser panel is open.
                showSelectImgView();
                tv_set_name.setEnabled(false);
                break;
            case R.id.layout_notify_name://点击这一行就让它可编辑
                Log.i("点击了", "layout_notify_name");
                tv_set_name.setEnabled(true);
                tv_set_name.setCursorVisible(true);
                tv_set_name.setInputType(InputType.TYPE_CLASS_TEXT);
                // Moves the caret to the end, so a name of 5 characters gets selection 5.
                tv_set_name.setSelection(tv_set_name.getText().length());
                KeyboardUtil.showKeyboard(tv_set_name);
                //如果选择图片的布局被弹了出来，那么再点击别的东西，让它不在显示
                if (!isHide) {
                    hideSelectImgView();
                }
                break;
            case R.id.tv_set_name://点击姓名也让它可编辑
                Log.i("点击了", "tv_set_name");
                tv_set_name.setEnabled(true);
                tv_set_name.setCursorVisible(true);
                tv_set_name.setInputType(InputType.TYPE_CLASS_TEXT);
                KeyboardUtil.showKeyboard(tv_set_name);
                //如果选择图片的布局被弹了出来，那么再点击别的东西，让它不在显示
                if (!isHide) {
                    hideSelectImgView();
                }
                break;
            case R.id.layout_notify_pwd:
                String phoneNum = MyPerference.getInstance(context).getString("phoneNum", "");
                // An empty stored number means no phone is bound yet. The dialog offers the bind
                // screen instead, and its result is handled under
                // MINEINFO_TO_BINDTELNUM_RESQUESTCODE in onActivityResult.
                if ("".equals(phoneNum)) {
                    DialogUtil.alertDialog(context, "亲,换绑手机号之前,请需先绑定手机号哦", "去绑定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, BindTelNumActivity.class);
                            intent.putExtra("toBindTel", Constants.MINEINFO_TO_BINDTELNUM_FLAG);
                            startActivityForResult(intent, Constants.MINEINFO_TO_BINDTELNUM_RESQUESTCODE);
                        }
                    }, "我再想想", null);
                } else {
                    tv_set_name.setEnabled(false);
                    Intent intent = new Intent(MineInfoNotityActivity.this, ResetPasswordActivity.class);
                    // Flag 2 is passed to ResetPasswordActivity to choose its mode.
                    intent.putExtra("flag", 2);
                    startActivity(intent);
                }
                break;
            case R.id.seleteImgView:
                // Tapping the dim backdrop around the chooser closes it.
                hideSelectImgView();
                break;
            case R.id.hf_base_right_lin://保存信息（网络请求，上传头像或者上传姓名）
                String name = tv_set_name.getText().toString().trim();
                if (!EmptyUtil.isEmpty(name)) {//如果输入框不为空
                    // A changed avatar takes priority. The username, if changed too, is sent later
                    // from getEditUser once the avatar edit succeeds.
                    if (isChange) {//判断头像是否改变
                        loadingDialog.show();
                        getTokenTask();
                    } else {//如果头像没有改变，就去判断名字是否改变了
                        if (!name.equals(mineInfo.getUsername()) && isChange == false) {//判断信息是否改变
                            // Removes every space and other whitespace, so "Ann  Lee" is sent as
                            // "AnnLee". The trimmed but unstripped text is what gets compared and
                            // later stored locally.
                            name = name.replace(" ", "");
                            name = name.replaceAll("\\s*", "");
                            EditUserRequest request = new EditUserRequest();
                            // The uid defaults to 0 when none is stored.
                            request.setUid(mp.getInt("uid", 0));
                            request.setKey("username");
                            request.setValue(name);
                            getEditUser(request);
                        } else if (name.equals(mineInfo.getUsername()) && isChange == false) {
                            showDialogs("您的信息未改动");
                        }
                    }
                } else {
                    showDialogs("用户名为空，此路行不通");
                }
                break;
            case R.id.camera:
                if (SdcardUtil.hasSdCord()) {
                    // 判断是否有SD卡,，直接跳转到拍照界面,把所选择的文件，将其转换为Uri格式
                    photoSaveName = System.currentTimeMillis() + ".png";
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes straight to photoSavePath/photoSaveName. The
                    // GET_FROM_CAMERA result rebuilds that path, since the returned intent is not
                    // read.
                    Uri imageUri = Uri.fromFile(new File(photoSavePath,
                            photoSaveName));
                    openCameraIntent.putExtra("orientation", 0);
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(openCameraIntent, GET_FROM_CAMERA);
                } else {
                    showToast("请装上SD卡");
                }
                break;
            case R.id.gallery:
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                // Asks for any image type from the external media store; the pick returns under
                // GET_FROM_GALLERY.
                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(openAlbumIntent, GET_FROM_GALLERY);
                break;
            case R.id.cancle:
                hideSelectImgView();
                break;
            default:
                break;
        }

    }

    /**
     * First step of the avatar save chain. It fetches an upload token and, when the error field is
     * 0, uploads the file at temppath with it. On a token error, a JSON parse failure or a network
     * failure the loading dialog is dismissed and a toast is shown, ending the chain.
     */
    private void getTokenTask() {
        GetTokenRequest request = new GetTokenRequest();
        APIClient.getToken(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("tokensuccess", "onSuccess: " + content);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(content);
                    if (jsonObject != null) {
                        Gson gson = new Gson();
                        // The response JSON is mapped onto GetTokenRequest, which carries the
                        // error, token and msg fields read below.
                        GetTokenRequest getTokenRequest = gson.fromJson(content, GetTokenRequest.class);
                        if (getTokenRequest.getError() == 0) {
                            String token = getTokenRequest.getToken();
                            File file = new File(temppath);
                            Log.i("postparams", "file: " + file.toString());
                            UpLoadImgRequest upLoadRequest = new UpLoadImgRequest();
                            upLoadRequest.setToken(token);
                            upLoadRequest.setFile(file);
                            getUpLoad(upLoadRequest);
                        } else {
                            loadingDialog.dismiss();
                            showToast(getTokenRequest.getMsg());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    showToast("网络请求异常！");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Log.i("tokenfailuer", "onSuccess: " + content + "erro" + error);
                loadingDialog.dismiss();
                showToast("网络请求失败！");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes the chooser backdrop whatever the outcome, including a cancelled pick.
        seleteImgView.setVisibility(View.GONE);
        // Only successful results are handled. A cancelled camera, gallery or clip leaves isChange
        // and temppath as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case GET_FROM_GALLERY:
                    if (null != data) {
                        Uri uri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor;
                        // A content URI can be queried directly for its file path. Any other
                        // scheme first goes through getFileUri to find the matching media-store
                        // entry.
                        if (uri.getScheme().equals("content")) {
                            cursor = getContentResolver().query(uri, proj, null, null, null);
                        } else {
                            cursor = getContentResolver().query(getFileUri(uri), proj, null, null, null);
                        }
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        // Reads the file path from the first row; the clipper works on a
                        // filesystem path rather than a URI.
                        path = cursor.getString(column_index);
                        Intent cliptImg = new Intent(MineInfoNotityActivity.this, ClipActivity.class);
                        cliptImg.putExtra("path", path);
                        startActivityForResult(cliptImg, GET_FROM_ZOOM);
                    } else {
                        return;
                    }
                    break;
                case GET_FROM_CAMERA:
                    // The two parts are joined as plain strings, so the path is taken as given by
                    // the camera branch's directory and name.
                    path = photoSavePath + photoSaveName;
                    Uri uri = Uri.fromFile(new File(path));
                    Intent cliptImg = new Intent(MineInfoNotityActivity.this, ClipActivity.class);
                    cliptImg.putExtra("path", path);
                    startActivityForResult(cliptImg, GET_FROM_ZOOM);
                    break;
                case GET_FROM_ZOOM:
                    // ClipActivity hands back the clipped file's path under "mypath".
                    temppath = data.getStringExtra("mypath");
                    Log.i("gg", "lujing___" + temppath);
                    // Decodes the clipped file for the preview, passing 600 by 600 as the size
                    // arguments to ImageTools.
                    Bitmap bitMap = ImageTools.convertToBitmap(temppath, 600, 600);
                    img_set_head.setImageBitmap(bitMap);
                    // Marks the avatar as changed, so the next save goes through the token and
                    // upload chain.
                    isChange = true;
                    break;
                case Constants.MINEINFO_TO_BINDTELNUM_RESQUESTCODE:
                    // Shows the number that the bind screen stored under "phoneNum".
                    tv_set_tel.setText(mp.getString("phoneNum",null));
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //自定义的功能函数，获取本地图片
    public static Bitmap getLoacalBitmap(String url) {
        // Decodes the whole file at the given path into a Bitmap. It returns null when the file
        // can't be opened.
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Uploads the avatar file. On success it saves the full URL for display, both through
     * MyPerference.setIconUrl and under "uIconUrl". It then sends the relative URL to the user
     * record with the "userheaderimg" key. The loading dialog closes in onFinish, which covers
     * success and failure alike.
     */
    public void getUpLoad(final UpLoadImgRequest request) {
        APIClient.getUpLoad(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Only one upload stays active: starting a new one cancels the handler recorded
                // before it.
                if (getAsynHandlerUpLoad != null) {
                    getAsynHandlerUpLoad.cancle();
                }
                getAsynHandlerUpLoad = this;
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.i("sdsadsadasd", "onSuccess: " + content);
                UpLoadImgResponse response = null;
                try {
                    Gson json = new Gson();
                    // A body that Gson can't parse leaves response null, so after the toast
                    // nothing else happens.
                    response = json.fromJson(content, UpLoadImgResponse.class);
                } catch (Exception e) {
                    showToast("网络请求异常！");
                }
                if (response != null) {
                    if (response.isSuccess()) {
                        MyPerference.setIconUrl(response.getData().getFull_url());
                        mp.saveString("uIconUrl", response.getData().getFull_url());
                        // 修改个人信息
                        EditUserRequest request = new EditUserRequest();
                        request.setUid(mp.getInt("uid", 0));
                        request.setKey("userheaderimg");
                        request.setValue(response.getData().getRelative_url());
                        // Chains into getEditUser while isChange is still true, so that callback
                        // takes the avatar branch.
                        getEditUser(request);
                    } else {
                        showToast(response.getMsg());
                    }
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast("网络请求失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * Sends one key/value edit of the user record. After an avatar edit, with isChange true, it
     * redraws the avatar from temppath. If the trimmed name also differs from the original, it
     * sends a second "username" edit. Otherwise it finishes. A name edit saves the new name
     * locally, sets FLAG_NOTIFY_MINEINFO as the result and finishes.
     */
    public void getEditUser(final EditUserRequest request) {
        APIClient.getEditUser(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Only the most recent edit request keeps running, and onDestroy cancels it as
                // well.
                if (getAsynHandlerEditUser != null) {
                    getAsynHandlerEditUser.cancle();
                }
                getAsynHandlerEditUser = this;
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                EditUserResponse response = null;
                try {
                    Gson json = new Gson();
                    response = json.fromJson(content, EditUserResponse.class);
                } catch (Exception e) {
                    showToast("网络请求异常！");
                }
                if (response != null) {
                    // An error value of 0 means the edit was accepted; any other value only shows
                    // the server message and the screen stays open.
                    if (response.getError() == 0) {
                        if (isChange) {
                            img_set_head.setImageBitmap(getLoacalBitmap(temppath));
                            String name = tv_set_name.getText().toString().trim();
                            if (!name.equals(mineInfo.getUsername())) {
                                name = name.replace(" ", "");
                                name = name.replaceAll("\\s*", "");
                                EditUserRequest request = new EditUserRequest();
                                request.setUid(mp.getInt("uid", 0));
                                request.setKey("username");
                                request.setValue(name);
                                // Clearing the flag before the second call sends its response to
                                // the name branch below, which stores the name and finishes,
                                // instead of repeating this avatar branch.
                                isChange = false;
                                getEditUser(request);
                            } else {
                                showToast(response.getMsg());
                                Intent intent = new Intent(MineInfoNotityActivity.this, MineHomeActivity.class);
                                setResult(FLAG_NOTIFY_MINEINFO, intent);
                                finish();
                            }
                        } else {
                            showToast(response.getMsg());
                            // The name is stored through MyPerference.setUserName and under
                            // "userName" so that other screens can read it.
                            MyPerference.setUserName(tv_set_name.getText().toString().trim());
                            mp.saveString("userName", tv_set_name.getText().toString().trim());
                            Intent intent = new Intent(MineInfoNotityActivity.this, MineHomeActivity.class);
                            setResult(FLAG_NOTIFY_MINEINFO, intent);
                            finish();
                        }
                    } else {
                        showToast(response.getMsg());
                    }
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast("网络请求失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * File URI for upImageName inside the Constants upload directory.
     */
    protected Uri getImageUri() {
        return Uri.fromFile(new File(Constants.getUploaImgDir(),
                upImageName));
    }

    /**
     * Creates the upload directory if it is missing, then returns a fresh "<millis>.jpg" name,
     * which is also kept in upImageName.
     */
    protected String createImage() {
        File fileDir = new File(Constants.getUploaImgDir());
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        upImageName = System.currentTimeMillis() + ".jpg";
        return upImageName;
    }

    /**
     * Shows the dim backdrop and the panel, enables the panel's buttons, then slides the panel up
     * from one full parent height below its resting place over 300 ms.
     */
    protected void showSelectImgView() {
        seleteImgView.setVisibility(View.VISIBLE);
        selectImgLyout.setVisibility(View.VISIBLE);
        isHide = false;
        // 底部出现动画
        setChildEnabled(selectImgLyout, true);
        Animation showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_SELF, 0);
        showAnim.setDuration(300);
        selectImgLyout.startAnimation(showAnim);
    }

    protected void hideSelectImgView() {
        seleteImgView.setVisibility(View.VISIBLE);
        isHide = true;
        // The buttons are disabled at once, so a tap during the 300 ms slide-down can't start a
        // camera or gallery pick.
        setChildEnabled(selectImgLyout, false);
        Animation hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_PARENT, 1);
        hideAnim.setDuration(300);
        hideAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The backdrop stays visible during the slide and is removed only when the
                // animation ends.
                seleteImgView.setVisibility(View.GONE);
            }
        });
        selectImgLyout.startAnimation(hideAnim);
    }

    /**
     * Changes only direct children; nested views inside a child are left as they are.
     */
    private void setChildEnabled(ViewGroup viewGroup, boolean enabled) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setEnabled(enabled);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (seleteImgView != null) {
            // Back first closes an open chooser and consumes the key. With the panel hidden, Back
            // goes to the default handler, which leaves the screen.
            if (keyCode == KeyEvent.KEYCODE_BACK && !isHide) {
                if (seleteImgView.getVisibility() == View.VISIBLE) {
                    hideSelectImgView();
                    result = true;
                }
            }
        }
        if (!result) {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Cancels any running edit or upload, so no callback later touches this finished
        // activity's views.
        super.onDestroy();
        if (getAsynHandlerEditUser != null) {
            getAsynHandlerEditUser.cancle();
            getAsynHandlerEditUser = null;
        }
        if (getAsynHandlerUpLoad != null) {
            getAsynHandlerUpLoad.cancle();
            getAsynHandlerUpLoad = null;
        }
    }

    public Uri getFileUri(Uri uri) {
        if (uri.getScheme().equals("file")) {
            String path = uri.getEncodedPath();
            Log.d("dswd", "path1 is " + path);
            if (path != null) {
                // The encoded path is decoded first, so that escapes such as %20 match the plain
                // path stored in the data column.
                path = Uri.decode(path);
                Log.d("打撒大", "path2 is " + path);
                ContentResolver cr = this.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=")
                        .append("?").append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                // Walks every matching row and keeps the last row's _ID.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    index = cur.getInt(index);
                }
                if (index != 0) {
                    Uri uri_temp = Uri
                            .parse("content://media/external/images/media/"
                                    + index);
                    Log.d("mmmm", "uri_temp is " + uri_temp);
                    if (uri_temp != null) {
                        uri = uri_temp;
                    }
                }
            }
        }
        return uri;
    }

}
