/*
 * Wraps the widget_select_list layout: two ListViews backed by ItemAdapter, and a shade, all
 * hidden at first. The right list's visibility, set by each showView, records which mode is
 * active, and the left click handler branches on it. select hides the view before calling the
 * listener, so a listener that shows it again is not undone.
 */
package com.galveto.zhagen.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhagen.R;

import java.util.Arrays;
import java.util.List;

/**
 * 下拉筛选. showView(list) shows one column; showView(left, right) shows two, where the left pick
 * is kept in mListviewLeftName and the right pick goes to the listener. A pick, or a touch on the
 * shade below, hides the view.
 */
public class SelectListView extends FrameLayout {

	public interface OnSelectListener {
		void onClick(String text, int position);
	}

	/** 两列时左侧选中的名称 */
	public String mListviewLeftName;

	private ListView mLeftList;
	private ListView mRightList;
	private ItemAdapter mLeftAdapter;
	private ItemAdapter mRightAdapter;
	private boolean mIsLook;
	private OnSelectListener mListener;

	public SelectListView(Context context) {
		super(context);
		init(context);
	}

	public SelectListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Inflates into this view, so the lists and the shade are found among its own children.
		LayoutInflater.from(context).inflate(R.layout.widget_select_list, this);
		mLeftList = (ListView) findViewById(R.id.widget_select_left);
		mRightList = (ListView) findViewById(R.id.widget_select_right);
		mLeftAdapter = new ItemAdapter(context);
		mRightAdapter = new ItemAdapter(context);
		mLeftList.setAdapter(mLeftAdapter);
		mRightList.setAdapter(mRightAdapter);
		setVisibility(GONE);

		mLeftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In two-column mode a left pick only records and marks the name; nothing is
				// reported until a right row is picked.
				if (mRightList.getVisibility() == VISIBLE) {
					mListviewLeftName = mLeftAdapter.getItem(position);
					mLeftAdapter.setChecked(position);
				} else {
					// The single-column pick is marked only in viewing mode, where showView leaves
					// the mark in place.
					if (mIsLook) {
						mLeftAdapter.setChecked(position);
					}
					select(mLeftAdapter.getItem(position), position);
				}
			}
		});
		mRightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select(mRightAdapter.getItem(position), position);
			}
		});
		findViewById(R.id.widget_select_shade).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideView();
				// Consumes every touch on the shade so it does not reach views behind. The first
				// event, DOWN, already hides the view.
				return true;
			}
		});
	}

	private void select(String name, int position) {
		hideView();
		if (mListener != null) {
			mListener.onClick(name, position);
		}
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mListener = listener;
	}

	/** In the viewing list the picked status stays marked when the list opens again. */
	public void setIsLook(boolean isLook) {
		mIsLook = isLook;
	}

	public void showView(String[] list) {
		// Outside viewing mode the old mark is cleared; -1 matches no row.
		if (!mIsLook) {
			mLeftAdapter.setChecked(-1);
		}
		mLeftAdapter.setList(Arrays.asList(list));
		mRightList.setVisibility(GONE);
		setVisibility(VISIBLE);
	}

	public void showView(String[] left, String[] right) {
		// Two-column mode always starts on the first left entry, so left needs at least one
		// element.
		mListviewLeftName = left[0];
		mLeftAdapter.setChecked(0);
		mLeftAdapter.setList(Arrays.asList(left));
		mRightAdapter.setList(Arrays.asList(right));
		mRightList.setVisibility(VISIBLE);
		setVisibility(VISIBLE);
	}

	public void hideView() {
		setVisibility(GONE);
	}

	/** String rows; the checked row is shaded. */
	static class ItemAdapter extends ArrayAdapter<String> {

		/**
		 * Position of the marked row, or -1 for none. setList does not move it, so it marks
		 * whatever row now sits at that position.
		 */
		private int checked = -1;

		ItemAdapter(Context context) {
			super(context, android.R.layout.simple_list_item_1);
		}

		void setList(List<String> list) {
			// Replaces every row. ArrayAdapter notifies the list after each change by default.
			clear();
			addAll(list);
		}

		void setChecked(int position) {
			checked = position;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Relies on simple_list_item_1 being a TextView. Both colours are set on every call
			// because convertView may be a recycled marked row.
			TextView view = (TextView) super.getView(position, convertView, parent);
			view.setTextColor(position == checked ? Color.parseColor("#ff8a00") : Color.parseColor("#333333"));
			view.setBackgroundColor(position == checked ? Color.parseColor("#f2f2f2") : Color.WHITE);
			return view;
		}
	}
}
