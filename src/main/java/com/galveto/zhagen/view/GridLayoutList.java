/*
 * A GridLayout filled from a SelectGridViewAdapter. setAdapter builds every adapter item at once
 * and adds each as a child. Each child's click goes to an optional item listener along with the
 * item and its index.
 */
package com.galveto.zhagen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

import com.galveto.zhagen.adapter.SelectGridViewAdapter;

public class GridLayoutList extends GridLayout {

    private SelectGridViewAdapter adapter;
    private OnItemClickListener onItemClickListener;

    interface OnItemClickListener {
        void onItemClicked(View view,Object object,int position);
    }

    public GridLayoutList(Context context) {
        super(context);
    }

    public GridLayoutList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(SelectGridViewAdapter adapter) {
        this.adapter = adapter;
        // Views are appended, so children from an earlier setAdapter call remain.
        bindView();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void bindView() {
        if(adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // No convertView or parent is passed, so the adapter builds each item view fresh.
                View v = adapter.getView(i, null, null);
                final int position = i;
                final Object item =  adapter.getItem(i);
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so it may be set before or after
                        // setAdapter.
                        if(null != onItemClickListener) {
                            onItemClickListener.onItemClicked(v, item, position);
                        }
                    }
                });
                addView(v);
            }
        }
    }
}
