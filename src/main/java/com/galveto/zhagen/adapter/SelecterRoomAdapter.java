/*
 * Shows room listings from a SelectByCidResponse, with a cover image, title, layout, address and
 * monthly rent in each row. It extends the platform BaseAdapter directly and caches the child
 * views in a tag-held ViewHolder. Picasso fetches the cover image for every bind.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.http.net.SelectByCidResponse;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SelecterRoomAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied; getCount and getView read it directly, so changes to the
     * caller's list show up after the list is redrawn.
     */
    private List<SelectByCidResponse.InfoBean> list;
    private Context context;

    public SelecterRoomAdapter(List<SelectByCidResponse.InfoBean> list,
                               Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the row's layout params come from the
            // list without adding the row to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_room, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.cover = (ImageView) convertView.findViewById(R.id.iv_room);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_room_name);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.tv_room_info);
            viewHolder.cost = (TextView) convertView.findViewById(R.id.tv_room_pay);
            viewHolder.location = (TextView) convertView.findViewById(R.id.tv_room_location);
            convertView.setTag(viewHolder);
        }

        SelectByCidResponse.InfoBean bean = list.get(position);
        // The tag is always present here, because each newly inflated row gets its holder in the
        // branch above before reaching this line.
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Picasso loads the cover asynchronously. Binding a recycled ImageView replaces any
        // earlier request aimed at that same view.
        Picasso.with(context).load(bean.getCover()).into(viewHolder.cover);
        viewHolder.name.setText(bean.getTitle());
        viewHolder.desc.setText(bean.getLayout());
        viewHolder.location.setText(bean.getAddress());
        // Adds the per-month unit to the rent; a rent of 1500 shows as "1500元/月".
        viewHolder.cost.setText(bean.getRent() + "元/月");
        return convertView;
    }


    /**
     * Holds the five child views that are looked up once per inflated row, so a rebind needs no
     * further findViewById calls.
     */
    public static class ViewHolder {
        public ImageView cover;
        public TextView name;
        public TextView desc;
        public TextView cost;
        public TextView location;
    }

}
