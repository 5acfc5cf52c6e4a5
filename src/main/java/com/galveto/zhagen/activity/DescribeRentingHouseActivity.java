/*
 * Collects a tenant's rental wishes (district, whole or shared rent, rooms, price, payment terms
 * and free text) and submits them as a request. Each field row opens a picker screen through
 * startActivityForResult, and onActivityResult copies the returned id and label into this
 * activity's fields, shows the label, and mirrors the label into the "rentintention" preferences.
 * When the screen is opened with an existing intention, initView pre-fills the same fields, so
 * edits start from saved values. The submit button checks the four required pairs in order. It
 * then writes a RentIntentionRequest to a file and opens the waiting screen, first stopping a
 * running SnatchSecretaryService if the user confirms.
 */
package com.galveto.zhagen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.common.Constants;
import com.galveto.zhagen.http.net.RentIngHouseAddressResponse;
import com.galveto.zhagen.http.net.RentIntentionDetailResponse;
import com.galveto.zhagen.http.net.RentIntentionRequest;
import com.galveto.zhagen.service.SnatchSecretaryService;
import com.galveto.zhagen.util.FileUtil;
import com.galveto.zhagen.util.HFUtil;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.StringUtils;
import com.galveto.zhagen.view.AlertDialog;

public class DescribeRentingHouseActivity extends HFBaseActivity implements OnClickListener {

    private RelativeLayout activityDescribeRentingHouse;

    private RelativeLayout rlWantToLive;
    private TextView tvWantToLive;
    private TextView tvLive;
    private RelativeLayout rlRentAllOrAlone;
    private TextView tvRentAllOrAlone;
    private TextView tvAllOrAlone;
    private RelativeLayout rlHouseHasRooms;
    private TextView tvHouseHasRooms;
    private TextView tvRooms;
    private RelativeLayout rlHowMuch;
    private TextView tvHowMuch;
    private TextView tvMoney;
    private RelativeLayout rlHowToPay;
    private TextView tvHowToPay;
    private TextView tvPay;
    private RelativeLayout rlOtherInfo;
    private TextView tvOtherInfo;
    private TextView tvInformation;
    private LinearLayout llLookForRenting;
    private TextView tvLookForRenting;

    /**
     * Each selection is kept as a display label plus an id. The ids go into the request and the
     * labels go to the screen and the preferences. Initialising to "" rather than null keeps a
     * never-chosen field non-null.
     */
    private String rentingrooms = "";
    private String rentingPrice = "";
    private String rentingHowToPay = "";
    private String rentOtherInfo = "";
    private String rentingAddressId = "";
    private String rentingRoomsId = "";
    private String rentingPriceId = "";
    private String rentingHowToPayId = "";
    private String rentHouseTypeId = "";
    private String rentHouseType = "";
    private String rentingAddressName = "";

    /**
     * Rebuilt on every submit from the current field values, never reused between submits.
     */
    RentIntentionRequest rentIntention;
    private Intent rentIntent;
    private RentIntentionDetailResponse.ValBean intentInfo;
    /**
     * "1" marks that an existing intention is being viewed or edited. Any other value, including a
     * missing extra (null), takes the new-intention path with the first-run hint.
     */
    private String flag = "";

    /**
     * Set from the district picker's result together with rentingAddressId and rentingAddressName.
     */
    private RentIngHouseAddressResponse.ValBean.DistrictBean rentingAddress;

