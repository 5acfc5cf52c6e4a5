/*
 * Full-screen image viewer, opened with string extras: "size", "position" and one URL for each key
 * "0" to "size-1". onCreate rebuilds the URL list from these extras, attaches PicAdapter to the
 * ViewPager and jumps to the given position. With two or more images PicAdapter repeats pages
 * without end, mapping each position to an image by modulo. Tapping any page closes the viewer.
 */
package com.galveto.zhagen.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.common.Constants;
import com.galveto.zhagen.util.ViewUtils;
import com.galveto.zhagen.view.ImageTouchView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageViewActivity extends Activity {
    private ImageView imageView;
    private ViewPager vpImg;
    private List<String> list;
    private String imgStr;
    private int size;
    private int position;
    private TextView position_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview);

        position_tv = (TextView) findViewById(R.id.position_tv);
        vpImg = (ViewPager) findViewById(R.id.vp_myimage);
        ViewUtils.setViewPager(vpImg, Constants.VP_WIDTH, Constants.VP_HEIGHT);
        //读取图片地址
        Intent intent = getIntent();
        imgStr = intent.getStringExtra("img");
        // Both extras are required. Integer.parseInt throws NumberFormatException on a null or
        // non-numeric value, which stops onCreate.
        size = Integer.parseInt(intent.getStringExtra("size"));
        position = Integer.parseInt(intent.getStringExtra("position"));
        list = new ArrayList<String>();
        // Reads keys "0" to "size-1" in order. A missing key adds null at that index.
        for (int i = 0; i < size; i++) {

            list.add(intent.getStringExtra("" + i));
        }
        PicAdapter adapter = new PicAdapter();

        vpImg.setAdapter(adapter);
        // The cast assumes the pager's parent is a RelativeLayout. The height is then fixed at
        // 3000 pixels, replacing what ViewUtils.setViewPager set.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vpImg.getLayoutParams(); //取ViewPager当前的布局参数
        layoutParams.height = 3000;

        vpImg.setLayoutParams(layoutParams);

        // The position can exceed the list size because the sender passes a raw pager position.
        // That is still a valid page when the count is Integer.MAX_VALUE, and it shows image
        // position % size.
        vpImg.setCurrentItem(position);

    }

    public class PicAdapter extends PagerAdapter {

        private int displayWidth;
        private int displayHeight;
        boolean imageFlag = false;

        @Override
        public int getCount() {
            // Same wrap-round scheme as the detail carousel. The "n/total" text is refreshed only
            // when there are at least two images, so a single image leaves position_tv as the
            // layout defines it.
            int size = Integer.MAX_VALUE;
            if (list.size() >= 2) {
                position_tv.setText(vpImg.getCurrentItem() % list.size() + 1 + "/" + list.size());
                size = Integer.MAX_VALUE;
            } else {
                size = list.size();
            }
            return size;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page is a new ImageTouchView, full width and wrap-content height, fitted to the
            // centre on a black background.
            ImageTouchView imageView = new ImageTouchView(getApplicationContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);//缩放模式
            imageView.setBackgroundColor(Color.BLACK);
            ImageLoader.getInstance().displayImage(list.get(position % list.size()), imageView);
            container.addView(imageView);
            final int number = position % list.size();
            if (number == 0) {
                int size = list.size();
            }
            Log.i("bmw", position + "");
            //获取屏幕信息
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // A tap anywhere on the image finishes the activity and returns to the previous
            // screen.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("bmw", "点击了");
                    finish();
                }
            });

            return imageView;
        }
    }
}
