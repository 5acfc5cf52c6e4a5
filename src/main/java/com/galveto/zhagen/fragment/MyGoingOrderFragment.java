/*
 * Shows the signed-in user's in-progress orders with pull-to-refresh and auto load-more, and opens
 * a screen chosen by order status. getMyGoingOrder sends each page request, and its async handler
 * parses the JSON, sets whether more pages exist, merges rows into val and passes them to
 * setItemData. pageIndex and isRefresh are shared between the list callbacks and that handler:
 * onRefresh restarts at page 1, while onLoadMore advances pageIndex first and a failure rolls it
 * back.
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
import com.galveto.zhagen.activity.OrderFormNoChangeActivity;
import com.galveto.zhagen.activity.PaySuccessActivity;
import com.galveto.zhagen.activity.PaymentActivity;
import com.galveto.zhagen.adapter.MyOderListAdapter;
import com.galveto.zhagen.base.BaseFragment;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.MyAllOrderResponse;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.ToastUtil;
import com.galveto.zhagen.view.MyListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class MyGoingOrderFragment extends BaseFragment implements MyListView.OnRefreshListener, MyListView.OnLoadMoreListener, AdapterView.OnItemClickListener {

    private Intent intent;
    private RelativeLayout bgEmpty;
    private TextView bgEmptyTextview;
    private ImageView bgEmptyImage;
    private MyListView mmlvOrderList;
    private MyOderListAdapter mAdapter;
    /**
     * The page last asked for; it already holds the new value while a load-more is in flight.
     */
    private int pageIndex = 1;
    /**
     * True for a refresh (replace rows), false for load-more (append, and roll back on failure);
     * starts false, so the first load from onViewCreated appends.
     */
    private boolean isRefresh = false;
    List<MyAllOrderResponse.ValBean> val = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_my_order_list, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bgEmpty = (RelativeLayout) view.findViewById(R.id.bg_empty);
        bgEmptyTextview = (TextView) view.findViewById(R.id.bg_empty_textview);
        bgEmptyImage = (ImageView) view.findViewById(R.id.bg_empty_image);
        mmlvOrderList = (MyListView) view.findViewById(R.id.mmlv_order_list);

        bgEmpty.setVisibility(View.VISIBLE);
        bgEmptyTextview.setText("没有订单");
        getMyGoingOrder(pageIndex);
        mAdapter = new MyOderListAdapter(view.getContext());
        mmlvOrderList.setAdapter(mAdapter);
        mmlvOrderList.setCanLoadMore(true);
        mmlvOrderList.setAutoLoadMore(true);
        mmlvOrderList.setCanRefresh(true);
        mmlvOrderList.setOnRefreshListener(this);
        mmlvOrderList.setOnLoadListener(this);
        mmlvOrderList.setOnItemClickListener(this);

    }

    /**
     * The parameter shadows the field, so the handler checks the page this request asked for and
     * changes the field only through MyGoingOrderFragment.this.
     */
    private void getMyGoingOrder(final  int pageIndex) {
        APIClient.getMyGoingOrder(MyPerference.getUserId() + "", pageIndex, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("我的正在进行订单","onSuccess: "+content);
                try {
                    MyAllOrderResponse allOrderResponse = new Gson().fromJson(content, MyAllOrderResponse.class);
                    // With a page count of 0 the load-more setting stays as it was; otherwise the
                    // last page, such as page 2 of 2, turns load-more off and shows the toast.
                    if (allOrderResponse.getPages() == 0) {

                    } else {
                        if (pageIndex < allOrderResponse.getPages()) {
                            mmlvOrderList.setCanLoadMore(true);
                        } else {
                            mmlvOrderList.setCanLoadMore(false);
                            ToastUtil.show(context, "已经是最后一页了");
                        }
                    }

                    // Clearing only on refresh means page 1 replaces the list while later pages
                    // add to it.
                    if (isRefresh) {
                        val.clear();
                    }
                    if (allOrderResponse.getVal() != null) {
                        val.addAll(allOrderResponse.getVal());
                    }
                    setItemData(val);
                } catch (Exception e) {
                    ToastUtil.show(context, "网络请求异常！");
                    if (!isRefresh) {
                        MyGoingOrderFragment.this.pageIndex--;
                    }
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failed load-more steps the counter back, so the next one asks for this page again.
                if (!isRefresh) {
                    MyGoingOrderFragment.this.pageIndex--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mmlvOrderList.onRefreshComplete();// 马上停止刷新
                mmlvOrderList.onLoadMoreComplete();
            }
        });
    }

    /**
     * The empty panel shows only when the merged list has no rows; the adapter gets the same list
     * either way.
     */
    private void setItemData(List<MyAllOrderResponse.ValBean> val) {
        if (val.size() != 0) {
            bgEmpty.setVisibility(View.INVISIBLE);
        } else {
            bgEmpty.setVisibility(View.VISIBLE);
            bgEmptyTextview.setText("没有订单");
        }
        mAdapter.setList(val);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // The literal 1 is sent, so it does not matter that pageIndex is reset afterwards.
        getMyGoingOrder(1);
        pageIndex = 1;
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // Example: after page 1, pageIndex becomes 2 before the request; a failure returns it to
        // 1.
        pageIndex++;
        getMyGoingOrder(pageIndex);
    }


    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyAllOrderResponse.ValBean valBean = (MyAllOrderResponse.ValBean) parent.getAdapter().getItem(position);
        // A non-numeric status makes Integer.valueOf throw. Status 1 opens the order form screen
        // and 2 the payment screen, each with only the order id; 4 opens pay-success with the
        // status text, and other values do nothing.
        switch (Integer.valueOf(valBean.getStatus())) {
            case 1:
                intent = new Intent(context, OrderFormNoChangeActivity.class);
                intent.putExtra("orderId", valBean.getOrderId());
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(context, PaymentActivity.class);
                intent.putExtra("orderId", valBean.getOrderId());
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(context, PaySuccessActivity.class);
                intent.putExtra("orderId", valBean.getOrderId());
                intent.putExtra("orderStatus", "4");
                startActivity(intent);
                break;
            default:
                break;
        }
    }


}
