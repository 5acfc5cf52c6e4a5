/*
 * Shows a paged list of rental listings under an image banner, with four dropdown filter tabs:
 * area, company, house type and price. initView starts the first listing request and four lookup
 * requests, one each for banner images, areas, companies and prices; each lookup fills the arrays
 * its dropdown displays. Picking an entry writes one filter field (did, cid, type or price),
 * resets pager to 1, clears the adapter and asks again. tabStatus records which tab opened last
 * and is shared by selection, outside touch and the no-results message. Pull-to-refresh and
 * load-more both go through initHouseData, which advances pager after each page that returns data.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galveto.zhagen.adapter.ViewHouseAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.RentPriceReponse;
import com.galveto.zhagen.http.net.ViewAvailabilityRequest;
import com.galveto.zhagen.http.net.ViewAvailabilityResponse;
import com.galveto.zhagen.modle.CompanyBean;
import com.galveto.zhagen.modle.RentViewBean;
import com.galveto.zhagen.modle.RentViewInfo;
import com.galveto.zhagen.util.RotateUtil;
import com.galveto.zhagen.view.MyListView;
import com.galveto.zhagen.view.SelectViewAvailabilityListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:看房约访Activity
 */

public class ViewAvailabilityActivity extends HFBaseActivity implements View.OnClickListener, MyListView.OnRefreshListener, XBanner.XBannerAdapter, AdapterView.OnItemClickListener {

    private static final String TAG = ViewAvailabilityActivity.class.getSimpleName();
    private LinearLayout mAreaLl;
    private TextView mAreaTv;
    private ImageView mAreaImg;
    private LinearLayout mEntireRentLl;
    private TextView mEntireRentTv;
    private ImageView mEntrieRentImg;
    private LinearLayout mHuXingLl;
    /**
     * Fixed house-type choices whose first entry repeats the tab label; the chosen position is
     * sent as type unchanged, so picking index 0 gives type 0, the same as the starting value.
     */
    private String[] mHuXingList = {"户型", "整租", "合租"};
    private TextView mHuXingTv;
    private ImageView mHuXingImg;
    private LinearLayout mPriceLl;
    private TextView mPriceTv;
    private ImageView mPriceImg;
    private SelectViewAvailabilityListView mSelectListView;
    /**
     * Which dropdown each tab treats as open; onClick keeps at most one of the four set, and a
     * second tap on the same tab clears it.
     */
    private boolean isShowArea;
    private boolean isShowRent;
    private boolean isShowHuXingl;
    private boolean isShowPrice;
    private MyListView mMyListView;
    private XBanner mXbanner;
    private ViewHouseAdapter mViewHouseAdapter;
    private RelativeLayout mEmptyView;
    /**
     * House-type filter sent with every listing request; 0 until the user picks from the
     * house-type tab.
     */
    private int type = 0;
    /**
     * Last tab opened: 1 area, 2 company, 3 house type, 4 price, -1 before any tab is tapped; the
     * branches that test it fall through to the price case for any other value, including -1.
     */
    private int tabStatus = -1;
    /**
     * Banner URLs in display order; initBannerData appends to it and loadBanner reads it by banner
     * position.
     */
    private ArrayList<String> imgesUrl = new ArrayList<>();
    /**
     * Area names at the same index as their entries in mRentInfo; null until the area response
     * arrives.
     */
    private String[] mRentInfoS;
    /**
     * Company names paired index for index with mCompanyId; both stay null until a non-empty
     * company list arrives, and the company tab then opens no list.
     */
    private String[] mCompany;
    /**
     * Price labels paired with mRentPriceId; a dropdown position indexes both, so the label shown
     * and the id sent always come from the same response entry.
     */
    private String[] mRentPriceS;
    private int[] mRentPriceId;
    private int[] mCompanyId;
    private List<CompanyBean.CompanyInfo> mCompanyList;
    /**
     * Area entries whose getDistrict lists feed the right-hand column of the area dropdown.
     */
    private ArrayList<RentViewInfo> mRentInfo = new ArrayList<>();
    private int pagerNum;
    /**
     * Area filter (did), company id (cid) and price id sent with the listing request; 0 until a
     * dropdown selection sets them.
     */
    private int did = 0;
    private int cid = 0;
    private int price = 0;
    private int title = 1;
    /**
     * Next page to request, starting at 1; raised only after a successful response with a list,
     * and set back to 1 by refresh or a new filter.
     */
    private int pager = 1;
    /**
     * Handler of the listing request now running; kept so that a newer request or onDestroy can
     * cancel it.
     */
    AsyncHttpResponseHandler getAsynHandlerMessage;

