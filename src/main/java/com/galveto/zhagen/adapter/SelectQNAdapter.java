/*
 * Lists plain strings in left-aligned rows and highlights the single row whose position matches
 * the stored click index; calling setClick moves the highlight and redraws the list.
 */
package com.galveto.zhagen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zhagen.R;
import com.galveto.zhagen.base.BaseAdapter;
import com.galveto.zhagen.util.ViewHolder;

public class SelectQNAdapter extends BaseAdapter<String> {

    /**
     * -1 matches no position, since positions start at 0, so no row is highlighted until setClick
     * is called.
     */
    private int click =-1;

    public SelectQNAdapter(Context context) {
        super(context);
    }

    public void setClick(int posistion){
        this.click =posistion;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int posistion, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.textview_keep_left, null);
        }

        TextView content = ViewHolder.get(convertView, R.id.textview_left);

        content.setText(getItem(posistion));
        // Each row resets its background in both branches, because a recycled view may still carry
        // the pressed color from its old position.
        if(click ==posistion){
            content.setBackgroundResource(R.color.onclick_background_pressed);
        }else{
            content.setBackgroundResource(R.drawable.onclick_background);
        }

        return convertView;
    }
}
