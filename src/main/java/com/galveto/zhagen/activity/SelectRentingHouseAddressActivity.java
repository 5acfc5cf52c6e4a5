/*
 * Two-pane picker for a rental target address: a left list of districts and a right list of the
 * business circles inside the selected district. One request loads the whole tree. On success the
 * first district is preselected, its circles are shown, and both click listeners are attached.
 * Tapping a district swaps the right list to that district's circles and remembers its name.
 * Tapping a circle returns the circle bean, a "district-circle" label and the circle id, but
 * closes only when the circle's aid is non-null.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.galveto.zhagen.adapter.RentHouseAddressDistrictAdapter;
import com.galveto.zhagen.adapter.RentHouseAddressValAdapter;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.RentIngHouseAddressResponse;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名称：SelectRentingHouseAddressActivity
 * 描述：租房的意向地址的地址选择器
 */

public class SelectRentingHouseAddressActivity extends HFBaseActivity {

    private ListView lvRentingHouseDistrict;//行政区域容器
    private ListView lvRentingHouseBusinessCircle;//商圈容器
    /**
     * Kept in step with the highlighted district so that the returned label matches what the user
     * sees.
     */
    private String districtName;//选中行政区域名称
    private String businessCircleName;//选中商圈域名称

    private RentHouseAddressValAdapter rentingHouseDistrictAdapter;
    private RentHouseAddressDistrictAdapter businessCircleAdapter;
    private List<RentIngHouseAddressResponse.ValBean> ditrictList;//完整行政区域
    /**
     * Starts empty and is replaced, not copied into, each time a district is chosen; the circle
     * click handler indexes into whichever list is current.
     */
    private List<RentIngHouseAddressResponse.ValBean.DistrictBean> businessCircleList;//完整商圈列表

    @Override
    public int layoutResID() {
        return R.layout.activity_select_renting_house_address;
    }

    @Override
    public void initView() {
        initNavigationBar("地点");
        lvRentingHouseDistrict = (ListView) findViewById(R.id.lv_renting_house_district);
        lvRentingHouseBusinessCircle = (ListView) findViewById(R.id.lv_renting_house_business_circle);
        businessCircleList = new ArrayList<>();
        rentingHouseDistrictAdapter = new RentHouseAddressValAdapter(context);
        businessCircleAdapter = new RentHouseAddressDistrictAdapter(context);
        // Both adapters are attached to their list views only once the data arrives.
        getRentingHouseAddress();
    }

    /**
     * 获取租房意向的地址
     */
    public void getRentingHouseAddress() {
        APIClient.getRentingHouseAddress(new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingView(true);
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                Log.i("租房意向地址", "onSuccess: " + content);
                hideLoadingView();
                Gson gson = new Gson();
                RentIngHouseAddressResponse rentingHouseAddressResponse = gson.fromJson(content, RentIngHouseAddressResponse.class);
                // The success flag and a non-null val are both required before the tree is used;
                // otherwise the lists stay empty and no click listeners are installed.
                if (rentingHouseAddressResponse.isSuccess()&&rentingHouseAddressResponse.getVal()!=null){
                    ditrictList = rentingHouseAddressResponse.getVal();
                    // The first district is the default choice, matching the highlight that
                    // setClick(0) puts on it.
                    districtName=ditrictList.get(0).getName();
                    rentingHouseDistrictAdapter.setList(ditrictList);
                    rentingHouseDistrictAdapter.setClick(0);
                    lvRentingHouseDistrict.setAdapter(rentingHouseDistrictAdapter);
                    businessCircleList = ditrictList.get(0).getDistrict();
                    businessCircleAdapter.setList(businessCircleList);
                    lvRentingHouseBusinessCircle.setAdapter(businessCircleAdapter);
                    // The listeners are attached only after the lists hold data, so taps before a
                    // successful load do nothing.
                    setDistrictData();
                    setBusinessCircleData();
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
     * 设置行政区域的点击监听
     */
    private void setDistrictData() {
        //选中某个行政区域
        lvRentingHouseDistrict.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                rentingHouseDistrictAdapter.setClick(position);
                districtName =ditrictList.get(position).getName();
                // Setting the adapter again after setList redraws the right list with the new
                // district's circles.
                businessCircleList = ditrictList.get(position).getDistrict();
                businessCircleAdapter.setList(businessCircleList);
                lvRentingHouseBusinessCircle.setAdapter(businessCircleAdapter);
            }
        });
    }

    /**
     * 设置商圈列表的点击监听
     */
    private void setBusinessCircleData() {
        lvRentingHouseBusinessCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                businessCircleName=businessCircleList.get(position).getName();
                Intent intent = new Intent();
                intent.putExtra("rentingAddressBean",businessCircleList.get(position));
                // The label joins the two names with a hyphen, so district "A" and circle "B" give
                // "A-B".
                intent.putExtra("rentingAddressName",districtName+"-"+businessCircleName);//选中的完整地址
                intent.putExtra("rentingAddressId",businessCircleList.get(position).getId());
                // A circle whose aid is null fills the intent but neither sets a result nor closes
                // the screen, so the picker stays open.
                if (businessCircleList.get(position).getAid()!=null){
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

}
