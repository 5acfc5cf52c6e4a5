/*
 * Shows one rental listing. The listing id from the launching Intent is sent through APIClient,
 * and the JSON reply is parsed with Gson into a ValBean that fills an image carousel, a title and
 * summary line, a discount banner and the rent button. The carousel adapter reads listUrl, which
 * setPicPager assigns just before it creates the adapter, so the adapter only exists after a
 * response has been parsed. Tapping a carousel image passes every URL and the tapped page to
 * ImageViewActivity as string extras. Tapping the rent button opens OrderFormActivity with the
 * listing id taken from the response.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.RentHouseDetailsResopnse;
import com.galveto.zhagen.util.TimeUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HouseRetingDetailActivity extends HFBaseActivity implements View.OnClickListener {

    private ViewPager vpRentinghouseImg;
    private LinearLayout llRentinghouseDetails;
    private TextView tvDetailtitle;
    private TextView tvDetailothers;
    private RadioGroup rgImgsNum;
    private LinearLayout llConcessionalRate;
    private ImageView ivConcessionalRateLogo;
    private TextView tvConcessionalRateInfo;
    private Button btnGoRentHouse;
    private RelativeLayout activityHouseRetingDetail;
    private TextView tv_pics_sum;
    private int imgsNum = 7;
    /**
     * Key sent with the details request; it comes from the "rentHouseDetailId" extra and is null
     * if that extra is absent.
     */
    String rentHouseDetailId = "";
    /**
     * Stays empty until setOtherInfo copies the id from the response; onClick checks for empty so
     * the order form cannot open before data arrives.
     */
    String rentHouseId = "";
    private List<String> list;
    private List<String> listUrl;
    private RentHouseDetailsResopnse.ValBean val;

    @Override
    public int layoutResID() {
        return R.layout.activity_house_reting_detail;
    }

    @Override
    public void initView() {
        setTitleColor(R.color.black, true);
        rentHouseDetailId = getIntent().getStringExtra("rentHouseDetailId");
        initNavigationBar(getIntent().getStringExtra("rentHouseAreaName"));

        // Must run before setListener and setData, because both use the view fields this assigns.
        findViewById();
        setListener();
        setData();
    }


    private void setListener() {
        btnGoRentHouse.setOnClickListener(this);
    }

    private void setData() {
        getRentHouseDetails();
    }

    private void getRentHouseDetails() {

        // The request is asynchronous. The loading view is shown in onStart and hidden in
        // onFinish, which the handler calls after success and after failure alike.
        APIClient.getRentHouseDetails(rentHouseDetailId, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("租房详情", "onSuccess: " + content);
                // Any exception thrown while parsing or binding is caught and dropped, such as
                // malformed JSON, a null val or a null image list. The views then keep their
                // layout defaults.
                try {
                    RentHouseDetailsResopnse rentHouseDetail = new Gson().fromJson(content, RentHouseDetailsResopnse.class);
                    val = rentHouseDetail.getVal();
                    // setPicPager runs first. If it throws, setOtherInfo is skipped, so
                    // rentHouseId stays empty and the rent button stays unclickable.
                    setPicPager(val.getImg());
                    setOtherInfo(val);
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
                hideLoadingView();
            }
        });
    }

    /**
     * Copies the listing id and writes the text fields. It also decides whether the rent button is
     * shown.
     */
    private void setOtherInfo(RentHouseDetailsResopnse.ValBean val) {
        rentHouseId = val.getId();
        tvDetailtitle.setText(val.getAreaname());
        // For example, type "2室", area 80 and rent 2500 give "2室 80m² 2500元/月 ", followed by
        // dname.
        tvDetailothers.setText(val.getType() + " " + val.getArea() + "m² " + val.getRent() + "元/月 " + val.getDname());
        // The discount row is made visible in both branches and only its text differs. With
        // full_money 1000, reduce_money 100 and end_time 0, it reads "满1000元减100元". A positive
        // end_time appends the date formatted by TimeUtil.
        if (val.getFull_money() != null) {
            llConcessionalRate.setVisibility(View.VISIBLE);
            if (val.getEnd_time() > 0) {
                tvConcessionalRateInfo.setText("满" + val.getFull_money() + "元减" + val.getReduce_money() + "元(" + TimeUtil.getFormatDotTime(val.getEnd_time()) + "到期)");
            } else {
                tvConcessionalRateInfo.setText("满" + val.getFull_money() + "元减" + val.getReduce_money() + "元");
            }
        } else {
            llConcessionalRate.setVisibility(View.VISIBLE);
            tvConcessionalRateInfo.setText("暂无优惠券");
        }
        // A non-zero if_vip shows and enables the button. Zero uses INVISIBLE, so the button's
        // layout space is kept.
        if (val.getIf_vip() != 0) {
            btnGoRentHouse.setVisibility(View.VISIBLE);
            btnGoRentHouse.setClickable(true);
        } else {
            btnGoRentHouse.setVisibility(View.INVISIBLE);
            btnGoRentHouse.setClickable(false);
        }

    }

    /**
     * Adds one non-clickable indicator RadioButton per URL, then attaches the pager adapter.
     */
    private void setPicPager(List<String> img) {


        listUrl = img;
        //图片导航标志
        for (int i = 0; i < listUrl.size(); i++) {
            RadioButton tempButton = new RadioButton(this);
            tempButton.setButtonDrawable(R.drawable.rg_rentinghouse_details_selector);
            tempButton.setPadding(8, 0, 0, 0);
            tempButton.setClickable(false);
            // Each button's id equals its image index. check(0) below and check(currentItem %
            // size) in getCount select dots by that index.
            tempButton.setId(i);
            rgImgsNum.addView(tempButton, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        }

        rgImgsNum.check(0);//初始选中第一个
        // The adapter is created only here, after listUrl is set, because every adapter method
        // dereferences listUrl.
        vpRentinghouseImg.setAdapter(new MyPicAdapter());
        vpRentinghouseImg.setCurrentItem(0);


    }

    private void findViewById() {
        activityHouseRetingDetail = (RelativeLayout) findViewById(R.id.activity_house_reting_detail);
        vpRentinghouseImg = (ViewPager) findViewById(R.id.vp_rentinghouse_img);
        llRentinghouseDetails = (LinearLayout) findViewById(R.id.ll_rentinghouse_details);
        tvDetailtitle = (TextView) findViewById(R.id.tv_detailtitle);
        tvDetailothers = (TextView) findViewById(R.id.tv_detailothers);
        rgImgsNum = (RadioGroup) findViewById(R.id.rg_imgs_num);
        llConcessionalRate = (LinearLayout) findViewById(R.id.ll_concessional_rate);
        ivConcessionalRateLogo = (ImageView) findViewById(R.id.iv_concessional_rate_logo);
        tvConcessionalRateInfo = (TextView) findViewById(R.id.tv_concessional_rate_info);
        btnGoRentHouse = (Button) findViewById(R.id.btn_go_rent_house);
        tv_pics_sum = (TextView) findViewById(R.id.tv_pics_sum);


        // The button starts unclickable until setOtherInfo decides from if_vip.
        btnGoRentHouse.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go_rent_house:
                // An empty rentHouseId means the details have not loaded, so the tap is ignored.
                if (!"".equals(rentHouseId)) {
                    Intent intent = new Intent(context, OrderFormActivity.class);
                    intent.putExtra("rentHouseId", rentHouseId);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Carousel adapter. Every page position maps to an image by position % listUrl.size().
     */
    class MyPicAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // With two or more images it reports Integer.MAX_VALUE pages, so swiping forward keeps
            // wrapping round. With zero or one image the count is the real size. Each call also
            // refreshes the counter text and the indicator dot. For example, 3 images and current
            // item 4 give "2/3" and dot id 1.
            int size = Integer.MAX_VALUE;

            if (listUrl.size() != 0) {
                // Runs for a single image too, showing "1/1".
                tv_pics_sum.setText(vpRentinghouseImg.getCurrentItem() % listUrl.size() + 1 + "/" + listUrl.size());
            }
            if (listUrl.size() >= 2) {
                size = Integer.MAX_VALUE;
                rgImgsNum.check(vpRentinghouseImg.getCurrentItem() % listUrl.size());//选中图片指示点
            } else {
                size = listUrl.size();
            }
            return size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView((View) object);
        }

        /**
         * Builds a fresh ImageView for each page. It fills the pager, is stretched with FIT_XY,
         * and loads its URL through ImageLoader.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(HouseRetingDetailActivity.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);//缩放模式
            imageView.setBackgroundDrawable(getResources().getDrawable(R.color.img_background));

            ImageLoader.getInstance().displayImage(listUrl.get(position % listUrl.size()), imageView);
            container.addView(imageView);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            final Intent intent = new Intent(context, ImageViewActivity.class);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("bmw", "点击了");
                    // All extras are strings: "size", "position" and one URL per key "0" to "n-1",
                    // which ImageViewActivity parses back. The position sent is the raw pager
                    // position, not the image index. With 3 images, tapping page 5 sends "5",
                    // which the viewer maps to image 5 % 3 = 2.
                    intent.putExtra("size", "" + listUrl.size());
                    intent.putExtra("position", "" + position);
                    for (int i = 0; i < listUrl.size(); i++) {
                        intent.putExtra("" + i, listUrl.get(i));
                    }
                    startActivity(intent);

                }
            });

            return imageView;
        }

    }


}
