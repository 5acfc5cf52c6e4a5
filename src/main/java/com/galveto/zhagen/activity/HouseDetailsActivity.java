/*
 * Shows one house listing and lets the user like it, message its agent, request a viewing by chat
 * and share it. Launch extras give the agent, house and type ids, which feed one HouseRequest; its
 * JSON reply fills every text view, the picture pager and the tag row. The collection icon works
 * in two steps: a tap fetches the house again, and the state in that fresh reply decides whether
 * the add or the delete collection request is sent. The share panel and two dim overlays slide in
 * and out together, and any touch on an overlay closes them. The collection request handlers are
 * kept in fields so a newer request, or onDestroy, can cancel them.
 */
package com.galveto.zhagen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.easemob.chatuidemo.App;
import com.example.zhagen.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.common.Constants;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.CollectRequest;
import com.galveto.zhagen.http.net.CollectResponse;
import com.galveto.zhagen.http.net.DelCollectRequest;
import com.galveto.zhagen.http.net.HouseRequest;
import com.galveto.zhagen.http.net.HouseResponse;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.RotateUtil;
import com.galveto.zhagen.util.ShareUtil;
import com.galveto.zhagen.util.StringUtils;
import com.galveto.zhagen.util.TimeUtil;
import com.galveto.zhagen.util.ViewUtils;
import com.galveto.zhagen.view.PredicateLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for one house listing. initView runs findViewById first, because it assigns the
 * description layout that setonClickListener needs, and it starts the first house request.
 */
public class HouseDetailsActivity extends HFBaseActivity implements View.OnClickListener {

	private final String TAG = HouseDetailsActivity.class.getSimpleName();
	private ImageView ivHouseSecretaryImage, ivHouseMessageImage, ivHouseMoreDescriptionImageDown, ivHousecollection, ivHouseForwarding,ivHouseShare;
	private TextView tvHouseTitle,	tvHouseAddress,tvHouseChangeTime, tvHouseAveragePrice, tvHouseTotalPrice, tvHouseBuyer, tvHouseModel,tvHouseDecorate, tvHouseDescription;
	private TextView tvHouseOnly, tvHouseYellow, tvHousePurple, tvHouseFree,tvHouseMoreDescription, tvHouseToward, tvHouseUse, tvHouseArea,tvHouseFloor, tvHouseYear, tvHouseFacility, tvPicSum;
	private TextView tvHousingName, tvSecretaryName, tvSecretaryBelong, tvHouseCount, tvHouseLookCount, tvHousingAveragePrice, tvHousingType;
	private TextView tvHousingGreening, tvHousingVolume, tvHousingPropertyFee, tvHousingParking, tvHouseNumber;
	/**
	 * flag is true while the description is collapsed to five lines. PicFlag is set to false only
	 * when a picture is tapped.
	 */
	private Boolean flag = true, PicFlag = true;
	private ViewPager vpHouseDetailsImage;
	private RelativeLayout houseDescriptionlayout;
	private List<String> mListPic;
	/**
	 * aid, hid and htype come from the launch intent and are sent with every house request, share
	 * address and chat message. cid is the collection id from the last reply and is used to delete
	 * the collection.
	 */
	private int aid, hid, htype ;
	private int iid,cid;
	private String title = "";
	/**
	 * Agent description with its non-breaking-space entities replaced. It is shown on screen and
	 * sent as the house text in the viewing chat message.
	 */
	private String huanxingContent = "";
	/**
	 * Text placed under the title in WeChat shares. It is filled only when the house type is long
	 * enough (see the reply handler).
	 */
	private String sharingContent="";
	private String address;
	private String coverimg;
	private Dialog mProgressDialog;
    private PredicateLayout mPl;
   
