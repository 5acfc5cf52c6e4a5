/*
 * Home-page screen that lists agents, with four filter tabs and a paged, pull-to-refresh list. A
 * tab click records its number in tabStatus and opens the shared SelectListView with that tab's
 * options; picking an option turns it into the sex, constellation, agentfee, sortfield or sort
 * query fields, resets page to 1 and fetches again. getAgentlist sends every filter field with the
 * current page, replaces or extends mList, copies it into mList2, and setData builds mList3 for
 * the adapter with untitled houses removed. Tapping an agent requires a stored phone number and
 * then opens one of two detail screens, depending on the agent's ifRentHouse value.
 */
package com.galveto.zhagen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.galveto.zhagen.activity.BindTelNumActivity;
import com.galveto.zhagen.activity.HouseActivity;
import com.galveto.zhagen.activity.RentingSecretaryDetailActivity;
import com.galveto.zhagen.adapter.SecretaryAdapter;
import com.galveto.zhagen.base.BaseFragment;
import com.galveto.zhagen.common.Constants;
import com.galveto.zhagen.http.APIClient;
import com.galveto.zhagen.http.net.AgentlistResponse;
import com.galveto.zhagen.modle.AgentBean;
import com.galveto.zhagen.util.DialogUtil;
import com.galveto.zhagen.util.ListUtil;
import com.galveto.zhagen.util.MyPerference;
import com.galveto.zhagen.util.RotateUtil;
import com.galveto.zhagen.view.MyListView;
import com.galveto.zhagen.view.SelectListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-房大秘
 */
