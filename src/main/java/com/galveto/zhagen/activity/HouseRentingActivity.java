/*
 * Shows one rental listing. It reads the listing id and the agent's details from the launching
 * Intent, requests the listing from the server, and fills the picture pager, text fields, agent
 * card and a list of units from the parsed JSON response. The response then replaces the agent
 * fields taken from the Intent. Both the chat icon and the forward action read those same fields.
 * initView must bind the views before setData starts the request, because the response handlers
 * write into those views and into the list adapter. Forwarding sends an instant-messaging text
 * message with listing attributes, and the chat screen opens once the send reports success.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.galveto.zhagen.adapter.MyLeaseHouseListAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.RentHouseRequest;
import com.galveto.zhagen.http.net.RentHouseResponse;
import com.galveto.zhagen.util.DialogUtil;
import com.galveto.zhagen.util.Engine;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.NumToWord;
import com.galveto.zhagen.util.RotateUtil;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.util.ToastUtil;
import com.galveto.zhagen.view.MyMeasureListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 租房房源详情
 */

public class HouseRentingActivity extends HFBaseActivity implements View.OnClickListener {
    private static final String TAG = HouseRentingActivity.class.getSimpleName();
    /**
     * Holds the response payload. It stays null until a response with error 0 arrives, so the
     * forward action checks it before reading it.
     */
    RentHouseResponse.ValBean val;
    private RelativeLayout activityHouseRenting;
    private ViewPager vpRentinghousePics;
    private TextView tvPicsSum;
    private TextView tvRentingHouseTitleName;
    private TextView tvNeighborhoodName;
    private TextView houseDetailsHouseModel;
    private TextView houseDetailsHouseDecorate;
    private TextView tvRentingHouseType;
    private TextView tvRentingHouseArea;
    private TextView tvRentingHouseEquipmentDegree;
    private TextView tvHouseFacility;
    private TextView tvRentingHouseFacility;
    private TextView tvAddress;
    private TextView tvRentingHouseAddress;
    private TextView tvSubway;
    private TextView tvNearSubway;
    private TextView tvBus;
    private TextView tvNearBus;
    private TextView tvIntroduce;
    private TextView tvRentingHouseIntroduce;
    private ImageView ivSecretaryPortrait;
    private LinearLayout llSecretaryInfoFirstl;
    private TextView tvSecretaryName;
    private TextView houseDetailsSecretaryBelong;
    private TextView tvSecretaryBuninessCircle;
    private ImageView ivHasAuthenticated;
    private ImageView ivRentingHouseMessage;
    private Boolean PicFlag = true;
    private List<String> listUrl;
    private String rentHouseId = "";
    /**
     * True while the introduction is collapsed to one ellipsized line. This matches the state
     * setDetailInfo sets, and each tap on the more-description row flips it.
     */
    private Boolean flag = true;
    // 租房子列表的展示
    private MyMeasureListView mlvLeaseInformation;
    private MyLeaseHouseListAdapter mLeaseHouseListAdapter;
    private ScrollView sv_rentinghouse;
    private RelativeLayout houseDetailsHouseMoreDescriptionLayout;
    private TextView houseDetailsHouseMoreDescription;
    private ImageView houseDetailsHouseMoreDescriptionImageDown;
    private TextView tvSecretaryLevel;
    /**
     * Defaults to 1 when the Intent lacks "aid". setAgentInfo overwrites it with the server's
     * value once the response is parsed.
     */
    private int aid;
    /**
     * -1 means "no iid". The chat Intents add the extra only when the value differs from -1, so
     * the chat screen gets no extra rather than -1.
     */
    private int iid;
    private String headerImg;
    private String secretaryName;
    private String secretaryImg;
    private String hxusername;
    /**
     * Set from the response and passed to the chat screen as "isRent". It stays 0 until the
     * response arrives.
     */
    private int ifRentHouse;
    /**
     * Empty until setBaseInfo runs. It is handed to the unit detail screen when a row in the unit
     * list is tapped.
     */
    private String rentHouseAreaName = "";
    private EMConversation conversation;

    @Override
    public int layoutResID() {
        return R.layout.activity_house_renting;
    }

