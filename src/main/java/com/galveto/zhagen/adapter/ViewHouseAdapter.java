/*
 * Renders HouseMessageBean entries as house cards showing title, cover image, floor area, address,
 * rental type, monthly rent and layout. New rows are inflated and their views cached in an inner
 * ViewHolder stored as the row's tag. Recycled rows reuse that holder and are fully rebound, with
 * the image loaded by Picasso.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.modle.HouseMessageBean;
import com.squareup.picasso.Picasso;

public class ViewHouseAdapter extends BaseAdapter<HouseMessageBean> {
    public ViewHouseAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null convertView means a fresh row: it is inflated and its views are looked up once.
        // The else branch depends on every inflated row getting its holder tag here.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_house_message, null);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.view_item_tv_house);
            viewHolder.coverImg = (ImageView) convertView.findViewById(R.id.view_item_img);
            viewHolder.addressTv = (TextView) convertView.findViewById(R.id.view_item_house_address_tv);
            viewHolder.layoutTv = (TextView) convertView.findViewById(R.id.view_item_area_house_tv);
            viewHolder.rentTv = (TextView) convertView.findViewById(R.id.view_item_rent_price_tv);
            viewHolder.typeTv = (TextView) convertView.findViewById(R.id.view_item_rent_tv);
            viewHolder.struction_areatv = (TextView) convertView.findViewById(R.id.view_item_area_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.titleTv.setText(mList.get(position).getTitle());
        // Appends the square-metre unit, so an area of 85 shows as "85m²".
        viewHolder.struction_areatv.setText(mList.get(position).getStruction_area() + "m²");
        // Prefixes the address with a label and a colon.
        viewHolder.addressTv.setText("地址" + ":" + mList.get(position).getAddress());
        viewHolder.typeTv.setText(mList.get(position).getType());
        // Appends the per-month unit, so a rent of 2000 shows as "2000元/月".
        viewHolder.rentTv.setText(mList.get(position).getRent() + "元/月");
        viewHolder.layoutTv.setText(mList.get(position).getLayout());
        // Uses the base adapter's context. The asynchronous load replaces any earlier request on
        // this recycled ImageView.
        Picasso.with(mContext).load(mList.get(position).getCover()).into(viewHolder.coverImg);

        return convertView;
    }

    /**
     * Caches the seven views of one inflated row. It is an inner, non-static class, so each
     * instance also keeps a reference to the adapter.
     */
    class ViewHolder {
        private TextView titleTv;
        private ImageView coverImg;
        private TextView addressTv;
        private TextView layoutTv;
        private TextView struction_areatv;
        private TextView rentTv;
        private TextView typeTv;

    }
}