    /**
     * Stays true until the first collection tap. While true, each reply adds its tags; later
     * replies skip them so the tags are not added twice.
     */
    private boolean TagFlag=true;
    private LinearLayout llShare;
    private View black,title_black;
    /**
     * True until the first house reply is handled, so the opening fetch only shows the collection
     * state and never changes it.
     */
    private boolean isFirstGetHouse=true;
    /**
     * Collection state from the last reply: 1 shows the liked icon and 2 the unliked one. 0 means
     * no reply yet, and a collection tap then does nothing.
     */
    private int state=0;
    /**
     * Read from the launch extra of the same name, defaulting to 0. Both title branches below set
     * the same text.
     */
    private int flags=0;

	@Override
	public int layoutResID() {
		return R.layout.activity_house_details;
	}

	@Override
	public void initView() {
		flags = getIntent().getIntExtra("flags", 0);
		
		initNavigationBar();
		findViewById();
		setonClickListener();
		tvHouseDescription.setMaxLines(5);
		tvHouseDescription.setEllipsize(TextUtils.TruncateAt.END);
		
		// The ShareSDK is set up here, before the share buttons can be used.
		ShareSDK.initSDK(this);
	}
	
	private void setonClickListener() {
		ivHouseMessageImage.setOnClickListener(this);
		ivHouseMoreDescriptionImageDown.setOnClickListener(this);
		houseDescriptionlayout.setOnClickListener(this);
		ivHousecollection.setOnClickListener(this);
		ivHouseForwarding.setOnClickListener(this);
		ivHouseShare.setOnClickListener(this);
	}
	
