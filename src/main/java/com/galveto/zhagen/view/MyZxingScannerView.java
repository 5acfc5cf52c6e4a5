/*
 * A ZXingScannerView whose view finder is the app's MyViewFinderView, with the laser line turned
 * on.
 */
package com.galveto.zhagen.view;

import android.content.Context;
import android.util.AttributeSet;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class MyZxingScannerView extends ZXingScannerView {
    public MyZxingScannerView(Context context) {
        super(context);
    }

    public MyZxingScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected IViewFinder createViewFinderView(Context context) {
        MyViewFinderView viewFinderView = new MyViewFinderView(context);
        viewFinderView.setLaserEnabled(true);
        return viewFinderView;
    }
}
