/*
 * Shared singleton that keeps at most one ImageView rotated: ivPic is the view currently showing
 * its drawable turned 180°, and drawable is the resource id from the last setRotate call. All
 * views share one 300 ms half-turn AnimationSet created in getInitRotate, so the instance must
 * come from getInitRotate before other calls. Bitmaps are reloaded for each change through
 * App.getContext().
 */
package com.galveto.zhagen.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.easemob.chatuidemo.App;

public class RotateUtil {

	private static RotateUtil rotate = null ;

	private static AnimationSet animationSet ; 
	private ImageView ivPic ; 
	private int drawable ;

	public static RotateUtil getInitRotate(){
		//生成 AnimationSet 对象
		if(rotate == null ){
			rotate = new RotateUtil();

			animationSet = new AnimationSet(true);
			//生成 RotateAnimation 对象，从180°顺时针旋转到360°
			RotateAnimation rotateAnimation = new RotateAnimation(180f,360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			//设置动画执行时间
			rotateAnimation.setDuration(300);
			//将 RotateAnimation 对象添加到 AnimationSet 当中
			animationSet.addAnimation(rotateAnimation);
		}

		return rotate ;
	}

	/**
	 * 恢复默认操作
	 */
	public void cancelRotate(){
		if(ivPic != null){
			ivPic.startAnimation(animationSet);
			Bitmap bmp = rotateBitmap(0, setRotatDrawableResource(drawable));
			ivPic.setImageBitmap(bmp);
			ivPic = null ;
		}
	}

	/**
	 * A null iv restores the tracked view. If isEquals matches iv with ivPic, iv is restored and
	 * tracking is cleared; otherwise the previously tracked view is restored and iv is rotated and
	 * tracked.
	 */
	public void setRotate(ImageView iv , int id){

		if(iv == null ){
			if(ivPic != null){
				ivPic.startAnimation(animationSet);
				Bitmap bmp = rotateBitmap(0, setRotatDrawableResource(drawable));
				ivPic.setImageBitmap(bmp);
				ivPic = null ;
			}
			return ;
		}else{
			//使用 ImageView 的 startAnimation 方法执行动画
			iv.startAnimation(animationSet);
		}

		if(StringUtils.isEquals(iv,ivPic)){
			Bitmap bm = rotateBitmap(0, setRotatDrawableResource(id));
			iv.setImageBitmap(bm);
			ivPic = null ;
		}else{
			if(ivPic != null){
				ivPic.startAnimation(animationSet);
				Bitmap bmp = rotateBitmap(0, setRotatDrawableResource(drawable));
				ivPic.setImageBitmap(bmp);
			}

			ivPic = iv ;
			Bitmap bm = rotateBitmap(180, setRotatDrawableResource(id));
			iv.setImageBitmap(bm);
		}

		// Updated even in the restore branch, so drawable always holds the id from the latest
		// non-null call.
		drawable = id ;
	}

	/**
	 * Rotates iv to 180° without touching ivPic or drawable, so later setRotate or cancelRotate
	 * calls never restore it.
	 */
	public void setNewRotate(ImageView iv , int id){
		if(iv == null )return ;

		//使用 ImageView 的 startAnimation 方法执行动画
		iv.startAnimation(animationSet);
		Bitmap bm = rotateBitmap(180, setRotatDrawableResource(id));
		iv.setImageBitmap(bm);

	}

	private Bitmap setRotatDrawableResource(int id) {
		BitmapDrawable drawable = (BitmapDrawable) App.getContext().getResources().getDrawable(id);
		return drawable.getBitmap() ;
	}

	private  Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();  
		matrix.postRotate(degree);  
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);  
	}

}