	private void findViewById() {
	    // aid, htype and hid default to 1 when the extra is missing. iid uses -1 to mean absent,
	    // and the chat intents only add it when it is not -1.
	    aid=getIntent().getIntExtra("aid", 1);
		htype = getIntent().getIntExtra("htype", 1);
		hid = getIntent().getIntExtra("hid", 1);
		
		Log.v("1111", "跳过来的数据---》"+aid +"    "+hid+"    "+htype);
		iid = getIntent().getIntExtra("iid", -1);
		headerImg = getIntent().getStringExtra("headerImg");
		
		tvHouseTitle = (TextView) findViewById(R.id.house_details_house_title);
		tvHouseAddress = (TextView) findViewById(R.id.house_details_house_address);
		tvHouseChangeTime = (TextView) findViewById(R.id.house_details_change_time);
		tvHouseTotalPrice = (TextView) findViewById(R.id.house_details_house_totalPrice);
		tvHouseAveragePrice = (TextView) findViewById(R.id.house_details_house_averagePrice);
		tvHouseBuyer = (TextView) findViewById(R.id.house_details_house_buyer);
		tvHouseToward = (TextView) findViewById(R.id.house_details_house_toward);
		tvHouseModel = (TextView) findViewById(R.id.house_details_house_model);
		tvHouseDecorate = (TextView) findViewById(R.id.house_details_house_decorate);
		tvHouseArea = (TextView) findViewById(R.id.house_details_house_area);
		tvHouseFloor = (TextView) findViewById(R.id.house_details_house_floor);
		tvHouseYear = (TextView) findViewById(R.id.house_details_house_year);
		tvHouseFacility = (TextView) findViewById(R.id.house_details_house_facility);

		tvSecretaryName = (TextView) findViewById(R.id.house_details_secretary_name);
		tvSecretaryBelong = (TextView) findViewById(R.id.house_details_secretary_belong);
		tvHouseCount = (TextView) findViewById(R.id.house_details_house_count);
		tvHouseLookCount = (TextView) findViewById(R.id.house_details_house_lookCount);
		tvHouseDescription = (TextView) findViewById(R.id.house_details_house_description);
		tvHousingName = (TextView) findViewById(R.id.house_details_housing_name);
		tvHousingAveragePrice = (TextView) findViewById(R.id.house_details_housing_averagePrice);
		tvHousingType = (TextView) findViewById(R.id.house_details_housing_type);
		tvHousingGreening = (TextView) findViewById(R.id.house_details_housing_greening);
		tvHousingVolume = (TextView) findViewById(R.id.house_details_housing_volume);
		tvHousingPropertyFee = (TextView) findViewById(R.id.house_details_housing_propertyFee);
		tvHousingParking = (TextView) findViewById(R.id.house_details_housing_parking);
		tvHouseNumber = (TextView) findViewById(R.id.house_details_house_number);

		vpHouseDetailsImage = (ViewPager) findViewById(R.id.house_details_house_Image);
		ViewUtils.setViewPager(vpHouseDetailsImage, Constants.VP_WIDTH, Constants.VP_HEIGHT);
		tvPicSum = (TextView) findViewById(R.id.house_details_house_content_sum);
		ivHouseSecretaryImage = (ImageView) findViewById(R.id.house_details_secretary_image);
		ivHouseMessageImage = (ImageView) findViewById(R.id.house_details_secretary_message);
		tvHouseMoreDescription = (TextView) findViewById(R.id.house_details_house_moreDescription);
		ivHouseMoreDescriptionImageDown = (ImageView) findViewById(R.id.house_details_house_moreDescription_imageDown);
		ivHousecollection = (ImageView) findViewById(R.id.house_details_house_collection);
		ivHouseForwarding = (ImageView) findViewById(R.id.house_details_house_forwarding);
		ivHouseShare = (ImageView) findViewById(R.id.house_details_house_share);
		
		llShare = (LinearLayout) findViewById(R.id.house_ll_share);
		
		mPl = (PredicateLayout) findViewById(R.id.house_details_tag_name);
		findViewById(R.id.share_sinaweibo).setOnClickListener(this);
		findViewById(R.id.share_wechat).setOnClickListener(this);
		findViewById(R.id.share_wechatmoments).setOnClickListener(this);
		findViewById(R.id.share_cencle).setOnClickListener(this);
		black = findViewById(R.id.house_details_black);
		
		title_black = findViewById(R.id.title_details_black);
		// This overlay and the one below take every touch and return true, so the views behind
		// them get nothing while the share panel is open. Only ACTION_DOWN closes the panel.
		title_black.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					
					startEndAnimation();
					break;
				}
				return true;
			}
		});
		
		black.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startEndAnimation();
					break;
				
				}
				return true;
			}
		});
		
		
		
		ivHouseMessageImage.setOnClickListener(this);
		// Assigned here, before initView calls setonClickListener, which registers this layout for
		// clicks.
		houseDescriptionlayout = (RelativeLayout) findViewById(R.id.house_details_house_moreDescription_layout);
		System.gc();// 回收无用资源

		// This first request runs while isFirstGetHouse is still true, so it only shows the
		// collection state.
		getHouse(new HouseRequest(aid, hid, htype));
		Log.v("789", "AID===>" + aid + "\nhid=====>" + hid + "\nhtype=====>" + htype);
	}

	// 房源详情
	private void getHouse(HouseRequest request) {
		// The loading view is shown in onStart and hidden in onFinish. onFinish runs after both
		// success and failure, so the view never stays on screen.
		APIClient.getHouse(request, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadingView(true);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.e(TAG, "getReport:" + content);
				Log.v("123", "房源详情接口返回来的数据====》" + content);
				// If the JSON cannot be parsed, res stays null and the screen is not updated at
				// all.
				HouseResponse res = null;
				try {
					Gson gson = new Gson();
					res = gson.fromJson(content, HouseResponse.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}

				if (res != null && res.isSuccess()) {
					// When the reply has no cid, the previous value is kept for the next delete
					// request.
					if(res.getCid()!=null){
						cid = Integer.parseInt(res.getCid());
					}
					
					HouseResponse.House house = res.getHouse();
					mListPic = house.getHouseimg();
					// The pager gets an adapter only when there is at least one picture. With no
					// pictures it stays empty and the counter is never set.
					if (mListPic != null && mListPic.size() > 0) {
						PicAdapter picAdapter = new PicAdapter();
						vpHouseDetailsImage.setAdapter(picAdapter);
					}

					HouseResponse.Agent agent = res.getAgent();

					secretaryName = agent.getAgentname();

					secretaryImg = agent.getHeaderimg();
					hxusername = agent.getHxusername();
					HouseResponse.Area area = res.getArea();

					title = house.getTitle();

					if (flags == 1) {
						setTitleText("房源详情");
					}else
					{
						setTitleText("房源详情");
					}
					
					
					
					// After a collection tap, this fresh reply decides the action: state 1 sends a
					// delete for cid, state 2 sends an add for this house. The icon shows the
					// fetched state first; the collection handlers then switch it again when the
					// server accepts.
					switch (res.getState()) {
					case 1:
						ivHousecollection.setImageResource(R.drawable.zan);
						state=1;
						if(!isFirstGetHouse)
						{
							DelCollectRequest delCollectRequest = new DelCollectRequest(cid);
    						getDelCollect(delCollectRequest);
						}
						
						break;
					case 2:
						ivHousecollection.setImageResource(R.drawable.zan_g);
						state=2;
						if(!isFirstGetHouse)
						{
							CollectRequest collectRequest = new CollectRequest();
        					collectRequest.setHid(hid);
    						collectRequest.setHtype(htype);
    						getAddCollect(collectRequest);
						}
						
						break;

					default:
						break;
					}
					
					isFirstGetHouse=false;
					
					tvHouseTitle.setText(title);
					// Tags are split on single spaces, and each gets one of five color styles by
					// index mod 5. For example, tag index 6 gives 6 % 5 = 1, the night-blue style.
					if (!StringUtils.nullStrToEmpty(house.getTagname())) {
						String[] tagname = house.getTagname().split(" ");
						int ph = ViewUtils.dip2px(context, 5);
						int pv = ViewUtils.dip2px(context, 1);
						for (int i = 0; i < tagname.length; i++) {
    						TextView tv = new TextView(context);
    						tv.setTextSize(10);
    						tv.setPadding(ph, pv, ph, pv);
    						tv.setText(tagname[i]);
    						switch (i % 5) {
    						case 0:
    							tv.setTextColor(getResCoclor(R.color.orange));
    							tv.setBackgroundResource(R.drawable.bg_button_code_orange);
    							break;
    						case 1:
    							tv.setTextColor(getResCoclor(R.color.night_blue));
    							tv.setBackgroundResource(R.drawable.bg_button_code_blue);
    							break;
    						case 2:
    							tv.setTextColor(getResCoclor(R.color.green));
    							tv.setBackgroundResource(R.drawable.bg_button_code_green);
    							break;
    						case 3:
    							tv.setTextColor(getResCoclor(R.color.purple));
    							tv.setBackgroundResource(R.drawable.bg_button_code_purple);
    							break;
    						case 4:
    							tv.setTextColor(getResCoclor(R.color.yellow));
    							tv.setBackgroundResource(R.drawable.bg_button_code_yellow);
    							break;
    						}
    						// Skipped after a collection tap so the refetch does not add the same
    						// tags a second time.
    						if (TagFlag) {
    							mPl.addView(tv);
								mPl.setVisibility(View.VISIBLE);
							}
						}
					}
					
					
					address=house.getAddress();
					tvHouseAddress.setText(address);
					coverimg=house.getCoverimg();

					// Any exception in this block, such as a null agent content, silently skips
					// every remaining line in it. Lines after the catch still run.
					try {
						tvHouseChangeTime.setText(TimeUtil.getZhongWenTime(house.getUtime()) + "修改");
						tvHouseAveragePrice.setText(house.getAvgprice() + "元/平米");
						tvHouseTotalPrice.setText(house.getTotalprice() + "万元");

						if (!StringUtils.nullStrToEmpty(house.getAgentfee())) {

						}
						// The agent fee line is set whatever the result of the empty check above.
						tvHouseBuyer.setText("中介费:" + house.getAgentfee() + "%");
						tvHouseToward.setText(house.getTowardsname());
						// Takes the characters at index 0 and 2 as room and hall counts. Example:
						// "3,2" shows 3室2厅. A value shorter than three characters leaves the text as it is.
						if (house.getHousetype().length() > 2) tvHouseModel.setText(house.getHousetype().substring(0, 1) + "室" + house.getHousetype().substring(2, 3) + "厅");
						tvHouseDecorate.setText(house.getDecoratename());
						tvHouseArea.setText(house.getSpread() + "平米");
						tvHouseFloor.setText(house.getFloor());
						tvHouseYear.setText(house.getYear());
						tvHouseFacility.setText(house.getFacilities());
						hxusername = agent.getHxusername();
						tvSecretaryName.setText(agent.getAgentname());
						
						tvSecretaryBelong.setText("("+agent.getShop()+")");
						tvHouseCount.setText(agent.getHousenum() + "个");
						tvHouseLookCount.setText(agent.getBooknum() + "次");
						huanxingContent = agent.getContent();
						// Replaces the HTML non-breaking-space entity with a plain space before
						// the text is shown and sent in chat.
						huanxingContent=huanxingContent.replace("&nbsp;", " ");
						tvHouseDescription.setText(huanxingContent);
						
						ImageLoader.getInstance().displayImage(agent.getHeaderimg(), ivHouseSecretaryImage);// 头像
						// areaName is stored here for the viewing chat message. If an earlier line
						// in this block throws, it stays null and the message sends "null ".
						areaName = area.getAreaname();
						tvHousingName.setText(area.getAreaname()+"   "+"(" + area.getYear() +")");
						tvHousingAveragePrice.setText(area.getPrice() + "万");

					} catch (Exception e) {

					}

					// Area type 1 shows an ordinary residence and 2 shows a villa. Any other value
					// leaves the text unchanged.
					switch (area.getHtype()) {
					case 1:
						tvHousingType.setText("普通住宅");
						break;
					case 2:
						tvHousingType.setText("别墅");
						break;
					}

					tvHousingGreening.setText(area.getGreenrate() + "%");
					tvHousingVolume.setText(area.getPlotrate());
					tvHousingPropertyFee.setText(area.getProperprice() + "元/平米");
					tvHousingParking.setText(area.getCarptice() + "元/年");
					tvHouseNumber.setText(area.getHnumbe());

					// Without a house type of three characters or more the share text keeps its
					// previous value, which starts empty.
					if (house.getHousetype() != null && house.getHousetype().length() > 2) {
						// Example: area "Park", total 200, type "3,2", spread 90 and average 22000
						// give "Park 200万元 3室2厅 90平米 22000元/平米 ".
						sharingContent=area.getAreaname()+" "+house.getTotalprice()+"万元 "+house.getHousetype().substring(0, 1) + "室" + house.getHousetype().substring(2, 3) + "厅"+" "+house.getSpread() + "平米"+" "+house.getAvgprice() + "元/平米"+" ";
					}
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

	private String hxusername;
	private String secretaryImg;
	private String secretaryName;
	private String headerImg;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the chat with the agent. It uses the chat user name and agent name from the last
		// house reply, and the header image from the launch intent.
		case R.id.house_details_secretary_message: // 点击进入聊天页面
			Intent intent = new Intent(HouseDetailsActivity.this, ChatActivity.class);
			intent.putExtra("aid", aid);
			if (iid != -1) {
				intent.putExtra("iid", iid);
			}
			intent.putExtra("secretaryName", secretaryName);
			intent.putExtra("userId", hxusername);
			intent.putExtra("headerImg", headerImg);

			startActivity(intent);
			break;

		case R.id.house_details_house_moreDescription_layout: // 更多介绍点击事件

			// The arrow is rotated on every tap, in both directions.
			RotateUtil.getInitRotate().setRotate(ivHouseMoreDescriptionImageDown, R.drawable.more_down); // 图片旋转
			if (flag) {
				flag = false;
				tvHouseDescription.setSingleLine(false);
				tvHouseDescription.setEllipsize(null);

				tvHouseMoreDescription.setText("收起"); // 收起
			} else {
				flag = true;
				tvHouseDescription.setEllipsize(TextUtils.TruncateAt.END);
				tvHouseDescription.setMaxLines(5);
				tvHouseMoreDescription.setText("更多介绍"); // 更多介绍
			}
			break;
		
		case R.id.house_details_house_collection: // 收藏
			
			// A tap only starts a fresh house request. The reply handler then sends the add or
			// delete request, based on the state it returns. TagFlag is cleared so that reply adds
			// no tags again.
			if(state==1)
			{
				getHouse(new HouseRequest(aid, hid, htype));
		        TagFlag=false;
			}else if(state==2)
			{
				getHouse(new HouseRequest(aid, hid, htype));
		        TagFlag=false;
			}
			
			
			break;
		case R.id.house_details_house_forwarding: // 代看
		    sendIMDaikan();
		    
			break;
		case R.id.house_details_house_share: // 分享
			
			// Slides the share panel up from one full height below its place to its place in 300
			// ms, and shows both dim overlays with it.
			TranslateAnimation mShowAction = new TranslateAnimation(
		              Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
		              Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,   0.0f);
			mShowAction.setDuration(300);
            llShare.startAnimation(mShowAction);
            llShare.setVisibility(View.VISIBLE);
            black.setVisibility(View.VISIBLE);
            title_black.setVisibility(View.VISIBLE);
			break;
			
		case R.id.share_wechat:
		    
			Log.e(TAG, "shareToWeiChat:::"+title+"----"+sharingContent+"---"+coverimg);
			//WeiXin share
			ShareUtil.shareToWeiChat("http://www.house-share.example/index.php?s=/Home/housedetail/index/htype/"+htype+"/hid/"+hid,
					title,sharingContent, coverimg,
					BitmapFactory.decodeResource(getResources(), R.drawable.zhagen_logo), Wechat.NAME, new MyPlatformActionListener());
			startEndAnimation();
			
			ShowWXDialog();
			break;
		
		case R.id.share_wechatmoments:
		    
			ShareUtil.shareToWeiChat("http://www.house-share.example/index.php?s=/Home/housedetail/index/htype/"+htype+"/hid/"+hid,
					title, sharingContent, coverimg,
					BitmapFactory.decodeResource(getResources(), R.drawable.zhagen_logo), WechatMoments.NAME, new MyPlatformActionListener());
			startEndAnimation();
			ShowWXDialog();
			break;
			
		case R.id.share_sinaweibo:
			//SinaWeiBo share
			ShareUtil.shareToSina(title+":http://www.house-share.example/index.php?s=/Home/housedetail/index/htype/"+htype+"/hid/"+hid,  coverimg, new MyPlatformActionListener());
			startEndAnimation();
			break;
			
		case R.id.share_cencle:
			startEndAnimation();
			break;
		}
	}
	
	/**
	 * Slides the share panel down by its own height in 300 ms, then hides it and both overlays. It
	 * is called for cancel, after every share and on any overlay touch.
	 */
	private void startEndAnimation(){
    	
    	// 隐藏分享面板的动画效果
        TranslateAnimation mHiddenAction = new TranslateAnimation(
              Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
              Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(300);
        llShare.startAnimation(mHiddenAction);
        black.setVisibility(View.GONE);
        title_black.setVisibility(View.GONE);
        llShare.setVisibility(View.GONE);
    }
	
	
	/** 向环信发送代看消息 */
    private EMConversation conversation;
    private String areaName;
    /**
     * Sends a text chat message whose body is the house title. Its attributes carry the user,
     * agent, house and visit date for the agent side. It uses values from the last house reply, so
     * before that reply they are empty or null.
     */
    private void sendIMDaikan() {
   
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        EMTextMessageBody txtBody = new EMTextMessageBody(title);
        // 设置消息body
        message.addBody(txtBody);
        // The user icon comes from the stored preference, with a fixed default image when none is
        // saved.
        message.setAttribute("headImageUrl", new MyPerference(context).getString("uIconUrl", "http://203.0.113.10/app/Public/Home/images/users.png"));
        
        message.setAttribute("dataType", "103");
        message.setAttribute("agentId", "" + aid);
        message.setAttribute("fromId", "" + MyPerference.getUserId());
        message.setAttribute("userType", "user");
        message.setAttribute("nickName", MyPerference.getUserName());
        message.setAttribute("houseResouceTitle", title);
        message.setAttribute("houseImageUrl", coverimg);
        message.setAttribute("onsiteVisitTime", TimeUtil.getStringDateShort());
        message.setAttribute("onsiteVisitAddress", areaName + " ");
        message.setAttribute("houseId", "" + hid);
        message.setAttribute("houseInt", huanxingContent);// 描述
        message.setAttribute("houseType", "" + htype);

        message.setAttribute("secretaryName", secretaryName);
        message.setAttribute("secretaryImg", secretaryImg);
        message.setAttribute("secretaryId", "" + aid);
        // The receipt and the conversation both use the agent's chat user name from the house
        // reply.
        message.setReceipt(hxusername);

        conversation = EMClient.getInstance().chatManager().getConversation(hxusername, EMConversation.EMConversationType.Chat);

        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                // Once the message is sent, this opens the same chat screen, with the same extras
                // as the message button.
                Intent in = new Intent(context, ChatActivity.class);
                in.putExtra("aid", aid);
                if (iid != -1) {
                    in.putExtra("iid", iid);
                }
                in.putExtra("secretaryName", secretaryName);
                in.putExtra("userId", hxusername);
                in.putExtra("headerImg", headerImg);
                startActivity(in);

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String error) {

            }
        });
        // 发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
      
    }	
	
	

	/**
	 * Looks through the installed non-system apps for one whose label is "微信". If none is found, a
	 * notice says WeChat is not installed. The share has already been started before this check.
	 */
	private void ShowWXDialog() {
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> listAppcations = pm
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		Collections.sort(listAppcations,
				new ApplicationInfo.DisplayNameComparator(pm));
		boolean hasWechat = false;
		for (ApplicationInfo app : listAppcations) {
			// A value of zero here means the FLAG_SYSTEM bit is clear, so only apps the user
			// installed are checked.
			if ((app.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
				if (app.loadLabel(pm).equals("微信")) {
					hasWechat = true;
					Log.e("gg", "装微信了");
					break;
				}
			}
		}

		if (!hasWechat) {
			showDialogsTitle("温馨提示", "您的设备没有安装微信");
		}

	}

	// 添加收藏
	AsyncHttpResponseHandler getAsynHandlerAddCollect;

	public void getAddCollect(CollectRequest request) {

		APIClient.getAddCollect(request, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			    // Each request makes a new progress dialog in this shared field. onFinish
			    // dismisses whatever dialog the field holds at that point.
			    mProgressDialog = new Dialog(HouseDetailsActivity.this, R.style.theme_dialog_alert);
				mProgressDialog.setContentView(R.layout.window_layout);
				mProgressDialog.show();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				if (getAsynHandlerAddCollect != null)
					getAsynHandlerAddCollect.cancle();

				getAsynHandlerAddCollect = this;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				CollectResponse res = null;
				try {
					Gson gson = new Gson();
					res = gson.fromJson(content, CollectResponse.class);
					Log.i("gggg", "content==" + content);
				} catch (Exception e) {
					showToast( "网络请求异常！");
				}
				if (res != null) {
					// An error code of 0 means the add was accepted, so the icon switches to the
					// liked image. The server message is shown in every case.
					if (res.getError() == 0) {
						
						ivHousecollection.setImageResource(R.drawable.zan);
					} 
					showToast( res.getMsg());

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
			    mProgressDialog.dismiss();

			}
		});
	}
	
	// 取消收藏
	AsyncHttpResponseHandler getAsynHandlerDelCollect;

	public void getDelCollect(DelCollectRequest request) {

		APIClient.getDelCollect(request, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
			    mProgressDialog = new Dialog(HouseDetailsActivity.this, R.style.theme_dialog_alert);
				mProgressDialog.setContentView(R.layout.window_layout);
				mProgressDialog.show();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				if (getAsynHandlerDelCollect != null)
					getAsynHandlerDelCollect.cancle();

				getAsynHandlerDelCollect = this;
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				CollectResponse res = null;
				try {
					Gson gson = new Gson();
					res = gson.fromJson(content, CollectResponse.class);
				
				} catch (Exception e) {
					showToast( "网络请求异常！");
				}
				if (res != null) {
					if (res.getError() == 0) {
						
						ivHousecollection.setImageResource(R.drawable.zan_g);
						
					} 
					showToast( res.getMsg());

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
			    mProgressDialog.dismiss();

			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancels any collection request still running and clears the fields, so no callback
		// touches this finished screen.
		if (getAsynHandlerAddCollect != null) {
			getAsynHandlerAddCollect.cancle();
			getAsynHandlerAddCollect = null;
		}
		
		if (getAsynHandlerDelCollect != null) {
			getAsynHandlerDelCollect.cancle();
			getAsynHandlerDelCollect = null;
		}
		
	}

	/**
	 * Shows the house pictures in the pager. With two or more pictures it reports
	 * Integer.MAX_VALUE pages, so paging goes on and on, and each page maps to a picture by
	 * position mod size.
	 */
	public class PicAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Updates the "n/total" counter as a side effect, whenever the pager asks for the
			// count. Example: 3 pictures and current item 7 give 7 % 3 + 1 = 2, shown as "2/3".
			tvPicSum.setText((vpHouseDetailsImage.getCurrentItem() % mListPic.size() + 1) + "/" + mListPic.size());
			return mListPic.size() >= 2 ? Integer.MAX_VALUE : mListPic.size();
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
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = new ImageView(getBaseContext());
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			// Example: 3 pictures and position 7 load picture 7 % 3 = 1, the second one.
			ImageLoader.getInstance().displayImage(mListPic.get(position % mListPic.size()), view);
			container.addView(view);
			DisplayMetrics dm = new DisplayMetrics();   
			getWindowManager().getDefaultDisplay().getMetrics(dm); 
			final Intent intent=new Intent(HouseDetailsActivity.this, ImageViewActivity.class);
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Log.e("bmw", "点击了");
					PicFlag = false;
					// Passes the picture count and position as strings, and each picture address
					// under its index as the key. Position here is the pager position, not the
					// picture index reduced by modulo.
					intent.putExtra("size", ""+mListPic.size());
					intent.putExtra("position", ""+position);
					
					for (int i = 0; i < mListPic.size(); i++) {
						intent.putExtra(""+i, mListPic.get(i));
					}
					startActivity(intent);
				
				}
			});
			
			
			
			return view;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	
	/**
	 * Reports the share result to the user. Each toast is posted through App's runOnUiThread so it
	 * shows on the UI thread.
	 */
	class MyPlatformActionListener implements PlatformActionListener {
        
         @Override
         public void onError(Platform platform, int action, Throwable throwable) { 
        	 App.getInstance().runOnUiThread(new Runnable() {  
 				public void run() {  
 					showToast("分享失败"); 
 					  
 				}  
 			}); 
         };
         
         @Override
         public void onComplete(Platform platform, int action,HashMap<String, Object> result) { 
        	 
        	 App.getInstance().runOnUiThread(new Runnable() {  
  				public void run() {  
  					showToast("分享成功"); 
  					}  
  			}); 
        	 
        	
         }
         
         @Override
         public void onCancel(Platform platform, int action) {
        	 
        	 App.getInstance().runOnUiThread(new Runnable() {  
   				public void run() {  
   					showToast("分享取消"); 
   					}  
   			}); 
         }
     }
	
	
	
	

}
