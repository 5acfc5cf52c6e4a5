/*
 * Lets the user choose extra requirements for a rental, either from a server list or typed in by
 * hand, and returns the chosen texts. getRentOtherInfo loads the options into mList. The save
 * button appends the typed text to the same list as another NeedBean. Item clicks toggle the
 * selection flags on the beans. Submit joins the selected texts with a full-width comma and
 * finishes with RESULT_OK. Only text is returned; no ids are kept.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galveto.zhagen.adapter.SelectNeedAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.BaseResponse;
import com.galveto.zhagen.modle.NeedBean;
import com.galveto.zhagen.util.KeyboardUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//需要补充页面
public class RentOtherInformationActivity extends HFBaseActivity {
    private ListView lvRentOtherInfo;
    private LinearLayout llRentOtherAdditional;
    private EditText etRentAdd;
    private TextView tvRentOtherSave;
    private SelectNeedAdapter mAdapter;
    /**
     * Holds server options and user-added entries in arrival order; if the user saves before the
     * response arrives, the server items are appended after the custom one.
     */
    private List<NeedBean> mList =new ArrayList<NeedBean>();
    private StringBuffer dataString;

    @Override
    public int layoutResID() {
        return R.layout.activity_rent_other_information;
    }

    @Override
    public void initView() {
        initNavigationBar("需要补充");
        findViewById();
        tvRentOtherSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // trim makes whitespace-only input count as empty, so typing only spaces shows the
                // toast and adds nothing.
                if(TextUtils.isEmpty(etRentAdd.getText().toString().trim())||TextUtils.isEmpty(etRentAdd.getText())){
                    Toast.makeText(getApplicationContext(),"输入内容不能为空哦",Toast.LENGTH_SHORT).show();
                }
                // This is the exact negation of the check above, so only one of the two branches
                // runs per click.
                if(!TextUtils.isEmpty(etRentAdd.getText().toString().trim())&&!TextUtils.isEmpty(etRentAdd.getText())){
                    // The trimmed text is appended at the end of mList, and the same list is
                    // handed back to the adapter so the new row appears.
                    mList.add(new NeedBean(etRentAdd.getText().toString().trim()));
                    mAdapter.setList(mList);
                    // Nothing in this class makes the input row visible again, so one custom entry
                    // can be added per visit.
                    llRentOtherAdditional.setVisibility(View.GONE);
                    KeyboardUtil.hideSoftInput(context);
                }
            }
        });

        getRightTvLin("提交").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i=0;i<mList.size();i++){
                    if(mList.get(i).isOnclickStatus()){
                        if(dataString==null){
                            dataString=new StringBuffer();
                            dataString.append(mList.get(i).getNeed());
                        }else{
                            // Uses the full-width comma "，", not the ASCII comma of the other
                            // selection screens; e.g. selected X then Y gives "X，Y".
                            dataString.append("，"+mList.get(i).getNeed());
                        }
                    }
                }
                // Null means no entry, server or custom, is selected.
                if(dataString==null){
                    showDialogs("您还没有选择条件");
                }else{
                    Intent intent=new Intent();
                    intent.putExtra("rentotherinfo", dataString.toString());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
        mAdapter = new SelectNeedAdapter(context);
        lvRentOtherInfo.setAdapter(mAdapter);
        getRentOtherInfo();
        lvRentOtherInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Custom entries toggle the same way as server ones, because they live in the same
                // list.
                if(mList.get(position).isOnclickStatus()){
                    mList.get(position).setOnclickStatus(false);
                }else{
                    mList.get(position).setOnclickStatus(true);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getRentOtherInfo() {
        APIClient.getRentHouseOther(new AsyncHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                BaseResponse response = null;
                try {
                    response = new Gson().fromJson(content ,
                            BaseResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // A failed or unparsable response adds nothing, but entries the user typed stay in
                // the list and can still be submitted.
                if (response != null && response.isSuccess()) {
                    try {
                        JSONObject jsonObject=new JSONObject(content);
                        JSONArray ja= jsonObject.getJSONArray("name");
                        for(int i=0;i<ja.length();i++){
                            JSONObject jb=new JSONObject(ja.getString(i));
                            // Only the "other" field of each element is read; a missing key throws
                            // JSONException and stops the loop.
                            mList.add(new NeedBean(jb.getString("other")));
                        }
                        mAdapter.setList(mList);
                    } catch (JSONException e) {
                        e.printStackTrace();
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

    /**
     * Takes no arguments, so it does not override the framework findViewById(int) it calls. It
     * must run before the listeners in initView, which use these fields.
     */
    private void findViewById() {
        lvRentOtherInfo = (ListView) findViewById(R.id.lv_rent_other_info);
        llRentOtherAdditional = (LinearLayout) findViewById(R.id.ll_rent_other_additional);
        etRentAdd = (EditText) findViewById(R.id.et_rent_add);
        tvRentOtherSave = (TextView) findViewById(R.id.tv_rent_other_save);
    }
}