    /**
     * Holds only the display labels of the current selections, never the ids. It is wiped at the
     * start of initView, so it always reflects this screen's session.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    public int layoutResID() {
        return R.layout.activity_describe_renting_house;
    }

    @Override
    public void initView() {
        // The preferences are cleared and committed before anything else. Labels from an earlier
        // visit must not survive into a new one; the intentInfo block below refills them when
        // editing.
        sharedPreferences = getSharedPreferences("rentintention", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        intentInfo = (RentIntentionDetailResponse.ValBean) getIntent().getSerializableExtra("intentInfo");
        flag = getIntent().getStringExtra("flag");
        // Views must be bound before the flag branch and the intentInfo block, because both touch
        // the text views.
        findViewById();
        if ("1".equals(flag)) {
            initNavigationBar("我的租房意向");
        } else {
            initNavigationBar("请描绘您需要租的房");

            // The flag defaults to true and is set to false before the dialog is shown, so the
            // hint appears only on the first new-intention visit.
            if (MyPerference.getInstance(context).getBoolean("first_qiang_secretary", true)) {
                MyPerference.getInstance(context).saveBoolean("first_qiang_secretary", false);

                dialog = new Dialog(this, R.style.MyDialogStyle);
                dialog.setContentView(R.layout.dialog_hit);
                iv_hint_shutdown = (ImageView) dialog.findViewById(R.id.iv_hint_shutdown_describe);
                iv_hint_shutdown.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                //为了让Dialog的背景全屏显示
                WindowManager m = getWindowManager();
                Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
                android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
                p.width = d.getWidth();    //宽度设置为屏幕宽度
                p.height = d.getHeight();    //高度设置为屏幕高度
                dialog.getWindow().setAttributes(p);     //设置生效
            }

        }
        // When editing, the ids and labels from the existing intention seed the fields. The submit
        // validation and the request then work on them exactly as if they had been picked. Each
        // label is also shown in white and written to the preferences under the same keys that
        // onActivityResult uses.
        if (intentInfo != null) {
            rentingAddressId = intentInfo.getDistrictId();
            rentingAddressName = intentInfo.getDistrict();
            rentHouseTypeId = intentInfo.getRent_type_id();
            rentHouseType = intentInfo.getRent_type();
            rentingRoomsId = intentInfo.getRoom_num_id();
            rentingrooms = intentInfo.getRoom_num();
            rentingPriceId = intentInfo.getPriceId();
            rentingPrice = intentInfo.getPrice();
            rentingHowToPayId = intentInfo.getPledgeId();
            rentingHowToPay = intentInfo.getPledge();
            rentOtherInfo = intentInfo.getOther();

            tvLive.setText(rentingAddressName);
            tvLive.setTextColor(getResCoclor(R.color.tv_white));
            tvAllOrAlone.setText(rentHouseType);
            tvAllOrAlone.setTextColor(getResCoclor(R.color.tv_white));
            tvRooms.setText(rentingrooms);
            tvRooms.setTextColor(getResCoclor(R.color.tv_white));
            tvMoney.setText(rentingPrice);
            tvMoney.setTextColor(getResCoclor(R.color.tv_white));
            tvPay.setText(rentingHowToPay);
            tvPay.setTextColor(getResCoclor(R.color.tv_white));
            tvInformation.setText(rentOtherInfo);
            tvInformation.setTextColor(getResCoclor(R.color.tv_white));

            editor.putString("rentingAddressName", rentingAddressName);
            editor.putString("rentHouseType", rentHouseType);
            editor.putString("rentingrooms", rentingrooms);
            editor.putString("rentingPrice", rentingPrice);
            editor.putString("rentingHowToPay", rentingHowToPay);
            editor.putString("rentOtherInfo", rentOtherInfo);
            editor.commit();
        }

        // Listeners are attached last, after the fields hold their initial values.
        setListener();
    }

    private void findViewById() {
        activityDescribeRentingHouse = (RelativeLayout) findViewById(R.id.activity_describe_renting_house);
        rlWantToLive = (RelativeLayout) findViewById(R.id.rl_want_to_live);
        tvWantToLive = (TextView) findViewById(R.id.tv_want_to_live);
        tvLive = (TextView) findViewById(R.id.tv_live);
        rlRentAllOrAlone = (RelativeLayout) findViewById(R.id.rl_rent_all_or_alone);
        tvRentAllOrAlone = (TextView) findViewById(R.id.tv_rent_all_or_alone);
        tvAllOrAlone = (TextView) findViewById(R.id.tv_all_or_alone);
        rlHouseHasRooms = (RelativeLayout) findViewById(R.id.rl_house_has_rooms);
        tvHouseHasRooms = (TextView) findViewById(R.id.tv_house_has_rooms);
        tvRooms = (TextView) findViewById(R.id.tv_rooms);
        rlHowMuch = (RelativeLayout) findViewById(R.id.rl_how_much);
        tvHowMuch = (TextView) findViewById(R.id.tv_how_much);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        rlHowToPay = (RelativeLayout) findViewById(R.id.rl_how_to_pay);
        tvHowToPay = (TextView) findViewById(R.id.tv_how_to_pay);
        tvPay = (TextView) findViewById(R.id.tv_pay);
        rlOtherInfo = (RelativeLayout) findViewById(R.id.rl_other_info);
        tvOtherInfo = (TextView) findViewById(R.id.tv_other_info);
        tvInformation = (TextView) findViewById(R.id.tv_information);
        llLookForRenting = (LinearLayout) findViewById(R.id.ll_look_for_renting);
        tvLookForRenting = (TextView) findViewById(R.id.tv_look_for_renting);
    }

    private void setListener() {
        rlWantToLive.setOnClickListener(this);
        rlRentAllOrAlone.setOnClickListener(this);
        rlHouseHasRooms.setOnClickListener(this);
        rlHowMuch.setOnClickListener(this);
        rlHowToPay.setOnClickListener(this);
        rlOtherInfo.setOnClickListener(this);
        tvLookForRenting.setOnClickListener(this);
    }

    /**
     * Created only on the first-run path, and kept in fields so the close icon's listener can
     * dismiss the same dialog.
     */
    private ImageView iv_hint_shutdown;
    private Dialog dialog;

