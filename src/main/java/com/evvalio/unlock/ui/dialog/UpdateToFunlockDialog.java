/*
 * Shows a two-button dialog at a fixed scaled size. The close button dismisses it, and the ok
 * button runs the listener given to the constructor. The dialog does not close by itself on ok.
 */
package com.evvalio.unlock.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;

public class UpdateToFunlockDialog extends Dialog {

	private Button btn_close,btn_ok;

    private View.OnClickListener onOkClickListener;

	public UpdateToFunlockDialog(Context context, View.OnClickListener buttonOneOnclickListener) {
		super(context, R.style.Theme_showdialog);
        // Kept until onCreate, where it becomes the ok button's handler.
        this.onOkClickListener = buttonOneOnclickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_update_to_funlock);

		getWindow().setWindowAnimations(R.style.dilog_Animation);

		// The root is fixed at 643 by 793 scaled units, so the dialog keeps its proportions across
		// screen widths.
		RelativeLayout layout_root = (RelativeLayout) findViewById(R.id.layout_root);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				TTApplication.getScale(643),
				TTApplication.getScale(793));

		layout_root.setLayoutParams(params);

		btn_close = (Button) findViewById(R.id.btn_close);
		btn_ok = (Button) findViewById(R.id.dialog_button_one);

		// Both buttons are 200 by 80 with a 50-unit margin on their facing sides. The casts
		// require both buttons to sit in a LinearLayout.
		btn_close.getLayoutParams().width = TTApplication.getScale(200);
		btn_close.getLayoutParams().height = TTApplication.getScale(80);
		((LinearLayout.LayoutParams)btn_close.getLayoutParams()).rightMargin = TTApplication.getScale(50);

        btn_ok.getLayoutParams().width = TTApplication.getScale(200);
        btn_ok.getLayoutParams().height = TTApplication.getScale(80);
        ((LinearLayout.LayoutParams)btn_ok.getLayoutParams()).leftMargin = TTApplication.getScale(50);

		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// A null listener leaves the ok button with no action.
		btn_ok.setOnClickListener(onOkClickListener);
		
	}
}
