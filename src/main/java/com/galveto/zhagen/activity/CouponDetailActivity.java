/*
 * Shows one apartment-type coupon and lets the user claim it. initView reads htid, aid and
 * isShowCode from the launching intent, binds the views and calls getDetails. getDetails fetches
 * the detail JSON, fills the picture pager and text fields, and stores buildingId and discountId.
 * Those two ids feed both the building-details navigation and takeCoupon's claim request, so they
 * only hold real values after a detail response has been handled. Both network calls share
 * getAsynHandlerCoupon, and each new request cancels the one registered before it.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.common.Constants;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.CouponResponse;
import com.galveto.zhagen.http.net.NewHouseTypeResponse;
import com.galveto.zhagen.http.net.TakeCouponRequest;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.util.ToastUtil;
import com.galveto.zhagen.util.ViewUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CouponDetailActivity extends HFBaseActivity implements View.OnClickListener {


    private String TAG = MyCouponActivity.class.getSimpleName() + "yuTest";
    private ViewPager vpHouseTypeImg;
    private TextView tvHouseContentSum;
    private TextView tvHouseType;//户型
    private TextView tvHouseTypeGuestRoom;//房间
    private TextView tvHouseTypeOrientation;//方位
    private TextView tvHouseTypeSquare;//面积
    private TextView tvHouseTypePrice;//均价
    private Button btnShowDetails;//查看楼盘
    private TextView tvCouponInfo;//优惠简介
    private TextView tvCouponCode;//优惠码
    private TextView tvExpiryDate;//有效期
    private TextView tvIsUseful;//是否有效
    private TextView tvUseModel;//使用指南
    private LinearLayout llCouponCode;


    /**
     * Full image URLs built from the last detail response; PicAdapter reads this list live, so
     * clearing and refilling it changes what every page shows.
     */
    private List<String> mListPic = new ArrayList<String>();
    /**
     * Handler of the most recently started request, shared by getDetails and takeCoupon, so
     * starting either request cancels whichever handler is still registered.
     */
    private AsyncHttpResponseHandler getAsynHandlerCoupon;
    private String htid;
    /**
     * Set to -1 when the intent has no "aid" extra, and passed on unchanged to the detail request,
     * the claim request and NewHouseDetailsActivity.
     */
    private int aid ;
    /**
     * Stays null until a detail response reaches the end of onSuccess; an exception earlier in
     * that method keeps the previous values.
     */
    private String buildingId;
    private String discountId;
    private Button btnPickup;
    private LinearLayout llPickup;
    /**
     * The coupon code is displayed only when this flag is true and the server reports the coupon
     * as already received.
     */
    private Boolean isShowCode;

    @Override
    public int layoutResID() {
        return R.layout.activity_coupon_detail;
    }

    @Override
    public void initView() {
        htid = getIntent().getStringExtra("htid");
        aid = getIntent().getIntExtra("aid",-1);
        isShowCode = getIntent().getBooleanExtra("isShowCode",false);
        initNavigationBar("户型详情");
        // Views must be bound before getDetails runs, because getDetails touches llCouponCode at
        // once.
        findViewById();
        setOnClick();
        getDetails();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // htid, aid and isShowCode are all replaced, so the reload asks for the new coupon.
        htid = intent.getStringExtra("htid");
        aid = intent.getIntExtra("aid",-1);
        isShowCode = intent.getBooleanExtra("isShowCode",false);
        getDetails();
    }

    private void getDetails() {

        // Hidden before the request so a code left over from an earlier coupon is not shown while
        // loading; onSuccess decides visibility again.
        llCouponCode.setVisibility(View.GONE);
        APIClient.getCouponDetail(htid,aid, MyPerference.getUserId(),new AsyncHttpResponseHandler() {


            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The previous handler is cancelled before this one registers itself, so only one
                // detail or claim request is tracked at a time.
                if (getAsynHandlerCoupon != null) {
                    getAsynHandlerCoupon.cancle();
                }
                getAsynHandlerCoupon = this;
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    Gson gson = new Gson();
                    // A parse failure, or a null data object or picture list, throws inside the
                    // try and ends in the generic toast; fields already set before the throw keep
                    // their new text.
                    NewHouseTypeResponse response = gson.fromJson(content,NewHouseTypeResponse.class);
                    Log.i(TAG,"response===========>"+response);
                    NewHouseTypeResponse.Data data = response.getData();
                    List<NewHouseTypeResponse.Data.Apartment> apartmentList = data.getApartment_image();
                    mListPic.clear();
                    for (int i = 0 ; i < apartmentList.size() ; i++){
                        // Each relative path from the response is prefixed with a fixed host to
                        // form the URL the image loader fetches.
                        mListPic.add("http://images.example/" + apartmentList.get(i).getPath());
                    }
                    // The adapter is only attached when at least one picture exists, because
                    // getCount and instantiateItem divide by the list size. Without pictures an
                    // earlier adapter is detached.
                    if (mListPic != null && mListPic.size() >0 ){
                        tvHouseContentSum.setVisibility(View.VISIBLE);
                        PicAdapter adapter = new PicAdapter();
                        vpHouseTypeImg.setAdapter(adapter);
                    }else {
                        tvHouseContentSum.setVisibility(View.GONE);
                        vpHouseTypeImg.setAdapter(null);
                    }

                    tvHouseType.setText(data.getName());
                    // Room and hall counts become one label, e.g. room_number 3 and hall_number 2
                    // give "3室2厅".
                    tvHouseTypeGuestRoom.setText(data.getRoom_number() + "室" + data.getHall_number() + "厅");
                    tvHouseTypeOrientation.setText(data.getToward_name());
                    tvHouseTypeSquare.setText(data.getArea() + "平米");
                    tvHouseTypePrice.setText(data.getUnit_price() + "万元");
                    tvCouponInfo.setText(data.getDiscount_name());
                    tvExpiryDate.setText(TimeUtil.getFormatDotTime(data.getDiscount_start_time()) + "——" + TimeUtil.getFormatDotTime(data.getDiscount_end_time()));
                    // Status codes "1", "2" and "3" become labels; any other value is shown as
                    // received and matches neither label tested by the claim-button check below.
                    String isUseful = data.getIs_useful();
                    if ("1".equals(isUseful)) {
                        isUseful = "未开始";
                    } else if ("2".equals(isUseful)) {
                        isUseful = "有效期内";
                    } else if ("3".equals(isUseful)) {
                        isUseful = "已过期";
                    }
                    tvIsUseful.setText(isUseful);
                    tvUseModel.setText(data.getDiscount_use_method());
                    tvUseModel.setMovementMethod(ScrollingMovementMethod.getInstance());

                    // The claim button appears only for a coupon not yet received whose status is
                    // not-started or in-period; e.g. status "3" hides it even when unreceived.
                    if (!data.getIs_received() && ("未开始".equals(isUseful) || "有效期内".equals(isUseful))){
                        showTakeBtn();
                    }else {
                        hideTakeBtn();
                    }

                    if (isShowCode && data.getIs_received()){
                        tvCouponCode.setText(data.getDiscount_code());
                        llCouponCode.setVisibility(View.VISIBLE);
                    }else {
                        llCouponCode.setVisibility(View.GONE);
                    }

                    // Stored last, after every view is filled, and read later by onClick and
                    // takeCoupon.
                    buildingId = data.getBuilding_id();
                    discountId = data.getDiscount_id();

                } catch (Exception e) {
                    showToast("网络请求异常！");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast("网络请求失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after either success or failure, removing the loading view shown in
                // onStart.
                hideLoadingView();
            }


        });

    }

    private void setOnClick() {
        btnShowDetails.setOnClickListener(this);
        btnPickup.setOnClickListener(this);
    }

    /**
     * This no-argument method is an overload; each call inside passes an id and goes to the
     * Activity's own view lookup.
     */
    private void findViewById() {
        vpHouseTypeImg = (ViewPager) findViewById(R.id.vp_house_type_img);
        tvHouseContentSum = (TextView) findViewById(R.id.tv_house_content_sum);
        tvHouseType = (TextView) findViewById(R.id.tv_house_type);
        tvHouseTypeGuestRoom = (TextView) findViewById(R.id.tv_house_type_guest_room);
        tvHouseTypeOrientation = (TextView) findViewById(R.id.tv_house_type_orientation);
        tvHouseTypeSquare = (TextView) findViewById(R.id.tv_house_type_square);
        tvHouseTypePrice = (TextView) findViewById(R.id.tv_house_type_price);
        btnShowDetails = (Button) findViewById(R.id.btn_show_details);
        tvCouponInfo = (TextView) findViewById(R.id.tv_coupon_detail);
        llCouponCode = (LinearLayout) findViewById(R.id.ll_coupon_code);
        tvCouponCode = (TextView) findViewById(R.id.tv_coupon_code);
        tvExpiryDate = (TextView) findViewById(R.id.tv_expiry_date);
        tvIsUseful = (TextView) findViewById(R.id.tv_is_useful);
        tvUseModel = (TextView) findViewById(R.id.tv_use_model);
        llPickup = (LinearLayout) findViewById(R.id.ll_pickup);
        btnPickup = (Button) findViewById(R.id.btn_pickup);

        //控制高度
        ViewUtils.setViewPager(vpHouseTypeImg, Constants.VP_WIDTH, Constants.VP_HEIGHT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_show_details:
                // The building is passed under the key "hid"; if no detail response has been
                // handled yet, buildingId is still null.
                Intent intent = new Intent(CouponDetailActivity.this,NewHouseDetailsActivity.class);
                intent.putExtra("aid",aid);
                intent.putExtra("hid",buildingId);
                startActivity(intent);
                break;
            case R.id.btn_pickup:
                takeCoupon();
                break;
            default:
                break;
        }
    }

    private void showTakeBtn() {
        // The button's clickability is toggled together with its container's visibility, so a
        // hidden button cannot be triggered.
        btnPickup.setClickable(true);
        llPickup.setVisibility(View.VISIBLE);
    }
    private void hideTakeBtn() {
        btnPickup.setClickable(false);
        llPickup.setVisibility(View.GONE);
    }

    private void takeCoupon() {
        // Built from the ids of the last detail load plus the current user id; a click before any
        // load sends null building and discount ids.
        TakeCouponRequest requestInfo = new TakeCouponRequest(buildingId,htid,discountId,aid,MyPerference.getUserId());
        APIClient.takeCoupon(requestInfo, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (getAsynHandlerCoupon != null) {
                    getAsynHandlerCoupon.cancle();
                }
                getAsynHandlerCoupon = this;
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    Gson gson = new Gson();
                    CouponResponse response = gson.fromJson(content,CouponResponse.class);
                    Log.i(TAG,"response===========>"+response);
                    // Success only hides the claim button; the code section is not refreshed, so
                    // the new code appears after getDetails runs again.
                    if (response.isSuccess()){
                        ToastUtil.show(CouponDetailActivity.this,"领取成功");
                        hideTakeBtn();
                    }else {
                        ToastUtil.show(CouponDetailActivity.this,"领取失败，请稍候再试   ");
                    }
                } catch (Exception e) {
                    showToast("网络请求异常！");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                showToast("网络请求失败！");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
            }


        });

    }


    /**
     * Gives the pager a wrap-around feel: with two or more pictures it reports Integer.MAX_VALUE
     * pages and maps each position onto a picture by modulo.
     */
    public class PicAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // getCount also refreshes the counter text, e.g. current item 7 with 3 pictures gives
            // 7 % 3 = 1 and shows "2/3"; the list must be non-empty here.
            tvHouseContentSum.setText((vpHouseTypeImg.getCurrentItem() % mListPic.size()) + 1 + "/" + mListPic.size());
            // With exactly one picture the count is 1, so there is nothing to swipe to.
            return mListPic.size() >= 2 ? Integer.MAX_VALUE : mListPic.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page matches its
            // key by plain equality.
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }





        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            //图片点击
            final ImageView imageView = new ImageView(getBaseContext());
            imageView.setLayoutParams( new  ViewGroup .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams. WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // Positions wrap onto the list, e.g. position 5 with 3 pictures loads index 2.
            ImageLoader.getInstance().displayImage(mListPic.get(position % mListPic.size()), imageView);
            container.addView(imageView);
            //点击图片的点击事件
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // One intent per page; its extras are filled only at click time, so they reflect the
            // list as it is then.
            final Intent intent = new Intent(CouponDetailActivity.this, ImageViewActivity.class);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Extras are strings: the list size, the raw pager position before modulo, and
                    // each URL under its index, e.g. keys "0", "1" and "2" for three pictures.
                    intent.putExtra("size", "" + mListPic.size());
                    intent.putExtra("position", "" + position);
                    Log.i("138", "就是你" + mListPic.get(position % mListPic.size()));
                    for (int i = 0; i < mListPic.size(); i++) {
                        intent.putExtra("" + i, mListPic.get(i));
                    }
                    startActivity(intent);
                }
            });

            return imageView;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        //去掉以前的项
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView that instantiateItem added, since the page key object is that
            // same view.
            container.removeView((View) object);
        }
    }

}