    @Override
    public void onClick(View v) {
        // Each row opens its own picker under a distinct request code from Constants.
        // onActivityResult routes the reply back to the matching field by that code.
        switch (v.getId()) {
            case R.id.rl_want_to_live:
                //选择租房区域
                startActivityForResult(new Intent(context, SelectRentingHouseAddressActivity.class), Constants.RENT_WHERE_TO_LIVE_REQUESTCODE);
                break;
            case R.id.rl_rent_all_or_alone:
                //整租、合租
                startActivityForResult(new Intent(context, RentAllOrAloneActivity.class), Constants.RENT_ALL_OR_ALONE_REQUESTCODE);
                break;
            case R.id.rl_house_has_rooms:
                //几居
                startActivityForResult(new Intent(context, RentHouseHasRoomsActivity.class), Constants.RENT_HOUSE_HAS_ROOMS_REQUESTCODE);
                break;
            case R.id.rl_how_much:
                //租金
                startActivityForResult(new Intent(context, RentHowMuchActivity.class), Constants.RENT_HOW_MUCH_REQUESTCODE);
                break;
            case R.id.rl_how_to_pay:
                //押付方式
                startActivityForResult(new Intent(context, RentHowToPayActivity.class), Constants.RENT_HOW_TO_PAY_REQUESTCODE);
                break;
            case R.id.rl_other_info:
                //其他租房意向内容
                startActivityForResult(new Intent(context, RentOtherInformationActivity.class), Constants.RENT_OTHER_INFORMATION_REQUESTCODE);
                break;
            case R.id.tv_look_for_renting:
                // Only district, rent type, rooms and price are required, and both label and id
                // are checked for each. The checks run in this order and stop at the first gap.
                // For example, with district and type chosen but no rooms id, only the rooms
                // prompt shows and price is not checked. Payment terms and other info may still be
                // "" here.
                if (StringUtils.nullStrToEmpty(rentingAddressName) || StringUtils.nullStrToEmpty(rentingAddressId)) {
                    showDialogs("请选择您想居住的区域");
                } else if (StringUtils.nullStrToEmpty(rentHouseType) || StringUtils.nullStrToEmpty(rentHouseTypeId)) {
                    showDialogs("请选择您想租的类型");
                } else if (StringUtils.nullStrToEmpty(rentingrooms) || StringUtils.nullStrToEmpty(rentingRoomsId)) {
                    showDialogs("请选择您想要几间居室的房子");
                } else if (StringUtils.nullStrToEmpty(rentingPrice) || StringUtils.nullStrToEmpty(rentingPriceId)) {
                    showDialogs("请选择您想支付多少钱");
                } else {
                    // A running SnatchSecretaryService means an earlier request is still in
                    // progress. The user must confirm before that service is stopped and a new
                    // request replaces it. Cancelling leaves both the service and the form
                    // untouched.
                    if (HFUtil.isServiceRunning(context, SnatchSecretaryService.class.getName())) {
                        new AlertDialog(context).builder().setTitle("提示").setMsg("当前抢单未完成，确定重新下单？").setPositiveButton("确定", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The old service is stopped before the new request is written and
                                // the waiting screen starts, so the two requests do not run side
                                // by side.
                                stopService(new Intent(context, SnatchSecretaryService.class));
                                rentIntention = new RentIntentionRequest(rentingAddressId, rentHouseTypeId, rentingRoomsId, rentingPriceId, rentingHowToPayId, rentOtherInfo);
                                // The waiting screen is started right after the request is saved
                                // to this file path. The "rentIntent" extra is passed along with
                                // it.
                                FileUtil.setFileObject("Zhagen/rentIntention.txt", rentIntention);
                                rentIntent = new Intent(context, WaitSecretaryActivity.class);
                                rentIntent.putExtra("rentIntent", "rentIntent");
                                startActivity(rentIntent);
                            }
                        }).setNegativeButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).setCancelable(false).show();
                    } else {
                        // Same steps as the confirm branch, without a service to stop.
                        rentIntention = new RentIntentionRequest(rentingAddressId, rentHouseTypeId, rentingRoomsId, rentingPriceId, rentingHowToPayId, rentOtherInfo);
                        FileUtil.setFileObject("Zhagen/rentIntention.txt", rentIntention);
                        rentIntent = new Intent(context, WaitSecretaryActivity.class);
                        rentIntent.putExtra("rentIntent", "rentIntent");
                        startActivity(rentIntent);
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the earlier selection as it was.
        // Every case below applies the same pattern: store id and label, show the label, commit
        // the label, then switch the text colour to white.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.RENT_HOW_MUCH_REQUESTCODE:
                    //租金
                    rentingPriceId = data.getStringExtra("rentinghousepriceid");
                    rentingPrice = data.getStringExtra("rentinghouseprice");
                    tvMoney.setText(rentingPrice);

                    // Only the label is committed to the preferences; the id stays in the field
                    // that the request is built from.
                    editor.putString("rentingPrice", rentingPrice);
                    editor.commit();
                    tvMoney.setTextColor(getResCoclor(R.color.tv_white));
                    break;
                case Constants.RENT_HOW_TO_PAY_REQUESTCODE:
                    //押付方式
                    rentingHowToPayId = data.getStringExtra("renthowtopayid");
                    rentingHowToPay = data.getStringExtra("renthowtopay");
                    tvPay.setText(rentingHowToPay);

                    editor.putString("rentingHowToPay", rentingHowToPay);
                    editor.commit();
                    tvPay.setTextColor(getResCoclor(R.color.tv_white));
                    break;
                case Constants.RENT_ALL_OR_ALONE_REQUESTCODE:
                    //整租合租类型
                    rentHouseType = data.getStringExtra("rentHouse");
                    rentHouseTypeId = data.getStringExtra("rentHouseid");
                    tvAllOrAlone.setText(rentHouseType);

                    editor.putString("rentHouseType", rentHouseType);
                    editor.commit();
                    tvAllOrAlone.setTextColor(getResCoclor(R.color.tv_white));
                    break;
                case Constants.RENT_OTHER_INFORMATION_REQUESTCODE:
                    //其他租房要求
                    rentOtherInfo = data.getStringExtra("rentotherinfo");
                    tvInformation.setText(rentOtherInfo);

                    editor.putString("rentOtherInfo", rentOtherInfo);
                    editor.commit();
                    tvInformation.setTextColor(getResCoclor(R.color.tv_white));
                    break;
                case Constants.RENT_WHERE_TO_LIVE_REQUESTCODE:
                    //选择区域
                    rentingAddress = (RentIngHouseAddressResponse.ValBean.DistrictBean) data.getSerializableExtra("rentingAddressBean");
                    rentingAddressId = data.getStringExtra("rentingAddressId");
                    rentingAddressName = data.getStringExtra("rentingAddressName");
                    tvLive.setText(rentingAddressName);

                    editor.putString("rentingAddressName", rentingAddressName);
                    editor.commit();
                    tvLive.setTextColor(getResCoclor(R.color.tv_white));
                    break;
                case Constants.RENT_HOUSE_HAS_ROOMS_REQUESTCODE:
                    //居室
                    rentingRoomsId = data.getStringExtra("rentingroomsid");
                    rentingrooms = data.getStringExtra("rentingrooms");
                    tvRooms.setText(rentingrooms);

                    editor.putString("rentingrooms", rentingrooms);
                    editor.commit();
                    tvRooms.setTextColor(getResCoclor(R.color.tv_white));
                    break;
            }
        }
    }

}
