/*
 * Shows a paged, pull-to-refresh list of rental intentions and opens a detail screen for the one
 * tapped. onViewCreated shows the empty placeholder, asks for the current page and hands the
 * list's refresh, load-more and item-click callbacks to this fragment. Each page response either
 * replaces the shared val list (after a refresh) or adds to it, and setItemData passes that list
 * to the adapter and shows or hides the placeholder. A tap looks up that intention's details by id
 * and, if the reply has no error, starts DescribeRentingHouseActivity with them.
 */
package com.galveto.zhagen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.activity.DescribeRentingHouseActivity;
import com.galveto.zhagen.adapter.MyRentIntentionAdapter;
import com.galveto.zhagen.base.BaseFragment;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.IntentDetailRequest;
import com.galveto.zhagen.http.net.MyRentIntentonResponse;
import com.galveto.zhagen.http.net.RentIntentionDetailResponse;
import com.galveto.zhagen.util.ToastUtil;
import com.galveto.zhagen.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我的租房意向
 */

public class MyRentIntentFragment extends BaseFragment implements MyListView.OnRefreshListener, MyListView.OnLoadMoreListener, AdapterView.OnItemClickListener {
    /**
     * Placeholder layout shown while val holds no rows.
     */
    private RelativeLayout bgEmpty;
    private TextView bgEmptyTextview;
    private ImageView bgEmptyImage;
    private MyListView mmlvRentIntentList;
    private MyRentIntentionAdapter mAdapter;
    /**
     * Page last asked for: load-more raises it before the request, refresh sets it back to 1, and
     * a failed load-more lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Set by onRefresh and cleared by onLoadMore; the success handler reads it to choose between
     * replacing and appending rows.
     */
    private boolean isRefresh = false;
    /**
     * Rows from every page loaded so far; the same list object is handed to the adapter after each
     * response.
     */
    List<MyRentIntentonResponse.ValBean> val = new ArrayList<>();
    /**
     * Last detail received, sent to the detail screen as the intentInfo extra.
     */
    private RentIntentionDetailResponse.ValBean intenDetail;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup vg, @Nullable Bundle bundle) {
        return inflater.inflate(R.layout.view_my_rent_intent_list, vg, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bgEmpty = view.findViewById(R.id.bg_empty);
        bgEmptyTextview = view.findViewById(R.id.bg_empty_textview);
        bgEmptyImage = view.findViewById(R.id.bg_empty_image);
        mmlvRentIntentList = view.findViewById(R.id.mmlv_rent_intent_list);

        // The placeholder stays up until a page with rows arrives, so a reply of zero pages leaves
        // it showing.
        bgEmpty.setVisibility(View.VISIBLE);
        bgEmptyTextview.setText("~~尚无租房意向数据~~");
        getRentIntent(pageIndex);
        mAdapter = new MyRentIntentionAdapter(context);
        mmlvRentIntentList.setAdapter(mAdapter);
        mmlvRentIntentList.setCanLoadMore(true);
        mmlvRentIntentList.setAutoLoadMore(true);
        mmlvRentIntentList.setCanRefresh(true);
        mmlvRentIntentList.setOnRefreshListener(this);
        mmlvRentIntentList.setOnLoadListener(this);
        mmlvRentIntentList.setOnItemClickListener(this);
    }

    private void getRentIntent(int page) {
        APIClient.getMyRentIntent(page, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("我的租房意向", "onSuccess: " + content);
                try {
                    MyRentIntentonResponse mResponse = new Gson().fromJson(content, MyRentIntentonResponse.class);
                    if (mResponse != null) {
                        // Zero pages leaves the list and the placeholder as they were.
                        if (mResponse.getPages() == 0) {
                            //未请求数据
                        } else {
                            // With 3 pages, pageIndex 1 and 2 keep load-more on; at 3 it is turned
                            // off and the last-page toast shows, which also happens on a refresh
                            // when there is only one page.
                            if (pageIndex < mResponse.getPages()) {
                                mmlvRentIntentList.setCanLoadMore(true);
                            } else {
                                mmlvRentIntentList.setCanLoadMore(false);
                                ToastUtil.show(context, "已经是最后一页了");
                            }
                            // A refresh empties the list first, so the new page 1 replaces the old
                            // rows instead of being added after them.
                            if (isRefresh) {
                                val.clear();
                            }
                            val.addAll(mResponse.getVal());
                            setItemData(val);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // A failed load-more steps the counter back, so the next one asks for this page again.
                if (!isRefresh) {
                    pageIndex--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both indicators are stopped whichever kind of request this was, because the
                // handler does not track which one started it.
                mmlvRentIntentList.onRefreshComplete();
                mmlvRentIntentList.onLoadMoreComplete();
            }
        });
    }

    private void setItemData(List<MyRentIntentonResponse.ValBean> val) {
        // Shows the placeholder only when there are no rows; INVISIBLE keeps its space in the
        // layout.
        if (val.size() != 0) {
            bgEmpty.setVisibility(View.INVISIBLE);
        } else {
            bgEmpty.setVisibility(View.VISIBLE);
            bgEmptyTextview.setText("~~尚无租房意向数据~~");
        }
        mAdapter.setList(val);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // pageIndex is reset just after the request is made; the success callback compares against
        // it later, by which time it is 1.
        getRentIntent(1);
        pageIndex = 1;
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // Pre-increment, so with pageIndex at 2 this asks for page 3; if that fails, onFailure
        // sets it back to 2.
        getRentIntent(++pageIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row comes from the adapter that the AdapterView reports, not from val.
        MyRentIntentonResponse.ValBean valBean = (MyRentIntentonResponse.ValBean) adapterView.getAdapter().getItem(i);
        IntentDetailRequest request = new IntentDetailRequest();
        request.setIntentionId(valBean.getId());
        getIntentionDetail(request);
    }

    private void getIntentionDetail(IntentDetailRequest request) {
        APIClient.getRentIntentionDetail(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("意向详情", "onSuccess: " + content);
                try {
                    RentIntentionDetailResponse rent = new Gson().fromJson(content, RentIntentionDetailResponse.class);
                    if (rent != null) {
                        // Only an error code of 0 with a non-null val opens the detail screen; any
                        // other reply gives no visible response.
                        if (rent.getError() == 0) {
                            intenDetail = rent.getVal();
                            if (intenDetail != null) {
                                Intent intent = new Intent();
                                intent.setClass(context, DescribeRentingHouseActivity.class);
                                // This putExtra overload only accepts a Serializable or Parcelable
                                // value, so ValBean has to stay one of those.
                                intent.putExtra("intentInfo", intenDetail);
                                intent.putExtra("flag", "1");
                                startActivity(intent);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }
}
