/*
 * Shows the signed-in user's full order list with pull-to-refresh and auto load-more, and opens a
 * detail screen chosen by order status. Every fetch goes through getMyAllOrder, whose async
 * handler parses the JSON, decides whether more pages exist, merges rows into the shared val list
 * and passes it to setItemData. pageIndex and isRefresh are the state shared between the list
 * callbacks and that handler: onRefresh restarts at page 1, onLoadMore advances pageIndex before
 * asking, and a failed load-more undoes the advance.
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
import com.galveto.zhagen.activity.CancelOrderActivity;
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

public class MyAllOrderFragment extends BaseFragment implements MyListView.OnRefreshListener, MyListView.OnLoadMoreListener, AdapterView.OnItemClickListener {

    private RelativeLayout bgEmpty;
    private TextView bgEmptyTextview;
    private ImageView bgEmptyImage;
    private MyListView mmlvOrderList;
    private MyOderListAdapter mAdapter;
    /**
     * Holds the page last asked for; onLoadMore raises it before sending, so while a page loads it
     * already names that page.
     */
    private  int pageIndex=1;
    /**
     * Tells the handler whether to replace the rows or append them, and whether a failure rolls
     * back pageIndex; it starts false, so the first load from onViewCreated appends.
     */
    private boolean isRefresh=false;
    /**
     * Collects rows across pages; the adapter is given this same list on every update.
     */
    List<MyAllOrderResponse.ValBean> val=new ArrayList<>();
    Intent intent;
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
        getMyAllOrder(pageIndex);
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
     * The parameter shadows the field: the handler compares the page this request asked for, and
     * changes the field only through MyAllOrderFragment.this.
     */
    private void getMyAllOrder(final int pageIndex) {
        APIClient.getMyAllOrder(MyPerference.getUserId() + "", pageIndex, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("我的全部订单","onSuccess: "+content);
                try {
                    MyAllOrderResponse allOrderResponse = new Gson().fromJson(content, MyAllOrderResponse.class);
                    // pages is the server's page count; at 0 the load-more setting is left
                    // unchanged and no toast shows. Example: with 3 pages, page 2 keeps load-more
                    // on, page 3 turns it off and shows the last-page toast.
                    if (allOrderResponse.getPages() == 0) {

                    } else {
                        if (pageIndex < allOrderResponse.getPages()) {
                            mmlvOrderList.setCanLoadMore(true);
                        } else {
                            mmlvOrderList.setCanLoadMore(false);
                            ToastUtil.show(context, "已经是最后一页了");
                        }
                    }

                    // A refresh drops the old rows before adding page 1, so the new data replaces
                    // the list instead of duplicating it.
                    if (isRefresh) {
                        val.clear();
                    }
                    // A null val adds nothing, but setItemData still runs so the empty panel
                    // matches the current list.
                    if (allOrderResponse.getVal() != null) {
                        val.addAll(allOrderResponse.getVal());
                    }
                    setItemData(val);
                } catch (Exception e) {
                    ToastUtil.show(context, "网络请求异常！");
                    if (!isRefresh) {
                        MyAllOrderFragment.this.pageIndex--;
                    }
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // A failed load-more steps the counter back, so the next one asks for this page again.
                if (!isRefresh) {
                    MyAllOrderFragment.this.pageIndex--;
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
     * Shows the empty panel only when the merged list has no rows, then hands the list to the
     * adapter.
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
        getMyAllOrder(1);
        pageIndex = 1;
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        pageIndex++;
        getMyAllOrder(pageIndex);
    }


    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyAllOrderResponse.ValBean valBean = (MyAllOrderResponse.ValBean) parent.getAdapter().getItem(position);
        // Integer.valueOf throws NumberFormatException on a non-numeric status. Status 8 opens
        // payment, 6 the cancel screen, and 5, 7, 9, 10 and 11 the pay-success screen, each with
        // the order id and status text; other values do nothing.
        switch (Integer.valueOf(valBean.getStatus())) {
            case 5:
                intent = new Intent(context, PaySuccessActivity.class);
                intent.putExtra("orderId", valBean.getOrderId());
                intent.putExtra("orderStatus", "5");
                startActivity(intent);
                break;
            case 6:
                intent = new Intent(context, CancelOrderActivity.class);
                intent.putExtra("orderId", valBean.getOrderId());
                intent.putExtra("orderStatus", "6");
                startActivity(intent);
                break;
            case 7:
                intent = new Intent(context, PaySuccessActivity.class);
                intent.putExtra("orderId",valBean.getOrderId());
                intent.putExtra("orderStatus", "7");
                startActivity(intent);
                break;
            case 8:
                intent = new Intent(context, PaymentActivity.class);
                intent.putExtra("orderId",valBean.getOrderId());
                intent.putExtra("orderStatus", "8");
                startActivity(intent);
                break;
            case 9:
                intent = new Intent(context, PaySuccessActivity.class);
                intent.putExtra("orderId",valBean.getOrderId());
                intent.putExtra("orderStatus", "9");
                startActivity(intent);
                break;
            case 10:
                intent = new Intent(context, PaySuccessActivity.class);
                intent.putExtra("orderId",valBean.getOrderId());
                intent.putExtra("orderStatus", "10");
                startActivity(intent);
                break;
            case 11:
                intent = new Intent(context, PaySuccessActivity.class);
                intent.putExtra("orderId",valBean.getOrderId());
                intent.putExtra("orderStatus", "11");
                startActivity(intent);
                break;
            default:
                break;
        }
    }


}
