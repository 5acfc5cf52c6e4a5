/*
 * Report screen. Tapping one of four text options highlights it and stores its trimmed text in
 * inform. The toolbar "提交" action then posts a ReportRequest that pairs this text with the "aid"
 * extra, or shows a reassurance dialog if nothing is chosen yet. A parsed successful BaseResponse
 * leads to a success toast and closes the screen, and a request failure shows a data-format error
 * toast.
 */
package com.galveto.zhagen.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.http.net.ReportRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 举报
 */
public class InformActivity extends HFBaseActivity implements View.OnClickListener {
    private final String TAG = InformActivity.class.getSimpleName();
    /**
     * Checkmark created on first selection with its bounds set once, then reused for whichever
     * option is selected.
     */
    private Drawable drawable;
    private TextView inform1;
    private TextView inform2;
    private TextView inform3;
    private TextView inform4;
    /**
     * Null until an option is tapped. TextUtils.isEmpty treats null and "" alike, so an option
     * whose text trims to empty also counts as no choice.
     */
    private String inform;
    /**
     * Defaults to 0 when the "aid" extra is absent.
     */
    int aid;

    @Override
    public int layoutResID() {
        return R.layout.activity_infrom;
    }

    @Override
    public void initView() {
        initNavigationBar("用户举报");
        aid = getIntent().getIntExtra("aid", 0);
        getRightTvLin("提交").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(inform)) {
                    showDialogs("扎根确保您信息保密，请放心选择举报项");
                } else {
                    getReport(new ReportRequest(aid, inform));
                }
            }
        });
        inform1 = (TextView) findViewById(R.id.activity_infrom_tv1);
        inform2 = (TextView) findViewById(R.id.activity_infrom_tv2);
        inform3 = (TextView) findViewById(R.id.activity_infrom_tv3);
        inform4 = (TextView) findViewById(R.id.activity_infrom_tv4);
        inform1.setOnClickListener(this);
        inform2.setOnClickListener(this);
        inform3.setOnClickListener(this);
        inform4.setOnClickListener(this);

    }

    private void getReport(ReportRequest request) {
        APIClient.getReport(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e(TAG, "getReport:" + content);
                // Stays null when the JSON cannot be parsed. In that case, as when isSuccess is
                // false, nothing is shown and the screen stays open.
                BaseResponse response = null;
                try {
                    response = new Gson().fromJson(content, BaseResponse.class);

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (response != null && response.isSuccess()) {
                    showToast("您已举报成功");
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Runs only when the request itself fails, not when the server returns a
                // non-success body.
                showToast(R.string.data_format_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each case highlights the tapped option and then overwrites inform. The last tap always
        // wins.
        switch (v.getId()) {
            case R.id.activity_infrom_tv1:
                setInfromColor(inform1);
                inform = inform1.getText().toString().trim();
                break;
            case R.id.activity_infrom_tv2:
                setInfromColor(inform2);
                inform = inform2.getText().toString().trim();
                break;
            case R.id.activity_infrom_tv3:
                setInfromColor(inform3);
                inform = inform3.getText().toString().trim();
                break;
            case R.id.activity_infrom_tv4:
                setInfromColor(inform4);
                inform = inform4.getText().toString().trim();
                break;

        }
    }

    /**
     * All four options are reset to white with no drawable before the tapped one is marked. That
     * is why tapping the already-selected option keeps it selected rather than clearing it.
     */
    private void setInfromColor(TextView tv) {
        inform1.setTextColor(getResCoclor(R.color.white));
        inform2.setTextColor(getResCoclor(R.color.white));
        inform3.setTextColor(getResCoclor(R.color.white));
        inform4.setTextColor(getResCoclor(R.color.white));
        inform1.setCompoundDrawables(null, null, null, null);
        inform2.setCompoundDrawables(null, null, null, null);
        inform3.setCompoundDrawables(null, null, null, null);
        inform4.setCompoundDrawables(null, null, null, null);

        tv.setTextColor(getResCoclor(R.color.green));
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // from the minimum size when it is first created.
        if (drawable == null) {
            drawable = getDra(R.drawable.infrom_affirm);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        tv.setCompoundDrawables(null, null, drawable, null);

    }


}
