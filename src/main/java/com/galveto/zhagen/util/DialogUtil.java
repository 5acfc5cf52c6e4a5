/*
 * Builds modal dialogs: a two-button and a one-button confirmation on the project's own
 * AlertDialog, and a wheel picker shown in a platform AlertDialog. Any listener passed as null is
 * replaced with an empty implementation first, so every builder gets a non-null callback. The
 * wheel dialog reports in two places: the wheel listener fires as the selection changes, and the
 * button listener fires on confirmation.
 */
package com.galveto.zhagen.util;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.example.zhagen.R;
import com.galveto.zhagen.view.AlertDialog;
import com.galveto.zhagen.view.WheelView;

import java.util.List;

public class DialogUtil {

    public static void alertDialog(Context context, String msg, String positiveButton, View.OnClickListener positiveClickListener, String negativeButton,
                                   View.OnClickListener negativeClickListener){
        // A null listener becomes a no-op, so callers may pass null for a button that needs no
        // action of its own.
        if(positiveClickListener == null) {
            positiveClickListener  = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            };
        }
        if(negativeClickListener == null) {
            negativeClickListener  = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            };
        }

        AlertDialog builder = new AlertDialog(context).builder();
        builder.setMsg(msg)
                .setPositiveButton(positiveButton, positiveClickListener)
                .setNegativeButton(negativeButton, negativeClickListener)
                .setCancelable(false).show();
    }

    /**
     * Same as alertDialog but with only a positive button, and the same no-op substitution for a
     * null listener.
     */
    public static void alertDialogSingle(Context context, String msg , String positiveButton, View.OnClickListener positiveClickListener){
        if(positiveClickListener == null) {
            positiveClickListener  = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            };
        }

        AlertDialog builder = new AlertDialog(context).builder();
        builder.setMsg(msg)
                .setPositiveButton(positiveButton, positiveClickListener)
                .setCancelable(false).show();
    }

    /**
     * list supplies the wheel's items in order; onClickListener receives each selected index and
     * item, and clickListener runs when posiBtn is pressed.
     */
    public static void wheelViewDialog(Context context ,String title ,String posiBtn,final List<String> list ,WheelView.OnWheelViewListener onClickListener, android.content.DialogInterface.OnClickListener clickListener) {
        if (onClickListener == null) {
            onClickListener = new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                }
            };
        }
        if (clickListener == null) {
            clickListener = new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            };
        }


        // Inflated without a parent because the dialog hosts the layout through setView.
        View outerView = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_view, null);
        WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
        wv.setOffset(2);
        wv.setItems(list);
        // Preselects index 0, the first entry of list.
        wv.setSeletion(0);
        wv.setOnWheelViewListener(onClickListener);

        // This platform dialog gets only a positive button and keeps the builder's default
        // cancelable behaviour, unlike the two dialogs above.
        new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setView(outerView)
                .setPositiveButton(posiBtn, clickListener )
                .show();
    }
}
