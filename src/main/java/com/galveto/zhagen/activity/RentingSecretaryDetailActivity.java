/*
 * Shows one rental agent's profile header above a paged list of their rental listings, and lets
 * the user open a listing, chat with the agent, report them or remove them. initView reads the
 * agent's identifiers from the intent, binds the views and requests page 1. Every page goes
 * through getRentSecertaryDetails, which either replaces or extends picList and then calls
 * initAgent to redraw the header and hand the whole list to the adapter. Pull-to-refresh and
 * load-more share indexPage and isRefresh, which are set before each request so the callback knows
 * whether to clear the list. Removal asks for confirmation, calls the server, sends a chat command
 * message, drops the local conversation and closes the screen without waiting for the server's
 * reply.
 */
package com.galveto.zhagen.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.galveto.zhagen.adapter.MyHouseRetingListAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.AgentDetailInfoResponse;
import com.galveto.zhagen.util.Engine;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.NumToWord;
import com.galveto.zhagen.util.ToastUtil;
import com.galveto.zhagen.view.MyListView;
import com.galveto.zhagen.view.RatingBar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RentingSecretaryDetailActivity extends HFBaseActivity implements MyListView.OnRefreshListener, MyListView.OnLoadMoreListener,View.OnClickListener {
    public static final String TAG = RentingSecretaryDetailActivity.class.getSimpleName();
    /**
     * Number of the last page that loaded successfully; load-more asks for the page after it, and
     * refresh puts it back to 1.
     */
    private int indexPage = 1;
    /**
     * Set by onRefresh and onLoadMore before they send their request; when true, onSuccess empties
     * picList before adding the new page. The first load leaves it false, which works because the
     * list is still empty then.
     */
    private boolean isRefresh = false;
    private MyListView mlvRentingHouse;
    private  LinearLayout activityRentingSecretaryDetail;
    private LinearLayout llRentingHouseHeadview;
    private RelativeLayout bgEmpty;
    private TextView bgEmptyTextview;
    private ImageView bgEmptyImage;
    /**
     * Comes from the "isExit" extra and defaults to true; false hides the remove button in the
     * header.
     */
    private boolean isExit = true;
    private AgentDetailInfoResponse agentDetailInfo;
    private MyHouseRetingListAdapter mAdapter;
    private LinearLayout llItemSecretaryHeadview;
    private ImageView ivItemSecretaryHeadview;
    private LinearLayout llItemSecretaryMessage;
    private TextView tvSecretaryInform;
    private TextView tvItemSecretaryRank;
    private TextView tvSecretaryName;
    private TextView tvSecretaryItemCompany;
    private TextView tvSecretaryItemAddress;
    private TextView tvSecretaryItemHomeSum;
    private TextView tvSecretaryItemIntermediary;
    private TextView tvSecretaryItemEvaluate;
    private RatingBar rbSecretaryItemLevel;
    private TextView tvSecretaryDel;
    /**
     * Agent id sent with every listing request, with the delete call and to each screen opened
     * from here; 0 when the extra is missing.
     */
    private int aid;
    private TextView tvWhoseHouses;
    private String secretaryName;
    /**
     * -1 means no value. It is forwarded to other screens only when it is not -1, and every
     * successful page replaces it with the server's value.
     */
    private int iid;
    private ImageView ivCompanyAuthenticated;
    private String hxusername;
    private String headerImg;
    /**
     * Stays 0 until a page has loaded, then holds the server's flag; it is passed to the chat
     * screen as "isRent".
     */
    private int ifRentHouse;


    @Override
    public int layoutResID() {
        return R.layout.activity_renting_secretary_detail;
    }

    @Override
    public void initView() {
        initNavigationBar(getIntent().getStringExtra("rentSecretaryName"));

        isExit = getIntent().getBooleanExtra("isExit",true);
        // The extra key is TAG, the class's simple name, so a caller must put the agent id under
        // that exact key.
        aid = getIntent().getIntExtra(TAG,0);
        iid = getIntent().getIntExtra("iid",-1);
        hxusername = getIntent().getStringExtra("hxusername");
        secretaryName = getIntent().getStringExtra("name");
        headerImg = getIntent().getStringExtra("headimg");




        // Views are bound before the first request is sent because the request's callbacks write
        // into the list and the header.
        findViewById();
        getRentSecertaryDetails(indexPage);

        setListner();

    }

    private void setListner() {
        mlvRentingHouse.setOnLoadListener(this);
        mlvRentingHouse.setOnRefreshListener(this);
        tvSecretaryInform.setOnClickListener(this);
        tvSecretaryDel.setOnClickListener(this);
        llItemSecretaryMessage.setOnClickListener(this);
    }

    private void findViewById() {
        activityRentingSecretaryDetail = (LinearLayout) findViewById(R.id.activity_renting_secretary_detail);
        llRentingHouseHeadview = (LinearLayout) findViewById(R.id.ll_renting_house_headview);
        bgEmpty = (RelativeLayout) findViewById(R.id.bg_empty);
        bgEmptyTextview = (TextView) findViewById(R.id.bg_empty_textview);
        bgEmptyImage = (ImageView) findViewById(R.id.bg_empty_image);
        mlvRentingHouse = (MyListView) findViewById(R.id.mlv_renting_house);

        bgEmptyTextview.setText("暂无租房房源");


        // The header is inflated without a parent; its width and height come from the addView call
        // below.
        View headView = inflater.inflate(R.layout.headview_renting_house_list, null);
        llItemSecretaryHeadview = (LinearLayout) headView.findViewById(R.id.ll_item_secretary_headview);
        ivItemSecretaryHeadview = (ImageView) headView.findViewById(R.id.iv_item_secretary_headview);
        llItemSecretaryMessage = (LinearLayout) headView.findViewById(R.id.ll_item_secretary_message);
        tvSecretaryInform = (TextView) headView.findViewById(R.id.tv_secretary_inform);
        tvItemSecretaryRank = (TextView) headView.findViewById(R.id.tv_item_secretary_rank);
        tvSecretaryName = (TextView) headView.findViewById(R.id.tv_secretary_name);
        tvSecretaryItemCompany = (TextView) headView.findViewById(R.id.tv_secretary_item_company);
        tvSecretaryItemAddress = (TextView) headView.findViewById(R.id.tv_secretary_item_address);
        tvSecretaryItemHomeSum = (TextView) headView.findViewById(R.id.tv_secretary_item_home_sum);
        tvSecretaryItemIntermediary = (TextView) headView.findViewById(R.id.tv_secretary_item_intermediary);
        tvSecretaryItemEvaluate = (TextView) headView.findViewById(R.id.tv_secretary_item_evaluate);
        rbSecretaryItemLevel = (RatingBar) headView.findViewById(R.id.rb_secretary_item_level);
        tvSecretaryDel = (TextView) headView.findViewById(R.id.tv_secretary_del);
        tvWhoseHouses = (TextView) headView.findViewById(R.id.tv_whose_houses);
        ivCompanyAuthenticated = (ImageView) headView.findViewById(R.id.iv_company_authenticated);
        // When removal is not allowed, the button is both disabled and removed from the layout, so
        // its click case in onClick cannot be reached.
        if(!isExit){
            tvSecretaryDel.setClickable(false);
            tvSecretaryDel.setVisibility(View.GONE);
        }
        llRentingHouseHeadview.addView(headView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

        mAdapter = new MyHouseRetingListAdapter(context);
        mlvRentingHouse.setAdapter(mAdapter);
        // Load-more starts enabled; each response turns it on or off by comparing the requested
        // page with the server's page count.
        mlvRentingHouse.setCanLoadMore(true);
        mlvRentingHouse.setAutoLoadMore(true);
        mlvRentingHouse.setCanRefresh(true);

        mlvRentingHouse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row's item is a listing bean taken from the adapter; a null item opens
                // nothing.
                AgentDetailInfoResponse.ValBean.PicBean picBean = (AgentDetailInfoResponse.ValBean.PicBean) parent.getAdapter().getItem(position);
                if(picBean != null){
                    Intent intent = new Intent(context, HouseRentingActivity.class);
                    intent.putExtra("rentHouseId",picBean.getId());
                    intent.putExtra("aid",aid);
                    intent.putExtra("headerImg",headerImg);
                    intent.putExtra("hxusername",hxusername);
                    intent.putExtra("secretaryName",secretaryName);
                    // The "iid" extra is left out entirely when no value is known, rather than
                    // being sent as -1.
                    if(iid != -1){
                        intent.putExtra("iid",iid);
                    }
                    startActivity(intent);
                }
            }
        });

    }


    /**
     * The parameter shadows the field, so the callback works with the page that was requested, not
     * with whatever the field holds when the reply arrives.
     */
    private void getRentSecertaryDetails(final int indexPage) {
        APIClient.getRentSecertaryDetails(aid, indexPage, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading view shown here is hidden in onFinish, which also ends the list's
                // refresh and load-more states whether the request succeeded or failed.
                showLoadingView(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("租房经纪人详情页", "onSuccess: " + content);
                // Any exception ends processing here with a toast: bad JSON, a non-numeric star1, a
                // null company name. The header and list then keep their previous contents.
                try {
                    agentDetailInfo = new Gson().fromJson(content,AgentDetailInfoResponse.class);
                    if(agentDetailInfo.getVal() !=null){
                        AgentDetailInfoResponse.ValBean val = agentDetailInfo.getVal();

                        // With pages = 3, a reply for page 2 keeps load-more on, while a reply for
                        // page 3 turns it off and shows the last-page toast. A one-page agent
                        // therefore sees that toast on the first load as well.
                        if(indexPage < val.getPages()){
                            mlvRentingHouse.setCanLoadMore(true);

                        }else{
                            mlvRentingHouse.setCanLoadMore(false);
                            ToastUtil.show(context,"已经是最后一页了");
                        }

                        // Refresh replaces the list and load-more appends to it; picList is the
                        // same object the adapter receives, so both paths change what the adapter
                        // shows.
                        if(isRefresh){
                            picList.clear();
                        }
                        if(val.getPic() !=null ){
                            picList.addAll(val.getPic());
                        }
                        // The page counter moves only once its page has arrived, so a load-more
                        // that failed asks for the same page again.
                        RentingSecretaryDetailActivity.this.indexPage = indexPage;
                        // These server values replace those taken from the intent, so chat and
                        // delete use them after any page has loaded.
                        ifRentHouse = val.getIfRentHouse();
                        iid = val.getIid();
                        hxusername = val.getHxusername();

                        // The header is redrawn on every page, not only on the first one.
                        initAgent(val,picList);
                    }
                }catch (Exception e){
                    showToast("网络请求异常！");
                }
            }

            // A failed request shows no message to the user; onFinish still clears the loading and
            // list states.
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoadingView();
                mlvRentingHouse.onRefreshComplete();
                mlvRentingHouse.onLoadMoreComplete();

            }
        });
    }
    /**
     * Holds every listing page fetched so far, in arrival order.
     */
    List<AgentDetailInfoResponse.ValBean.PicBean> picList = new ArrayList<>();
    private void initAgent(AgentDetailInfoResponse.ValBean value,List<AgentDetailInfoResponse.ValBean.PicBean> picList) {

        ImageLoader.getInstance().displayImage(value.getHeaderimg(),ivItemSecretaryHeadview);
        tvSecretaryName.setText(value.getAgentname());
        String company = value.getCompanyname();
        // Names longer than 8 characters are cut to their first 7 plus "...": a 10-character name
        // shows 7 characters and the dots, while an 8-character name is shown whole.
        if(company.length() > 8){
            company = company.substring(0, 7) + "...";
        }
        tvSecretaryItemCompany.setText("公司:" + company);
        tvSecretaryItemAddress.setText("商圈:"+ value.getDistrict());
        tvSecretaryItemHomeSum.setText("房源总数:" +value.getFnum());
        tvSecretaryItemIntermediary.setText("中介费:" + value.getAgentfee()+"%");
        // A missing or empty star1 is shown as level 0.
        if (value.getStar1() != null && !"".equals(value.getStar1())) {
            rbSecretaryItemLevel.setLeve(Integer.valueOf(value.getStar1()));
        } else {
            rbSecretaryItemLevel.setLeve(0);
        }
        // A null level name shows the fixed zero rank. The 临时 prefix is used only when isin is "1"
        // and isentime is also 1; appending "" lets that check work whatever type isentime has.
        if(value.getLevelname() == null){
            tvItemSecretaryRank.setText("段位:零段");
        }else if("1".equals(value.getIsin())){
            if(!"1".equals(value.getIsentime()+"")){
                tvItemSecretaryRank.setText("段位：" + NumToWord.intToString(value.getLevelname()) + "段");

            }else {
                tvItemSecretaryRank.setText("临时：" + NumToWord.intToString(value.getLevelname()) + "段");

            }
        }else {
            tvItemSecretaryRank.setText("段位：" + NumToWord.intToString(value.getLevelname()) + "段");

        }

        // The adapter always gets the full list; the empty-state view is shown only when no
        // listing has arrived at all.
        mAdapter.setList(picList);
        if(picList.size() == 0){
            bgEmpty.setVisibility(View.VISIBLE);
            bgEmptyTextview.setText("暂无租房房源");
        }else{
            bgEmpty.setVisibility(View.INVISIBLE);
        }

        // Any nonzero if_vip shows the badge; INVISIBLE keeps its space in the layout.
        if(value.getIf_vip() != 0){
            ivCompanyAuthenticated.setVisibility(View.VISIBLE);
        }else {
            ivCompanyAuthenticated.setVisibility(View.INVISIBLE);
        }


    }


    @Override
    public void onRefresh() {
        // isRefresh must be set before the call so the reply clears the list. indexPage is reset
        // at once, so a load-more after a failed refresh asks for page 2.
        isRefresh = true;
        getRentSecertaryDetails(1);
        indexPage = 1;

    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // With indexPage 2 this requests page 3; the field only moves to 3 once that page has
        // arrived.
        getRentSecertaryDetails(indexPage + 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_item_secretary_message:
                // The chat screen opens only with a network connection; otherwise a toast asks the
                // user to check the network.
                if (Engine.hasInternet(context)) {
                    Intent intent = new Intent(this,ChatActivity.class);
                    intent.putExtra("aid",aid);
                    if(iid != -1){
                        intent.putExtra("iid",iid);
                    }
                    // Without the "name" extra the tap does nothing. The user id passed to chat is
                    // hxusername followed by ":".
                    if(secretaryName != null){
                        intent.putExtra("secretaryName",secretaryName);
                        intent.putExtra("userId",hxusername+":");
                        intent.putExtra("headerImg",headerImg);
                        intent.putExtra("isRent",ifRentHouse);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.show(context, "请检查网络");
                }
                break;

            case R.id.tv_secretary_inform:
                Intent i = new Intent(this,InformActivity.class);
                i.putExtra("aid",aid);
                startActivity(i);
                break;
            case R.id.tv_secretary_del:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("是否确认删除?");
                builder.setIcon(R.drawable.logo);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // delete() only sends the request; the chat notice, the conversation
                        // removal and finish() all run at once, whatever the server answers.
                        delete();
                        dialog.dismiss();
                        notifyDeleteContact();
                        finish();

                    }
                });
                builder.setNegativeButton("取消",new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();

                    }
                });
                builder.create().show();
                break;

        }
    }
    private void delete(){
        APIClient.deletePeople(aid, MyPerference.getUserId(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.i("1323", "你是什么?" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // Only error == 0 shows the success toast; it uses the application context
                    // because this activity has usually finished by the time the reply arrives.
                    // Other codes and parse failures are only logged.
                    int error = jsonObject.getInt("error");
                    if (error == 0) {
                        Toast.makeText(getApplicationContext(), "删除成功",Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Log.i("1323", "你是什么?" + error + "============" + content);
            }
        });
    }

    // Sends a CMD message to the agent and removes the local conversation with them
    private void notifyDeleteContact(){
        // The command action "editType" tells the receiving client what kind of change happened;
        // the message carries no text.
        String action="editType";
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);

        // The receiver is hxusername, which is the server's value once any page has loaded and the
        // intent's value otherwise.
        cmdMsg.setReceipt(hxusername);
        //设置自定义的属性
        cmdMsg.setAttribute("a", "a");
        cmdMsg.addBody(cmdBody);
        // All three callbacks are empty, so a failed send goes unnoticed and the conversation is
        // deleted anyway.
        cmdMsg.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }

        });
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
        EMClient.getInstance().chatManager().deleteConversation(hxusername,true);
    }
}
