/*
 * Lists the user's orders on two swipeable pages, all orders first and ongoing orders second, each
 * backed by a fragment, with two header tabs kept in step with the pager. initView finds the
 * views, builds the pages and adapter, then attaches the tab click handler. Swipes repaint the tab
 * backgrounds through the page-change listener. Tab taps only move the pager and leave the
 * repainting to that listener. Unlike the coupon screen, this screen keeps the selected page
 * across resumes.
 */
package com.galveto.zhagen.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.HFBaseActivity;
import com.galveto.zhagen.fragment.MyAllOrderFragment;
import com.galveto.zhagen.fragment.MyGoingOrderFragment;
import com.galveto.zhagen.view.MyMeasureListView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends HFBaseActivity implements OnClickListener{

	private LinearLayout llHeadview;
	private TextView tvAllOrder;
	private TextView tvGoingOrder;
	MyMeasureListView allOrderListView;
	MyMeasureListView goingOrderListView;
	private RelativeLayout bgEmpty;
	private TextView bgEmptyTextview;
	private ImageView bgEmptyImage;
	private ViewPager vpOrder;
	/**
	 * Index 0 is the all-orders fragment and index 1 the ongoing-orders fragment. getItem, onClick
	 * and onPageSelected all assume this order.
	 */
	List<Fragment> viewList;
	
	@Override
	public int layoutResID() {
		return R.layout.activity_my_order;
	}

	@Override
	public void initView() {
		initNavigationBar("我的订单");
		// Must come before initViewPager and setListener, because both use the fields this lookup
		// assigns.
		findViewById();
		initViewPager();
		setListener();
	}
	private void setListener() {
		tvAllOrder.setOnClickListener(this);
		tvGoingOrder.setOnClickListener(this);
	}

	private void initViewPager() {
		viewList = new ArrayList<>();
		viewList.add(new MyAllOrderFragment());
		viewList.add(new MyGoingOrderFragment());
		// The starting state marks the first tab selected, with onclick_background_no_60 for the
		// selected tab and onclick_background_pressed for the other.
		tvAllOrder.setBackgroundColor(getResCoclor(R.color.onclick_background_no_60));
		tvGoingOrder.setBackgroundColor(getResCoclor(R.color.onclick_background_pressed));
		vpOrder.setCurrentItem(0);
		vpOrder.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Only position 0 selects the first tab; any other position selects the second.
				if(position==0){
					tvAllOrder.setBackgroundColor(getResCoclor(R.color.onclick_background_no_60));
					tvGoingOrder.setBackgroundColor(getResCoclor(R.color.onclick_background_pressed));
				}else {
					tvAllOrder.setBackgroundColor(getResCoclor(R.color.onclick_background_pressed));
					tvGoingOrder.setBackgroundColor(getResCoclor(R.color.onclick_background_no_60));
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		vpOrder.setAdapter(new mOrderViewPager(getSupportFragmentManager()));
	}
	private void findViewById() {
		llHeadview = (LinearLayout) findViewById(R.id.ll_headview);
		tvAllOrder = (TextView) findViewById(R.id.tv_all_order);
		tvGoingOrder = (TextView) findViewById(R.id.tv_going_order);
		bgEmpty = (RelativeLayout) findViewById(R.id.bg_empty);
		bgEmptyTextview = (TextView) findViewById(R.id.bg_empty_textview);
		bgEmptyImage = (ImageView) findViewById(R.id.bg_empty_image);
		vpOrder = (ViewPager) findViewById(R.id.vp_order);
		// INVISIBLE hides the empty-state block but keeps its space in the layout.
		bgEmpty.setVisibility(View.INVISIBLE);
	}

	class mOrderViewPager extends FragmentPagerAdapter{

		public mOrderViewPager(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			
			// Returns the preallocated fragment. The adapter requests a position only when its
			// fragment manager holds no fragment for it.
			return viewList.get(position);
		}

		@Override
		public int getCount() {
			// Zero pages while the list is null.
			return viewList == null ? 0 : viewList.size();
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_all_order:
			// Changing the page fires onPageSelected, which updates both tab backgrounds.
			vpOrder.setCurrentItem(0);
			break;
		case R.id.tv_going_order:
			vpOrder.setCurrentItem(1);
			break;

		default:
			break;
		}
	}
	
	
}
