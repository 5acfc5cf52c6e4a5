/*
 * Static screen that only supplies its layout to BaseActivity; it has no logic.
 */
package com.galveto.zhagen.activity;

import com.example.zhagen.R;

/**
 * 无消息提示
 */
public class TooltipeActivity extends com.galveto.zhagen.base.BaseActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_tooltip;
    }
}
