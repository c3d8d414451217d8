/*
 * Builds a dialog-style popup from a PopupWindow rather than a Dialog. A full-screen
 * RelativeLayout holds a tinted mask and, centered on it, a panel inflated from a layout with a
 * title, two text lines and two buttons. One caller-supplied click listener serves both buttons.
 * Nothing appears until showDialog is called, and disMiss closes the popup. Sizes use a 720-wide
 * scale, and text sizes are converted to sp.
 */
package com.evvalio.unlock.upgrade;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.obvelia.common.utils.PhoneScreenAdpt;
import com.obvelia.common.utils.PhoneUtils;

public class showMakemoneyCloseDialog {

	private PopupWindow popupWindow;
	private LinearLayout clickView;
	private RelativeLayout rlView;

	private View showView;
	private LinearLayout layoutRoot, layout_title,  layout_center;
	private RelativeLayout.LayoutParams showParams;
	private Button btn_cancel,btn_ok,btn_download;
	private Context mcontext;
	private View.OnClickListener mOnClickListener;
	private ImageView image_close,image_push,image_locker;
	private TextView txt_title,middle_page_dialog_title_1, middle_page_dialog_title_2;
	private String ms_txt;

	/**
	 * Only the context and listener are kept. All views are created later in showDialog.
	 */
	public showMakemoneyCloseDialog(Context context, int themestyleid,
			View.OnClickListener onClickListener) {
		this.mcontext  = context;
		mOnClickListener = onClickListener;
	}

	/**
	 * parentView only supplies the window token for showAtLocation. When iscanCancel is true, a
	 * tap on the mask dismisses the popup. Each call builds new views and a new PopupWindow,
	 * replacing the stored reference.
	 */
	public void showDialog(View parentView,boolean iscanCancel) {
		rlView = new RelativeLayout(mcontext);
		clickView = new LinearLayout(mcontext);
		// The mask fills the whole popup behind the centered panel.
		clickView.setBackgroundColor(mcontext.getResources().getColor(R.color.nav_dockbar_mask));
		rlView.addView(clickView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// initView must run before showView is added, because it creates showView.
		initView();
		showParams = new RelativeLayout.LayoutParams(PhoneScreenAdpt.getInstance(mcontext).getdialog_width(), RelativeLayout.LayoutParams.WRAP_CONTENT);
		showParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlView.addView(showView, showParams);
		// The popup covers the full screen, so the mask spans everything behind the panel.
		popupWindow = new PopupWindow(rlView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.dilog_Animation);
		popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		// When iscanCancel is false, the mask gets no click listener, and only the buttons'
		// listener can act.
		if(iscanCancel){
			clickView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					disMiss();
				}
			});
		}
	}

	private void initView(){
		showView = View.inflate(mcontext, R.layout.popup_window_middle_page, null);
		layoutRoot = (LinearLayout) showView.findViewById(R.id.layoutRoot);
		layout_title = (LinearLayout) showView.findViewById(R.id.layout_title);
		txt_title = (TextView) showView.findViewById(R.id.txt_title);
		layout_center = (LinearLayout) showView.findViewById(R.id.layout_center);
		middle_page_dialog_title_1 = (TextView) showView.findViewById(R.id.middle_page_dialog_title_1);
		middle_page_dialog_title_2 = (TextView) showView.findViewById(R.id.middle_page_dialog_title_2);
		btn_cancel = (Button) showView.findViewById(R.id.btn_cancel);
		btn_ok = (Button) showView.findViewById(R.id.btn_ok);
		
		// top title
		LinearLayout.LayoutParams top_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getScale(90));
		layout_title.setLayoutParams(top_params);
		layout_title.setGravity(Gravity.CENTER);

		txt_title.setTextSize(getScaleSize720(36));

		// center
		LinearLayout.LayoutParams centerman_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		centerman_params.setMargins(getScale(30), getScale(30), getScale(30), getScale(30));
		layout_center.setLayoutParams(centerman_params);

		middle_page_dialog_title_1.setTextSize(getScaleSize720(36));
		middle_page_dialog_title_2.setTextSize(getScaleSize720(36));

		// bottom button
		LinearLayout.LayoutParams checkman_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getScale(90),1f);
		checkman_params.setMargins(0,getScale(20),getScale(15),0);
		btn_cancel.setLayoutParams(checkman_params);
		LinearLayout.LayoutParams checkman2_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getScale(90),1f);
		checkman2_params.setMargins(getScale(15), getScale(20), 0, 0);
		btn_ok.setLayoutParams(checkman2_params);

		btn_cancel.setTextSize(getScaleSize720(38));
		btn_ok.setTextSize(getScaleSize720(38));

		// Both buttons share one listener, so the caller must tell them apart by the clicked view.
		btn_cancel.setOnClickListener(mOnClickListener);
		btn_ok.setOnClickListener(mOnClickListener);
	}

	public int get480WScale(int w) {
		PhoneUtils pu = TTApplication.getPhoneUtils();
		// For example, a 480 scale of 1.5 and w of 191 give 286.5, truncated to 286.
		return (int)(pu.getWScale(480) * w);
	}

	public void disMiss(){
		// The null check covers a call before showDialog. The isShowing check skips a popup that
		// is already closed.
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}


	/**根据手机的分辨率从 dp 的单位 转成为 px(像素) */
	public  int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public int getScale(int scale){
		PhoneUtils pu = TTApplication.getPhoneUtils();
		// The result is truncated toward zero. For example, a scale of 1.5 with 90 gives 135, and
		// with 15 gives 22.
		return (int)(pu.getWScale(720) * scale);
	}
	public float getScaleSize720(float f){
		PhoneUtils pu = TTApplication.getPhoneUtils();
		// The value is scaled to pixels on the 720 scale, then converted to sp for setTextSize.
		f = pu.px2sp(pu.getWScale(720) * f);
		return f;
	}
}
