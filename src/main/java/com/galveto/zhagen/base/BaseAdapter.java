/*
 * Holds the item list and an inflater for list adapters, so subclasses only write getView.
 */
package com.galveto.zhagen.base;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类。setList 保存调用方的列表对象本身，调用方之后对该列表的 clear/addAll 即是适配器的数据。
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Starts as an empty list, so adding or clearing works before any setList call.
	 */
	protected List<T> mList = new ArrayList<T>();

	public BaseAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public void setList(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public void addAllDataAndNorify(List<T> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void clearData() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list passed to setList counts as zero rows instead of throwing here.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public T getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}
}
