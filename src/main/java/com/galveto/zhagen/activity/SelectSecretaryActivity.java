/*
 * Shows a list of agents for the user to pick, in one of two modes chosen by the "selectstate"
 * extra. In selection mode it lists the agents who grabbed the order, fetched by getGrabusers with
 * filters set from the sex, constellation, fee and screen tabs, and takes pushed lists from
 * SelectReceiver; the user can cancel by stopping SnatchSecretaryService. In the other mode, or
 * once a grab query comes back empty while that service is not running, it shows the recommended
 * list from getNothave under a header whose button resubmits the saved buy or rent intention. The
 * isRentHouse extra picks the rent or buy endpoints and saved files. Tapping an agent opens a
 * detail screen, but only after a phone number is bound.
 */
package com.galveto.zhagen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galveto.zhagen.adapter.SecretaryAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.common.Constants;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.AgentlistResponse;
import com.galveto.zhagen.http.net.GrabusersRequest;
import com.galveto.zhagen.http.net.IntentionRequest;
import com.galveto.zhagen.http.net.RentIntentionRequest;
import com.galveto.zhagen.modle.AgentBean;
import com.galveto.zhagen.service.SnatchSecretaryService;
import com.galveto.zhagen.util.DialogUtil;
import com.galveto.zhagen.util.EmptyUtil;
import com.galveto.zhagen.util.FileUtil;
import com.galveto.zhagen.util.HFUtil;
import com.galveto.zhagen.util.ListUtil;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.view.AlertDialog;
import com.galveto.zhagen.view.SelectListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

/**
 * 选大秘界面
 */
public class SelectSecretaryActivity extends HFBaseActivity implements View.OnClickListener {

    private ListView mlistview;
    private SecretaryAdapter mAdapter;
    public static final String TAG = SelectSecretaryActivity.class.getSimpleName();
    /**
     * Latest list handed to the adapter; every successful response replaces it rather than
     * appending to it.
     */
    private List<AgentBean> mList;
    LinearLayout selectTab;

