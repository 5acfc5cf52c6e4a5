/*
 * Lists the top-level address entries by name and highlights the row whose position equals the
 * index last passed to setClick. Callers update the selection through setClick, which triggers a
 * rebind so that the highlight moves.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.http.net.RentIngHouseAddressResponse;
import com.galveto.zhagen.util.ViewHolder;

public class RentHouseAddressValAdapter extends BaseAdapter<RentIngHouseAddressResponse.ValBean> {
    /**
     * -1 means no selection, since list positions start at 0.
     */
    private int click=-1;
    public RentHouseAddressValAdapter(Context context){
        super(context);
    }

    /**
     * Calls notifyDataSetChanged so that the old selected row and the new one are both redrawn
     * with the right background.
     */
    public void setClick(int click){
        this.click=click;
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(null==convertView)convertView=mInflater.inflate(R.layout.listview_address_middle,null);
        TextView textView= ViewHolder.get(convertView,R.id.listView_address_address);
        textView.setText(getItem( position ).getName());
        Log.i("1523","你是什么东西？？？？"+getItem(position).getName());
        // Both branches set a background, so a recycled row never keeps the pressed colour from
        // its previous position.
        if(click==position){
            textView.setBackgroundResource( R.color.onclick_background_pressed );
        }
        else{
            textView.setBackgroundResource( R.drawable.onclick_background );
        }
        return convertView;
    }
}
