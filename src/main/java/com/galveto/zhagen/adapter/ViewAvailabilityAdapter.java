/*
 * Adapter on the shared BaseAdapter whose getView hands back the recycled view it receives,
 * unchanged, without inflating or binding anything.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galveto.zhagen.base.BaseAdapter;

public class ViewAvailabilityAdapter extends BaseAdapter {
    public ViewAvailabilityAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        return convertView;
    }
}
