/*
 * A lazily created singleton that shows prompts through the app's AlertDialog builder. showDialog
 * checks the stored user id and shows a login prompt when that id is 0. showDialog_Look shows a
 * two-button message whose positive button finishes the given activity.
 */
package com.galveto.zhagen.view;

import android.content.Context;
import android.view.View;

import com.galveto.zhagen.base.BaseActivity;
import com.galveto.zhagen.util.MyPerference;

public class IsRegister {
    private static IsRegister isRegister = null;

    /**
     * synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized IsRegister getInstance() {
        if(isRegister == null){
            isRegister = new IsRegister();
        }
        return isRegister;
    }

    /**
     * 判断是否登录，若没有登录，弹出提示框
     * @param context
     * @return Boolean
     */
    public boolean showDialog(final Context context) {
        boolean b = true;
        // A user id of 0 counts as not logged in, and the method then returns false.
        if (MyPerference.getUserId() == 0) {
            //弹出提示框
            new AlertDialog(context).builder().setTitle("提示")
                    .setMsg("请先登陆")
                    .setPositiveButton("马上登陆", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {


                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            }).show();
            b = false;
        } else {
            b = true;
        }
        return b;
    }
    public void showDialog_Look(final BaseActivity context, String msg, String jiechu, String continueLook) {
        //弹出提示框
        new AlertDialog(context).builder()
                .setMsg(msg)
                .setPositiveButton(jiechu, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The positive button closes the calling activity.
                        context.finish();


                    }
                }).setNegativeButton(continueLook, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        }).show();
    }
}