public class SecretaryFragment extends BaseFragment implements View.OnClickListener, MyListView.OnRefreshListener, MyListView.OnLoadMoreListener {
    private final String TAG = SecretaryFragment.class.getSimpleName();
    /**
     * Cached root view, kept so that calling onCreateView again returns the same hierarchy.
     */
    private View mView = null;
    private LinearLayout llSex, llConstellation, llIntermediary, llScreen;
    private ImageView ivSex, ivConstellation, ivIntermediary, ivScreen;
    private TextView tvSex, tvConstellation, noTv;
    private RelativeLayout noRl;
    private MyListView mListview;
    private SelectListView mSelectListview;
    /**
     * Option labels; the index of the option picked becomes the query value, with index 0 meaning
     * no filter.
     */
    private String[] mSexList = {"全部", "男", "女"};
    private String[] mConstellationList = {"全部", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    /**
     * Used both as the agent-fee tab's options and as the second column of the combined sort tab.
     */
    private String[] mAgentfeeList = {"从低到高", "从高到低", "默认排序"};
    private String[] mSortfieldList = {"成交量", "房源", "段位"};
    /**
     * mList holds the raw agents from every loaded page, mList2 is a fresh copy made after each
     * response, and mList3 is the filtered list handed to the adapter.
     */
    private List<AgentBean> mList, mList2, mList3;
    private SecretaryAdapter mAdapter;
    private boolean isRefresh = false;
    /**
     * Stays -1 until a tab is clicked, and in that state a selection changes no filter but still
     * reloads.
     */
    private int tabStatus = -1;//tab的选择状态，1,2,3,4 分别对应4个tab--->性别，星座，中介费，综合
    private String sex = "";// 性别不限
    private String constellation = "";// 星座不限
    private String agentfee = "";// 择中介费
    private String sortfield = "";// 综合排序字段
    private String sort = "";// 综合 升序/降序
    /**
     * Next page to request; it goes up only after a successful response.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused. A View can have only one parent, so it is
        // detached from its old parent, if any, before being returned again.
        if (mView != null) {
            if (mView.getParent() != null) {
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.activity_home_secretary, topContentView);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText("房大秘");

        llSex = (LinearLayout) findviewbyMyid(R.id.secretary_sex);
        llConstellation = (LinearLayout) findviewbyMyid(R.id.secretary_constellation);
        llIntermediary = (LinearLayout) findviewbyMyid(R.id.secretary_Intermediary);
        llScreen = (LinearLayout) findviewbyMyid(R.id.secretary_screen);
        ivSex = (ImageView) findviewbyMyid(R.id.secretary_img_sex);
        ivConstellation = (ImageView) findviewbyMyid(R.id.secretary_img_constellation);
        ivIntermediary = (ImageView) findviewbyMyid(R.id.secretary_img_Intermediary);
        ivScreen = (ImageView) findviewbyMyid(R.id.secretary_img_screen);
        tvSex = (TextView) findviewbyMyid(R.id.secretary_tv_sex);
        tvConstellation = (TextView) findviewbyMyid(R.id.secretary_tv_constellation);
        noRl = (RelativeLayout) findviewbyMyid(R.id.bg_empty);
        noTv = (TextView) findviewbyMyid(R.id.bg_empty_textview);

        // Placeholder is hidden until a response shows the list is empty.
        noRl.setVisibility(View.GONE);
        llSex.setOnClickListener(this);
        llConstellation.setOnClickListener(this);
        llIntermediary.setOnClickListener(this);
        llScreen.setOnClickListener(this);
        mSelectListview = (SelectListView) findviewbyMyid(R.id.secretary_selectlistview);
        // 下拉刷新入口
        mListview = (MyListView) findviewbyMyid(R.id.secretary_lv);
        mListview.setCanLoadMore(true);
        mListview.setAutoLoadMore(true);// 设置自动加载更多
        mListview.setCanRefresh(true);
        mListview.setOnLoadListener(this);
        mListview.setOnRefreshListener(this);

        mAdapter = new SecretaryAdapter(context, "1");
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty stored phoneNum means no number is bound, so a binding prompt is shown
                // instead of the agent's page.
                if ("".equals(MyPerference.getInstance(context).getString("phoneNum", ""))) {// 绑定手机号

                    DialogUtil.alertDialog(context, "您暂未绑定手机号,去绑定吗?", "去绑定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, BindTelNumActivity.class);
                            intent.putExtra("toBindTel", Constants.WITCH_ACTIVITY_TO_BINDTEL);
                            context.startActivity(intent);
                        }
                    }, "暂不绑定", null);
                    // Returning here means no detail screen opens until a number is bound.
                    return;

                } else {
                    AgentBean bean = (AgentBean) parent.getAdapter().getItem(position);

                    if (bean != null) {
                        // Agents whose ifRentHouse is "3" open the renting-secretary detail, using
                        // fields from the adapter's item.
                        if ("3".equals(bean.getIfRentHouse())) {
                            Intent intent = new Intent(context, RentingSecretaryDetailActivity.class);
                            intent.putExtra("rentSecretaryName", bean.getAgentname());
                            intent.putExtra(RentingSecretaryDetailActivity.TAG, bean.getId());
                            intent.putExtra("iid", bean.getIid());
                            intent.putExtra("name", bean.getAgentname());
                            intent.putExtra("headimg", bean.getHeaderimg());
                            intent.putExtra("hxusername", bean.getHxusername());
                            startActivity(intent);
                        } else {
                            // Other agents open HouseActivity with fields read from mList at
                            // position - 1, so the list position here is one ahead of the mList
                            // index.
                            Intent intent = new Intent(getActivity(), HouseActivity.class);
                            intent.putExtra(HouseActivity.TAG, mList.get(position - 1).getId());
                            intent.putExtra("name", mList.get(position - 1).getAgentname());
                            intent.putExtra("headimg", mList.get(position - 1).getHeaderimg());
                            intent.putExtra("hxusername", mList.get(position - 1).getHxusername());
                            intent.putExtra("iid", mList.get(position - 1).getIid());
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        mSelectListview.setOnSelectListener(new SelectListView.OnSelectListener() {

            @Override
            public void onClick(String text, int position) {
                switch (tabStatus) {
                    case 1:
                        // 性别
                        tvSex.setText(text);
                        // Picking "男" at index 1 sends sex "1", and "女" sends "2"; index 0 sends
                        // an empty string.
                        if (position == 0) {
                            sex = "";// 性别不限
                        } else {
                            sex = position + "";
                        }
                        break;
                    case 2:
                        // 星座
                        tvConstellation.setText(text);
                        // The constellation value is its index in mConstellationList, e.g. "白羊座"
                        // sends "1" and "双鱼座" sends "12".
                        if (position == 0) {
                            constellation = "";// 星座不限
                        } else {
                            constellation = position + "";
                        }
                        break;
                    case 3:
                        // 中介费
                        switch (position) {
                            // Each agent-fee choice also changes the tab's icon to match the
                            // chosen order.
                            case 0:
                                // 从低到高
                                agentfee = "asc";
                                ivIntermediary.setImageResource(R.drawable.intermediary);
                                break;
                            case 1:
                                // 从高到低
                                agentfee = "desc";
                                ivIntermediary.setImageResource(R.drawable.intermediary_up);
                                break;
                            case 2:
                                // 默认排序
                                agentfee = "";// 默认排序
                                ivIntermediary.setImageResource(R.drawable.intermediary_normal);
                                break;

                            default:
                                break;
                        }
                        break;
                    case 4:
                        // 综合 sortfield 综合排序=----用排序项目做字段
                        sortfield = mSelectListview.mListviewLeftName;

                        // Position indexes the second column, mAgentfeeList: "从低到高" sends sort
                        // "2", "从高到低" sends "1", and "默认排序" sends an empty string.
                        switch (position) {

                            case 0:
                                // 升序
                                sort = "2";
                                break;

                            case 1:
                                // 降序
                                sort = "1";
                                break;
                            case 2:
                                // 默认排序
                                sort = "";// 默认排序
                                break;

                            default:
                                break;
                        }
                        break;

                    default:
                        break;
                }

                // Any selection reloads from page 1; setting the adapter again and turning
                // load-more back on undo any earlier last-page state.
                page = 1;
                mListview.setAdapter(mAdapter);
                mListview.setCanLoadMore(true);
                getAgentlist();
            }
        });
        // Also makes the first load, from page 1 with every filter empty.
        onRefresh();
    }

    /**
     * 获取列表
     */
    private void getAgentlist() {

        Log.v("TAG", "我的uid--->" + MyPerference.getUserId());
        // Every filter field is sent on each request, so paging keeps the current filters.
        APIClient.getAgentlist(sex, page, constellation, agentfee, sortfield, sort, new AsyncHttpResponseHandler() {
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
                Log.v(TAG, "getAgentlist:" + content);
                Log.i("TAG", "content=================" + content);
                AgentlistResponse response;
                try {
                    response = new Gson().fromJson(content, AgentlistResponse.class);
                    // Nothing in this block runs when isSuccess is false, so page and the adapter
                    // stay as they were.
                    if (response.isSuccess()) {
                        // Page 1 replaces mList (with an empty list if agent is null) and scrolls
                        // back to the top; later pages are appended.
                        if (page == 1) {
                            mListview.setSelection(0);
                            mList = response.getAgent() != null ? response.getAgent() : new ArrayList<AgentBean>();
                        } else if (response.getAgent() != null) {
                            mList.addAll(response.getAgent());
                        }
                        // Fewer than 5 agents marks the last page; e.g. a page 3 reply with 4
                        // agents turns off load-more and shows the toast, while a short page 1
                        // turns it off without the toast.
                        if (response.getAgent() == null || response.getAgent().size() < 5) {// 判断是否是最后一页
                            mListview.setCanLoadMore(false);
                            if (page != 1) {
                                showToast("已经是最后一页了~~");
                            }
                        }
                        mListview.onLoadMoreComplete();
                        // Only a successful reply moves page forward, so a failed request is
                        // retried with the same page.
                        page++;
                        // 数据处理
                        mList2 = new ArrayList<AgentBean>();
                        mList2.addAll(mList);
                        setData();
                        // The adapter gets mList3, built from the copy in mList2, not mList
                        // itself.
                        mAdapter.setList(mList3);
                    }
                    // This runs whatever isSuccess returned, so if the first reply fails, mList
                    // stays null and the placeholder appears.
                    if (mList == null || mList.size() == 0) {
                        noTv.setText(" 暂时还没有房大秘！");
                        noRl.setFocusable(false);
                        noRl.setFocusableInTouchMode(false);
                        noRl.setVisibility(View.VISIBLE);
                    } else {
                        noRl.setVisibility(View.GONE);
                    }
                } catch (JsonSyntaxException e) {
                    Log.e(TAG, "" + e.toString());
                }

            }

            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                mListview.onLoadMoreComplete();
                // Load-more is turned back on after a failure so the user can try the same page
                // again.
                mListview.setCanLoadMore(true);
            }

            public void onFinish() {
                super.onFinish();
                // Stops the refresh indicator after every request, whether it succeeded or failed.
                mListview.onRefreshComplete();
            }
        });
    }

    /**
     * Builds mList3 from mList2, keeping only houses with a non-null title for each agent.
     */
    private void setData() {
        mList3 = new ArrayList<AgentBean>();
        for (int i = 0; i < mList2.size(); i++) {
            AgentBean agentbean = mList2.get(i);
            List<AgentBean.House> listhouse = agentbean.getHouse();
            if (listhouse != null) {
                List<AgentBean.House> listhouse2 = new ArrayList<AgentBean.House>();
                for (int j = 0; j < listhouse.size(); j++) {
                    AgentBean.House house = listhouse.get(j);
                    if (house.getTitle() != null) {
                        listhouse2.add(house);
                    }
                }
                // setHouse changes the AgentBean object itself, which mList also holds, so the
                // untitled houses are gone from mList too.
                agentbean.setHouse(listhouse2);
            }

            mList3.add(agentbean);
        }
        // mList3 goes through ListUtil.filterMList before the adapter receives it.
        ListUtil.filterMList(mList3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.secretary_sex:
                // tabStatus tells the selection callback which filter the picked option belongs
                // to.
                tabStatus = 1;
                // The sex and constellation tabs rotate their arrow icon; the other two tabs
                // cancel any rotation.
                RotateUtil.getInitRotate().setRotate(ivSex, R.drawable.secretary_sex);
                mSelectListview.showView(mSexList);
                break;
            case R.id.secretary_constellation:
                tabStatus = 2;
                RotateUtil.getInitRotate().setRotate(ivConstellation, R.drawable.secretary_sex);
                mSelectListview.showView(mConstellationList);
                break;
            case R.id.secretary_Intermediary:
                tabStatus = 3;
                RotateUtil.getInitRotate().cancelRotate();
                mSelectListview.showView(mAgentfeeList);
                break;
            case R.id.secretary_screen:
                tabStatus = 4;
                RotateUtil.getInitRotate().cancelRotate();
                // The combined tab shows two columns: sort fields on the left and the order
                // options on the right.
                mSelectListview.showView(mSortfieldList, mAgentfeeList);
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the current value of page, which the last successful response has already moved
        // forward.
        getAgentlist();
    }

    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        getAgentlist();

        // Load-more is turned on after the request starts; a short first page turns it off again
        // when the reply arrives.
        mListview.setCanLoadMore(true);
    }
}
