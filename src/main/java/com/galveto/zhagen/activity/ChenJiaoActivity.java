/*
 * Shows the user's completed deals as a paged list, with pull-to-refresh and automatic load-more,
 * and opens a deal's confirmation screen when a row is tapped. Every fetch goes through
 * getAllDeallist. A refresh asks for page startIndex and replaces the adapter's rows, while a
 * load-more asks for page nowIndex and appends them. Only the latest request's handler is kept, so
 * a new request or onDestroy cancels the one before it. onFinish ends whichever list indicator,
 * refresh or load-more, started the request.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.adapter.ChenJiaoAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.AllDeallistResponse;
import com.galveto.zhagen.modle.ChenJiaoBean;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

/**
 * 成交
 */
public class ChenJiaoActivity extends HFBaseActivity implements AdapterView.OnItemClickListener {
    private MyListView lv_mine_chenjiao;
    private ChenJiaoAdapter adapter;
    /**
     * Holds only the page most recently returned by the server and is replaced on each successful
     * response; the adapter keeps the accumulated rows.
     */
    private List<ChenJiaoBean> list = null;

    // 开始页
    private int startIndex = 1;
    // 现在页
    private int nowIndex = 2;
    //总页数
    private int pageCount =0;
    protected boolean isHide = true;
    private TextView tv_btn_delect;
    private TextView tv_btn_choose;
    private boolean flag = true;
    protected ViewGroup layout_del_and_choose;
    protected ViewGroup layout_delect;
    /**
     * Handler of the request now in flight, set in onPreExecute, so that the next request or
     * onDestroy can cancel it.
     */
    AsyncHttpResponseHandler getAsynHandlerAlldeallist;
    private LinearLayout layout_not_info; // 没有数据


    @Override
    public int layoutResID() {
        return R.layout.activity_chenjiao;
    }

    @Override
    public void initView() {
        initNavigationBar(getString(R.string.tv_mine_chengjiao));
        lv_mine_chenjiao = (MyListView) findViewById(R.id.lv_mine_chenjiao);
        lv_mine_chenjiao.setOnItemClickListener(this);
        adapter = new ChenJiaoAdapter(this);
        lv_mine_chenjiao.setAdapter(adapter);
        // The first load is treated as a refresh of page 1, so it also sets pageCount and resets
        // nowIndex.
        getAllDeallist(MyPerference.getUserId(), startIndex, true);
        refAndLoad();
        layout_delect = (ViewGroup) findViewById(R.id.layout_delect);
        layout_del_and_choose = (ViewGroup) findViewById(R.id.layout_del_and_choose);
        tv_btn_delect = (TextView) findViewById(R.id.tv_btn_delect);
        tv_btn_choose = (TextView) findViewById(R.id.tv_btn_choose);
        layout_not_info = (LinearLayout)findViewById(R.id.layout_not_info);
    }

    private void refAndLoad() {
        lv_mine_chenjiao.setCanRefresh(true);// 说明下拉刷新可用
        lv_mine_chenjiao.setAutoLoadMore(true); // 设置是否滑动到底自动加载更多
        lv_mine_chenjiao.setCanLoadMore(true); // 设置可以加载更多
        lv_mine_chenjiao.setOnRefreshListener(new MyListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getAllDeallist(MyPerference.getUserId(), startIndex, true);
            }
        });
        lv_mine_chenjiao.setOnLoadListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getAllDeallist(MyPerference.getUserId(), nowIndex, false);
            }
        });

    }
    /**
     * Fetches page p of the user's deals. isRefresh chooses between replacing and appending the
     * rows, and between onRefreshComplete and onLoadMoreComplete at the end.
     */
    public void getAllDeallist(int uid, final int p, final boolean isRefresh) {
        APIClient.getAllDeallist(uid,p, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Cancels any earlier request still running, so a late reply cannot overwrite rows
                // from a newer one.
                if (getAsynHandlerAlldeallist != null) {
                    getAsynHandlerAlldeallist.cancle();
                }
                getAsynHandlerAlldeallist = this;
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                AllDeallistResponse response = null;
                Log.i("gg", "content=" + content);
                // If parsing fails, response stays null, so only the toast appears and the list is
                // left untouched; onFinish still stops the indicator.
                try {
                    Gson gson = new Gson();
                    response = gson.fromJson(content, AllDeallistResponse.class);
                } catch (Exception e) {
                    showToast("网络请求异常！");
                }
                // An error value of 0 marks success; any other value is dropped without a message.
                if (response != null && response.getError() == 0) {
                    list = response.getBookinglist();
                    if(list.size()!=0){
                        layout_not_info.setVisibility(View.GONE);
                        if (isRefresh) {
                            // Page 1 was just loaded, so the next load-more asks for page 2.
                            nowIndex = 2;
                            pageCount = response.getTotalnum();
                            // A refresh starts paging over, so later pages can be loaded again.
                            lv_mine_chenjiao.setCanLoadMore(true);
                            adapter.setList(list);
                        }else if (nowIndex <= response.getTotalnum()) {
                            nowIndex ++;
                            adapter.addAllDataAndNorify(list);
                        }else{
                            lv_mine_chenjiao.setCanLoadMore(false);
                            showToast("已经是最后一页了~~");
                        }
                    }else{
                        // An empty page after pages have been counted means paging has run out.
                        // For example, nowIndex 4 and pageCount 3 turns load-more off. An empty
                        // first refresh leaves pageCount at 0 and shows the no-data layout.
                        if(nowIndex > pageCount&&pageCount>0){
                            lv_mine_chenjiao.setCanLoadMore(false);
                            showToast("已经是最后一页了~~");
                        }else{
                            //提示无数据
                            layout_not_info.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Log.i("gg", "content22=" + content);
                showToast("网络请求失败！");
            }
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
                // The same isRefresh flag that chose the page decides which list indicator to
                // stop.
                if (isRefresh) {
                    lv_mine_chenjiao.onRefreshComplete();
                }else{
                    lv_mine_chenjiao.onLoadMoreComplete();
                }

            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request still pending when the screen closes and drops the reference.
        if (getAsynHandlerAlldeallist != null) {
            getAsynHandlerAlldeallist.cancle();
            getAsynHandlerAlldeallist = null;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent(this,AffirmActivity.class);
        // The adapter index is one less than the list position, so list row 1 opens adapter item
        // 0. That item's id goes to AffirmActivity as "allid".
        mIntent.putExtra("allid",adapter.getItem(position -1).getId());
        startActivity(mIntent);
    }

}
