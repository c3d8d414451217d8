/*
 * Shows a promotional dialog over an Activity; tapping its panel opens the configured web page in
 * Message_Web_Activity. The dialog cannot be cancelled by back or by an outside touch, so it
 * closes only through the close icon or the panel tap. The panel tap also stores "click_red_ad" as
 * true in process preferences and logs a click event. Each onCreate logs a view event.
 */
package com.evvalio.unlock.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.RedAdConfig;
import com.evvalio.unlock.ui.activity.userInfo.Message_Web_Activity;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.obvelia.common.utils.PhoneUtils;

public class RedAdDialog extends Dialog {

	private Activity mcontext;
	private RedAdConfig redAdConfig;
	private ImageView img_close;
	private PhoneUtils pu;

	public RedAdDialog(Activity context, RedAdConfig redAdConfig) {
		super(context, R.style.Theme_showdialog);
		this.mcontext = context;
		this.redAdConfig = redAdConfig;

		pu = TTApplication.getPhoneUtils();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.make_money_dialog);
		getWindow().setWindowAnimations(R.style.dilog_Animation);
		this.setCancelable(false);
		RelativeLayout.LayoutParams rp;

		RelativeLayout rl_make_money_dialog = (RelativeLayout) findViewById(R.id.rl_make_money_dialog);
		// The panel is 541 by 692, with both sides multiplied by the same getWScale(720) factor,
		// so its aspect ratio stays fixed.
		rp = new RelativeLayout.LayoutParams((int) (541 * pu.getWScale(720)),
				(int) (692 * pu.getWScale(720)));
		rl_make_money_dialog.setLayoutParams(rp);

		img_close = (ImageView) findViewById(R.id.img_close);
		img_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		rl_make_money_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mcontext, Message_Web_Activity.class);
				intent.putExtra("type", "redAd");
				intent.putExtra("title", redAdConfig.getTitle());
				intent.putExtra("url", redAdConfig.getUrl());
				mcontext.startActivity(intent);
				mcontext.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
				// The flag is written before dismiss, so it is stored even though the dialog
				// closes right after.
				TTApplication.getProcessDataSPOperator().putValue(
						"click_red_ad", true);
				YouMengLogUtils.red_ad_click(mcontext);
				dismiss();
			}
		});
		YouMengLogUtils.red_ad_view(mcontext);
	}

}
