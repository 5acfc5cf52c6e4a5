/*
 * Shows two intent lists, the rent list at page 0 and the house list at page 1, in a ViewPager
 * with two tab labels above it. initView binds the views, builds the fragment list and adapter,
 * and then wires the label clicks. A tap on a label moves the pager, and each page change recolors
 * both labels. Tabs and pager stay in step because both follow the same order in viewList.
 */
package com.galveto.zhagen.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.fragment.MyHouseIntentFragment;
import com.galveto.zhagen.fragment.MyRentIntentFragment;

import java.util.ArrayList;

/**
 * 我的意向
 *
 */
public class BuyIntentActivity extends HFBaseActivity implements View.OnClickListener {

    private TextView tvRentIntent;
    private TextView tvHouseIntent;
    private ViewPager vpIntent;
    /**
     * Fragments in page order. The adapter reads this list by index, so its order must match the
     * indices used in onClick and onPageSelected.
     */
    private ArrayList<Fragment> viewList;

    @Override
    public int layoutResID() {
        return R.layout.activity_buy_intent_new;
    }

    @Override
    public void initView() {
        initNavigationBar("我的意向");
        findViewById();
        initViewPager();
        setListener();
    }

    private void setListener() {
        tvHouseIntent.setOnClickListener(this);
        tvRentIntent.setOnClickListener(this);
    }

    private void initViewPager() {
        viewList = new ArrayList<>();
        viewList.add(new MyRentIntentFragment());
        viewList.add(new MyHouseIntentFragment());

        // onPageSelected is not called for the page shown first, so the colors for page 0 are set
        // here by hand, using the same pair as that branch.
        tvRentIntent.setBackgroundColor(getResCoclor(R.color.onclick_background_no_60));
        tvHouseIntent.setBackgroundColor(getResCoclor(R.color.onclick_background_pressed));

        vpIntent.setCurrentItem(0);
        vpIntent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // There are only two pages, so any position other than 0 is the house page, and
                // the two colors are swapped.
                if (position == 0) {
                    tvRentIntent.setBackgroundColor(getResCoclor(R.color.onclick_background_no_60));
                    tvHouseIntent.setBackgroundColor(getResCoclor(R.color.onclick_background_pressed));
                } else {
                    tvRentIntent.setBackgroundColor(getResCoclor(R.color.onclick_background_pressed));
                    tvHouseIntent.setBackgroundColor(getResCoclor(R.color.onclick_background_no_60));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The list is filled before the adapter is set, so getCount reports two pages. getItem
        // returns these same fragment objects instead of creating new ones.
        vpIntent.setAdapter(new mIntentViewPager(getSupportFragmentManager()));
    }

    private void findViewById() {
        tvRentIntent = (TextView) findViewById(R.id.tv_rent_intent);
        tvHouseIntent = (TextView) findViewById(R.id.tv_house_intent);
        vpIntent = (ViewPager) findViewById(R.id.vp_intent);
    }

    @Override
    public void onClick(View view) {
        // A label tap only moves the pager. The color change then follows from the page-change
        // listener above.
        switch (view.getId()) {
            case R.id.tv_rent_intent:
                vpIntent.setCurrentItem(0);
                break;
            case R.id.tv_house_intent:
                vpIntent.setCurrentItem(1);
                break;
        }
    }

    class mIntentViewPager extends FragmentPagerAdapter {

        public mIntentViewPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return viewList.get(position);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            return viewList == null ? 0 : viewList.size();
        }
    }
}
