/*
 * Shows a single-choice list of house types fetched from the server and returns the tapped one to
 * the caller. initView binds the adapter, starts the request and installs the click handler. The
 * request's success callback fills mList and passes it to the adapter. A tap marks the row, puts
 * the matching item in the result under "type" with RESULT_OK, and closes the screen.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galveto.zhagen.adapter.SelectAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.HousetypeResponse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

public class SelectHomeTypeActivity extends HFBaseActivity {

    private final String TAG = "SelectHomeTypeActivity";

    private ListView listview;
    private SelectAdapter mSA;
    /**
     * Stays null until a successful response arrives; the click handler reads from it by position.
     */
    private List<HousetypeResponse.Name> mList;

    /**
     * -1 means no row has been chosen yet, so the first tap always differs from it and triggers
     * setClick.
     */
    private int selectedPosition = -1;


    @Override
    public int layoutResID() {
        return R.layout.listview;
    }

    @Override
    public void initView() {
        initNavigationBar("房屋类型");
        listview = (ListView) findViewById(R.id.select_listview);
        mSA = new SelectAdapter(context);
        listview.setAdapter(mSA);
        getHousetype();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // setClick runs only when the row changes, so tapping the row already marked skips
                // the adapter update but still returns the result.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    mSA.setClick(position);
                }
                Intent intent = new Intent();
                // The item goes in as a Serializable extra. The caller reads it under
                // the key "type".
                intent.putExtra("type", mList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void getHousetype() {
        APIClient.getHousetype(new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading view shown here is hidden in onFinish, which the handler runs after
                // either success or failure.
                showLoadingView(false);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e(TAG, "getHousetype:" + content);
                HousetypeResponse mHR = null;
                try {
                    // A malformed body throws JsonSyntaxException, which is caught below and
                    // leaves mHR null.
                    mHR = new Gson().fromJson(content, HousetypeResponse.class);
                } catch (JsonSyntaxException e1) {
                    e1.printStackTrace();
                }
                // After a parse error, or a response whose isSuccess is false, the adapter keeps
                // its previous contents and mList is not replaced.
                if (mHR != null && mHR.isSuccess()) {
                    mList = mHR.getName();
                    mSA.setList(mList);
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
            }
        });
    }
}
