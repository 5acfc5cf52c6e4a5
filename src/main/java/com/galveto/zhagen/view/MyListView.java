/*
 * A ListView with a pull-down header for refreshing and a footer for loading more. The header is
 * hidden by a negative top padding equal to its height, and it is revealed by shrinking that
 * padding as the finger drags down at the top of the list. States move from DONE through
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH to REFRESHING, and the caller ends a refresh or a load
 * with onRefreshComplete or onLoadMoreComplete. Refreshing and loading exclude each other.
 */
package com.galveto.zhagen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.zhagen.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * It adds one header row of its own (the pull header), so item positions are adapter index + 1.
 * The footer row loads more when tapped, or by itself at the bottom when auto load is on.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * Header states; only REFRESHING keeps the header fully shown, until onRefreshComplete is
	 * called.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** Finger travel per pixel of header shown. */
	private static final int RATIO = 2;

	private View mHeadView;
	private TextView mHeadTip;
	private ProgressBar mHeadProgress;
	private int mHeadHeight;
	private View mFootContent;
	private TextView mFootTip;
	private ProgressBar mFootProgress;

	private int mState = DONE;
	private boolean mLoading;
	/**
	 * The Y position where the current pull began, or -1 while no pull can start.
	 */
	private int mStartY = -1;
	private boolean mCanRefresh;
	private boolean mCanLoadMore;
	private boolean mAutoLoadMore;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeadView = inflater.inflate(R.layout.widget_list_header, this, false);
		mHeadTip = (TextView) mHeadView.findViewById(R.id.widget_list_header_tip);
		mHeadProgress = (ProgressBar) mHeadView.findViewById(R.id.widget_list_header_progress);
		// Measured before layout with unspecified specs, so its height is known in time to hide
		// it.
		mHeadView.measure(0, 0);
		mHeadHeight = mHeadView.getMeasuredHeight();
		// A negative top padding of its full height hides the header while it stays in the list.
		mHeadView.setPadding(0, -mHeadHeight, 0, 0);
		// Not selectable, so taps on it do not reach item click listeners.
		addHeaderView(mHeadView, null, false);

		// A hidden list row still takes its height, so the footer content sits in a wrapper.
		FrameLayout footView = new FrameLayout(context);
		mFootContent = inflater.inflate(R.layout.widget_list_footer, footView, false);
		footView.addView(mFootContent);
		mFootTip = (TextView) mFootContent.findViewById(R.id.widget_list_footer_tip);
		mFootProgress = (ProgressBar) mFootContent.findViewById(R.id.widget_list_footer_progress);
		// Hidden until setCanLoadMore(true) is called.
		mFootContent.setVisibility(GONE);
		mFootContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footView, null, false);

		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		// The wrapper row stays in the list, so only its content is shown or hidden.
		mFootContent.setVisibility(canLoadMore ? VISIBLE : GONE);
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
	}

	public void onRefreshComplete() {
		setState(DONE);
	}

	public void onLoadMoreComplete() {
		mLoading = false;
		mFootTip.setText("加载更多");
		mFootProgress.setVisibility(GONE);
	}

	private void loadMore() {
		// Ignored while a load or refresh is running, so a tap and an auto load arriving together
		// start only one load.
		if (!mCanLoadMore || mLoading || mState == REFRESHING || mLoadMoreListener == null) {
			return;
		}
		mLoading = true;
		mFootTip.setText("正在加载...");
		mFootProgress.setVisibility(VISIBLE);
		mLoadMoreListener.onLoadMore();
	}

	private void setState(int state) {
		mState = state;
		switch (state) {
			case PULL_TO_REFRESH:
				mHeadTip.setText("下拉刷新");
				break;
			case RELEASE_TO_REFRESH:
				mHeadTip.setText("松开刷新");
				break;
			case REFRESHING:
				mHeadTip.setText("正在刷新...");
				mHeadProgress.setVisibility(VISIBLE);
				mHeadView.setPadding(0, 0, 0, 0);
				break;
			default:
				mHeadTip.setText("下拉刷新");
				mHeadProgress.setVisibility(GONE);
				mHeadView.setPadding(0, -mHeadHeight, 0, 0);
				break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pull handling is skipped while refreshing or loading, though the list still scrolls
		// normally through super.
		if (mCanRefresh && mState != REFRESHING && !mLoading) {
			int y = (int) ev.getY();
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A pull can start only when the header row is the first visible one;
					// otherwise the start is -1.
					mStartY = getFirstVisiblePosition() == 0 ? y : -1;
					break;
				case MotionEvent.ACTION_MOVE:
					// Lets a pull begin partway through a gesture, once scrolling up reaches the
					// top.
					if (mStartY == -1 && getFirstVisiblePosition() == 0) {
						mStartY = y;
					}
					if (mStartY != -1) {
						// Half the finger travel is shown; e.g. with a 120-pixel header, dragging
						// 300 pixels gives a pull of 150, which is past the height, so release
						// will refresh and the top padding becomes 30.
						int pull = (y - mStartY) / RATIO;
						if (pull > 0) {
							setState(pull >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
							mHeadView.setPadding(0, pull - mHeadHeight, 0, 0);
							// Keeps the list at the top while the header grows.
							setSelection(0);
						} else if (mState != DONE) {
							setState(DONE);
						}
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// A release past the threshold starts refreshing, while a shorter pull springs
					// back to hidden.
					if (mState == RELEASE_TO_REFRESH && mRefreshListener != null) {
						setState(REFRESHING);
						mRefreshListener.onRefresh();
					} else if (mState != DONE) {
						setState(DONE);
					}
					mStartY = -1;
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mAutoLoadMore && scrollState == SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
