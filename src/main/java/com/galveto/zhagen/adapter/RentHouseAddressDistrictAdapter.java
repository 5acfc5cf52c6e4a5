/*
 * Lists the districts from the address response, one name per row. Rows whose aid is null are
 * drawn grey on a transparent background and set not clickable, so they act as non-selectable
 * entries.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.http.net.RentIngHouseAddressResponse;
import com.galveto.zhagen.util.ViewHolder;

public class RentHouseAddressDistrictAdapter extends BaseAdapter<RentIngHouseAddressResponse.ValBean.DistrictBean> {
    /**
     * Starts at -1 so that no position, which counts from 0, matches before setClick is called.
     */
    private int click=-1;
    public RentHouseAddressDistrictAdapter(Context context){
        super(context);
    }

    /**
     * Stores the chosen index and calls notifyDataSetChanged so that the list rebinds every
     * visible row.
     */
    public void setClick(int click){
        this.click=click;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(null==convertView)convertView=mInflater.inflate(R.layout.listview_address_middle,null);
        TextView textView= ViewHolder.get(convertView,R.id.listView_address_address);
        textView.setText(mList.get(position).getName());
        // Reset to white on each bind, because a recycled row may still carry the grey from an
        // earlier entry with no aid.
        textView.setTextColor(Color.WHITE);
        // A null aid marks the entry as unavailable, so its row is greyed out and made not
        // clickable.
        if(mList.get(position).getAid()==null){
            textView.setTextColor(Color.GRAY);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setClickable(false);
        }
        return convertView;
    }
}
