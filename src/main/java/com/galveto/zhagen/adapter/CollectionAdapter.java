/*
 * Binds the user's collected houses into rows showing a cover image loaded with Universal Image
 * Loader, title, layout, area in ㎡, a shortened address and a total price in 万元. The
 * space-separated tag string fills up to three tag slots, plus a "more" icon when there are
 * further tags. The tag row is hidden at the start of every bind and shown again only by the tag
 * block, so recycled rows never keep old tags.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.modle.CollectBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CollectionAdapter extends BaseAdapter<CollectBean> {


    public CollectionAdapter(Context context) {
        super(context);
    }

    @SuppressWarnings("static-access")
    public View getView(final int position, View conterView, ViewGroup parent) {

        HolderView holder;

        if (conterView == null) {

            holder = new HolderView();
            conterView = View.inflate(mContext, R.layout.item_mine_collection, null);
            holder.tv_house_title = (TextView) conterView.findViewById(R.id.tv_house_title);
            holder.img_house_info = (ImageView) conterView.findViewById(R.id.img_house_info);
            holder.tv_house_size = (TextView) conterView.findViewById(R.id.tv_house_size);
            holder.tv_house_number = (TextView) conterView.findViewById(R.id.tv_house_number);
            holder.tv_house_address = (TextView) conterView.findViewById(R.id.tv_house_address);
            holder.tv_house_prices = (TextView) conterView.findViewById(R.id.tv_house_prices);
            holder.layout_quality = (LinearLayout) conterView.findViewById(R.id.layout_quality);
            holder.tv_quality_one = (TextView) conterView.findViewById(R.id.tv_quality_one);
            holder.tv_quality_two = (TextView) conterView.findViewById(R.id.tv_quality_two);
            holder.tv_quality_three = (TextView) conterView.findViewById(R.id.tv_quality_three);
            holder.img_quality_more = (ImageView) conterView.findViewById(R.id.img_quality_more);
            conterView.setTag(holder);
        } else {
            holder = (HolderView) conterView.getTag();
        }
        //设置标签为不可见
        holder.layout_quality.setVisibility(View.GONE);

        // Universal Image Loader loads the cover asynchronously into the reused ImageView.
        ImageLoader.getInstance().displayImage(mList.get(position).getCoverimg(), holder.img_house_info);
        holder.tv_house_title.setText(mList.get(position).getTitle());
        holder.tv_house_size.setText(mList.get(position).getHousetype());
        holder.tv_house_number.setText(mList.get(position).getSpread() + "㎡");
        // Addresses longer than 10 characters are cut. A 12-character address shows its first 10
        // characters plus "...", while one of 10 or fewer shows whole.
        if (mList.get(position).getHouseinfo().length() > 10) {
            holder.tv_house_address.setText(mList.get(position).getHouseinfo().substring(0, 10) + "...");
        } else {
            holder.tv_house_address.setText(mList.get(position).getHouseinfo());
        }
        holder.tv_house_prices.setText(mList.get(position).getTotalprice() + "万元");
        holder.tv_house_size.setText(mList.get(position).getHousetype());
        //拆分标签
        if (mList.get(position).getTagval().trim() != null && !mList.get(position).getTagval().trim().equals(" ")) {
            // The block runs for any non-null tag string, including an empty one; the check at the
            // end of the loop hides the row again when it is empty.
            holder.layout_quality.setVisibility(View.VISIBLE);
            String tagval = mList.get(position).getTagval().trim();
            // The split is on single spaces, so doubled spaces make empty entries. For example, "A
            // B" gives ["A", "", "B"], which counts as three tags with an empty middle slot.
            String[] tag = tagval.split(" ");
            // Each branch depends only on tag.length, not on i, so every pass writes the same
            // values as the first.
            for (int i = 0; i < tag.length; i++) {
                if (tag.length == 1) {
                    holder.tv_quality_one.setVisibility(View.VISIBLE);
                    holder.tv_quality_one.setText(tag[0]);
                    holder.tv_quality_two.setVisibility(View.GONE);
                    holder.tv_quality_three.setVisibility(View.GONE);
                    holder.img_quality_more.setVisibility(View.GONE);
                }else if(tag.length==2) {
                    holder.tv_quality_one.setVisibility(View.VISIBLE);
                    holder.tv_quality_two.setVisibility(View.VISIBLE);
                    holder.tv_quality_one.setText(tag[0]);
                    holder.tv_quality_two.setText(tag[1]);
                    holder.tv_quality_three.setVisibility(View.GONE);
                    holder.img_quality_more.setVisibility(View.GONE);
                }else if(tag.length==3){
                    holder.tv_quality_one.setVisibility(View.VISIBLE);
                    holder.tv_quality_two.setVisibility(View.VISIBLE);
                    holder.tv_quality_three.setVisibility(View.VISIBLE);
                    holder.tv_quality_one.setText(tag[0]);
                    holder.tv_quality_two.setText(tag[1]);
                    holder.tv_quality_three.setText(tag[2]);
                    holder.img_quality_more.setVisibility(View.GONE);
                }else if(tag.length>3){
                    holder.tv_quality_one.setVisibility(View.VISIBLE);
                    holder.tv_quality_two.setVisibility(View.VISIBLE);
                    holder.tv_quality_three.setVisibility(View.VISIBLE);
                    holder.tv_quality_one.setText(tag[0]);
                    holder.tv_quality_two.setText(tag[1]);
                    holder.tv_quality_three.setText(tag[2]);
                    holder.img_quality_more.setVisibility(View.VISIBLE);
                }
                // For an empty tag string: "".split(" ") gives one empty entry, slot one gets "",
                // and this check then hides the whole tag row.
                if (tagval.toString().trim() != null && !tagval.toString().trim().equals("")) {
                }else {
                    holder.layout_quality.setVisibility(View.GONE);
                }
            }
        }
        return conterView;
    }


    /**
     * View cache that setTag keeps on the inflated row, reused when the ListView hands back a
     * recycled view.
     */
    static class HolderView {
        private TextView tv_house_title;//楼盘名称
        private ImageView img_house_info;//楼盘图片
        private TextView tv_house_size;//户型
        private TextView tv_house_number;//平米数
        private TextView tv_house_address;//楼盘地址
        private TextView tv_house_prices;//楼盘价格
        private LinearLayout layout_quality;//布局
        private TextView tv_quality_one;
        private TextView tv_quality_two;
        private TextView tv_quality_three;
        private ImageView img_quality_more;//更多标签
    }
}
