/*
 * Writes bitmaps as PNG files to external storage when it is mounted, and decodes an image file
 * downscaled toward a target size. Both save overloads open the file, compress only a non-null
 * bitmap, delete the file if a step throws, and close the stream in finally; a null bitmap leaves
 * an empty file.
 */
package com.galveto.zhagen.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

/**
 * 从拍照或者图库获取图片的工具类
 */
public  final class ImageTools{

	/**
	 * The file is photoName inside path; the second overload takes the full file path instead.
	 */
	public static void savePhotoToSDCard (Bitmap photoBitmap, String path, String photoName){
		if (checkSDCardAvailable()){
			File photoFile = new File(path, photoName);
			FileOutputStream fileOutputStream = null;
			try{
				fileOutputStream =  new FileOutputStream(photoFile);
				if (photoBitmap != null){
					// PNG is lossless, so quality 100 has no effect; flush runs only when compress
					// reports success.
					if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)){
						fileOutputStream.flush();
					}
				}
			}   catch (Exception e){
				photoFile.delete();
				e.printStackTrace();
				
			}
			finally{
				try{
					fileOutputStream.close();
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	public static void savePhotoToSDCard (Bitmap photoBitmap, String path){
		if (checkSDCardAvailable()){
			
			File photoFile = new File(path);
			FileOutputStream fileOutputStream = null;
			try{
				fileOutputStream =  new FileOutputStream(photoFile);
				if (photoBitmap != null){
					if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)){
						fileOutputStream.flush();
					}
				}
			}   catch (Exception e){
				photoFile.delete();
				e.printStackTrace();
				
			}
			finally{
				try{
					fileOutputStream.close();
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	public static boolean checkSDCardAvailable(){
		return  android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}


	/**
	 * Decodes twice: a bounds-only pass reads outWidth and outHeight, then a real decode uses the
	 * integer sample size. Example: 1000x800 into 200x200 gives ratios 5 and 4, so inSampleSize is
	 * 5; an image within both limits keeps scale 0 and decodes at full size. Any exception, such
	 * as a failed decode, makes the method return null.
	 */
	public static final Bitmap convertToBitmap(String path, int w, int h) {  
	    Bitmap newBitmap = null;  
	    try {  
	        BitmapFactory.Options opts = new BitmapFactory.Options();  
	        // 设置为true,decodeFile先不创建内存  
	        opts.inJustDecodeBounds = true;  
	        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;  
	  
	        BitmapFactory.decodeFile(path, opts);  
	        int width = opts.outWidth;   
	        int height = opts.outHeight;  
	        float scaleWidth = 0.f, scaleHeight = 0.f;  
	        if (width > w || height > h) {  
	            scaleWidth = ((float) width) / w;  
	            scaleHeight = ((float) height) / h;  
	        }  
	        opts.inJustDecodeBounds = false;  
	        float scale = Math.max(scaleWidth, scaleHeight);  
	        opts.inSampleSize = (int)scale;  
	         
	        WeakReference<Bitmap> weak = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, opts));  
	        // Copies the decoded bitmap at the same size with filtering and no matrix.
	        newBitmap = Bitmap.createBitmap(weak.get(), 0, 0,weak.get().getWidth(), weak.get().getHeight(), null, true);  
	        if (null == newBitmap) {  
	            newBitmap = null;  
	        }  
	  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
	    return newBitmap;  
	}  
	
}
