/*
 * Handles DIY theme names shaped as a prefix, "DIY", then an optional number, and loads preview
 * bitmaps. The name methods split at the first "DIY". ConverName and getDiyResAfterMakeName build
 * the next numbered name. checkIfCurrUnlockDiyMading and ConverCurrNameToDiyTemplateName test for
 * or strip a numeric suffix. getDiyProductNameByCurrAllNameWhenDownloadOrReadTcard combines that
 * test with getOrderBySmall to find the highest number, and both getNewDrawable overloads fall
 * back to the raw defaultpre image.
 */
package com.evvalio.unlock.diy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.obvelia.common.utils.PhoneUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiyUtils {

	private static DiyUtils mDiyUtils;
	private static final String TAG = "DiyUtils";
	private Context mContext;
	
	private PhoneUtils pu;
	
	public DiyUtils(Context c){
		this.mContext = c;
		pu = PhoneUtils.getInstance(mContext);
	}
	
	/**
	 * Lazily creates one shared instance; later calls ignore their Context.
	 */
	public static DiyUtils getInstance(Context c){
		if(mDiyUtils == null){
			mDiyUtils = new DiyUtils(c);
		}
		return mDiyUtils;
	}
	/**
	 * Null or empty gives "1", and a name ending in "DIY" gets "1" appended. Otherwise the digits
	 * after the first "DIY" are incremented, e.g. "ADIY4" gives "ADIY5". A non-numeric suffix
	 * throws NumberFormatException.
	 */
	public String getDiyResAfterMakeName(String tempName){
		if (tempName == null || tempName.equals("")) {
			tempName = new StringBuffer().append("1").toString();
		} else {
			if(tempName.endsWith("DIY")){
				tempName = new StringBuffer(tempName).append(1).toString();
			}else{
				String tempNumSuffix = tempName.substring(tempName
						.indexOf("DIY")
						+ 3,
						tempName.length());
				String ConIdName = tempName.split(tempNumSuffix)[0];
				if (tempNumSuffix != null && tempNumSuffix.equals("")) {
					tempName = new StringBuffer(ConIdName).append(1).toString();
				} else {
					int num = Integer.parseInt(tempNumSuffix);
					tempName = new StringBuffer(ConIdName).append(num + 1)
							.toString();
				}
			}
		}
		if(Config.__DEBUG_2_9_2__){
			Log.e(TAG, "tempName is : " + tempName);
		}
		return tempName;
	}
	
	/**
	 * Returns "" when zhName has no "DIY"; otherwise "ADIY" becomes "ADIY1" and "ADIY7" becomes
	 * "ADIY8". zhName must be non-null.
	 */
	public String ConverName(String zhName){
		String tempName = ""; 
		if(zhName.contains("DIY")){
		    tempName = zhName.substring(zhName.indexOf("DIY")+3, zhName.length());	       
		    String ConIdname = zhName.substring(0, zhName.indexOf("DIY")+3);
		    if (tempName != null && tempName.equals("")) {
		    tempName = new StringBuffer(ConIdname).append(1).toString();
		    } else {
			int num = Integer.parseInt(tempName);
			tempName = new StringBuffer(ConIdname).append(num + 1).toString();
		    }
		    if(Config.__DEBUG_2_9_2__){
			   Log.e(TAG, "tempName is : " + tempName);
			    }
		    
		 }
		return tempName;
	}
	
	/**
	 * True only when the whole text after the first "DIY" parses as an int: "ADIY12" passes, while
	 * "ADIY" and "ADIYx" do not.
	 */
	public boolean checkIfCurrUnlockDiyMading(String currName){
		boolean result = false;
		if(currName.contains("DIY")){
			String tempName = currName.substring(currName.indexOf("DIY")+3, currName.length());
			if(!tempName.equals("")){
				try{
				   Integer.parseInt(tempName);			  
				   result=true;
				   }catch(NumberFormatException e){					
				   }
			}
		}
		return result;
	}
	
	/**
	 * Returns File.renameTo's result, so a failure shows as false.
	 */
	public boolean renameFile(String oldPath,String newPath){
		boolean f;
		File oldFile = new File(oldPath);
		File newFile = new File(newPath);
		f =  oldFile.renameTo(newFile);
		return f;
		
	}
	public String GetValueFromBundleByKey(Bundle bundle, String key) {
		return bundle.getString(key);
	}
	
	/**
	 * Strips a numeric suffix: "ADIY3" gives "ADIY", while "ADIY", "ADIYx" and names without "DIY"
	 * come back unchanged; null or empty returns null.
	 */
	public String ConverCurrNameToDiyTemplateName(String currName){
		String result=null;
		if(currName!=null&&!currName.equals("")){
			if(currName.contains("DIY")){
				try{
					Integer.parseInt(currName.substring(currName.indexOf("DIY")+3));
					result = currName.substring(0, currName.indexOf("DIY")+3);
				}catch(NumberFormatException e){
					result = currName;
				}
			}else{
				result = currName;
			}
		}
		return result;
	}
	 
	/**
	 * Scales both axes by scale_w. Flag 1 copies only the top strip as tall as the status bar,
	 * flag 2 copies the whole image, and any other flag returns null.
	 */
	public Bitmap getNewDrawable(String pathName,float scale_w,int flag) {
		   Bitmap bmp = null,newbmp = null; 
		   Bitmap newImageBmp = null; 
		   if(pathName!=null&&new File(pathName).exists()){
			   bmp = BitmapFactory.decodeFile(pathName);		
			}else{
				bmp=BitmapFactory.decodeStream(mContext.getResources()
					.openRawResource(R.raw.defaultpre));
			}	
		   // Covers a file that exists but fails to decode.
		   if(bmp==null){
			    bmp=BitmapFactory.decodeStream(mContext.getResources()
						.openRawResource(R.raw.defaultpre));
		   }
		   int width = bmp.getWidth(); 
		   int height = bmp.getHeight();
		   Matrix matrix = new Matrix();
		   matrix.postScale(scale_w, scale_w);
		   switch (flag) {
		    case 1:
		    	 // status bar strip only
		    	 newImageBmp = Bitmap.createBitmap(bmp, 0, 0, width, pu.getPhoneStatusBarHeight(), matrix,
						false);
		     	 newbmp = newImageBmp;
		     	 break;
		    case 2:
		    	 newImageBmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix,
						false);
		    	 newbmp = newImageBmp;
				 break;
		    default:
				break;		   
			}  		 	   
		   return  newbmp; 
	  }


	public Bitmap getNewDrawable(String pathName) {
		   Bitmap bmp = null; 
		   Bitmap newImageBmp = null; 
		   if(pathName!=null&& new File(pathName)!=null && new File(pathName).exists()){
			   bmp = BitmapFactory.decodeFile(pathName);		
		   }else{
				bmp=BitmapFactory.decodeStream(mContext.getResources()
					.openRawResource(R.raw.defaultpre));
		   }	
		   if(bmp==null){
			    bmp=BitmapFactory.decodeStream(mContext.getResources()
						.openRawResource(R.raw.defaultpre));
		   }
		   int width = bmp.getWidth(); 
		   int height = bmp.getHeight();
		   // A null matrix gives an unscaled full copy.
		   newImageBmp = Bitmap.createBitmap(bmp, 0, 0, width, height, null,
					false);
		   return newImageBmp;
	  }
	
	/**
	 * Returns "" unless conIdName ends with "DIY". For "ADIY" with names "ADIY2", "ADIY10" and
	 * "ADIYx", the suffixes ["2","10"] are collected and "ADIY10" is returned; with no numbered
	 * match the result is conIdName.
	 */
	public String getDiyProductNameByCurrAllNameWhenDownloadOrReadTcard(String conIdName,List<String> imgNameForUx){
		if(Config.__DEBUG_2_9_9__){
			Log.e(TAG, "funlocker.getCurrName() is : " + conIdName);
		}
		String proName="";
		String tempConID = conIdName;
		List<String> numList = new ArrayList<String>();
		if(tempConID.endsWith("DIY")){
			for(String str:imgNameForUx){
					if(str.startsWith(conIdName)){
					if(checkIfCurrUnlockDiyMading(str)){
						if(!str.startsWith("↓")){
							String numSuffix =  str.substring(str.indexOf("DIY")+3, str.length());
							if(!numSuffix.equals("")){							 
								numList.add(numSuffix);
							}		
						}
					}
				}		
			}			
			String string[] = new String[numList.size()];
			numList.toArray(string);
			// The string sort alone would put "10" before "2"; getOrderBySmall then reorders by
			// int value.
			Arrays.sort(string);
			String[] keysNum =  getOrderBySmall(string);
			if(!keysNum.equals("")&&keysNum.length != 0){
				String last = keysNum[keysNum.length-1];
				if(Config.__DEBUG_2_9_2__){
					Log.e(TAG, "last num is : " + last);
				}
				proName = new StringBuffer(conIdName).append(last).toString();
			}else{
                proName =  conIdName;
			}

		}
		return proName;
	}
	
	 // Sorts the numeric strings ascending, in place.
	 public String[] getOrderBySmall(String[] keys){
	        // Swapping whenever keys[i] < keys[j] over all pairs leaves ascending order. Values
	        // moved into slot i are rewritten from their parsed int, so leading zeros can drop.
	        int temp=0;
	        for(int i=0;i<keys.length;i++){
	            for(int j=0;j<keys.length;j++){
	                if(Integer.parseInt(keys[i])<Integer.parseInt(keys[j])){
	                    temp=Integer.parseInt(keys[j]);
	                    keys[j]=keys[i];
	                    keys[i]=String.valueOf(temp);
	                }
	            }
	        }
	       return keys;
	    }
}
