/*
 * Concrete settings row that keeps ItemLayout's inflation and attribute handling unchanged. It
 * reports a click as handled in onClickUp only when the row has a key, and it defers isChecked to
 * the base class.
 */
package com.evvalio.unlock.ui.widget.view.setting;

import android.content.Context;
import android.util.AttributeSet;

public class SettingItemLayout extends ItemLayout {
	protected static final String TAG = SettingItemLayout.class.getSimpleName();
	private Context context;

	public SettingItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * true only when attribute index 0 supplied a key.
	 */
	@Override
	protected boolean onClickUp() {
		if (key != null) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isChecked() {
		return super.isChecked();
	}

}
