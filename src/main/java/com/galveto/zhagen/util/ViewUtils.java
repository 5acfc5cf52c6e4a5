/*
 * Sizes views in code. ImageView and ViewPager heights are scaled from a source image's aspect
 * ratio against a width taken from the screen. List and grid heights are set to the sum of their
 * measured rows so they show fully inside a scrolling parent. Width math relies on HFUtil's screen
 * width and App's context. The dp/px helpers convert with display density and round by adding 0.5
 * before truncating.
 */
package com.galveto.zhagen.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.easemob.chatuidemo.App;
import com.example.zhagen.R;
import com.galveto.zhagen.view.MyListView;

public class ViewUtils {

    /**
     * 设置图片控件大小
     * @param iv
     * @param mOldWidth
     * @param mOldHeight
     */
    public static void setLLImageView(ImageView iv, int mOldWidth, int mOldHeight) {
        // Returning early on a zero size keeps getHeight from dividing by zero.
        if(mOldWidth == 0 || mOldHeight == 0) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getWidth(), getHeight(mOldWidth, mOldHeight));
        iv.setLayoutParams(params);
        iv.setImageResource(R.color.img_background);

    }
    public static void setRLImageView(ImageView iv, int mOldWidth, int mOldHeight) {
        if(mOldWidth == 0 || mOldHeight == 0) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(getWidth(), getHeight(mOldWidth, mOldHeight));
        iv.setLayoutParams(params);
        iv.setBackgroundColor(0xff777777);

    }

    /**
     * 宽度固定，设置高度
     * @param pager
     * @param mOldWidth
     * @param mOldHeight
     * @Description
     */
    public static void setViewPager(ViewPager pager, int mOldWidth, int mOldHeight) {
        // getCustomHeight divides by mOldWidth and this path has no zero check, so callers must
        // pass a nonzero width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getCustomHeight(mOldWidth, mOldHeight));
        pager.setLayoutParams(params);
        pager.setBackgroundColor(0xff777777);

    }

    /**
     * 通过原图宽高比例与控件宽度得到适当的控件高度
     * @param mOldWidth
     * @param mOldHeight
     * @return
     * @Description
     */
    public static int getHeight(int mOldWidth, int mOldHeight) {
        // Integer math keeps the ratio: with getWidth() at 429, an 800x600 source gives
        // 429*600/800 = 321, with the remainder dropped.
        return getWidth() * mOldHeight / mOldWidth;
    }

    /**
     * 控件最大可以使用的宽度
     * @return
     * @Description
     */
    public static int getWidth() {
        // Half the screen width minus 37dp; for example, a 1080 px screen at density 3 gives 540 -
        // 111 = 429.
        return HFUtil.getScreenResolutionWidth() / 2 - dip2px(App.getContext(), 37);
    }

    /**
     * 通过原图宽高比例与屏幕宽度得到适当的控件高度
     * @param mOldWidth
     * @param mOldHeight
     * @return
     * @Description
     */
    public static int getCustomHeight(int mOldWidth, int mOldHeight) {
        // Full screen width scaled by height over width; a 1080 px screen and a 1000x500 source
        // give 540.
        return HFUtil.getScreenResolutionWidth() * mOldHeight / mOldWidth;
    }

    public static void setExListViewHeight(ExpandableListView extList) {
        try {
            ListAdapter adapter = extList.getAdapter();
            if (adapter == null) {
                return;
            }
            int totalHeight = 0;
            int size = adapter.getCount();
            for (int i = 0; i < size; i++) {
                // Each row is inflated fresh with no recycled view, so its measurement does not
                // depend on what is on screen.
                View listItem = adapter.getView(i, null, extList);
                if (listItem == null) {
                    continue;
                }
                // measure(0,0) passes UNSPECIFIED specs, letting each row report its natural
                // height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();

            }
            ViewGroup.LayoutParams params = extList.getLayoutParams();
            // One divider sits between each pair of rows, hence count - 1.
            params.height = totalHeight
                    + (extList.getDividerHeight() * (adapter.getCount() - 1));
            extList.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置ListView的实际高度（解决ScrollView嵌套ListView只显示一条的问题）
     * @param listView
     * @Description
     */
    public static void setListViewHeight(ListView listView) {
        try {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {
                return;
            }
            int totalHeight = 0;
            int size = listAdapter.getCount();
            for (int i = 0; i < size; i++) {
                View listItem = listAdapter.getView(i, null, listView);
                if (listItem == null) {
                    continue;
                }
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Same total as setExListViewHeight: rows of 100, 80 and 120 with a 2 px divider give
            // 300 + 4 = 304.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据LisView子项的内容来动态改变ListView的高度
     * @param lv ListView
     * @param vp ViewPager
     */
    public static int setListViewHeightBasedOnChildren(MyListView lv, ViewPager vp) {
        ListAdapter adapter = lv.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int h = 0;
        int length = adapter.getCount();  //子项数量
        for (int i = 0; i < length; i++) {
            View item = adapter.getView(i, null, lv);
            item.measure(0, 0);  //计算子项View的宽，高
            // Each row also adds half a divider height, on top of the full dividers added below.
            h += item.getMeasuredHeight() + lv.getDividerHeight() / 2;  //统计所有子项的总高度
        }

        //listView的最终高度
        h = h + (lv.getDividerHeight() * adapter.getCount() + 150);

        //设置listView的布局参数
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        lv.setLayoutParams(params);

        //改变ViewPager的高度
        android.view.ViewGroup.LayoutParams p = vp.getLayoutParams();
        // The pager is set 300 px shorter than the list; for h = 459 that is 159.
        p.height = h - 300;
        vp.setLayoutParams(p);
        return h;
    }

    /**
     * 设置Gridview高度
     * @param gridview
     * @param numColumns
     * @Description 初始场景，在使用ScrollView时，会出现自适应显示不全，只能设定高度
     */
    public static void setGridViewHeight(GridView gridview,
                                         int numColumns) {
        try {
            ListAdapter listAdapter = gridview.getAdapter();
            int totalHeight = 0;
            int size = listAdapter.getCount();
            if (size > 0) {
                int height = 0, width;
                // Only the first item is measured, and every cell is taken to share its size.
                View listItem = listAdapter.getView(0, null, gridview);
                listItem.measure(0, 0);
                height = listItem.getMeasuredHeight();
                width = listItem.getMeasuredWidth();
                int rows, remainder;
                // Rows is the ceiling of size/numColumns: 7 items in 3 columns give 2 rows, plus 1
                // for the remainder, so 3.
                if (size <= numColumns) {
                    rows = 1;
                } else {
                    rows = size / numColumns;
                    remainder = size % numColumns;
                    if (remainder != 0) {
                        rows += 1;
                    }
                }
                // The extra 20 px is added to both the height and the width.
                totalHeight = height * rows + 20;
                ViewGroup.LayoutParams params = gridview.getLayoutParams();
                params.height = totalHeight;
                // 设置gridview 宽度
                params.width = numColumns * width + 20;
                gridview.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest; 37dp at density 2.75 is 101.75 + 0.5,
        // which gives 102.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 300 px at density 3 gives 100.
        return (int) (pxValue / scale + 0.5f);
    }
}
