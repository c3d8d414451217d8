/*
 * Works out how a layout drawn at a fixed design size is scaled and vertically trimmed to fit the
 * device screen. The constructor reads the screen size once. calcCut, calcCutForPreset or
 * calcCutMode then put the size in portrait order and compute width and height scale factors
 * against the design size. When the screen matches a resolution table, they force a uniform scale
 * and derive how many pixels to trim from the top, and for calcCutMode also from the bottom.
 * Results live in fields read back through the getters, so a calc method must run before any
 * getter is used.
 */
package com.evvalio.unlock.diy;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * 裁剪图片类
 * 
 */

public class CutOutUtils{
	/**
	 * Resolution pairs as {width, height} in portrait order; a screen matching one here gets a
	 * uniform scale and a centred top trim in calcCut.
	 */
	static long[][] ScreeModeA= { 
		{ 320 , 480 },    //320*480
		{ 480, 800 },     //480*800  
		{ 480, 854 },     //480*854  
		{ 540, 960 },     //540*960
		{ 720, 1184 },     //720*1184  
		{ 720, 1280 },    //720*1280
		{ 800, 1280 }     //800*1280 
		};
	/**
	 * A match here trims 20 pixels less at the top and keeps a separate vertical scale that
	 * stretches the remaining height over the design height.
	 */
	static long[][] ScreeModeB= { 
		{ 240 , 320 },   //240*320
		{ 480, 720 }    //480*720  		
		};
	/**
	 * A match here trims 10 pixels more at the top than the centred amount.
	 */
	static long[][] ScreeModeC= { 
		{ 640 , 960 } //640*960
		};	
	
	//对于工具的分辨率
	static long[][] MScreeModeA= { 
		{ 480, 800 },     //480*800  
		{ 480, 854 },     //480*854  
		{ 540, 960 },     //540*960
		{ 720, 1184 },     //720*1184  
		{ 720, 1280 },    //720*1280
		{ 800, 1280 }     //800*1280 
		};
	/**
	 * The M tables are read only by calcCutMode, where every match gives the same centred trim at
	 * top and bottom with no extra offset.
	 */
	static long[][] MScreeModeB= {
		{ 240 , 320 },   //240*320
		{ 320, 480 }    //320*480  		
		};
	static long[][] MScreeModeC= {
		{ 640 , 960 } //640*960
		};	
	
	/**
	 * Used only as bounds: a 480-wide screen whose height lies from 700 to 854 inclusive gets a
	 * uniform scale, and the calc methods apply the same height range to 720-wide screens.
	 */
	static long[][] ScreeModeVGA={
		{ 480 , 700 },
		{ 480, 854 }	
	};
	
	static long[][] ScreeModeWVGA={
		{ 720, 1024 },
		{ 720, 1280 }	
	};
	
	/**布局宽、高的等比例放大倍数**/
	private float scale_w = 1.0f,scale_h = 1.0f;  
	/**裁剪的宽度**/
	private int CutOut_w = 0;
	/**裁剪到状态栏的高度**/
	private int CutOut_top_h = 0;
	/**裁剪制作工具的高度**/
	private int CutOut_button_h = 0;
	
	
	
	
	/**
	 * The constructor replaces these defaults; the calc methods swap them in place so width is the
	 * shorter side, and the swap stays for later calls.
	 */
	private int width = 480;
	private int height = 854;

	/**
	 * @param context
	 *            上下文
	 */
	public CutOutUtils(Context context) {
		width = GetScreenWidth(context);
		height = GetScreenHeight(context);
	}

