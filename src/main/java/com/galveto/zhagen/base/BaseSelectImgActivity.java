/*
 * Base activity for screens that let the user pick a photo from a bottom panel, by camera or
 * gallery, and then crop it. When the layout holds the panel, onCreate wires up its buttons.
 * onViewClick or onViewClickMenu then launches the gallery or camera, and the two-argument
 * onActivityResult turns the result into a URI and starts a crop. For the camera, createImage must
 * run before getImageUri so that upImageName names a fresh file. The panel slides in and out with
 * animations, and the back key closes it while it is open.
 */
package com.galveto.zhagen.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import com.example.zhagen.R;
import com.galveto.zhagen.common.Constants;
import com.galveto.zhagen.util.SdcardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseSelectImgActivity extends HFBaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell the gallery, camera and crop results apart.
     */
    protected static final int GET_FROM_GALLERY = 1;
    protected static final int GET_FROM_CAMERA = 2;
    protected static final int GET_FROM_ZOOM = 3;
    private static final String UPLOAD_IMAGE_NAME = "uploadImg.jpg";

    /**
     * Outer container of the picker; clicking it closes the panel, and it becomes GONE only after
     * the hide animation ends.
     */
    protected ViewGroup seleteImgView;
    protected ViewGroup selectImgLyout;
    private String path = "";
    /**
     * Tracks whether the panel is closed; onKeyDown reads it to decide whether Back closes the
     * panel or goes to the default handling.
     */
    protected boolean isHide = true;
    /**
     * Set by createImage; getImageUri builds the camera output path from it.
     */
    protected String upImageName;
    protected Uri upImageUri;
    protected Bitmap bitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        seleteImgView = (ViewGroup) findViewById(R.id.seleteImgView);
        selectImgLyout = (ViewGroup) findViewById(R.id.selectImgLyout);
        // Layouts without the picker still work. When the container exists, the camera, gallery
        // and cancle views are assumed to exist too.
        if (seleteImgView != null) {
            seleteImgView.setOnClickListener(this);
            findViewById(R.id.camera).setOnClickListener(this);
            findViewById(R.id.gallery).setOnClickListener(this);
            findViewById(R.id.cancle).setOnClickListener(this);
        }
    }

    /**
     * Position 0 opens the gallery and 1 the camera, with the same intents as onViewClick; any
     * other position does nothing.
     */
    public void onViewClickMenu(int position) {
        Intent intent;
        switch (position) {
            case 0:
                intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, GET_FROM_GALLERY);
                break;
            case 1:
                if (SdcardUtil.hasSdCord()) {
                    // Makes a new timestamped name first, so the camera writes to a new file given
                    // through EXTRA_OUTPUT.
                    createImage();
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, GET_FROM_CAMERA);
                } else {
                    showToast("请装上SD卡");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true when the click came from one of the picker's own views, and false otherwise so
     * a subclass can handle its other views. Choosing camera or gallery leaves the panel open.
     */
    protected boolean onViewClick(View view) {
        Intent intent;
        boolean onClick = true;
        if (view.getId() == R.id.camera) {
            if (SdcardUtil.hasSdCord()) {
                createImage();
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, getImageUri());
                intent.putExtra("return-data", true);
                startActivityForResult(intent, GET_FROM_CAMERA);
            } else {
                showToast("请装上SD卡");
            }
        } else if (view.getId() == R.id.gallery) {
            intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, GET_FROM_GALLERY);
        } else if (view.getId() == R.id.cancle
                || view.getId() == R.id.seleteImgView) {
            hideSelectImgView();
        } else {
            onClick = false;
        }
        return onClick;

    }

    /**
     * An overload that takes no result code, so it acts on whatever it is given. For a gallery
     * request, data must be non-null.
     */
    protected void onActivityResult(int requestCode, Intent data) {
        if (requestCode == GET_FROM_GALLERY) {
            upImageUri = data.getData();
        } else if (requestCode == GET_FROM_CAMERA) {
            // The camera writes to the EXTRA_OUTPUT file, so the URI is rebuilt from upImageName
            // instead of being read from the returned data.
            upImageUri = getImageUri();
        }
        startPhotoZoom(upImageUri);
    }

    public void startPhotoZoom(Uri uri) {
        // Checks the upImageUri field, not the uri argument; in onActivityResult both are the same
        // value.
        if (upImageUri != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // A 9:5 aspect with a 630×350 output keeps the same ratio, since 630/350 = 1.8 = 9/5.
            // return-data asks for the cropped bitmap in the GET_FROM_ZOOM result.
            intent.putExtra("aspectX", 9);
            intent.putExtra("aspectY", 5);
            intent.putExtra("outputX", 630);
            intent.putExtra("outputY", 350);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, GET_FROM_ZOOM);
        }
    }

    protected Uri getImageUri() {
        return Uri.fromFile(new File(Constants.getUploaImgDir(), upImageName));
    }

    protected void createImage() {
        File imageDir = new File(Constants.getUploaImgDir());
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        // The name comes from the current time in milliseconds, such as "<millis>.jpg", so each
        // capture gets its own file unless two happen within the same millisecond.
        upImageName = System.currentTimeMillis() + ".jpg";
    }

    protected void showSelectImgView() {
        seleteImgView.setVisibility(View.VISIBLE);
        selectImgLyout.setVisibility(View.VISIBLE);
        isHide = false;
        // Children are re-enabled because hideSelectImgView disables them.
        setChildEnabled(selectImgLyout, true);
        // Slides the panel up from one parent height below its place to its resting position, over
        // 300 ms.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        selectImgLyout.startAnimation(animation);
    }

    protected void hideSelectImgView() {
        // The container stays visible during the slide-out and is hidden in onAnimationEnd.
        // Disabling the children at once stops taps from firing while the panel leaves.
        seleteImgView.setVisibility(View.VISIBLE);
        isHide = true;
        setChildEnabled(selectImgLyout, false);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                seleteImgView.setVisibility(View.GONE);
            }
        });
        selectImgLyout.startAnimation(animation);
    }

    /**
     * Writes the bitmap as JPEG at quality 100 to one fixed file name in a folder under external
     * storage, overwriting any earlier write. It does not create the folder. Errors are only
     * printed, and the File object is made before the write, so the returned file may not have
     * been written; it is null only if the error happens before it is made.
     */
    public File getBitmap(Bitmap bitmap) {
        Map<String, File> fileMap = new HashMap<String, File>();
        File mainFile = null;
        try {
            path = "file://"
                    + Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/CarBuddy/image_from_camera";
            Log.e("qqqq", path);
            mainFile = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/CarBuddy/image_from_camera",
                    UPLOAD_IMAGE_NAME);
            OutputStream os = new FileOutputStream(mainFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.close();
            fileMap.put(mainFile.getName(), mainFile);
        } catch (Exception e) {

            e.printStackTrace();
        }
        return mainFile;

    }

    /**
     * Returns an empty string until getBitmap has run.
     */
    public String getFilePath() {
        return path;
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and some view has focus, since
        // the focused view's window token is needed.
        if (imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Acts only on direct children; views nested deeper keep their enabled state.
     */
    private void setChildEnabled(ViewGroup viewGroup, boolean enabled) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean enable;
        // Back is consumed to close the panel only when a picker exists and is open. Any other
        // key, or Back with the panel closed, goes to the default handling.
        if (seleteImgView != null && keyCode == KeyEvent.KEYCODE_BACK
                && !isHide && seleteImgView.getVisibility() == View.VISIBLE) {
            hideSelectImgView();
            enable = true;
        } else {
            enable = super.onKeyDown(keyCode, event);
        }
        return enable;
    }
}
