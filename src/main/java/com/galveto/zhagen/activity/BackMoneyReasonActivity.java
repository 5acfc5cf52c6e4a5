/*
 * Loads the list of refund reasons from the server into a list view and returns the tapped one to
 * the caller. The reason text goes back in the "backmoneyreason" extra with RESULT_OK, which
 * AskForMoneyBackActivity reads under request code 123 and submits with the refund.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.adapter.BackReasonAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BackMoneyReasonResponse;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class BackMoneyReasonActivity extends HFBaseActivity {

    private ListView lvBackMoneyReason;
    private BackReasonAdapter mAdapter;

    @Override
    public int layoutResID() {
        return R.layout.activity_back_money_reason;
    }

    @Override
    public void initView() {
        initNavigationBar("选择理由");
        lvBackMoneyReason = (ListView) findViewById(R.id.lv_back_money_reason);
        // The adapter is attached empty and filled only when getBackMoneyReason's response
        // arrives.
        mAdapter = new BackReasonAdapter(context);
        lvBackMoneyReason.setAdapter(mAdapter);

        getBackMoneyReason();

        lvBackMoneyReason.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the item from the list's own adapter; a null item leaves the screen open
                // without setting a result.
                BackMoneyReasonResponse.ReasonBean item = (BackMoneyReasonResponse.ReasonBean) parent.getAdapter().getItem(position);
                if (item != null){
                    Intent intent = new Intent();
                    intent.putExtra("backmoneyreason",item.getReason());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    /**
     * 获取退款原因
     */
    private void getBackMoneyReason() {
        APIClient.getBackMoneyReason(new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading view shown here is hidden in onFinish, which runs after both success
                // and failure.
                showLoadingView(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("退款原因", "onSuccess: " + content);
                try {
                    Gson gson = new Gson();
                    BackMoneyReasonResponse mResponse = gson.fromJson(content, BackMoneyReasonResponse.class);
                    // A parse failure or null reason list shows a toast, and the list stays empty.
                    mAdapter.setList(mResponse.getReason());
                } catch (Exception e) {
                    showToast("网络请求异常！");
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // A transport failure only ends with onFinish hiding the loading view; no message
                // is shown and the list stays empty.
                super.onFailure(error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
            }
        });
    }
}