    @Override
    public void initView() {
        // A value of 1 picks one title. Any other value, including a missing extra (default 0),
        // picks the other title.
        int type = getIntent().getIntExtra("rent_type", 0);
        if (type == 1) {
            initNavigationBar("扎根租房");
        } else {
            initNavigationBar("房源详情");
        }
        // This is null if the Intent has no "rentHouseId". setData then logs it and sends it in
        // the request as it is.
        rentHouseId = getIntent().getStringExtra("rentHouseId");
        aid = getIntent().getIntExtra("aid", 1);
        iid = getIntent().getIntExtra("iid", -1);
        headerImg = getIntent().getStringExtra("headerImg");
        secretaryName = getIntent().getStringExtra("secretaryName");
        hxusername = getIntent().getStringExtra("hxusername");
        // Order matters here. The views must be bound first, because setData attaches the adapter
        // to the list and setListener uses the icon and the description row.
        findViewById();
        setData();
        setListener();
    }

    private void setListener() {
        ivRentingHouseMessage.setOnClickListener(this);
        // 把房源转发给管家
        getRightTvLin("转发").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (val != null) {
                    sendRent();
                }
            }
        });
        // 更多介绍点击的监听
        houseDetailsHouseMoreDescriptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow is rotated on every tap, so it flips together with the expanded or
                // collapsed text state.
                RotateUtil.getInitRotate().setRotate(houseDetailsHouseMoreDescriptionImageDown, R.drawable.more_down);
                // When expanding, turning off single-line mode and clearing the ellipsis shows the
                // whole text. When collapsing, the code restores one line with an end ellipsis,
                // the same state setDetailInfo sets first.
                if (flag) {
                    flag = false;
                    tvRentingHouseIntroduce.setSingleLine(false);
                    tvRentingHouseIntroduce.setEllipsize(null);
                    houseDetailsHouseMoreDescription.setText("收起");
                } else {
                    flag = true;
                    tvRentingHouseIntroduce.setEllipsize(TextUtils.TruncateAt.END);
                    tvRentingHouseIntroduce.setMaxLines(1);
                    houseDetailsHouseMoreDescription.setText("更多介绍");
                }
            }
        });
    }

    /**
     * 设置数据的展示
     */
    private void setData() {
        // The list is created before the request so that setBaseInfo can add the cover URL to it.
        // The adapter below is created after the request is started, but it exists before the
        // response callbacks are delivered.
        listUrl = new ArrayList<>();
        Log.i(TAG, "rentHouseId is = " + rentHouseId);
        getRentHouse(new RentHouseRequest(rentHouseId));
        mLeaseHouseListAdapter = new MyLeaseHouseListAdapter(context);
        mlvLeaseInformation.setAdapter(mLeaseHouseListAdapter);
        // Paging and pull-to-refresh are turned off, so the list shows only the units delivered in
        // the single response.
        mlvLeaseInformation.setCanLoadMore(false);
        mlvLeaseInformation.setAutoLoadMore(false);
        mlvLeaseInformation.setCanRefresh(false);
        // 租房列表的点击监听
        mlvLeaseInformation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's item is read back from the adapter. A null item skips the navigation.
                RentHouseResponse.ValBean.InfoBean infoBean = (RentHouseResponse.ValBean.InfoBean) parent.getAdapter().getItem(position);
                if (infoBean != null) {
                    Intent intent = new Intent(context, HouseRetingDetailActivity.class);
                    intent.putExtra("rentHouseDetailId", infoBean.getId());
                    intent.putExtra("rentHouseAreaName", rentHouseAreaName);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取租房的房源详情
     */
    private void getRentHouse(RentHouseRequest request) {
        // The loading view is shown in onStart and hidden in onFinish, which runs after either
        // success or failure.
        APIClient.getRentHouse(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("租房房源", "onSuccess: " + content);
                try {
                    Gson gson = new Gson();
                    RentHouseResponse mRentHouseResponse = gson.fromJson(content, RentHouseResponse.class);
                    // Error 0 means success. Any other code shows the server's message in a
                    // dialog, and its confirm button closes this screen.
                    if (mRentHouseResponse.getError() == 0) {
                        val = mRentHouseResponse.getVal();
                        // setBaseInfo runs first and fills iid and the area name. setAgentInfo
                        // then replaces the agent fields that came from the Intent.
                        setBaseInfo(val.getBasic());
                        setAgentInfo(val.getAgent());
                        setDetailInfo(val.getDetail());
                        setHouseInfo(val.getInfo());
                    } else {
                        DialogUtil.alertDialogSingle(context, mRentHouseResponse.getMsg(), "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    showToast("网络请求异常！");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Only the superclass is called. The user gets no message, and onFinish still
                // hides the loading view.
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
     * 房子列表的展示
     */
    private void setHouseInfo(List<RentHouseResponse.ValBean.InfoBean> info) {
        // The unit list goes straight to the adapter, which feeds the list view.
        mLeaseHouseListAdapter.setList(info);
    }

    /**
     * 设置房源的详情的描述信息
     */
    private void setDetailInfo(RentHouseResponse.ValBean.DetailBean detail) {
        // Only an exact empty string is swapped for the "暂无" placeholder. A null value does not
        // match this test and goes on to setText.
        if ("".equals(detail.getSubway())) {
            tvNearSubway.setText("暂无");
        } else {
            tvNearSubway.setText(detail.getSubway());
        }
        if ("".equals(detail.getBus())) {
            tvNearBus.setText("暂无");
        } else {
            tvNearBus.setText(detail.getBus());
        }
        // The introduction starts collapsed to one line, which is consistent with flag starting as
        // true.
        tvRentingHouseIntroduce.setText(detail.getIntroduction());
        tvRentingHouseIntroduce.setEllipsize(TextUtils.TruncateAt.END);
        tvRentingHouseIntroduce.setMaxLines(1);
        houseDetailsHouseMoreDescription.setText("更多介绍");
    }

    /**
     * 设置租房管家的信息
     */
    private void setAgentInfo(RentHouseResponse.ValBean.AgentBean agent) {
        // These overwrite the Intent's values, so the chat icon and the forward action use the
        // agent returned by the server.
        hxusername = agent.getHxusername();
        secretaryName = agent.getAgentname();
        headerImg = agent.getHeaderimg();
        // parseInt throws on a non-numeric aid. The catch in onSuccess handles it, and the
        // remaining agent views stay unfilled.
        aid = Integer.parseInt(agent.getAid());
        ImageLoader.getInstance().displayImage(agent.getHeaderimg(), ivSecretaryPortrait);
        String name = agent.getAgentname();
        // Names longer than five characters are cut to their first four plus "...". For example,
        // six characters ABCDEF become ABCD..., while a five-character name is shown in full.
        if (name.length() > 5) {
            name = name.substring(0, 4) + "...";
        }
        tvSecretaryName.setText(name);
        // A null level shows the fixed zero-level text. If isin is "1", the prefix is "临时" when
        // isentime reads "1" and "段位" otherwise. If isin is any other value, the prefix is "段位".
        // The + "" turns isentime into a string before the comparison.
        if (agent.getLevelname() != null) {
            if ("1".equals(agent.getIsin())) {
                if (!"1".equals(agent.getIsentime() + "")) {
                    tvSecretaryLevel.setText("段位：" + NumToWord.intToString(agent.getLevelname()) + "段");
                } else {
                    tvSecretaryLevel.setText("临时：" + NumToWord.intToString(agent.getLevelname()) + "段");
                }
            } else {
                tvSecretaryLevel.setText("段位：" + NumToWord.intToString(agent.getLevelname()) + "段");
            }
        } else {
            tvSecretaryLevel.setText("段位:零段");
        }
        houseDetailsSecretaryBelong.setText("公司:" + agent.getCompanyname());
        tvSecretaryBuninessCircle.setText("商圈:" + agent.getIname());
        // Any non-zero if_vip shows the badge. INVISIBLE hides it but keeps its layout space.
        if (agent.getIf_vip() != 0) {
            ivHasAuthenticated.setVisibility(View.VISIBLE);
        } else {
            ivHasAuthenticated.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置基本信息
     *
     * @param basic 基本信息类
     */
    private void setBaseInfo(RentHouseResponse.ValBean.BasicBean basic) {
        ifRentHouse = basic.getIfRentHouse();
        iid = basic.getIid();
        rentHouseAreaName = basic.getAreaname();
        // Only the cover picture is added. With one URL the pager reports one page and does not
        // loop. Each call adds one more URL to the same list, and setData creates that list only
        // once.
        listUrl.add(basic.getCover_picture());
        // A fresh adapter is set, so getCount and the page counter reflect the list as it is now.
        vpRentinghousePics.setAdapter(new MyImgVpAdapter());
        vpRentinghousePics.setCurrentItem(0);
        tvRentingHouseTitleName.setText(basic.getTitle());
        tvNeighborhoodName.setText(basic.getAreaname());
        houseDetailsHouseModel.setText(basic.getFloor_now());
        houseDetailsHouseDecorate.setText(basic.getBuilding_number());
        tvRentingHouseType.setText(basic.getHouseroom());
        tvRentingHouseArea.setText(basic.getStruction_area() + "m²");
        tvRentingHouseEquipmentDegree.setText(basic.getDecoration());
        tvRentingHouseFacility.setText(basic.getFacilities());
        tvRentingHouseAddress.setText(basic.getAddress());
    }

    /**
     * 初始化id
     */
    private void findViewById() {
        activityHouseRenting = (RelativeLayout) findViewById(R.id.activity_house_renting);
        vpRentinghousePics = (ViewPager) findViewById(R.id.vp_rentinghouse_pics);
        tvPicsSum = (TextView) findViewById(R.id.tv_pics_sum);
        // The picture counter stays hidden, although the adapter's getCount keeps updating its
        // text.
        tvPicsSum.setVisibility(View.INVISIBLE);
        tvRentingHouseTitleName = (TextView) findViewById(R.id.tv_renting_house_title_name);
        tvNeighborhoodName = (TextView) findViewById(R.id.tv_neighborhood_name);
        houseDetailsHouseModel = (TextView) findViewById(R.id.house_details_house_model);
        houseDetailsHouseDecorate = (TextView) findViewById(R.id.house_details_house_decorate);
        tvRentingHouseType = (TextView) findViewById(R.id.tv_renting_house_type);
        tvRentingHouseArea = (TextView) findViewById(R.id.tv_renting_house_area);
        tvRentingHouseEquipmentDegree = (TextView) findViewById(R.id.tv_renting_house_equipment_degree);
        tvHouseFacility = (TextView) findViewById(R.id.tv_house_facility);
        tvRentingHouseFacility = (TextView) findViewById(R.id.tv_renting_house_facility);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvRentingHouseAddress = (TextView) findViewById(R.id.tv_renting_house_address);
        tvSubway = (TextView) findViewById(R.id.tv_subway);
        tvNearSubway = (TextView) findViewById(R.id.tv_near_subway);
        tvBus = (TextView) findViewById(R.id.tv_bus);
        tvNearBus = (TextView) findViewById(R.id.tv_near_bus);
        tvIntroduce = (TextView) findViewById(R.id.tv_introduce);
        tvRentingHouseIntroduce = (TextView) findViewById(R.id.tv_renting_house_introduce);
        ivSecretaryPortrait = (ImageView) findViewById(R.id.iv_secretary_portrait);
        llSecretaryInfoFirstl = (LinearLayout) findViewById(R.id.ll_secretary_info_firstl);
        tvSecretaryName = (TextView) findViewById(R.id.tv_secretary_name);
        houseDetailsSecretaryBelong = (TextView) findViewById(R.id.house_details_secretary_belong);
        ivHasAuthenticated = (ImageView) findViewById(R.id.iv_has_authenticated);
        ivRentingHouseMessage = (ImageView) findViewById(R.id.iv_renting_house_message);
        tvSecretaryBuninessCircle = (TextView) findViewById(R.id.tv_secretary_buniness_circle);
        mlvLeaseInformation = (MyMeasureListView) findViewById(R.id.mlv_lease_information);
        sv_rentinghouse = (ScrollView) findViewById(R.id.sv_rentinghouse);
        houseDetailsHouseMoreDescriptionLayout = (RelativeLayout) findViewById(R.id.house_details_house_moreDescription_layout);
        houseDetailsHouseMoreDescription = (TextView) findViewById(R.id.house_details_house_moreDescription);
        houseDetailsHouseMoreDescriptionImageDown = (ImageView) findViewById(R.id.house_details_house_moreDescription_imageDown);
        tvSecretaryLevel = (TextView) findViewById(R.id.tv_secretary_level);
    }

    /**
     * Pages through listUrl. With two or more URLs it reports Integer.MAX_VALUE pages and maps
     * each position back into the list, so swiping wraps around without end. With zero or one URL
     * it reports the real size.
     */
    class MyImgVpAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            if (listUrl.size() != 0) {
                // getCount is called by the ViewPager, which refreshes the counter as a side
                // effect. For example, current item 7 with 3 URLs gives 7 % 3 + 1 = 2, shown as
                // "2/3".
                tvPicsSum.setText((vpRentinghousePics.getCurrentItem() % listUrl.size() + 1) + "/" + listUrl.size());
            }
            return listUrl.size() >= 2 ? Integer.MAX_VALUE : listUrl.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the ImageView itself, which instantiateItem returns.
            return view.equals(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getBaseContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The modulo maps a virtual position to a URL. For example, position 5 with 2 URLs
            // loads index 1.
            ImageLoader.getInstance().displayImage(listUrl.get(position %
                    listUrl.size()), imageView);
            container.addView(imageView);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            new Intent(HouseRentingActivity.this, ImageViewActivity.class);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem added and returned as its key.
            container.removeView((View) object);
        }

    }

    @Override
    public void onClick(View v) {
        // Only the message icon is routed through this listener. The forward button and the
        // description row have their own listeners.
        switch (v.getId()) {
            case R.id.iv_renting_house_message:
                //租房聊天
                if (Engine.hasInternet(context)) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("aid", aid);
                    if (iid != -1) {
                        intent.putExtra("iid", iid);
                    }
                    intent.putExtra("secretaryName", secretaryName);
                    intent.putExtra("userId", hxusername);
                    intent.putExtra("headerImg", headerImg);
                    intent.putExtra("isRent", ifRentHouse);
                    startActivity(intent);
                } else {
                    ToastUtil.show(context, "请检查网络");
                }
                break;
        }
    }

    private void sendRent() {
        //创建一条文本消息，内容为房源标题
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        EMTextMessageBody txtBody = new EMTextMessageBody(val.getBasic().getTitle());
        //设置消息body
        message.addBody(txtBody);
        //设置消息attribute  如设置发送方扩展消息：头像和昵称
        message.setAttribute("headImageUrl", new MyPerference(context).getString("uIconUrl", "http://203.0.113.10/app/Public/Home/images/users.png"));
        message.setAttribute("dataType", "108");
        message.setAttribute("agentId", aid + "");
        message.setAttribute("fromId", MyPerference.getUserId() + "");
        message.setAttribute("userType", "user");
        message.setAttribute("nickName", MyPerference.getUserName());
        message.setAttribute("houseResouceTitle", val.getBasic().getTitle());
        message.setAttribute("houseImageUrl", val.getBasic().getCover_picture());
        // The visit time is set to the current date from TimeUtil.getStringDateShort, and the
        // visit address is the listing's area name.
        message.setAttribute("onsiteVisitTime", TimeUtil.getStringDateShort());
        message.setAttribute("onsiteVisitAddress", val.getBasic().getAreaname());
        message.setAttribute("houseId", rentHouseId + "");
        message.setAttribute("secretaryName", val.getAgent().getAgentname());
        message.setAttribute("secretaryImg", val.getAgent().getHeaderimg());
        message.setAttribute("secretaryId", aid + "");

        //设置要发给谁,用户username或者群聊groupid
        message.setReceipt(hxusername);
        //获取或创建一个会话
        conversation = EMClient.getInstance().chatManager().getConversation(hxusername, EMConversation.EMConversationType.Chat);
        // The status callback is attached before sendMessage so that the result reaches it. On
        // success it opens the chat with the same extras as the message icon. Errors and progress
        // are ignored, so a failed forward gives the user no feedback.
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                Intent in = new Intent(context, ChatActivity.class);
                in.putExtra("aid", aid);
                if (iid != -1) {
                    in.putExtra("iid", iid);
                }
                in.putExtra("secretaryName", secretaryName);
                in.putExtra("userId", hxusername);
                in.putExtra("headerImg", headerImg);
                in.putExtra("isRent", ifRentHouse);
                startActivity(in);
            }

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

}
