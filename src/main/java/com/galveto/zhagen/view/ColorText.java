/*
 * Extends the platform Color class with one opaque ARGB text color.
 */
package com.galveto.zhagen.view;

import android.graphics.Color;

/**
 * 描述：常用字体颜色设置
 */
public class ColorText extends Color{

    public static final int BLUE_TV = 0xFF14FCFF;
}
