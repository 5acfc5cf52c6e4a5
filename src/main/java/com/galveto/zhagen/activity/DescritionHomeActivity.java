/*
 * Collects a buyer's housing wishes (second-hand or new, district, price, rooms, size, age, house
 * type and other needs) on a form whose rows each open a picker activity under its own request
 * code. onActivityResult copies each returned value into a field, shows it in the row's TextView
 * and mirrors it into the "test" SharedPreferences. The fields can be prefilled from a
 * BuyIntentBean passed in the launching intent. Submitting checks the required fields in a fixed
 * order, then builds an IntentionRequest, writes it to "Zhagen/intention.txt" and opens
 * WaitSecretaryActivity. A running SnatchSecretaryService is stopped first, after the user
 * confirms. Two network helpers and a location listener also lead to WaitSecretaryActivity.
 */
package com.galveto.zhagen.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.easemob.chatuidemo.App;
import com.example.zhagen.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.http.net.DistrictResponse;
import com.galveto.zhagen.http.net.HousetypeResponse;
import com.galveto.zhagen.http.net.IntentionRequest;
import com.galveto.zhagen.http.net.LocateRequest;
import com.galveto.zhagen.modle.BuyIntentBean;
import com.galveto.zhagen.service.SnatchSecretaryService;
import com.galveto.zhagen.util.FileUtil;
import com.galveto.zhagen.util.HFUtil;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.StringUtils;
import com.galveto.zhagen.view.AlertDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class DescritionHomeActivity extends HFBaseActivity implements View.OnClickListener {
    private final String TAG = DescritionHomeActivity.class.getSimpleName();
    private TextView tvSecOrNew;
    private TextView tvAddress;
    private TextView tvMoney;
    private TextView tvHome;
    private TextView tvBig;
    private TextView tvHowOld;
    private TextView tvType;
    private TextView tvNeed;
    /**
     * Both stay null until request 8 returns; they are sent back to the sec/new picker so it can
     * show the current choice.
     */
    private Boolean isSelectSecHouse;
    private Boolean isSelectNewHouse;
    /**
     * Holds "1" for second-hand, "2" for new, "1,2" for both, or "" for none, as set in the
     * request-8 branch; it is passed as is to IntentionRequest.
     */
    private String secOrNew = "";
    private String money = "";
    private String home = "";
    private String old = "";
    private String big = "";
    /**
     * Seeded from intentInfo; on submit, a type chosen through request 6 replaces both values.
     */
    private String typeId = "";
    private String typeName = "";
    private String need = "";
    private DistrictResponse.ValBean.AreaBean.DistrictBean address;
    /**
     * Set only by request 6; while null, the prefilled typeId and typeName are kept.
     */
    private HousetypeResponse.Name type;
    private RelativeLayout rlPrompt;
    /**
     * Null until intentInfo or request 1 supplies it; submit refuses to go on while it is null.
     */
    private String addrId;
    private IntentionRequest intentionRq;
    public LocationClient mLocationClient = null;
    private String addrName = "";
    /**
     * Reassigned in initView from the "intentInfo" extra, so it becomes null when that extra is
     * absent.
     */
    private BuyIntentBean intentInfo = new BuyIntentBean();
    private RelativeLayout rl_hint;
    private ImageView iv_hint_shutdown;
    Dialog dialog;
    SharedPreferences sharedPreferences;
    android.content.SharedPreferences.Editor editor;

    @Override
    public int layoutResID() {
        return R.layout.activity_describe_home;
    }

    @Override
    public void initView() {
        // Clearing and committing the "test" file on every initView makes its keys hold only this
        // screen's values; the later puts refill it from the prefill and from each picker result.
        sharedPreferences = getSharedPreferences("test", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        // flag 1 opens the screen titled as the user's own intention and skips the first-run hint;
        // any other value, including the default 0, shows the "describe your future home" title.
        int flag = getIntent().getIntExtra("flag", 0);
        intentInfo = (BuyIntentBean) getIntent().getSerializableExtra("intentInfo");
        tvSecOrNew = (TextView) findViewById(R.id.descrition_sec_new);
        tvAddress = (TextView) findViewById(R.id.descrition_address);
        tvMoney = (TextView) findViewById(R.id.descrition_money);
        tvHome = (TextView) findViewById(R.id.descrition_home);
        tvBig = (TextView) findViewById(R.id.descrition_big);
        tvHowOld = (TextView) findViewById(R.id.descrition_how_old);
        tvType = (TextView) findViewById(R.id.descrition_type);
        tvNeed = (TextView) findViewById(R.id.descrition_need);
        rlPrompt = (RelativeLayout) findViewById(R.id.description_prompt);
        rl_hint = (RelativeLayout) findViewById(R.id.rl_hint_describe);
        tvSecOrNew.setTextColor(Color.WHITE);
        tvAddress.setTextColor(Color.WHITE);
        tvMoney.setTextColor(Color.WHITE);
        tvHome.setTextColor(Color.WHITE);
        tvBig.setTextColor(Color.WHITE);
        tvHowOld.setTextColor(Color.WHITE);
        tvType.setTextColor(Color.WHITE);
        tvNeed.setTextColor(Color.WHITE);
        findViewById(R.id.description_hao).setOnClickListener(this);
        if (flag == 1) {
            initNavigationBar("我的购房意向");
        } else {
            //首次进入时弹出全屏提示框
            if (MyPerference.getInstance(context).getBoolean("first_qiang_secretary", true)) {
                // The flag is cleared before the dialog is built, so the hint shows once per
                // install even if the dialog is closed some other way.
                MyPerference.getInstance(context).saveBoolean("first_qiang_secretary", false);
                dialog = new Dialog(DescritionHomeActivity.this, R.style.MyDialogStyle);
                dialog.setContentView(R.layout.dialog_hit);
                iv_hint_shutdown = (ImageView) dialog.findViewById(R.id.iv_hint_shutdown_describe);
                iv_hint_shutdown.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // After show(), the dialog window's width and height are set to the default
                // display's size so the hint covers the whole screen.
                WindowManager m = getWindowManager();
                Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
                p.width = d.getWidth(); //宽度设置为屏幕
                p.height = d.getHeight();
                dialog.getWindow().setAttributes(p); //设置生效
            }
            initNavigationBar("请描绘您未来的家");
        }
        // Prefill: each field and row text is copied from the bean so the form can be edited and
        // submitted without reopening every picker.
        if (intentInfo != null) {
            addrName = intentInfo.getName();
            addrId = intentInfo.getDid();
            secOrNew = intentInfo.getType();
            // A stored "0" is treated like an empty choice, so the sec/new row counts as unfilled
            // at submit.
            if ("0".equals(secOrNew) || "".equals(secOrNew)) {
                secOrNew = "";
            }
            typeId = intentInfo.getHousetypeid();
            typeName = intentInfo.getTypename();
            money = intentInfo.getPrice();
            home = intentInfo.getHousetype();
            old = intentInfo.getHouseage();
            big = intentInfo.getWidespread();
            need = intentInfo.getOther();
            // Codes become labels by string replacement, e.g. "1,2" becomes "二手房,新房" and "2"
            // becomes "新房".
            tvSecOrNew.setText(secOrNew.replace("1", "二手房").replace("2", "新房"));
            tvAddress.setText(intentInfo.getName());
            tvMoney.setText(money);
            tvHome.setText(intentInfo.getHousetype());
            tvBig.setText(intentInfo.getWidespread());
            tvHowOld.setText(intentInfo.getHouseage());
            tvType.setText(intentInfo.getTypename());
            tvNeed.setText(need);
            // Preferences hold the display label, not the code, for secOrNew, and the type name
            // rather than its id.
            editor.putString("secOrNew", secOrNew.replace("1", "二手房").replace("2", "新房"));
            editor.putString("address", intentInfo.getName());
            editor.putString("money", money);
            editor.putString("home", home);
            editor.putString("old", old);
            editor.putString("big", big);
            editor.putString("type", intentInfo.getTypename());
            editor.putString("need", need);
            editor.commit();
        }
        findViewById(R.id.description_rl_sec_new).setOnClickListener(this);
        findViewById(R.id.description_rl_address).setOnClickListener(this);
        findViewById(R.id.description_rl_money).setOnClickListener(this);
        findViewById(R.id.description_rl_home).setOnClickListener(this);
        findViewById(R.id.description_rl_how_old).setOnClickListener(this);
        findViewById(R.id.description_rl_big).setOnClickListener(this);
        findViewById(R.id.description_rl_type).setOnClickListener(this);
        findViewById(R.id.description_rl_need).setOnClickListener(this);
        findViewById(R.id.description_secretary).setOnClickListener(this);
        findViewById(R.id.description_ll).setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        // Picker request codes: 1 address, 2 money, 3 rooms, 4 age, 5 size, 6 type, 7 needs, 8
        // sec/new; onActivityResult switches on the same numbers.
        Intent intent;
        switch (v.getId()) {
            case R.id.description_rl_sec_new:
                Intent secNewHouseIntent = new Intent(context, SelectHomeSecOrNewActivity.class);
                secNewHouseIntent.putExtra("secHouse", isSelectSecHouse);
                secNewHouseIntent.putExtra("newHouse", isSelectNewHouse);
                startActivityForResult(secNewHouseIntent, 8);
                break;
            case R.id.description_rl_address:
                intent = new Intent(context, SelectHomeAddressActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.description_rl_type:
                intent = new Intent(context, SelectHomeTypeActivity.class);
                startActivityForResult(intent, 6);
                break;
            case R.id.description_rl_home:
                intent = new Intent(context, SelectHomeHomeActivity.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.description_rl_money:
                intent = new Intent(context, SelectHomeMoneyActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.description_rl_big:
                intent = new Intent(context, SelectHomeBigActivity.class);
                startActivityForResult(intent, 5);
                break;
            case R.id.description_rl_how_old:
                // The exact text "新房" appears only when new houses alone are chosen; with "二手房,新房"
                // the age picker still opens.
                if ("新房".equals(tvSecOrNew.getText().toString())) {
                    showToast("房龄仅限于二手房");
                } else {
                    intent = new Intent(context, SelectHomeOldActivity.class);
                    startActivityForResult(intent, 4);
                }
                break;
            case R.id.description_rl_need:
                intent = new Intent(context, SelectHomeNeedActivity.class);
                startActivityForResult(intent, 7);
                break;
            case R.id.description_secretary:
                // Required fields are checked in this order: sec/new, district, house type, rooms;
                // price, size, age and needs may stay empty.
                if (StringUtils.nullStrToEmpty(secOrNew)) {
                    showDialogs("请选择您期望二手房还是新房");
                } else {
                    // Both the name and the id must be non-null; an empty addrName still passes
                    // this test.
                    if(addrName!=null &&addrId!=null ) {
                        // A type picked through request 6 overrides the prefilled id and name; the
                        // id is an int, so it is turned into a string.
                        if (type != null) {
                            typeId = type.getId() + "";
                            typeName = type.getTypename();
                        }
                        if (StringUtils.nullStrToEmpty(typeId) || StringUtils.nullStrToEmpty(typeName)) {
                            showDialogs("请选择您想要的房子类型");
                        } else {
                            if (StringUtils.nullStrToEmpty(home)) {
                                showDialogs("请选择您希望家里几间居室");
                            } else {
                                // If a SnatchSecretaryService is already running, a new order goes
                                // ahead only after confirmation, which first stops that service.
                                if (HFUtil.isServiceRunning(context, SnatchSecretaryService.class.getName())) {
                                    new AlertDialog(context).builder()
                                            .setTitle("提示").setMsg("当前抢单未完成，确定重新下单？")
                                            .setPositiveButton("确定", new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The service is stopped before the new request
                                                    // replaces the one saved in "Zhagen/intention.txt".
                                                    stopService(new Intent(
                                                            context,
                                                            SnatchSecretaryService.class));
                                                    intentionRq = new IntentionRequest(
                                                            secOrNew, home,
                                                            money, big, old,
                                                            need, addrId,
                                                            typeId);

                                                    FileUtil.setFileObject("Zhagen/intention.txt", intentionRq);
                                                    startActivity(new Intent(
                                                            context,
                                                            WaitSecretaryActivity.class));
                                                }
                                            }).setNegativeButton("取消", new OnClickListener() {
                                        // Cancelling leaves the running service and the saved
                                        // request as they are.
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).setCancelable(false).show();
                                } else {
                                    // Without a running service, the request is built from the
                                    // current fields and saved to the same file as in the confirm
                                    // branch.
                                    intentionRq = new IntentionRequest(
                                            secOrNew, home,
                                            money, big, old,
                                            need, addrId,
                                            typeId);
                                    startActivity(new Intent(
                                            context,
                                            WaitSecretaryActivity.class));

                                    FileUtil.setFileObject("Zhagen/intention.txt", intentionRq);
                                }

                            }
                        }
                    }else {
                        showDialogs("请选择您想居住的区域");
                    }
                }
                break;
            case R.id.description_hao:
                // This button hides the prompt and submits the current values, even empty ones,
                // without the checks made for description_secretary.
                rlPrompt.setVisibility(View.GONE);

                intentionRq = new IntentionRequest(secOrNew, home,
                        money, big, old, need, addrId, typeId);
                FileUtil.setFileObject("Zhagen/intention.txt", intentionRq);
                startActivity(new Intent(context, WaitSecretaryActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data Intent are ignored; resultCode is not checked, so any result that
        // carries data updates the field.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    // The district id comes from the serialized bean, while the shown name comes
                    // from the separate "addressName" extra.
                    address = (DistrictResponse.ValBean.AreaBean.DistrictBean) data.getSerializableExtra("address");
                    addrName = data.getStringExtra("addressName");
                    addrId = address.getId();
                    tvAddress.setText(addrName);
                    tvAddress.setTextColor(getResCoclor(R.color.tv_white));
                    editor.putString("address", addrName);
                    editor.commit();
                    break;
                case 2:
                    money = data.getExtras().getString("money");
                    tvMoney.setText(money);
                    tvMoney.setTextColor(getResCoclor(R.color.tv_white));
                    editor.putString("money", money);
                    editor.commit();
                    break;
                case 3:
                    home = data.getExtras().getString("home");
                    tvHome.setText(home);
                    tvHome.setTextColor(getResCoclor(R.color.tv_white));
                    editor.putString("home", home);
                    editor.commit();
                    break;
                case 4:
                    old = data.getExtras().getString("old");
                    tvHowOld.setText(old);
                    tvHowOld.setTextColor(getResCoclor(R.color.tv_white));
                    editor.putString("old", old);
                    editor.commit();
                    break;
                case 5:
                    big = data.getExtras().getString("big");
                    tvBig.setText(big);
                    tvBig.setTextColor(getResCoclor(R.color.tv_white));
                    editor.putString("big", big);
                    editor.commit();
                    break;
                case 6:
                    // The whole type object is kept so that submit can read its id and name later.
                    type = (HousetypeResponse.Name) data.getExtras().getSerializable("type");
                    tvType.setText(type.getTypename());
                    tvType.setTextColor(getResCoclor(R.color.tv_white));
                    editor.putString("type", type.getTypename());
                    editor.commit();
                    break;
                case 7:
                    need = data.getExtras().getString("need");
                    tvNeed.setText(need);
                    tvNeed.setTextColor(getResCoclor(R.color.tv_white));
                    editor.putString("need", need);
                    editor.commit();
                    break;
                case 8:
                    // Missing extras read as false; e.g. secHouse true and newHouse false gives
                    // secOrNew "1" and the label "二手房", and both false gives "" and the "必填"
                    // placeholder.
                    isSelectSecHouse = data.getBooleanExtra("secHouse", false);
                    isSelectNewHouse = data.getBooleanExtra("newHouse", false);
                    if (isSelectNewHouse && isSelectSecHouse) {
                        secOrNew = "1,2";
                        tvSecOrNew.setText("二手房,新房");
                    } else if (isSelectSecHouse && !isSelectNewHouse) {
                        secOrNew = "1";
                        tvSecOrNew.setText("二手房");
                    } else if (!isSelectSecHouse && isSelectNewHouse) {
                        secOrNew = "2";
                        tvSecOrNew.setText("新房");
                    } else {
                        secOrNew = "";
                        tvSecOrNew.setText("必填");
                    }
                    tvSecOrNew.setTextColor(getResCoclor(R.color.tv_white));
                    // The two flags are saved alongside the label so the stored state matches what
                    // is shown.
                    editor.putBoolean("isSelectSecHouse", isSelectSecHouse);
                    editor.putBoolean("isSelectNewHouse", isSelectNewHouse);
                    editor.putString("secOrNew", secOrNew.replace("1", "二手房").replace("2", "新房"));
                    editor.commit();
                    // Choosing only new houses clears any house age, since age applies only to
                    // second-hand houses, and shows "二手房可选" instead; any other choice puts the
                    // kept age back on screen.
                    if (isSelectNewHouse && !isSelectSecHouse) {
                        old = "";
                        tvHowOld.setText("二手房可选");
                    } else {
                        tvHowOld.setText(old);
                    }
                    break;
            }
        }
    }

    //购房意向网络请求
    private void getIntention(IntentionRequest request, final boolean state) {
        // Sends the intention and shows the loading view from onStart until onFinish. Any reply
        // that Gson can parse opens WaitSecretaryActivity, after a delay of 10 through
        // App.runOnUiThreadDelay when state is true and at once otherwise. A JsonSyntaxException
        // only prints a stack trace, and a failure opens nothing.
        APIClient.getIntention(request, new AsyncHttpResponseHandler() {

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
                // The raw reply is logged at error level under the class tag.
                Log.e(TAG, "getIntention:" + content);

                try {
                    BaseResponse response = new Gson().fromJson(content, new BaseResponse()
                            .getClass());
                    if (state) {
                        App.getInstance().runOnUiThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(context, WaitSecretaryActivity.class));
                            }
                        }, 10);
                    } else {
                        startActivity(new Intent(context, WaitSecretaryActivity.class));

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
                hideLoadingView();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //定位网络请求
    private void getLocation(LocateRequest request) {
        // Sends the located coordinates. A successful reply opens WaitSecretaryActivity, and
        // onFinish stops mLocationClient and hides the loading view whether the call succeeded or
        // failed.
        APIClient.getLocation(request, new AsyncHttpResponseHandler() {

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
                Log.e(TAG, "getLocation:" + content);
                startActivity(new Intent(context, WaitSecretaryActivity.class));
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);

            }

            @Override
            public void onFinish() {
                super.onFinish();
                mLocationClient.stop();
                hideLoadingView();
            }
        });
    }


    /**
     * Handles a fix from the Baidu location client. Only a network-based fix is sent to the
     * server, as the stored user id with longitude and latitude as strings in that order. Any
     * other fix type hides the loading view, opens WaitSecretaryActivity at once and stops the
     * client.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                getLocation(new LocateRequest(MyPerference.getUserId(), location.getLongitude() + "", location.getLatitude() + ""));
            } else {
                hideLoadingView();
                startActivity(new Intent(context, WaitSecretaryActivity.class));
                mLocationClient.stop();
            }
        }
    }

}
