/*
 * Base row for a settings screen, built from the setting_item layout, which it inflates into
 * itself. It reads key, title, summary, parent key, activity class, kind and background from the
 * SettingActivity styleable by index, then shows or hides the summary, arrow image and toggle to
 * match the kind. It also mirrors a checked state to its ToggleButton and greys its title when
 * disabled. Subclasses supply onClickUp. The context must be an Activity, because the constructor
 * and startActivity cast it.
 */
package com.evvalio.unlock.ui.widget.view.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.ui.widget.views.ToggleButton;
import com.evvalio.unlock.utils.FileSpUtils;
import com.obvelia.common.utils.PhoneUtils;

public abstract class ItemLayout extends LinearLayout {

	private static final String TAG = ItemLayout.class.getSimpleName();

	/**
	 * Row kinds read from attribute index 5; any other value, including the default -1, leaves the
	 * inflated visibility untouched.
	 */
	private static final int NONE = 4;
	private static final int CHILD = 1;
	private static final int PREFERENCE = 2;
	private static final int CHECKBOXPREFERENCE = 3;

	private Context context;
	protected String title;
	protected String summary;
	protected String key;
	private TextView TVsummary;
	private TextView TVtitle;
	private ToggleButton cb1;
	private ImageView iv;
	private String startactivitypackage;
	protected String fatherKey;
	protected int flag;
	protected int backgroundType;
	protected PhoneUtils pu;
	protected FileSpUtils fsu;

	public ItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		pu = TTApplication.getPhoneUtils();
		fsu = new FileSpUtils(context);
		((Activity) context).getLayoutInflater().inflate(
				R.layout.setting_item, this);
		findViewById(attrs);
	}

	private void findViewById(AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.SettingActivity);
		// Indices used: 0 key, 1 title, 2 summary, 3 parent key, 4 activity class, 5 kind, 6
		// background.
		flag = typedArray.getInt(5, -1);
		title = typedArray.getString(1);
		summary = typedArray.getString(2);
		key = typedArray.getString(0);
		backgroundType = typedArray.getInt(6, -1);
		startactivitypackage = typedArray.getString(4);
		cb1 = (ToggleButton) findViewById(R.id.checkbox1);
		iv = (ImageView) findViewById(R.id.checkbox_img);
		TVsummary = (TextView) findViewById(R.id.summary);
		TVtitle = (TextView) findViewById(R.id.title);
		// The summary is shown only when it is non-null and non-empty.
		if (summary != null && !summary.equals("")) {
			TVsummary.setText(summary);
			TVsummary.setVisibility(View.VISIBLE);
		}
		TVtitle.setText(title);
		// false selects the normal drawable rather than the pressed variant.
		setMYBackground(backgroundType, false);
		switch (flag) {
		case CHILD:
			// CHILD rows read the parent key and hide the summary, even if it was made visible
			// just above.
			fatherKey = typedArray.getString(3);
			TVsummary.setVisibility(View.GONE);
			iv.setVisibility(View.GONE);
			break;
		case PREFERENCE:
			iv.setVisibility(View.VISIBLE);
			break;
		case CHECKBOXPREFERENCE:
			iv.setVisibility(View.GONE);
			cb1.setVisibility(View.VISIBLE);
			break;
		case NONE:
			iv.setVisibility(View.GONE);
			cb1.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			TVtitle.setTextColor(context.getResources().getColor(
					R.color.text_color));
		} else {
			TVtitle.setTextColor(context.getResources().getColor(
					R.color.text_color_disable));
		}
	}

	private boolean isChecked = false;

	/**
	 * The stored state changes only when the toggle view exists, so isChecked stays false for
	 * layouts without one.
	 */
	public void setChecked(boolean flag) {
		if (cb1 != null) {
			if (flag) {
				cb1.setToggleOn();
				isChecked = true;
			} else {
				cb1.setToggleOff();
				isChecked = false;
			}
		}
	}

	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * 1 gives the top, 2 the center and 3 the bottom background; selector picks the pressed
	 * "_down" variant, and other values keep the current background.
	 */
	public void setMYBackground(int pflag, boolean selector) {
		switch (pflag) {
		case 1:
			if (selector) {
				setBackgroundResource(R.drawable.setting_item_top_down);
			} else {
				setBackgroundResource(R.drawable.setting_item_top);
			}
			break;
		case 2:
			if (selector) {
				setBackgroundResource(R.drawable.setting_item_center_down);
			} else {
				setBackgroundResource(R.drawable.setting_item_center);
			}
			break;
		case 3:
			if (selector) {
				setBackgroundResource(R.drawable.setting_item_bottom_down);
			} else {
				setBackgroundResource(R.drawable.setting_item_bottom);
			}
			break;
		default:
			break;
		}
	}

	protected abstract boolean onClickUp();

	/**
	 * The argument is used as a class name inside this app via setClassName, followed by a
	 * slide-in-from-right transition.
	 */
	public void startActivity(String packageName) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName(context, packageName);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(
				R.anim.in_from_right, R.anim.out_to_left);
	}

	public void setTitleText(String tips) {
		if (TVtitle != null)
			TVtitle.setText(tips);
	}

}
