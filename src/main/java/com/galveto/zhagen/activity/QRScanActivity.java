/*
 * Scans QR codes with the camera and sends recognised payment codes on to QrChoosePayActivity.
 * initView sets up the scanner view, onResume registers this activity as the result handler and
 * starts the camera, and onPause and onDestroy release it; each decoded code reaches handleResult.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.example.zhagen.R;
import com.google.zxing.Result;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.util.DialogUtil;
import com.galveto.zhagen.view.MyZxingScannerView;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QRScanActivity extends HFBaseActivity implements ZXingScannerView.ResultHandler{
    private MyZxingScannerView scanView;

    @Override
    public int layoutResID() {
        return R.layout.activity_qrscan;
    }

    @Override
    public void initView() {
        scanView = (MyZxingScannerView) findViewById(R.id.scan_view);
        scanView.setSquareViewFinder(true);
        scanView.setAutoFocus(true);
        getLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleText("扫描二维码");
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanView.setResultHandler(this); // Register ourselves as a handler for scan results.
        scanView.startCamera(); // Start camera on resume
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released while the page is in the background; onResume starts it again.
        scanView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        scanView.stopCameraPreview();
        scanView.stopCamera(); // Stop camera
        super.onDestroy();
    }

    /**
     * Takes the text after the last "cid=": for "...?s=x&cid=42" that is "42", and a text without
     * "cid=" yields the whole string. Only codes that start with the fixed payment URL prefix open
     * QrChoosePayActivity with that cid and close the scanner; any other code shows an error
     * dialog whose button also closes it.
     */
    @Override
    public void handleResult(Result rawResult) {
        Log.v("aaaaaaaaaaaaaaaaaaaaa", rawResult.getText());
        String qr = rawResult.getText();
        String[] split = qr.split("cid=");
        String cid = split[split.length - 1];
        if (qr.startsWith("http://www.qr-pay.example/index.php?s=")) {
            Intent intent = new Intent(this, QrChoosePayActivity.class);
            intent.putExtra("cid",cid);
            startActivity(intent);
            this.finish();
        }else {
            DialogUtil.alertDialogSingle(this, "无效二维码", "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
