package com.stx.xhb.xbanner;

// Replacement for the XBanner banner widget, written for this project: a ViewPager showing one
// ImageView page per data item, each filled by the adapter's loadBanner.

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {
	public interface XBannerAdapter {
		void loadBanner(XBanner banner, View view, int position);
	}

	private final ViewPager pager;
	private final List<Object> data = new ArrayList<Object>();
	private XBannerAdapter adapter;

	public XBanner(Context context) {
		this(context, null);
	}

	public XBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return data.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(getContext());
				page.setScaleType(ImageView.ScaleType.CENTER_CROP);
				container.addView(page);
				if (adapter != null) {
					adapter.loadBanner(XBanner.this, page, position);
				}
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	public void setmAdapter(XBannerAdapter adapter) {
		this.adapter = adapter;
	}

	/** One page per model; tips (page captions) are not shown. */
	public void setData(List<?> models, List<String> tips) {
		data.clear();
		if (models != null) {
			data.addAll(models);
		}
		pager.getAdapter().notifyDataSetChanged();
	}
}
