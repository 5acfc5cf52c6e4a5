/*
 * Paged, searchable list of a company's houses, identified by the cid passed in the launching
 * intent, from which the user picks one to return. requestList loads page one, replaces the list,
 * and moves currentPage to 2. requestMoreList appends the next page and advances currentPage.
 * Pull-to-refresh and the confirm button both restart at page one: refresh uses the keyword kept
 * from typing, and confirm uses the field's current text. The page count from the latest
 * successful first-page response decides when load-more stops.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.adapter.SelecterRoomAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.SelectByCidRequest;
import com.galveto.zhagen.http.net.SelectByCidResponse;
import com.galveto.zhagen.util.KeyboardUtil;
import com.galveto.zhagen.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class SelectRoomActivity extends HFBaseActivity implements View.OnClickListener, TextWatcher {


    private MyListView myListView;
    private SelecterRoomAdapter adapter;
    /**
     * Set only by requestList's success callback; later pages are parsed into a local, so page_num
     * always comes from the most recent successful first-page load.
     */
    private SelectByCidResponse response;
    /**
     * The next page to fetch once the first page has loaded.
     */
    private int currentPage = 1;
    private List<SelectByCidResponse.InfoBean> mList = new ArrayList<>();

    private TextView tv_confirm;


    private EditText et_input;
    /**
     * Updated on every text change by onTextChanged and used by refresh; the confirm button reads
     * the field directly instead.
     */
    private String keyword;

    public static final String TAG = "aaaaaaaaaaa";
    private View rl_emptyView;
    private String cid;

    @Override
    public int layoutResID() {
        return R.layout.activity_select_room;
    }

    @Override
    public void initView() {

        myListView = (MyListView) findViewById(R.id.home_select_list);
        getLeftImg().setOnClickListener(this);
        et_input = (EditText) findViewById(R.id.et_input);
        et_input.addTextChangedListener(this);

        cid = getIntent().getStringExtra("cid");
        //自动加载
        myListView.setAutoLoadMore(true);
        //添加下拉刷新
        myListView.setCanRefresh(true);

        adapter = new SelecterRoomAdapter(mList, this);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        myListView.setAdapter(adapter);
        rl_emptyView = findViewById(R.id.rl_view_empty);

        setTitleText("公司房源列表");

        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Reads mList at position - 1, so clicked position 1 maps to the first item.
                SelectByCidResponse.InfoBean resultBean = mList.get(position - 1);
                intent.putExtra("resultBean", resultBean);
                // Result code 1 equals Activity.RESULT_FIRST_USER rather than RESULT_OK, so the
                // caller must check for 1.
                setResult(1, intent);
                finish();

            }
        });

        //加载
        requestList(currentPage, "");

        //刷新
        myListView.setOnRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                requestList(currentPage, keyword);
                // Refresh turns loading more back on in case an earlier pass beyond the last page
                // switched it off.
                myListView.setCanLoadMore(true);
                myListView.setAutoLoadMore(true);
            }
        });
        //加载更多
        myListView.setOnLoadListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With page_num 3, currentPage is 2 after the first page. Load-more then fetches
                // pages 2 and 3, and the next call sees 4 > 3, shows the toast and disables
                // load-more.
                if (currentPage <= response.getPage_num()) {
                    requestMoreList(currentPage,keyword);
                } else {
                    Toast.makeText(SelectRoomActivity.this, "没有更多数据了...", Toast.LENGTH_LONG).show();
                    myListView.setCanLoadMore(false);
                }
            }
        });
    }

    private void requestList(int page, String keyword) {
        SelectByCidRequest selectByCidRequest = new SelectByCidRequest();
        selectByCidRequest.setCid(cid);
        selectByCidRequest.setP(page);
        // An empty string leaves the request's keyword field unset.
        if (!"".equals(keyword)) {
            selectByCidRequest.keyword = keyword;
        }

        APIClient.getHouseListByCid(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Log.d(TAG, "onSuccess: " + content);
                Gson gson = new Gson();
                response = gson.fromJson(content, SelectByCidResponse.class);
                // A first-page load replaces the whole list, so refresh and a new search both
                // start from an empty list.
                mList.clear();
                mList.addAll(response.getInfo());
                adapter.notifyDataSetChanged();
                //请求成功后,设置加载完毕
                myListView.onRefreshComplete();
                myListView.onLoadMoreComplete();
                // Page one is now shown, so the next load-more asks for page 2.
                currentPage = 2;

                // The empty view is toggled only here, from the first page's item count.
                if (response.getInfo().size() == 0) {
                    rl_emptyView.setVisibility(View.VISIBLE);
                } else {
                    rl_emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // The completion calls are repeated here so that a failed request ends the refresh
                // or load-more just as a successful one does.
                myListView.onRefreshComplete();
                myListView.onLoadMoreComplete();
            }
        }, selectByCidRequest);
    }

    private void requestMoreList(int page, String keyword) {
        SelectByCidRequest selectByCidRequest = new SelectByCidRequest();
        selectByCidRequest.setCid(cid);
        selectByCidRequest.setP(page);
        if (!"".equals(keyword)) {
            selectByCidRequest.keyword = keyword;
        }
        APIClient.getHouseListByCid(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                Gson gson = new Gson();
                SelectByCidResponse mResponse = gson.fromJson(content, SelectByCidResponse.class);
                mList.addAll(mResponse.getInfo());
                adapter.notifyDataSetChanged();
                // Advanced only on success, so a failed page is requested again on the next
                // load-more.
                currentPage++;
                myListView.onLoadMoreComplete();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                myListView.onLoadMoreComplete();
            }
        }, selectByCidRequest);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                finish();
                break;
            case R.id.tv_confirm:
                currentPage = 1;
                //请求确认的时候,隐藏软键盘
                KeyboardUtil.hideKeyboard(this, et_input);
                // Searches from page one with the field's current text.
                requestList(currentPage, et_input.getText().toString());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the latest full text is kept; nothing is requested until refresh, load-more or
        // confirm.
        keyword = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