	/**
	 * @param context
	 *            上下文
	 * @return 得到手机的像素对象
	 */
	private DisplayMetrics getScreen(Context context) {
		// A fresh DisplayMetrics is filled on each call, so the constructor queries the display
		// twice, once per dimension.
		DisplayMetrics metrics = new DisplayMetrics();

		WindowManager WM = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		WM.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
	
    /**
     * Looks up the platform's internal status_bar_height dimension by reflection and converts it
     * to pixels through the context's resources; any failure in the lookup leaves the result 0.
     */
    public int getStatusBar(Context ctx){
        int statusBarHeight = 0;//状态栏高度  
        try {  
            Class<?> c = Class.forName("com.android.internal.R$dimen");  
            Object obj = c.newInstance();  
            Field field = c.getField("status_bar_height");  
            int x = Integer.parseInt(field.get(obj).toString());  
            statusBarHeight = ctx.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {  
        }
        return statusBarHeight;
        
    }
	
	
	/**
	 * @param nowWidth 等比例宽度
	 * @param nowHeight 等比例高度
	 */
	public void calcCut(int nowWidth,int nowHeight){
		// A positive top_out means the scaled design is shorter than the screen; CutOut_top_h
		// stores its negation, and stays 0 when no table matches.
		int top_out = 0;
		// Puts the screen in portrait order, so a landscape 854x480 is treated as 480x854.
		if(width > height){
			int tmp = width;
			width = height;
			height = tmp;
		}
		// Example: a 720x1184 screen against a 480x854 design gives scale_w 1.5 and scale_h about
		// 1.386.
		scale_w = width*1.0f/nowWidth;    //适配布局的等比例宽度
		scale_h = height*1.0f/nowHeight;  //适配布局的等比例高度
		// Each later match overwrites an earlier one; a 480x854 screen matches here and again in
		// ScreeModeA with the same result.
		if(ScreeModeVGA[0][0] == width && height>=ScreeModeVGA[0][1] && height<=ScreeModeVGA[1][1]){
			top_out = (int) (nowHeight-(height/scale_w))/2;
			scale_h = scale_w;
		}
		if(720 == width && height>=ScreeModeVGA[0][1] && height<=ScreeModeVGA[1][1]){
			top_out = (int) (nowHeight-(height/scale_w))/2;
			scale_h = scale_w;
		}
		for(int i=0;i<ScreeModeA.length;i++){
			if(width  == ScreeModeA[i][0] && height == ScreeModeA[i][1]){
				// The int cast applies before halving: for 720x1184 on 480x854, 1184/1.5 = 789.33,
				// and 854 - 789.33 = 64.67 truncates to 64, so top_out is 32 and CutOut_top_h
				// becomes -32.
				top_out = (int) (nowHeight-(height/scale_w))/2;
				scale_h = scale_w;
				break;
			}
		}
		for(int i=0;i<ScreeModeB.length;i++){
			if(width  == ScreeModeB[i][0] && height == ScreeModeB[i][1]){
				// Example: 240x320 on 480x854 gives scale_w 0.5, then (854 - 640)/2 - 20 = 87, and
				// scale_h is (320 - 87)/854, about 0.273.
				top_out = (int) (nowHeight-(height/scale_w))/2 - 20;
				scale_h = (height - top_out)*1.0f/nowHeight;
				break;
			}
		}
		for(int i=0;i<ScreeModeC.length;i++){
			if(width  == ScreeModeC[i][0] && height == ScreeModeC[i][1]){
				// Example: 640x960 on 480x854 gives scale_w about 1.333, then (854 - 720)/2 + 10 =
				// 77, so CutOut_top_h is -77.
				top_out = (int) (nowHeight-(height/scale_w))/2 + 10;
				scale_h = scale_w;
				break;
			}
		}
		//需要裁剪掉的高度
		CutOut_top_h = 0-top_out;
	}
	
	/**
	 * @param nowWidth 等比例宽度
	 * @param nowHeight 等比例高度
	 */
	public void calcCutForPreset(int nowWidth,int nowHeight){
		// These fixed local sizes shadow the screen fields, so the fields are left untouched;
		// 218x351 matches no table below, so top_out stays 0 and only the two scales change.
		int width = 218;
		int height = 351;		
		int top_out = 0;
		if(width > height){
			int tmp = width;
			width = height;
			height = tmp;
		}
		scale_w = width*1.0f/nowWidth;    //适配布局的等比例宽度
		scale_h = height*1.0f/nowHeight;  //适配布局的等比例高度
		if(480 == width && height >= ScreeModeVGA[0][1] && height <= ScreeModeVGA[1][1]){
			top_out = (int) (nowHeight-(height/scale_w))/2;
			scale_h = scale_w;
		}
		if(720 == width && height>=ScreeModeVGA[0][1] && height<=ScreeModeVGA[1][1]){
			top_out = (int) (nowHeight-(height/scale_w))/2;
			scale_h = scale_w;
		}
		for(int i=0;i<ScreeModeA.length;i++){
			if(width  == ScreeModeA[i][0] && height == ScreeModeA[i][1]){
				top_out = (int) (nowHeight-(height/scale_w))/2;
				scale_h = scale_w;
				break;
			}
		}
		for(int i=0;i<ScreeModeB.length;i++){
			if(width  == ScreeModeB[i][0] && height == ScreeModeB[i][1]){
				top_out = (int) (nowHeight-(height/scale_w))/2 - 20;
				scale_h = (height - top_out)*1.0f/nowHeight;
				break;
			}
		}
		for(int i=0;i<ScreeModeC.length;i++){
			if(width  == ScreeModeC[i][0] && height == ScreeModeC[i][1]){
				top_out = (int) (nowHeight-(height/scale_w))/2 + 10;
				scale_h = scale_w;
				break;
			}
		}
		//需要裁剪掉的高度
		CutOut_top_h = 0-top_out;
	}	
	
	
	/**
	 * Scales the same way as calcCut but against the M tables, and also sets CutOut_button_h to
	 * the same trim so top and bottom are cut evenly; when nothing matches, CutOut_button_h keeps
	 * its earlier value while CutOut_top_h is reset to 0.
	 */
	public void calcCutMode(int nowWidth,int nowHeight){
		int top_out = 0;
		if(width > height){
			int tmp = width;
			width = height;
			height = tmp;
		}
		scale_w = width*1.0f/nowWidth;    //适配布局的等比例宽度
		scale_h = height*1.0f/nowHeight;  //适配布局的等比例高度
		
		if(ScreeModeVGA[0][0] == width && height>=ScreeModeVGA[0][1] && height<=ScreeModeVGA[1][1]){
			top_out = (int) (nowHeight-(height/scale_w))/2;
			scale_h = scale_w;
			CutOut_button_h = 0-top_out;
		}
		if(720 == width && height>=ScreeModeVGA[0][1] && height<=ScreeModeVGA[1][1]){
			top_out = (int) (nowHeight-(height/scale_w))/2;
			scale_h = scale_w;
			CutOut_button_h = 0-top_out;
		}
		
		for(int i=0;i<MScreeModeA.length;i++){
			if(width  == MScreeModeA[i][0] && height == MScreeModeA[i][1]){
				top_out = (int) (nowHeight-(height/scale_w))/2; 
				scale_h = scale_w;
				//需要底部裁剪掉的高度
				CutOut_button_h = 0-top_out;
				break;
			}
		}
		for(int i=0;i<MScreeModeB.length;i++){
			if(width  == MScreeModeB[i][0] && height == MScreeModeB[i][1]){
				// Example: 320x480 on 480x854 gives scale_w 2/3, 480 / 0.667 = 720, and (854 -
				// 720)/2 = 67, so both ends get -67.
				top_out = (int) (nowHeight-(height/scale_w))/2;
				scale_h = scale_w;
				//需要底部裁剪掉的高度
				CutOut_button_h = 0-top_out;
				break;
			}
		}
		for(int i=0;i<MScreeModeC.length;i++){
			if(width  == MScreeModeC[i][0] && height == MScreeModeC[i][1]){
				top_out = (int) (nowHeight-(height/scale_w))/2;
				scale_h = scale_w;
				//需要底部裁剪掉的高度
				CutOut_button_h = 0-top_out;
				break;
			}
		}		
		//需要顶部裁剪掉的高度
		CutOut_top_h = 0-top_out;
	}	
	
	
	/**
	 * @param context 
	 * @return 获取屏幕的宽度
	 */
	public int GetScreenWidth(Context context) {
		DisplayMetrics dm = getScreen(context);
		return dm.widthPixels;
	}

	/**
	 * @return 获取手机屏幕的高度
	 */
	public int GetScreenHeight(Context context) {
		DisplayMetrics dm = getScreen(context);
		return dm.heightPixels;
	}

	public float getScale_w() {
		return scale_w;
	}

	public float getScale_h() {
		return scale_h;
	}

	/**
	 * Zero or negative: the negated number of design pixels to trim from the top, valid only after
	 * a calc method has run.
	 */
	public int getCutOut_top_h() {
		return CutOut_top_h;
	}
	
	

	public int getCutOut_button_h() {
		return CutOut_button_h;
	}

	public int getCutOut_w() {
		return CutOut_w;
	}

	


}