    private RelativeLayout noRl; //无数据view
    private TextView noTv;
    private ImageView noIv;
    /**
     * The index in these arrays is the position the select listener receives; for sex and
     * constellation that position itself becomes the filter value, with 0 meaning no filter.
     */
    private String[] mSexList = {"全部", "男", "女"};
    private String[] mConstellationList = {"全部", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    /**
     * Shown on its own by the fee tab and as the second list of the screen tab, where the same
     * positions map to different codes.
     */
    private String[] mAgentfeeList = {"从低到高", "从高到低", "默认排序"};
    private String[] mSortfieldList = {"成交量", "房源", "段位"};


    /**
     * True when opened with "selectstate"; decides the mode in initView and whether onDestroy must
     * unregister the receiver.
     */
    private boolean state;

    private SelectListView mSelectListview;
    private LinearLayout llSex, llConstellation, llIntermediary, llScreen;
    private ImageView ivSex, ivConstellation, ivIntermediary, ivScreen;
    private TextView tvSex, tvConstellation;
    private final int SEX_TAB = 1;
    private final int CONSTELLATION_TAB = 2;
    private final int INTERMEDIARY_TAB = 3;
    private final int SCREEN_TAB = 4;
    /**
     * Set by onClick before a list is shown, so the select listener knows which filter to update;
     * it stays -1 until a tab is tapped.
     */
    private int tabStatus = -1;
    private String sex = "";//{"","1","2"}
    private String constellation = "";//{"","1","2","3","4","5","6","7","8","9","10","11","12"}
    private String agentfee = "";//{"asc","desc",""}
    private String sortfield = "",sort="";
    /**
     * Created and registered only in selection mode.
     */
    private SelectReceiver receiver;
    View headview;

    /**
     * Holds "rentIntent" for rental requests, or any other value, including null when the extra is
     * absent; every check compares against the literal, so null counts as the buy case.
     */
    private String isRentHouse = "";

    @Override
    public int layoutResID() {
        return R.layout.activity_home_secretary;
    }

    @Override
    public void initView() {
        isRentHouse = getIntent().getStringExtra("isRentHouse");
        mlistview = (ListView) findViewById(R.id.secretary_lv);
        mAdapter = new SecretaryAdapter(context, "2");
        mlistview.setAdapter(mAdapter);
        selectTab = (LinearLayout) findViewById(R.id.secretary_ll_select_tab);
        state = getIntent().getBooleanExtra("selectstate", false);
        noRl = (RelativeLayout) findViewById(R.id.bg_empty);
        noRl.setVisibility(View.GONE);
        noTv = (TextView) findViewById(R.id.bg_empty_textview);
        noTv.setText("暂时还没有大秘抢单\n 请您耐心等待！");
        noIv = (ImageView) findViewById(R.id.bg_empty_image);
        noIv.setImageResource(R.drawable.no_snatch);
        // The header is inflated in both modes, but it is attached only here in recommendation
        // mode or later by the handler after an empty grab result.
        headview = inflater.inflate(R.layout.headview_select_secretary, null);
        headview.findViewById(R.id.head_secretary_search).setOnClickListener(this);
        headview.findViewById(R.id.head_secretary_input).setOnClickListener(this);
        // Tab views, the receiver and the select listener are set up only in the else branch, so
        // they stay null in recommendation mode.
        if (!state) {
            selectTab.setVisibility(View.GONE);
            initNavigationBar("推荐房大秘");
            mlistview.addHeaderView(headview);
            getNothave(true);
        } else {
            getRightTvLin("取消订单").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming stops the grabbing service and opens MainActivity; the negative
                    // button only closes the dialog.
                    new AlertDialog(context).builder()
                            .setTitle("提示")
                            .setMsg("您真的要取消此次抢单吗？")
                            .setPositiveButton("我要取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    stopService(new Intent(context, SnatchSecretaryService.class));
                                    startActivity(new Intent(context, MainActivity.class));
                                }
                            }).setNegativeButton("我再想想", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).setCancelable(false).show();
                }
            });

            // Receives lists sent with the "select_secretary" action; onDestroy unregisters it
            // under the same state check.
            receiver = new SelectReceiver();

            IntentFilter filter = new IntentFilter("select_secretary");//过滤的intentaction
            registerReceiver(receiver, filter);

            initNavigationBar("请选大秘为您服务");


            mSelectListview = (SelectListView) findViewById(R.id.secretary_selectlistview);
            llSex = (LinearLayout) findViewById(R.id.secretary_sex);
            llConstellation = (LinearLayout) findViewById(R.id.secretary_constellation);
            llIntermediary = (LinearLayout) findViewById(R.id.secretary_Intermediary);
            llScreen = (LinearLayout) findViewById(R.id.secretary_screen);
            ivSex = (ImageView) findViewById(R.id.secretary_img_sex);
            ivConstellation = (ImageView) findViewById(R.id.secretary_img_constellation);
            ivIntermediary = (ImageView) findViewById(R.id.secretary_img_Intermediary);
            ivScreen = (ImageView) findViewById(R.id.secretary_img_screen);
            tvSex = (TextView) findViewById(R.id.secretary_tv_sex);
            tvConstellation = (TextView) findViewById(R.id.secretary_tv_constellation);
            llSex.setOnClickListener(this);
            llConstellation.setOnClickListener(this);
            llIntermediary.setOnClickListener(this);
            llScreen.setOnClickListener(this);
            // A list the caller passed in is shown at once without a request; otherwise the first
            // query runs with all filters empty.
            AgentlistResponse mResponse = (AgentlistResponse) getIntent().getSerializableExtra(TAG);
            if(mResponse != null){
                mList = mResponse.getAgent();
                ListUtil.filterMList(mList);
                mAdapter.setList(mList);
            }else {
                getGrabusers();
            }
            mSelectListview.setOnSelectListener(new SelectListView.OnSelectListener() {
                /**
                 * @param name name是字符串,就是点击后选中的状态
                 * @param position 哪个位置选中的
                 */

                @Override
                public void onClick(String name, int position) {
                    // Each tab stores its choice as a request code and then the list is fetched
                    // again with every current filter.
                    switch (tabStatus) {
                        case SEX_TAB:
                            tvSex.setText(name);
                            // Example: choosing "女" at position 2 sets sex to "2"; "全部" at
                            // position 0 clears it.
                            if (position == 0) {
                                sex = "";
                            } else {
                                sex = position + "";
                            }
                            break;
                        case CONSTELLATION_TAB:
                            tvConstellation.setText(name);
                            // Example: "双子座" at position 3 sets constellation to "3"; position 0
                            // clears it.
                            if (position == 0) {
                                constellation = "";
                            } else {
                                constellation = position + "";
                            }

                            break;
                        case INTERMEDIARY_TAB:

                            // Position 0 ("从低到高") gives "asc", 1 gives "desc" and 2 clears the fee
                            // order; the icon changes to match.
                            switch (position) {
                                case 0:
                                    agentfee = "asc";
                                    ivIntermediary.setImageResource(R.drawable.intermediary);
                                    break;
                                case 1:
                                    agentfee = "desc";
                                    ivIntermediary.setImageResource(R.drawable.intermediary_up);
                                    break;
                                case 2:
                                    agentfee = "";
                                    ivIntermediary.setImageResource(R.drawable.intermediary_normal);
                                    break;
                            }

                            break;
                        case SCREEN_TAB:
                            // The sort field comes from the view's mListviewLeftName, and the
                            // position from the second list gives the direction: 0 ("从低到高") gives
                            // sort "2", 1 gives "1" and 2 clears it.
                            sortfield= mSelectListview.mListviewLeftName;
                            switch(position){
                                case 0:
                                    sort="2";
                                    break;
                                case 1:
                                    sort="1";
                                    break;
                                case 2:
                                    sort="";
                                    break;
                            }



                            break;

                    }
                    // Runs for every selection, even while tabStatus is still -1 and no filter
                    // changed.
                    getGrabusers();//重新请求刷新

                }
            });
        }
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty stored phone number blocks opening a detail screen; the dialog offers
                // BindTelNumActivity instead.
                String phoneNumber=MyPerference.getInstance(context).getString("phoneNum","");
                if("".equals(phoneNumber)){
                    DialogUtil.alertDialog(context, "您暂未绑定手机号,去绑定吗?", "去绑定", new View.OnClickListener() {


                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(context, BindTelNumActivity.class);
                                    intent.putExtra("toBindTel", Constants.WITCH_ACTIVITY_TO_BINDTEL);
                                    startActivity(intent);
                                }
                            }, "暂不绑定", null
                    );
                }else {
                    // The item is read through the parent's adapter, not mAdapter, because the
                    // header shifts positions; a tap on the header yields null, and the null check
                    // skips it.
                    AgentBean bean = (AgentBean) parent.getAdapter().getItem(position);
                    if(bean!=null){
                        // Agents whose ifRentHouse is "3" open the rental detail screen with the
                        // extra rentSecretaryName; all others open HouseActivity. Both get the
                        // same id, iid, name, avatar and chat username.
                        if("3".equals(bean.getIfRentHouse())){
                            Intent intent = new Intent(context, RentingSecretaryDetailActivity.class);
                            intent.putExtra("rentSecretaryName", bean.getAgentname());
                            intent.putExtra(RentingSecretaryDetailActivity.TAG, bean.getId());
                            intent.putExtra("isExit", false);
                            intent.putExtra("iid", bean.getIid());

                            intent.putExtra("name", bean.getAgentname());
                            intent.putExtra("headimg", bean.getHeaderimg());
                            intent.putExtra("hxusername", bean.getHxusername());
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(context, HouseActivity.class);
                            intent.putExtra(HouseActivity.TAG, bean.getId());
                            intent.putExtra("isExit", false);
                            intent.putExtra("iid", bean.getIid());

                            intent.putExtra("name", bean.getAgentname());
                            intent.putExtra("headimg", bean.getHeaderimg());
                            intent.putExtra("hxusername", bean.getHxusername());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * 再次打开时重新请求抢单列表，显示推荐大秘时不请求
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // selectTab is visible only in selection mode, and getGrabusers hides it once it falls
        // back to recommendations, so a recommended list is never reloaded here.
        if (selectTab.getVisibility() == View.VISIBLE) {
            getGrabusers();
        }
    }


    @Override
    public void onClick(View v) {
        // The four tab cases exist only in selection mode; the two header cases can fire in either
        // mode once the header is attached.
        switch (v.getId()) {
            case R.id.secretary_sex:
                tabStatus = SEX_TAB;
                mSelectListview.showView(mSexList);
                break;
            case R.id.secretary_constellation:
                tabStatus = CONSTELLATION_TAB;
                mSelectListview.showView(mConstellationList);
                break;

            case R.id.secretary_Intermediary:
                tabStatus = INTERMEDIARY_TAB;
                mSelectListview.showView(mAgentfeeList);
                break;

            case R.id.secretary_screen:
                tabStatus = SCREEN_TAB;
                mSelectListview.showView(mSortfieldList, mAgentfeeList);
                break;
            case R.id.head_secretary_search://点击优先抢单按钮

                stateSearch=false;
                // Resubmits the intention saved on disk, then opens the waiting screen marked as a
                // retry and closes this one without waiting for the submit response.
                Intent intent = new Intent(context, WaitSecretaryActivity.class);
                if ("rentIntent".equals(isRentHouse)) {
                    // The rent branch reads rentIntention.txt and also tags the waiting screen
                    // with "rentIntent"; the buy branch reads intention.txt.
                    RentIntentionRequest requestRent = (RentIntentionRequest) FileUtil.getFileObject("Zhagen/rentIntention.txt");
                    //重新提交求租意向
                    getRentIntent(requestRent);
                    intent.putExtra("rentIntent", "rentIntent");
                    intent.putExtra("retry", "again");
                } else {
                    //重新提交买房意向
                    IntentionRequest request = (IntentionRequest) FileUtil.getFileObject("Zhagen/intention.txt");
                    getIntention(request);
                    intent.putExtra("retry", "again");//标记为重试
                }
                startActivity(intent);
                finish();

                break;
            case R.id.head_secretary_input:
                finish();
                break;

        }

    }


    /**
     * @Description 根据筛选条件获取大秘列表
     */
    private void getGrabusers() {
        // Builds the request from all five current filter fields, so every call sends the full
        // filter state.
        GrabusersRequest request = new GrabusersRequest(sex, constellation, agentfee, sortfield, sort);
        AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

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
                Log.e(TAG, "getGrabusers:" + content);
                AgentlistResponse response = null;
                try {
                    // A JsonSyntaxException leaves response null, which falls through to just
                    // hiding the loading view.
                    response = new Gson().fromJson(content, AgentlistResponse.class);
                    Log.i("666", "============>" + response);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (response != null && response.isSuccess()) {
                    mList = response.getAgent();
                    ListUtil.filterMList(mList);
                    mAdapter.setList(mList);
                    // An empty list has two outcomes depending on whether the grabbing service is
                    // still running.
                    if (EmptyUtil.isEmpty(mList)) {//请求成功,但是没有返回的数据
                        //抢单服务仍在运行时显示暂无抢单数据模块
                        if (HFUtil.isServiceRunning(context, SnatchSecretaryService.class.getName())) {
                            // Service still running: keep the filters and show the empty-state
                            // view.
                            noRl.setVisibility(View.VISIBLE);
                            hideLoadingView();
                        } else {
                            // Service stopped: hide the tabs and fall back to recommendations. The
                            // loading view is not hidden here, because getNothave shows it again
                            // and hides it in its onFinish.
                            selectTab.setVisibility(View.GONE);
                            noRl.setVisibility(View.GONE);
                            // The delayed message changes the title and header on the main thread,
                            // while the recommended list request starts right away.
                            handler.sendEmptyMessageDelayed(1, 100);//切换到推荐大秘界面
                            getNothave(false);

                        }
                    } else {
                        noRl.setVisibility(View.GONE);
                        hideLoadingView();
                    }
                } else {
                    hideLoadingView();
                }
            }


            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                hideLoadingView();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        };
        // Rental requests use the intent grab endpoint; all others use the buy endpoint with the
        // same request and handler.
        if ("rentIntent".equals(isRentHouse)) {
            APIClient.getIntentGrabusers(request, responseHandler);
        } else {
            APIClient.getGrabusers(request, responseHandler);
        }
    }

    /**
     * Sends the saved rent intention; the response is not read, so the caller goes on whether or
     * not it succeeds.
     */
    private void getRentIntent(RentIntentionRequest rentIntentionRq) {
        APIClient.getRentIntention(rentIntentionRq, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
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

    /**
     * Inner class so it can update mAdapter; it uses the same TAG key as the launch intent extra.
     */
    public class SelectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("select_secretary".equals(intent.getAction())) {
                Object extra;
                try {
                    // Reading a Serializable extra can throw during deserialization, so a broken
                    // broadcast is dropped instead of crashing the activity.
                    extra = intent.getSerializableExtra(TAG);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return;
                }
                // Anything other than an AgentlistResponse is ignored. The list is set as
                // received, without the ListUtil.filterMList pass used by the other loaders.
                if (extra instanceof AgentlistResponse) {
                    AgentlistResponse mResponse = (AgentlistResponse) extra;
                    mAdapter.setList(mResponse.getAgent());
                }
            }
        }
    }

    /**
     * @param state 当前未使用
     * @Description 从服务器获取推荐大秘列表并显示
     */
    private void getNothave(final boolean state) {
        // Loads recommended agents; a failed or unparsable response leaves the current adapter
        // list as it is.
        APIClient.getNothave(new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (state) {
                }
                showLoadingView(true);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e(TAG, "getNothave:" + content);
                Log.i("999", "getNothave:" + content);
                try {
                    AgentlistResponse response = new Gson().fromJson(content, AgentlistResponse.class);
                    if (response != null && response.isSuccess()) {
                        mList = response.getAgent();
                        ListUtil.filterMList(mList);
                        mAdapter.setList(mList);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }


            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hiding here covers success, failure and parse errors alike, since onFinish
                // follows each of them.
                hideLoadingView();
            }
        });
    }

    /**
     * Created during activity construction, so it runs on the main thread. It ignores msg.what, so
     * any message switches the screen to the recommendation layout: title, empty right text,
     * header and a list refresh.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            initNavigationBar("推荐房大秘");
            getRightTvLin("");
            mlistview.removeHeaderView(headview); // added once, however often this runs
            mlistview.addHeaderView(headview);
            mAdapter.notifyDataSetChanged();
            return false;
        }
    });

    /**
     * 提交买房意向
     *
     * @param request
     */
    private void getIntention(IntentionRequest request) {
        // Submits the buy intention; the response is only logged, so the retry flow does not
        // depend on it.
        APIClient.getIntention(request, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.e(TAG, "getIntention:" + content);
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

    private boolean stateSearch=true;
    @Override
    protected void onResume() {
        super.onResume();
        // Static flag on WaitSecretaryActivity, true while this screen is between onResume and
        // onStop.
        WaitSecretaryActivity.stateRefresh=true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        WaitSecretaryActivity.stateRefresh=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister only when initView registered the receiver; calling it with no registered
        // receiver would throw.
        if (state) {
            unregisterReceiver(receiver);
        }
    }
}
