/*
 * Shows the user's coupons on two swipeable pages, rent coupons first and house coupons second,
 * with two header tabs that follow the pager and also drive it. initView looks up the views,
 * builds the fragment list and adapter, then wires the tab clicks and the exchange-code action
 * that opens VoucherActivity. The page-change listener repaints the tab backgrounds, and a tab
 * click only moves the pager. onResume returns to the first page each time the screen comes back.
 */
package com.galveto.zhagen.activity;

import android.content.Intent;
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
import com.galveto.zhagen.fragment.MyHouseCouponFragemnt;
import com.galveto.zhagen.fragment.MyRentCouponFragemnt;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends HFBaseActivity implements OnClickListener{
	private String TAG = MyCouponActivity.class.getSimpleName()+"yuTest";

	private LinearLayout llHeadview;
	private TextView tvAllOrder;
	private TextView tvGoingOrder;
	private RelativeLayout bgEmpty;
	private TextView bgEmptyTextview;
	private ImageView bgEmptyImage;
	private ViewPager vpOrder;
	/**
	 * Fixed page list: index 0 is the rent-coupon fragment and index 1 the house-coupon fragment.
	 * The adapter, onClick and onPageSelected all rely on this order.
	 */
	List<Fragment> viewList;
	
	@Override
	public int layoutResID() {
		return R.layout.activity_my_coupon_plus;
	}

	@Override
	public void initView() {
		// The view lookup has to run before initViewPager and setListener, since both dereference
		// the view fields it fills.
		initNavigationBar("我的优惠");
		findViewById();
		initViewPager();
		setListener();
	}
	private void setListener() {
		tvAllOrder.setOnClickListener(this);
		tvGoingOrder.setOnClickListener(this);
		// The right-hand title action, labelled for exchange codes, opens VoucherActivity.
		getRightTvLin("兑换码").setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context,VoucherActivity.class));
			}
		});
	}

	private void initViewPager() {
		viewList = new ArrayList<>();
		viewList.add(new MyRentCouponFragemnt());
		viewList.add(new MyHouseCouponFragemnt());
		// Paints the starting state with the first tab selected. The selected tab gets
		// onclick_background_no_60 and the other gets onclick_background_pressed, the same pair
		// the listener swaps.
		tvAllOrder.setBackgroundColor(getResCoclor(R.color.onclick_background_no_60));
		tvGoingOrder.setBackgroundColor(getResCoclor(R.color.onclick_background_pressed));
		vpOrder.setCurrentItem(0);
		vpOrder.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Any position other than 0 counts as the second page, which matches the two-entry
				// list.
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
		vpOrder.setAdapter(new mCouponViewPager(getSupportFragmentManager()));
	}
	private void findViewById() {
		llHeadview = (LinearLayout) findViewById(R.id.ll_headview);
		tvAllOrder = (TextView) findViewById(R.id.tv_all_order);
		tvGoingOrder = (TextView) findViewById(R.id.tv_going_order);
		bgEmpty = (RelativeLayout) findViewById(R.id.bg_empty);
		bgEmptyTextview = (TextView) findViewById(R.id.bg_empty_textview);
		bgEmptyImage = (ImageView) findViewById(R.id.bg_empty_image);
		vpOrder = (ViewPager) findViewById(R.id.vp_order);
		// GONE also removes the empty-state block from the layout, so it takes no space.
		bgEmpty.setVisibility(View.GONE);
	}

	class mCouponViewPager extends FragmentPagerAdapter{

		public mCouponViewPager(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Hands back the instance created in initViewPager rather than a new one.
		 * FragmentPagerAdapter only asks for a position its fragment manager holds no fragment
		 * for, so each instance is normally added once.
		 */
		@Override
		public Fragment getItem(int position) {
			
			return viewList.get(position);
		}

		@Override
		public int getCount() {
			// Reports zero pages while the list is null.
			return viewList == null ? 0 : viewList.size();
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_all_order:
			// The tab colours are not set here; onPageSelected updates them once the pager changes
			// page.
			vpOrder.setCurrentItem(0);
			break;
		case R.id.tv_going_order:
			vpOrder.setCurrentItem(1);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Resets to the rent-coupon page on every resume, for example after returning from
		// VoucherActivity. The null check skips the reset while the pager has not been looked up
		// yet.
		if (vpOrder!=null) {		
			vpOrder.setCurrentItem(0);
		}
			
	}
	
}
