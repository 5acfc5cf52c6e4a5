/*
 * A ListView meant to enlarge an image header when pulled. The addHeaderView overloads wrap a
 * resource, Drawable or Bitmap in a center-cropped ImageView sized in dp. The first layout after a
 * header exists records the header's height and a limit of twice that. onScrollChanged then snaps
 * any negative scroll back to zero once a header is known.
 */
package com.galveto.zhagen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 描述：下拉缩放图片
 */
public class PullToZoomListView extends ListView {

    private volatile boolean isAniming;
    private int mLastY;
    private View mHeadView;      //HeaderView视图
    /**
     * Cleared after the first capture, so later layouts keep the original heights.
     */
    private boolean once = true;    //仅执行一次的标识
    private int mHeadViewInitHeight;  //imageView初始的高度
    private int mHeadViewMaxHeight;   //imageVIew放大的最大高度限制
    private boolean isOnTheTop;     //是否在顶部

    public PullToZoomListView(Context context) {
        super(context);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToZoomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Waits until a header is present; getChildAt(0) is taken as the header, which holds while
        // the list sits at the top.
        if(once && getHeaderViewsCount() != 0) {
            mHeadView = getChildAt(0);

            mHeadViewInitHeight = mHeadView.getHeight();
            // Example: a 200 px header gives a limit of 400 px.
            mHeadViewMaxHeight = (int) (mHeadViewInitHeight * 2f);
            once = false;
        }
    }

    /**
     * 给ListView添加HeaderView
     * @param v
     * @param height
     * @Description
     */
    public void addHeaderView(ImageView v, int height) {
        // Height is given in dp and turned into pixels; 180dp at density 2 gives 360 px.
        int hei = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
        // The header lives in a list, so it needs AbsListView.LayoutParams rather than a generic
        // type.
        AbsListView.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, hei);
        v.setLayoutParams(lp);
        v.setScaleType(ImageView.ScaleType.CENTER_CROP);
        super.addHeaderView(v);
    }

    /**
     * 给ListView添加HeaderView
     * @param resId
     * @param height
     * @Description
     */
    public void addHeaderView(int resId, int height){
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(resId);
        addHeaderView(imageView, height);
    }

    /**
     * 给ListView添加HeaderView
     * @param src
     * @param height
     * @Description
     */
    public void addHeaderView(Drawable src, int height){
        ImageView imageView = new ImageView(getContext());
        imageView.setImageDrawable(src);
        addHeaderView(imageView, height);
    }

    /**
     * 给ListView添加HeaderView
     * @param bitmap
     * @param height
     * @Description
     */
    public void addHeaderView(Bitmap bitmap, int height){
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        addHeaderView(imageView, height);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A negative scrollY from overscroll is reset to 0 only after a header has been captured.
        if(mHeadView != null && getScrollY() < 0)
            scrollTo(0, 0);
    }

}
