/*
 * Static helpers that load images from files or content URIs, downscale them while decoding,
 * transform them with a Matrix, crop them, round their corners and write them out as JPEG. The
 * decoding helpers use two passes: a bounds-only decode to read the size, then a real decode with
 * a sample size derived from a target width. Several helpers catch their own failures and report
 * them as null, false or a log line instead of throwing.
 */
package com.evvalio.unlock.diy;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** 操作Bitmap 的工具类, 主要用 图片的缩放与裁切 */
public class BitmapUtils {
	
	/** 通过本地图片获取图片 */
	public static Bitmap getLoacalBitmap(String url) {
		 // Returns null when the file cannot be opened or read; BitmapFactory also returns null
		 // for data it cannot decode.
		 Bitmap bitmap = null;
	     try {
	          FileInputStream fis = new FileInputStream(url);
	          bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片        
	         
	        fis.close();
	     } catch (Exception e) {
	        bitmap = null;
	    }
	     return bitmap;
     }
	/** 获取修剪后的图片 从原图片 做裁切 DIY_TOP_SIZE */
	 public static Bitmap getSavePruBitmap(Bitmap ibitmap,Matrix matrix,int diyTopSize){
		 int widthOld = ibitmap.getWidth();
		 // Drops the top diyTopSize rows and applies matrix to the rest. For a 720x1280 source and
		 // 100, the 720x1180 region starting at row 100 is transformed. diyTopSize must be below
		 // the height, or createBitmap throws.
		 Bitmap resizedBitmap = Bitmap.createBitmap(ibitmap, 0, diyTopSize, widthOld, ibitmap.getHeight()-diyTopSize,matrix, true);
		return resizedBitmap;
	 }
	 /** 从原图片中，获取显示方式与运算方式不同的  */
	 public static Bitmap getBitmapFromCard(String filepath,boolean rotate,int widthPhone){
			BitmapFactory.Options localOptions = new BitmapFactory.Options();
			// The first pass reads only outWidth and outHeight, without allocating pixels.
			localOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filepath, localOptions);
			if (rotate) {
				// When rotated, the height lines up with the phone width and sets the factor: a
				// 3000x4000 photo with widthPhone 1080 gives 4000/1080 = 3. BitmapFactory rounds
				// this down to a power of two, so it decodes at half size. Images narrower than
				// the phone give 0, which is treated as 1.
				localOptions.inSampleSize = (localOptions.outHeight / widthPhone);
			} else {
				localOptions.inSampleSize = (localOptions.outWidth / widthPhone);
			}
			localOptions.inJustDecodeBounds = false;
			Bitmap pbitmap = BitmapFactory.decodeFile(filepath, localOptions);
			return pbitmap;
	 }
	 
	 /** 其他应用 提供的 uri 启动的获取图片 */
	 public static Bitmap getBitmapFromBarry(Activity activity,Uri uri_path,int widthPhone){
		 Bitmap bitmap = null;
		 ContentResolver resolver =activity.getContentResolver();
		 try
			{
				// The whole stream is buffered in memory so the same bytes can be decoded twice;
				// readStream closes the stream.
				byte[] photoContent = readStream(resolver.openInputStream(Uri.parse(uri_path.toString())));
				// 过滤操作。
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				// 如果只是希望获取图片的大小而不把图片加载到内存中
				BitmapFactory.decodeByteArray(photoContent, 0, photoContent.length, options);
				// Uses the same width-based factor as getBitmapFromCard, without the rotate
				// option. Any exception, including one from a null stream, leaves bitmap null.
				options.inSampleSize = options.outWidth / widthPhone;
				/**一定的过滤操作*/
				 options.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeByteArray(photoContent, 0, photoContent.length, options);
			}catch(Exception e){}
		 return bitmap;
	 }
	public static byte[] readStream(InputStream inStream) throws Exception {
		// Reads in 100 KB chunks until read returns -1, then closes both the buffer and the
		// caller's stream.
		byte[] buffer = new byte[1024*100];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}
    /** 把本地图片 获取后保存起来 */
    public static boolean savePic(Bitmap bitmap,String filepath){
    	boolean flag = false;
    	 FileOutputStream fileOutputStream = null; 
         try {   
             fileOutputStream = new FileOutputStream(filepath);   
             if (fileOutputStream != null) {   
            	 // JPEG at quality 90 drops any alpha channel. True is returned only if compress,
            	 // flush and close all finish without an exception.
            	 bitmap.compress(Bitmap.CompressFormat.JPEG, 90,     
                         fileOutputStream); 
                 fileOutputStream.flush();
                 fileOutputStream.close(); 
                 flag = true;
             }
         } catch (FileNotFoundException e) {  
             e.printStackTrace(); 
         } catch (Exception e) {
             e.printStackTrace(); 
         }

    	return flag;
    }
    /**最终的Bitmap获取类*/
	 public static Bitmap regetBitmap(Bitmap ibitmap,int nw,int nh,int degree){
		 int widthOld = ibitmap.getWidth();
		 int heightOld = ibitmap.getHeight();
		
		 // The scale factors map the source exactly onto nw x nh, and the rotation comes after the
		 // scale. A 1000x500 source with nw 500, nh 250 and degree 90 comes out 250x500.
		 float scaleWidth =((float) nw) / widthOld;
		 float scaleHeight = ((float) nh) / heightOld;
		
		 Matrix matrix = new Matrix();
		 matrix.postScale(scaleWidth, scaleHeight);
		 matrix.postRotate(degree);
		 Bitmap resizedBitmap = Bitmap.createBitmap(ibitmap, 0, 0, widthOld,heightOld, matrix, true);
		return resizedBitmap;
	 }
	 /**最初获取 没经过 matrix处理后的 Bitmap*/
	 public static Bitmap getPruBitmap(Bitmap ibitmap,Matrix matrix){
		 int widthOld = ibitmap.getWidth();
		 int heightOld = ibitmap.getHeight();
		 // Same as getSavePruBitmap, but no rows are removed before matrix is applied.
		 Bitmap resizedBitmap = Bitmap.createBitmap(ibitmap, 0, 0, widthOld, heightOld,matrix, true);
		return resizedBitmap;
	 }
	 
	 /** 创建文件以保存*/
	   public static  boolean createFile(String destFileName) {
		 boolean flag = false;  
	        File file = new File(destFileName);    
	        // Refuses to overwrite: an existing file, or a path ending in the separator, returns
	        // false without touching the disk.
	        if(file.exists()) {    
	            System.out.println("创建单个文件" + destFileName + "失败，目标文件已存在！");    
	            return false;    
	        }    
	        if (destFileName.endsWith(File.separator)) {    
	            System.out.println("创建单个文件" + destFileName + "失败，目标文件不能为目录！");    
	            return false;    
	        }    
	        //判断目标文件所在的目录是否存在    
	        if(!file.getParentFile().exists()) {    
	            //如果目标文件所在的目录不存在，则创建父目录    
	            System.out.println("目标文件所在目录不存在，准备创建它！");    
	            // Missing parent directories are created first; if that fails, no file is created.
	            if(!file.getParentFile().mkdirs()) {    
	                System.out.println("创建目标文件所在目录失败！");    
	                return false;    
	            }    
	        }    
	            
	        //创建目标文件    
	        try {    
	            // createNewFile also returns false if the file appeared between the existence
	            // check above and this call.
	            if (file.createNewFile()) {    
	                System.out.println("创建单个文件" + destFileName + "成功！");
	                flag = true;
	            } else {    
	                System.out.println("创建单个文件" + destFileName + "失败！");    
	            }    
	        } catch (IOException e) {    
	            e.printStackTrace();    
	            System.out.println("创建单个文件" + destFileName + "失败！" + e.getMessage());    
	        }  
	      
	        return flag;
	    }
	   
	    /** 把文件移动 src 移到 对应的 dest文件中*/
	   public static void  moveFiles(String src,String dest){
		      FileInputStream fis = null;
		      FileOutputStream  fos = null;
		        try {
					fis = new FileInputStream(src);
					fos = new FileOutputStream(dest);
					// Writes src's bytes into dest, creating or truncating dest; src itself is
					// left in place.
					byte[]vbyte = new byte[fis.available()];
					fis.read(vbyte);
	                fos.write(vbyte);
				} catch (Exception e) {
					// Errors are only logged, so callers cannot tell whether dest was written.
					Log.e("div", e.getMessage());
				}finally {  
		            try {  
		                if (fis != null) {  
		                	fis.close();  
		                }  
		                if (fos != null) {  
		                	fos.close();  
		                }  
		            } catch (IOException e) {  
		                Log.e("div", e.getMessage());
		            }  
		        } 
	   }

	/** A copy of the bitmap with its corners rounded to roundPx. */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		// ARGB_8888 keeps an alpha channel, so the area outside the rounded rectangle stays
		// transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), roundPx, roundPx, paint);
		// SRC_IN keeps the bitmap's pixels only where the rounded rectangle was drawn, which trims
		// the corners to radius roundPx.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
