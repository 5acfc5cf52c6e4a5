/*
 * Binds one order per list row: the cover image loads asynchronously through the shared
 * ImageLoader, text fields come from the item's getters, and the numeric status string is mapped
 * to a label by chooseStatus. The inflated row view is reused whenever the list hands back a
 * convertView, and ViewHolder.get looks up each child inside it.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.http.net.MyAllOrderResponse;
import com.galveto.zhagen.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyOderListAdapter extends BaseAdapter<MyAllOrderResponse.ValBean> {
    Context context;

    public MyOderListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only for a brand-new row, so every field below is set on each
        // call to overwrite values left over from a recycled row.
        if (null == convertView)
            convertView = mInflater.inflate(R.layout.item_my_order_list, null);
        ImageView iv = ViewHolder.get(convertView, R.id.iv_item_my_order_house_img);
        TextView tvItemOrderHouseTitle = ViewHolder.get(convertView, R.id.tv_item_order_house_title);
        TextView tvItemOrderHousePrice = ViewHolder.get(convertView, R.id.tv_item_order_house_price);
        TextView tvItemOrderHouseRoom = ViewHolder.get(convertView, R.id.tv_item_order_house_room);
        TextView tvItemOrderHouseType = ViewHolder.get(convertView, R.id.tv_item_order_house_type);
        TextView tvItemOrderHouseArea = ViewHolder.get(convertView, R.id.tv_item_order_house_area);
        TextView tvItemOrderHouseAddress = ViewHolder.get(convertView, R.id.tv_item_order_house_address);
        TextView tvItemOrderHouseIdentify = ViewHolder.get(convertView, R.id.tv_item_order_house_identify);
        // displayImage returns at once, and the picture appears in the ImageView once the load
        // finishes.
        ImageLoader.getInstance().displayImage(getItem(position).getCover_picture(), iv);
        tvItemOrderHouseTitle.setText(getItem(position).getAreaname());
        tvItemOrderHousePrice.setText("¥" + getItem(position).getPrice());
        // A missing room is left out rather than shown as "null": type "A" with room "3" gives
        // "A-3", and with no room gives just "A".
        if(getItem(position).getHouseroom()!=null){
            tvItemOrderHouseRoom.setText(getItem(position).getType() + "-" + getItem(position).getHouseroom());
        }
        else {
            tvItemOrderHouseRoom.setText(getItem(position).getType());
        }
        tvItemOrderHouseType.setText(getItem(position).getRent_pay());
        tvItemOrderHouseArea.setText(getItem(position).getStruction_area() + "m²");
        tvItemOrderHouseAddress.setText("地址:" +getItem(position).getAddress());
        // The status label comes from chooseStatus, which throws before anything is returned if
        // the status string is not a whole number.
        tvItemOrderHouseIdentify.setText(chooseStatus(getItem(position).getStatus()));
        return convertView;
    }

    /**
     * Parses stus with Integer.valueOf, so a null or non-numeric value throws
     * NumberFormatException. Codes 1 to 11 other than 3 map to a label. Code 3 and any code
     * outside 1 to 11 fall back to the initial empty string.
     */
    private String chooseStatus(String stus) {
        String state = "";
        switch (Integer.valueOf(stus)) {
            case 1:
                state = "待确认";
                break;
            case 2:
                state = "待付款";
                break;
            case 3:
                state = "";
                break;
            case 4:
                state = "退款中";
                break;
            case 5:
                state = "已付款";
                break;
            case 6:
                state = "拒绝成交";
                break;
            case 7:
                state = "已退款";
                break;
            case 8:
                state = "付款超时";
                break;
            case 9:
                state = "拒绝退款";
                break;
            case 10:
                state = "已成交";
                break;
            case 11:
                state = "同意退款";
                break;
        }
        return state;
    }
}
