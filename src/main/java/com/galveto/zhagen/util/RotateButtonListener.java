/*
 * Click listener that plays a 300 ms half-turn animation on an ImageView and then swaps its
 * bitmap, alternating between a 180°-rotated and an unrotated version of one drawable. The
 * drawable is loaded once in the constructor into rotatBitmap; flag records which version the next
 * click shows, starting with the rotated one.
 */
package com.galveto.zhagen.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 意图 : 转动图片
 */
public class RotateButtonListener implements View.OnClickListener {  
	private Bitmap rotatBitmap;  
    private ImageView image;  
    private Context mContext;  
	private boolean flag = true;
	private int mId;
	
    public RotateButtonListener(ImageView image,int id,Context context){  
        this.image=image;  
        // mContext is assigned before setRotatDrawableResource runs because that call reads it.
        this.mContext = context ; 
        this.mId = id ; 
        setRotatDrawableResource(id);  
    }  
  
    public void onClick(View v) {  
        //生成 AnimationSet 对象  
        AnimationSet animationSet = new AnimationSet(true);  
        //生成 RotateAnimation 对象，从180°顺时针旋转到360° 
        RotateAnimation rotateAnimation = new RotateAnimation(180f,360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);  
        //设置动画执行时间  
        rotateAnimation.setDuration(300);  
        //将 RotateAnimation 对象添加到 AnimationSet 当中  
        animationSet.addAnimation(rotateAnimation);  
        //使用 ImageView 的 startAnimation 方法执行动画  
        image.startAnimation(animationSet); 
        // Each click rotates the original rotatBitmap afresh, so repeated clicks alternate 180, 0,
        // 180 rather than accumulating.
        if(flag){  
        	Bitmap bm = rotateBitmap(180, rotatBitmap);
            image.setImageBitmap(bm);
            flag = false ; 
        }else{  
        	Bitmap bm = rotateBitmap(0, rotatBitmap);
        	image.setImageBitmap(bm);
            flag = true ;  
        }  
    }  
  
    /** 
    * 旋转Bitmap，实现按钮转动效果 
    *  
    * @param degree 
    * @param bitmap 
    */ 
   public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {  
       // Rotates by degree through a matrix passed to createBitmap with filtering; degree 0 yields
       // an unrotated bitmap.
       Matrix matrix = new Matrix();  
       matrix.postRotate(degree);  
       return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);  
   }  
  
   public void setRotatDrawableResource(int id) {  
       // The cast requires id to name a bitmap drawable; any other drawable type throws
       // ClassCastException.
       BitmapDrawable drawable = (BitmapDrawable) mContext.getResources().getDrawable(id);  
       setRotatDrawable(drawable);  
   }  
     
   public void setRotatDrawable(BitmapDrawable drawable) {  
       rotatBitmap = drawable.getBitmap();  
   }  
     
   public void getImage() {  
       // Shows the unrotated bitmap without changing flag, so the next click still follows the
       // previous state.
       image.setImageBitmap(rotatBitmap);  
   }  
     
   
}
