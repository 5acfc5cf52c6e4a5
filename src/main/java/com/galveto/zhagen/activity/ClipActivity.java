/*
 * Lets the user crop an image whose file path comes in the "path" extra and returns the cropped
 * copy to the caller. initView loads the file into ClipImageLayout. Confirm crops on a worker
 * thread, writes a PNG to external storage and returns its path as "mypath" with RESULT_OK. Cancel
 * closes without a result.
 */
package com.galveto.zhagen.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.example.zhagen.R;
import com.jkem.zhagen.clipheadphoto.ClipImageLayout;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.util.ImageTools;

import java.io.File;

/**
 * 头像裁切类
 */
public class ClipActivity extends HFBaseActivity implements View.OnClickListener {

    private ClipImageLayout mClipImageLayout;
    private Button id_clip_sure;
    private Button btn_clip_canle;
    private String path;
    private ProgressDialog loadingDialog;

    @Override
    public int layoutResID() {
        return R.layout.activity_clipimage;
    }

    @Override
    public void initView() {
        initNavigationBar("图片");
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("图片加载中");
        loadingDialog.setMessage("请稍后...");
        // The dialog cannot be dismissed by the user, so the screen stays blocked until the worker
        // thread finishes saving.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        path = getIntent().getStringExtra("path");
        id_clip_sure = (Button) findViewById(R.id.id_clip_sure);
        btn_clip_canle = (Button) findViewById(R.id.btn_clip_canle);
        id_clip_sure.setOnClickListener(this);
        btn_clip_canle.setOnClickListener(this);
        // A missing path or missing file only shows a toast; mClipImageLayout then stays null,
        // which the confirm handler checks.
        if (TextUtils.isEmpty(path) || !(new File(path).exists())){
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
        }else{
            // The file is decoded through ImageTools with 600 by 600 as its size arguments; a null
            // result is treated like a missing file.
            Bitmap mBitmap = ImageTools.convertToBitmap(path, 600, 600);
            if (mBitmap == null) {
                Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            } else {
                mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
                mClipImageLayout.setBitmap(mBitmap);
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clip_canle:
                // Finishing without setResult returns RESULT_CANCELED to the caller.
                ClipActivity.this.finish();
                break;
            case R.id.id_clip_sure:
                // No image was loaded in initView, so there is nothing to crop.
                if (mClipImageLayout == null) {
                    Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                loadingDialog.show();
                // Cropping and writing the file run off the main thread while the blocking dialog
                // is shown.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = mClipImageLayout.clip();
                        // The current time in milliseconds gives each confirm its own file name
                        // under Zhagen/image_from_camera on external storage.
                        String myphotopath = Environment
                                .getExternalStorageDirectory()
                                + "/Zhagen/image_from_camera/"
                                + System.currentTimeMillis() + ".png";
                        ImageTools.savePhotoToSDCard(bitmap, myphotopath);
                        loadingDialog.dismiss();
                        Intent intent = new Intent(ClipActivity.this,MineInfoNotityActivity.class);
                        intent.putExtra("mypath",myphotopath);
                        // The caller receives the saved file's path in the "mypath" extra of the
                        // result intent.
                        ClipActivity.this.setResult(RESULT_OK, intent);
                        ClipActivity.this.finish();
                    }
                }).start();
                break;

            default:
                break;
        }
    }
}