    @Override
    public int layoutResID() {
        return R.layout.activity_view_availability;
    }

    /**
     * Binds the views, puts the banner above the list as a header, turns on refresh and automatic
     * load-more, then wires listeners before firing the five requests, which can finish in any
     * order.
     */
    @Override
    public void initView() {
        initNavigationBar(getString(R.string.view_availability));

        mAreaLl = (LinearLayout) findViewById(R.id.view_ll_area);
        mAreaTv = (TextView) findViewById(R.id.view_tv_area);
        mAreaImg = (ImageView) findViewById(R.id.view_img_area);
        mEntireRentLl = (LinearLayout) findViewById(R.id.view_ll_entire_rent);
        mEntireRentTv = (TextView) findViewById(R.id.view_tv_entire_rent);
        mEntrieRentImg = (ImageView) findViewById(R.id.view_img_entire_rent);
        mHuXingLl = (LinearLayout) findViewById(R.id.view_ll_huxing);
        mHuXingTv = (TextView) findViewById(R.id.view_tv_huxing);
        mHuXingImg = (ImageView) findViewById(R.id.view_img_huxing);
        mPriceLl = (LinearLayout) findViewById(R.id.view_ll_price);
        mPriceTv = (TextView) findViewById(R.id.view_tv_price);
        mPriceImg = (ImageView) findViewById(R.id.view_img_price);
        mEmptyView = (RelativeLayout) findViewById(R.id.rl_view_empty);
        mMyListView = (MyListView) findViewById(R.id.view_abailability_lv);
        mSelectListView = (SelectViewAvailabilityListView) findViewById(R.id.view_abailability_selectlistview);
        mViewHouseAdapter = new ViewHouseAdapter(this);
        mMyListView.setOnItemClickListener(this);
        View view = View.inflate(this, R.layout.item_layout_xbanner, null);
        mXbanner = (XBanner) view.findViewById(R.id.view_xbanner);
        // A list header needs AbsListView.LayoutParams rather than the root's own params.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        mMyListView.addHeaderView(view);
        mXbanner.setmAdapter(this);
        mMyListView.setAdapter(mViewHouseAdapter);
        // Load-more starts enabled; initHouseData turns it off once a short or final page arrives.
        mMyListView.setCanLoadMore(true);
        mMyListView.setAutoLoadMore(true);
        mMyListView.setCanRefresh(true);
        mMyListView.setOnRefreshListener(this);
        // Listeners are set before the first request so a load-more or refresh triggered during it
        // is handled.
        initListener();
        initHouseData();
        initBannerData();
        initAreaData();
        initCompany();
        initPriceData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Requests price ranges and builds the label and id arrays the price tab uses; on bad JSON or
     * an unsuccessful response both stay null and the tab opens nothing.
     */
    private void initPriceData() {
        APIClient.getRentHousePrice(new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.i(TAG, "rentprice = " + content);
                RentPriceReponse response = null;
                try {
                    response = new Gson().fromJson(content, RentPriceReponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (response != null && response.isSuccess()) {
                    // Arrays are sized from the list before filling; with 3 entries, choosing
                    // position 2 later sends mRentPriceId[2].
                    mRentPriceS = new String[response.getName().size()];
                    mRentPriceId = new int[response.getName().size()];
                    for (int i = 0; i < response.getName().size(); i++) {
                        mRentPriceS[i] = response.getName().get(i).getPrice();
                        mRentPriceId[i] = response.getName().get(i).getId();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    /**
     * Requests the company list and fills mCompany and mCompanyId; mCompanyList keeps the raw
     * entries.
     */
    private void initCompany() {
        APIClient.getHouseCompany(new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.i(TAG, "company is = " + content);
                CompanyBean response = null;
                try {
                    response = new Gson().fromJson(content, CompanyBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (response != null && response.isSuccess()) {
                    mCompanyList = response.getInfo();
                    // An empty list leaves both arrays null, so get(0) below runs only when there
                    // is an entry.
                    if (!(mCompanyList.size() == 0)) {
                        Log.i(TAG, "mCompanyList is = " + mCompanyList.get(0).getCompanyname());
                        mCompany = new String[mCompanyList.size()];
                        mCompanyId = new int[mCompanyList.size()];
                        for (int i = 0; i < mCompanyList.size(); i++) {
                            mCompany[i] = mCompanyList.get(i).getCompanyname();
                            mCompanyId[i] = mCompanyList.get(i).getId();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    /**
     * Requests the areas; entries are appended to mRentInfo, not replaced, and the name array is
     * then rebuilt from the whole list so the two stay index-aligned.
     */
    private void initAreaData() {
        APIClient.getHouseArea(new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.i(TAG, "area content = " + content.toString());
                RentViewBean response = null;
                try {
                    response = new Gson().fromJson(content, RentViewBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (response != null && response.isSuccess()) {
                    mRentInfo.addAll(response.getVal());
                    mRentInfoS = new String[mRentInfo.size()];
                    for (int i = 0; i < mRentInfo.size(); i++) {
                        mRentInfoS[i] = (mRentInfo.get(i)).getName();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Log.i(TAG, "area error = " + error);
            }
        });
    }

    /**
     * Reads the banner reply as raw JSON: an error field of 0 means success, and each string in
     * info is one image URL handed to the banner.
     */
    private void initBannerData() {
        APIClient.getHouseBanner(new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i(TAG, "ocntent is = " + content);
                try {
                    JSONObject json = new JSONObject(content);
                    // getInt throws JSONException when the key is absent, which the catch below
                    // absorbs, leaving the banner empty.
                    if (json.getInt("error") == 0) {
                        JSONArray jsonArray = json.getJSONArray("info");
                        Log.i(TAG, "ocntent is = " + jsonArray);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            imgesUrl.add(jsonArray.getString(i));
                        }
                        // The banner draws each slide through loadBanner, which looks up imgesUrl
                        // by the same position.
                        mXbanner.setData(imgesUrl, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    /**
     * Builds the listing request from the current page number and the four filter fields, so
     * callers change pager or a filter first and call this afterwards.
     */
    private void initHouseData() {
        ViewAvailabilityRequest viewAvailabilityRequest = new ViewAvailabilityRequest();
        viewAvailabilityRequest.setP(pager);
        viewAvailabilityRequest.setDid(did);
        viewAvailabilityRequest.setCid(cid);
        viewAvailabilityRequest.setPrice(price);
        viewAvailabilityRequest.setType(type);
        APIClient.getHouseMessage(viewAvailabilityRequest, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading view is hidden again in onFailure and onFinish.
                showLoadingView(true);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // only the latest request is kept; an older one still running is cancelled
                if (getAsynHandlerMessage != null)
                    getAsynHandlerMessage.cancle();
                getAsynHandlerMessage = this;
            }

            // A parsed successful reply with a list is appended to the adapter; an unsuccessful
            // reply stops paging and shows the no-results message for the current tab; a
            // successful reply with a null list changes nothing.
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i(TAG, "房源列表content is = " + content);
                ViewAvailabilityResponse response = null;
                try {
                    response = new Gson().fromJson(content, ViewAvailabilityResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    Log.i(TAG, "response e" + e.toString());
                }
                Log.i(TAG, "response is" + response);
                if (response != null) {
                    if (response.isSuccess()) {
                        if (!(null == response.getInfo())) {
                            mEmptyView.setVisibility(View.GONE);
                            if (pagerNum == 1) {
                                Log.i(TAG, "response is" + response);
                                mViewHouseAdapter.addAllDataAndNorify(response.getInfo());
                            } else {
                                mViewHouseAdapter.addAllDataAndNorify(response.getInfo());
                            }
                            // A page of fewer than 10 items is taken as the last one: a page of 7
                            // switches load-more off even if page_num says more exist.
                            if (response.getInfo() == null || response.getInfo().size() < 10) {
                                mMyListView.setCanLoadMore(false);
                            }
                            mMyListView.onLoadMoreComplete();
                            // With page_num 3, loading page 3 raises pager to 4, which is greater
                            // than 3, so load-more stops.
                            pager++;
                            if (pager > response.getPage_num()) {
                                mMyListView.setCanLoadMore(false);
                            }
                        }
                    } else {
                        // Paging stops as well, and the message names the filter of the tab last
                        // opened.
                        mMyListView.onLoadMoreComplete();
                        mMyListView.setCanLoadMore(false);
                        if (tabStatus == 1) {
                            dialogAppDetial("该区域无房源");
                        } else if (tabStatus == 2) {
                            dialogAppDetial("该公司无房源");
                        } else if (tabStatus == 3) {
                            dialogAppDetial("该户型无房源");
                        } else {
                            dialogAppDetial("该价格无房源");
                        }
                        mEmptyView.setVisibility(View.VISIBLE);
                    }

                }

                // A successful reply with an empty list has already reached the branch above,
                // which appended nothing and turned load-more off because 0 is below 10; here it
                // gets the same message and empty view as an unsuccessful reply.
                if (response != null && response.isSuccess() && response.getInfo() != null
                        && (response.getInfo().size() == 0)) {
                    if (tabStatus == 1) {
                        dialogAppDetial("该区域无房源");
                    } else if (tabStatus == 2) {
                        dialogAppDetial("该公司无房源");
                    } else if (tabStatus == 3) {
                        dialogAppDetial("该户型无房源");
                    } else {
                        dialogAppDetial("该价格无房源");
                    }
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }

            // pager was not raised, so re-enabling load-more lets the next scroll ask for the same
            // page again.
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Log.i(TAG, "content error is = " + error);
                hideLoadingView();
                mMyListView.onLoadMoreComplete();
                mMyListView.setCanLoadMore(true);
            }


            // Runs after success or failure, closing both the refresh and load-more indicators.
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
                mMyListView.onRefreshComplete();
                mMyListView.onLoadMoreComplete();
            }
        });
    }

    /**
     * Connects the back button, load-more, the dropdown's selection, outside-touch and two-column
     * callbacks, and the four tab headers.
     */
    private void initListener() {
        getLeftImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMyListView.setOnLoadListener(new MyListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page in pager, which the previous successful reply already
                // advanced.
                initHouseData();
            }
        });
        // tabStatus decides which filter the chosen position updates: area and house type send the
        // position itself, while company and price map it through their id arrays.
        mSelectListView.setOnSelectListener(new SelectViewAvailabilityListView.IOnSelectListener() {
            @Override
            public void onClick(String name, int position) {
                switch (tabStatus) {
                    case 1:
                        mAreaTv.setText(name);
                        mAreaTv.setTextColor(Color.parseColor("#ff8a00"));
                        mXbanner.setVisibility(View.VISIBLE);
                        mSelectListView.setVisibility(View.GONE);
                        // The raw dropdown position is stored as the area filter, not an id from
                        // mRentInfo.
                        did = position;
                        isShowArea = false;
                        RotateUtil.getInitRotate().setRotate(mAreaImg, R.drawable.jiantou);
                        break;
                    case 2:
                        RotateUtil.getInitRotate().setRotate(mEntrieRentImg, R.drawable.jiantou);
                        mEntireRentTv.setText(name);
                        mEntireRentTv.setTextColor(Color.parseColor("#ff8a00"));
                        // mCompanyId is non-null here because the company list opens only after
                        // mCompany, built with it, is set.
                        cid = mCompanyId[position];
                        isShowRent = false;
                        mXbanner.setVisibility(View.VISIBLE);
                        mSelectListView.setVisibility(View.GONE);
                        break;
                    case 3:
                        type = position;
                        Log.i(TAG, "户型 id = " + type);
                        mXbanner.setVisibility(View.VISIBLE);
                        mSelectListView.setVisibility(View.GONE);
                        mHuXingTv.setText(name);
                        mHuXingTv.setTextColor(Color.parseColor("#ff8a00"));
                        isShowHuXingl = false;
                        RotateUtil.getInitRotate().setRotate(mHuXingImg, R.drawable.jiantou);
                        break;
                    case 4:
                        mXbanner.setVisibility(View.VISIBLE);
                        price = mRentPriceId[position];
                        mSelectListView.setVisibility(View.GONE);
                        isShowPrice = false;
                        mPriceTv.setText(name);
                        mPriceTv.setTextColor(Color.parseColor("#ff8a00"));
                        RotateUtil.getInitRotate().setRotate(mPriceImg, R.drawable.jiantou);
                        break;
                }
                // Every selection restarts from page 1 with an empty list and load-more
                // re-enabled, so results from the old filter are not mixed in.
                pager = 1;
                mViewHouseAdapter.clearData();
                mMyListView.setCanLoadMore(true);
                initHouseData();
                mMyListView.setAdapter(mViewHouseAdapter);
            }
        });
        // A touch outside the list closes it without changing any filter, resetting the open flag
        // and arrow for the tab in tabStatus.
        mSelectListView.setTouchListener(new SelectViewAvailabilityListView.IOnTouchListener() {
            @Override
            public void onTouch() {
                mSelectListView.setVisibility(View.GONE);
                if (tabStatus == 1) {
                    isShowArea = false;
                    RotateUtil.getInitRotate().setRotate(mAreaImg, R.drawable.jiantou);
                } else if (tabStatus == 2) {
                    isShowRent = false;
                    RotateUtil.getInitRotate().setRotate(mEntrieRentImg, R.drawable.jiantou);
                } else if (tabStatus == 3) {
                    isShowHuXingl = false;
                    RotateUtil.getInitRotate().setRotate(mHuXingImg, R.drawable.jiantou);
                } else {
                    isShowPrice = false;
                    RotateUtil.getInitRotate().setRotate(mPriceImg, R.drawable.jiantou);
                }
            }
        });
        mSelectListView.setLeftRightListener(new SelectViewAvailabilityListView.ILeftRightListView() {
            @Override
            public void onLeftClick(String city, int position) {
                if (mRentInfo != null) {
                    mSelectListView.showView(mRentInfoS, mRentInfo.get(position).getDistrict(), false);
                }
            }

            @Override
            public void onRightClick(String name, int position) {
                Log.i(TAG, "right position = " + position);
                mSelectListView.setVisibility(View.GONE);
            }
        });
        mAreaLl.setOnClickListener(this);
        mEntireRentLl.setOnClickListener(this);
        mHuXingLl.setOnClickListener(this);
        mPriceLl.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each tab closes the open dropdown and clears the other three open flags before toggling
        // its own, so at most one dropdown is marked open. If its data has not arrived yet, the
        // flag and tabStatus still change but no list is shown.
        mSelectListView.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.view_ll_area:
                isShowHuXingl = false;
                isShowRent = false;
                isShowPrice = false;
                if (!isShowArea) {
                    isShowArea = true;
                    tabStatus = 1;
                    RotateUtil.getInitRotate().setRotate(mAreaImg, R.drawable.jiantou);
                    // The area list opens only after the area reply has arrived, showing the first
                    // area's districts on the right.
                    if (mRentInfo.size() != 0) {
                        mSelectListView.showView(mRentInfoS, mRentInfo.get(0).getDistrict(), true);
                        mSelectListView.setVisibility(View.VISIBLE);
                    }
                } else {
                    isShowArea = false;
                    mSelectListView.setVisibility(View.GONE);
                    RotateUtil.getInitRotate().setRotate(mAreaImg, R.drawable.jiantou);
                }
                break;
            case R.id.view_ll_huxing:
                isShowArea = false;
                isShowPrice = false;
                isShowRent = false;
                if (!isShowHuXingl) {
                    isShowHuXingl = true;
                    tabStatus = 3;
                    // mHuXingList is fixed at construction, so the house-type list always has
                    // entries to show.
                    if (mHuXingList != null) {
                        mSelectListView.showView(mHuXingList);
                        mSelectListView.setVisibility(View.VISIBLE);
                    }
                    RotateUtil.getInitRotate().setRotate(mHuXingImg, R.drawable.jiantou);
                } else {
                    isShowHuXingl = false;
                    mSelectListView.setVisibility(View.GONE);
                    RotateUtil.getInitRotate().setRotate(mHuXingImg, R.drawable.jiantou);
                }
                break;
            case R.id.view_ll_price:
                isShowRent = false;
                isShowArea = false;
                isShowHuXingl = false;
                if (!isShowPrice) {
                    tabStatus = 4;
                    isShowPrice = true;
                    if (mRentPriceS != null) {
                        mSelectListView.showView(mRentPriceS);
                        mSelectListView.setVisibility(View.VISIBLE);
                    }
                    RotateUtil.getInitRotate().setRotate(mPriceImg, R.drawable.jiantou);
                } else {
                    isShowPrice = false;
                    mSelectListView.setVisibility(View.GONE);
                    RotateUtil.getInitRotate().setRotate(mPriceImg, R.drawable.jiantou);

                }
                break;
            case R.id.view_ll_entire_rent:
                isShowPrice = false;
                isShowHuXingl = false;
                isShowArea = false;
                if (!isShowRent) {
                    isShowRent = true;
                    tabStatus = 2;
                    if (mCompany != null) {
                        mSelectListView.showView(mCompany);
                        mSelectListView.setVisibility(View.VISIBLE);
                    }
                    RotateUtil.getInitRotate().setRotate(mEntrieRentImg, R.drawable.jiantou);
                } else {
                    isShowRent = false;
                    mSelectListView.setVisibility(View.GONE);
                    RotateUtil.getInitRotate().setRotate(mEntrieRentImg, R.drawable.jiantou);
                }
                break;
        }
    }

    /**
     * Starts again from page 1 with an empty adapter; the reply arrives later, so setting
     * load-more on after the call does not undo a later switch-off by the reply.
     */
    @Override
    public void onRefresh() {
        mViewHouseAdapter.clearData();
        pager = 1;
        initHouseData();
        mMyListView.setCanLoadMore(true);
    }

    /**
     * Loads the banner image for this position into the slide view, which is treated as an
     * ImageView.
     */
    @Override
    public void loadBanner(XBanner banner, View view, int position) {
        Picasso.with(this).load(imgesUrl.get(position)).into((ImageView) view);
    }

    /**
     * The list position is shifted down by two before the adapter lookup: a tap at list position 2
     * opens adapter item 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i(TAG, "position is" + position);
        Log.i(TAG, "地址 is = " + mViewHouseAdapter.getItem(position - 2).getAddress());
        Intent intent = new Intent(this, HouseRentingActivity.class);
        // The detail screen receives the listing id as a string, its aid, and rent_type 1.
        intent.putExtra("rentHouseId", String.valueOf(mViewHouseAdapter.getItem(position - 2).getId()));
        intent.putExtra("aid", mViewHouseAdapter.getItem(position - 2).getAid());
        intent.putExtra("rent_type", 1);
        startActivity(intent);
    }

    /**
     * Only the listing request is tracked, so it is the one cancelled here; the reference is
     * cleared as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getAsynHandlerMessage != null) {
            getAsynHandlerMessage.cancle();
            getAsynHandlerMessage = null;
        }

    }

    /**
     * Shows a message that cannot be dismissed by back or outside touch; its single button's
     * handler does nothing more, so the button alone closes it.
     */
    public void dialogAppDetial(String msg){
        new com.galveto.zhagen.view.AlertDialog(context).builder().setMsg(msg).setPositiveButton("好的", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).setCancelable(false).show();
    }
}
