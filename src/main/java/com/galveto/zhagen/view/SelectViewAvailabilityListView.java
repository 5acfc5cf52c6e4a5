/*
 * Uses the same layout and ItemAdapter as SelectListView but never changes its own visibility. The
 * right list's visibility, set by showView, decides whether a left pick is a final choice for
 * IOnSelectListener or a city for onLeftClick. The three-argument showView with first false is the
 * refresh that follows such a city pick.
 */
package com.galveto.zhagen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.example.zhagen.R;

import java.util.Arrays;
import java.util.List;

/**
 * 找房筛选. One column (showView(list)) reports its pick to IOnSelectListener. Two columns (city
 * and district): a left pick goes to onLeftClick, a right pick to onRightClick and then to
 * IOnSelectListener. The caller shows and hides this view; a touch on the shade below calls
 * IOnTouchListener.
 */
public class SelectViewAvailabilityListView extends FrameLayout {

	public interface IOnSelectListener {
		void onClick(String name, int position);
	}

	public interface IOnTouchListener {
		void onTouch();
	}

	public interface ILeftRightListView {
		void onLeftClick(String city, int position);

		void onRightClick(String name, int position);
	}

	private ListView mLeftList;
	private ListView mRightList;
	private SelectListView.ItemAdapter mLeftAdapter;
	private SelectListView.ItemAdapter mRightAdapter;
	private IOnSelectListener mSelectListener;
	private IOnTouchListener mTouchListener;
	private ILeftRightListView mLeftRightListener;

	public SelectViewAvailabilityListView(Context context) {
		super(context);
		init(context);
	}

	public SelectViewAvailabilityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.widget_select_list, this);
		mLeftList = (ListView) findViewById(R.id.widget_select_left);
		mRightList = (ListView) findViewById(R.id.widget_select_right);
		mLeftAdapter = new SelectListView.ItemAdapter(context);
		mRightAdapter = new SelectListView.ItemAdapter(context);
		mLeftList.setAdapter(mLeftAdapter);
		mRightList.setAdapter(mRightAdapter);

		mLeftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = mLeftAdapter.getItem(position);
				// The pick is marked in both modes, so the chosen city stays marked while its
				// districts are shown.
				mLeftAdapter.setChecked(position);
				if (mRightList.getVisibility() == VISIBLE) {
					if (mLeftRightListener != null) {
						mLeftRightListener.onLeftClick(name, position);
					}
				} else if (mSelectListener != null) {
					mSelectListener.onClick(name, position);
				}
			}
		});
		mRightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = mRightAdapter.getItem(position);
				// A right pick reaches both listeners, onRightClick first, and either may be
				// unset.
				mRightAdapter.setChecked(position);
				if (mLeftRightListener != null) {
					mLeftRightListener.onRightClick(name, position);
				}
				if (mSelectListener != null) {
					mSelectListener.onClick(name, position);
				}
			}
		});
		findViewById(R.id.widget_select_shade).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP calls the listener, so a tap calls it once, while returning true
				// still consumes the whole gesture.
				if (event.getAction() == MotionEvent.ACTION_UP && mTouchListener != null) {
					mTouchListener.onTouch();
				}
				return true;
			}
		});
	}

	public void showView(String[] list) {
		// One-column mode always opens with nothing marked.
		mLeftAdapter.setChecked(-1);
		mLeftAdapter.setList(Arrays.asList(list));
		mRightList.setVisibility(GONE);
	}

	/**
	 * @param left  城市
	 * @param right 所选城市的区域
	 * @param first true when the dropdown opens (the first city is marked), false after a city pick
	 */
	public void showView(String[] left, List<String> right, boolean first) {
		if (first) {
			// With first false, the mark set by the city pick stays, since setList does not change
			// the marked position.
			mLeftAdapter.setChecked(0);
		}
		mLeftAdapter.setList(Arrays.asList(left));
		// The district mark is always cleared because the district list has just been replaced.
		mRightAdapter.setChecked(-1);
		mRightAdapter.setList(right);
		mRightList.setVisibility(VISIBLE);
	}

	public void setOnSelectListener(IOnSelectListener listener) {
		mSelectListener = listener;
	}

	public void setTouchListener(IOnTouchListener listener) {
		mTouchListener = listener;
	}

	public void setLeftRightListener(ILeftRightListView listener) {
		mLeftRightListener = listener;
	}
}
