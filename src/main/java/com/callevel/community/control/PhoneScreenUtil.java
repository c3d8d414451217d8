package com.callevel.community.control;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.evvalio.unlock.utils.AppThemeUtil;
import com.obvelia.common.utils.PhoneUtils;

/**
 * Sizes given for a 720-pixel-wide design, scaled to this screen through the app's PhoneUtils.
 */
public class PhoneScreenUtil {

	private static PhoneScreenUtil phoneScreenUtil;
	private PhoneUtils phoneUtils;

	private PhoneScreenUtil(Context context) {
		phoneUtils = PhoneUtils.getInstance(context.getApplicationContext());
	}

	public static PhoneScreenUtil getInstance(Context context) {
		if (phoneScreenUtil == null) {
			phoneScreenUtil = new PhoneScreenUtil(context);
		}
		return phoneScreenUtil;
	}

	public int get720WScale(int w) {
		return phoneUtils.get720WScale(w);
	}

	/** A text size in 720-wide pixels, returned in sp for TextView.setTextSize. */
	public int get720ScaleTextSize(int size) {
		return phoneUtils.getScaleTextSize(size);
	}

	/** Rounds the corners top-left, top-right, bottom-right, bottom-left by the given radii. */
	public static void setCornerRadii(GradientDrawable drawable, float topLeft, float topRight,
			float bottomRight, float bottomLeft) {
		AppThemeUtil.setCornerRadii(drawable, topLeft, topRight, bottomRight, bottomLeft);
	}

}
