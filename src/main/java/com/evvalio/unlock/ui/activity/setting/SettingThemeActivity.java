/*
 * A settings screen that keeps several on/off options and a screen-timeout choice in the shared
 * store from TTApplication, and offers a wallpaper restore. onCreate must look up the rows in
 * findViewById before initToogleStatus and handleOnTouchListener use them; otherwise the row
 * fields are still null. Each checkbox click flips the row's state and writes the matching boolean
 * key, and initToogleStatus reads the same keys back with a default of false. The timeout row
 * opens a list dialog. The chosen position indexes values, is stored through PhoneUtils, and is
 * shown again by setTimeoutText. The wallpaper restore runs on a worker thread and reports back
 * through wallpaperHandler as toasts.
 */
package com.evvalio.unlock.ui.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.constants.Config;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.service.TodoService;
import com.evvalio.unlock.ui.widget.view.setting.SettingItemLayout;
import com.evvalio.unlock.ui.widget.views.ToggleButton;
import com.evvalio.unlock.upgrade.settingTimedialog;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.utils.WallpaperUtils;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.obvelia.common.model.processData.ProcessDataOperator;
import com.obvelia.common.utils.PhoneUtils;
import com.umeng.message.PushAgent;

public class SettingThemeActivity extends Activity implements View.OnTouchListener {

	protected static final String TAG = SettingThemeActivity.class
			.getSimpleName();

	public ImageView img_top_left;
	private TextView text_top_center;
	private TextView timeout_title = null;

	private PhoneUtils pu;
	private static ProcessDataOperator processDataDBOperator;

	/**
	 * Timeout choices in milliseconds, in the same order as the labels from getItemForTime and the
	 * indexes from getItemIdByTimeOut. The dialog's click position indexes this array directly, so
	 * all three must stay aligned and keep seven entries.
	 */
	private final int values[] = { 15000, 30000, 60000, 120000, 300000, 600000, 1800000 };

	private AudioManager audio;

	/**
	 * Static, yet assigned again in every onCreate. All the click listeners and initToogleStatus
	 * read and write settings through it, so it must be set before handleOnTouchListener attaches
	 * them.
	 */
	private static ProcessDataOperator processDataSPOperator;

	private ToggleButton toggleBtn;

	boolean toogleStatus;

	private SettingItemLayout ring, vibrate, is_FullScreen;
	private SettingItemLayout dailyup;
	private SettingItemLayout wallpaper;
	private SettingItemLayout timeout;
	private SettingItemLayout restorewallpaper;
	private SettingItemLayout upline;

	/**
	 * Time of the last accepted restore tap. It starts at 0, so the first tap always passes the
	 * 3000 ms throttle in onTouch.
	 */
	private long wallpaperTime;
	private settingTimedialog timedialog;

	/**
	 * Sets up the header first, then looks up the rows, then copies stored states into them, and
	 * only then attaches listeners. This order keeps a listener from ever seeing an unset row.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_theme);
		pu = TTApplication.getPhoneUtils();
		processDataSPOperator = TTApplication.getProcessDataSPOperator();
		// back
		initTopView();
		findViewById();
		initToogleStatus();
		handleOnTouchListener();
	}

	private void findViewById() {
		ring = (SettingItemLayout) findViewById(R.id.ring);
		vibrate = (SettingItemLayout) findViewById(R.id.vibrate);
		is_FullScreen = (SettingItemLayout) findViewById(R.id.is_FullScreen);
		dailyup = (SettingItemLayout) findViewById(R.id.dailyUp);
		wallpaper = (SettingItemLayout) findViewById(R.id.wallpaper);
		restorewallpaper = (SettingItemLayout) findViewById(R.id.restorewallpaper);
		upline = (SettingItemLayout) findViewById(R.id.upline);
		timeout = (SettingItemLayout) findViewById(R.id.timeout);
		// Looks up the title inside the timeout row rather than in the whole layout, so
		// setTimeoutText rewrites only that row's label.
		timeout_title = (TextView) timeout.findViewById(R.id.title);
	}

	/**
	 * Every row gets this activity as its touch listener for the pressed look. Only the inner
	 * checkbox1 view gets a click listener that changes a setting. Restorewallpaper and timeout
	 * have no checkbox and act in onTouch on release.
	 */
	private void handleOnTouchListener() {
		ring.setOnTouchListener(this);
		ring.findViewById(R.id.checkbox1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// Same pattern for each toggle: the new state is the opposite of the row's
						// current state, and it is stored under the key that initToogleStatus
						// reads back.
						if (!ring.isChecked()) {
							processDataSPOperator.putValue("ring", true);
							ring.setChecked(true);
						} else {
							processDataSPOperator.putValue("ring", false);
							ring.setChecked(false);
						}
					}
				});

		vibrate.setOnTouchListener(this);
		vibrate.findViewById(R.id.checkbox1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (!vibrate.isChecked()) {
							processDataSPOperator.putValue("vibrate", true);
							vibrate.setChecked(true);
						} else {
							processDataSPOperator.putValue("vibrate", false);
							vibrate.setChecked(false);
						}
					}
				});

		is_FullScreen.setOnTouchListener(this);
		is_FullScreen.findViewById(R.id.checkbox1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						if (!is_FullScreen.isChecked()) {
							processDataSPOperator.putValue("is_FullScreen", true);
							is_FullScreen.setChecked(true);
						} else {
							processDataSPOperator.putValue("is_FullScreen",
									false);
							is_FullScreen.setChecked(false);
						}

					}
				});

		dailyup.setOnTouchListener(this);
		dailyup.findViewById(R.id.checkbox1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						if (!dailyup.isChecked()) {
							processDataSPOperator.putValue("dailyup", true);
							dailyup.setChecked(true);
						} else {
							processDataSPOperator.putValue("dailyup", false);
							dailyup.setChecked(false);
						}

						// Every daily toggle, on or off, also stores the current date from
						// PhoneUtils under "time".
						processDataSPOperator.putValue("time",
								pu.getPhoneCurrentDate());

					}
				});

		wallpaper.setOnTouchListener(this);
		wallpaper.findViewById(R.id.checkbox1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (!wallpaper.isChecked()) {
							processDataSPOperator.putValue("wallpaper", true);
							Intent intent = new Intent();
							intent.putExtra("listener_confirm", true);
							intent.setClass(SettingThemeActivity.this,
									TodoService.class);
							startService(intent);
							wallpaper.setChecked(true);
						} else {
							wallpaper.setChecked(false);
							processDataSPOperator.putValue("wallpaper", false);
						}
					}
				});

		upline.setOnTouchListener(this);
		upline.findViewById(R.id.checkbox1).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Closing sends the analytics event SettingsPushClose and disables the
						// push agent. Opening enables it again, with no event sent.
						if (upline.isChecked()) {
							YouMengLogUtils.SettingsPushClose(getApplicationContext());
							processDataSPOperator
									.putValue("upline_notice", false);
							upline.setChecked(false);
							PushAgent
									.getInstance(getApplicationContext())
									.disable();
						} else {
							processDataSPOperator
									.putValue("upline_notice", true);
							upline.setChecked(true);
							PushAgent.getInstance(getApplicationContext())
									.enable();
						}
					}
				});

		restorewallpaper.setOnTouchListener(this);
		timeout.setOnTouchListener(this);
	}

	/**
	 * Each key defaults to false, so on a fresh install every row starts unchecked.
	 */
	private void initToogleStatus() {
		if (processDataSPOperator.getValueByKey("ring", false)) {
			ring.setChecked(true);
		} else {
			ring.setChecked(false);
		}

		if (processDataSPOperator.getValueByKey("vibrate", false)) {
			vibrate.setChecked(true);
		} else {
			vibrate.setChecked(false);
		}

		if (processDataSPOperator.getValueByKey("is_FullScreen", false)) {
			is_FullScreen.setChecked(true);
		} else {
			is_FullScreen.setChecked(false);
		}

		if (processDataSPOperator.getValueByKey("dailyup", false)) {
			dailyup.setChecked(true);
		} else {
			dailyup.setChecked(false);
		}
		
		if (processDataSPOperator.getValueByKey("wallpaper", false)) {
			wallpaper.setChecked(true);
		} else {
			wallpaper.setChecked(false);
		}

		if (processDataSPOperator.getValueByKey("upline_notice", false)) {
			upline.setChecked(true);
		} else {
			upline.setChecked(false);
		}
	}

	/**
	 * Down sets a pressed background. Up runs the row's action and then falls through to Cancel to
	 * restore the normal background. The timeout row uses the bottom-style drawables and every
	 * other row the center-style ones. Returning true consumes every event for the row.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v.getId() == R.id.timeout) {
				v.setBackgroundResource(R.drawable.setting_item_bottom_down);
			} else {
				v.setBackgroundResource(R.drawable.setting_item_center_down);
			}
			break;

		case MotionEvent.ACTION_UP:

			if (v.getId() == R.id.restorewallpaper) {
				// Ignores restore taps that come less than 3000 ms after the last accepted one.
				// For example, a tap at 1000 ms after an accepted tap does nothing, and one at
				// 3500 ms starts a new restore.
				if (System.currentTimeMillis() - wallpaperTime > 3000) {
					// Shows the "restoring" toast with code 2 right away, before the worker
					// begins.
					wallpaperHandler.sendEmptyMessage(2);
					wallpaperTime=System.currentTimeMillis();
					// The restore runs off the main thread. It gets wallpaperHandler so its
					// messages come back to the UI thread that created that handler.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							WallpaperUtils.getInstance(SettingThemeActivity.this).restoreWallpaper(
									wallpaperHandler);
						}
					}).start();
				}


			} else if (v.getId() == R.id.timeout) {
				// Reads the current stored timeout and marks its index as preselected in the
				// dialog. A value not in the table gives -1.
				showScreenTimeOut(getItemIdByTimeOut(pu.getPhoneSettingTime()));
			}
			// falls through to restore the normal background

		case MotionEvent.ACTION_CANCEL:
			// Reached both on Cancel and by falling through from Up.
			if (v.getId() == R.id.timeout) {
				v.setBackgroundResource(R.drawable.setting_item_bottom);
			} else {
				v.setBackgroundResource(R.drawable.setting_item_center);
			}

		default:
			break;
		}
		return true;
	}

	/**
	 * Sizes the header bar to the theme's nav height and sets the title text and size. The back
	 * icon finishes with the same slide-out animation as the back key.
	 */
	private void initTopView() {
		RelativeLayout top_title_rl = (RelativeLayout) findViewById(R.id.top_title_rl);
		// height
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				AppThemeUtil.getInstance().getNavHeight(this));
		top_title_rl.setLayoutParams(layoutParams);
		// title
		img_top_left = (ImageView) findViewById(R.id.top_template_left_icon);
		text_top_center = (TextView) findViewById(R.id.top_template_center_tips);
		text_top_center.setText(getString(R.string.setting_theme));
		text_top_center.setTextSize(AppThemeUtil.getInstance().getFontLarger(
				this));

		img_top_left.setVisibility(View.VISIBLE);
		img_top_left
				.setBackgroundResource(R.drawable.selector_top_tilte_back);

		img_top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left,
						R.anim.out_to_right);
			}

		});
	}

	/**
	 * Maps a timeout in milliseconds to its position in values. For example, 120000 gives 3 and
	 * 45000 gives -1, because only exact matches count.
	 */
	public int getItemIdByTimeOut(int sec) {
		int itemId = -1;
		switch (sec) {

		case 15000:
			itemId = 0;
			break;
		case 30000:
			itemId = 1;
			break;
		case 60000:
			itemId = 2;
			break;
		case 120000:
			itemId = 3;
			break;
		case 300000:
			itemId = 4;
			break;
		case 600000:
			itemId = 5;
			break;
		case 1800000:
			itemId = 6;
			break;
		default:
			break;
		}
		return itemId;
	}

	/**
	 * Builds a new dialog on each call and keeps it in timedialog, so the two listeners below can
	 * dismiss the one that is showing.
	 */
	public  void showScreenTimeOut(int defaultValue) {
		String[] item = getItemForTime();
		timedialog = new settingTimedialog(SettingThemeActivity.this,
				R.style.Theme_showdialog, R.string.Alert_cancel_btn,
				R.string.Alert_TimeOut, item, defaultValue, listener, butListener);
		timedialog.getWindow().setWindowAnimations(R.style.dilog_Animation);
		timedialog.show();
	}
	
	/**
	 * Builds seven labels that match values by position, e.g. index 4 is "5" plus the plural
	 * minutes string for 300000 ms. The number is followed by the localized unit.
	 */
	public String[] getItemForTime() {
			StringBuffer buffer1 =  new StringBuffer();
			buffer1.append("15 ").append(getString(R.string.Alert_sec));
			StringBuffer buffer2 =  new StringBuffer();
			buffer2.append("30 ").append(getString(R.string.Alert_sec));
			StringBuffer buffer31 =  new StringBuffer();
			buffer31.append("1  ").append(getString(R.string.Alert_min));
			StringBuffer buffer41 =  new StringBuffer();
			buffer41.append("2  ").append(getString(R.string.Alert_mins));
			StringBuffer buffer51 =  new StringBuffer();
			buffer51.append("5  ").append(getString(R.string.Alert_mins));
			StringBuffer buffer61 =  new StringBuffer();
			buffer61.append("10 ").append(getString(R.string.Alert_mins));
			StringBuffer buffer71 =  new StringBuffer();
			buffer71.append("30 ").append(getString(R.string.Alert_mins));
		String[] time = { buffer1.toString(), buffer2.toString(), buffer31.toString(), buffer41.toString(), buffer51.toString(), buffer61.toString(),buffer71.toString() };
		return time;
	}
		

	/**
	 * Passed as the dialog's button listener. It only closes the dialog and changes no setting.
	 */
	public View.OnClickListener butListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			timedialog.dismiss();

		}
	};

	/**
	 * The list position is used directly as an index into values, so position 2 stores 60000. The
	 * label is then refreshed before the dialog closes.
	 */
	public AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			pu.setPhoneSettingTime(values[position]);
			setTimeoutText();
			timedialog.dismiss();
		}
	};

	/**
	 * Builds the title plus the value in parentheses from the stored timeout. For example, 30000
	 * gives sec 30 and shows "30" with the seconds unit. 60000 shows "1" with the singular minute
	 * unit, and 600000 shows 600000/60000 = 10 with the plural unit.
	 */
	private void setTimeoutText() {
		if (Config.__DEBUG_2_9_3__) {
			Log.e(TAG, "onResume");
		}
		StringBuffer buffer = new StringBuffer();
		int sec = pu.getPhoneSettingTime() / 1000;
		buffer.append(getString(R.string.Set_Timeout)).append("   (");
		if (sec < 60) {
			buffer.append(pu.getPhoneSettingTime() / 1000).append(
					getString(R.string.Alert_sec));
		} else if (sec == 60) {
			buffer.append(pu.getPhoneSettingTime() / 60000).append(
					getString(R.string.Alert_min));

		} else {
			buffer.append(pu.getPhoneSettingTime() / 60000).append(
					getString(R.string.Alert_mins));

		}
		buffer.append(")");
		timeout_title.setText(buffer.toString());
	}

	/**
	 * Created as a field initializer while the activity is built on the main thread, so it handles
	 * messages there. A what of 1 shows the success toast, 0 the failure toast, and 2 the
	 * in-progress toast; other codes are ignored.
	 */
	Handler wallpaperHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				TTApplication.showToast(getString(R.string.ok_wallpaper));
				break;
			case 0:
				TTApplication.showToast(getString(R.string.fail_wallpaper));
				break;
			case 2:
				TTApplication.showToast(getString(R.string.wallpapering));
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Refreshes the timeout label every time the screen comes to the front, not only after a
	 * dialog choice.
	 */
	@Override
	protected void onResume() {
		setTimeoutText();
		super.onResume();
	}

	/**
	 * Back finishes with the slide animation and consumes the key. Volume keys are handled here
	 * only when the "ring" key is true, and that read defaults to true when the key is absent.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			return true;
		default:
			if (processDataSPOperator.getValueByKey("ring", true)) {
				// The AudioManager is fetched lazily on the first non-back key and then reused.
				if (audio == null) {
					audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				}
				switch (keyCode) {
				// Raises or lowers the music stream by one step with a sound and consumes the key.
				// If no AudioManager was returned, the key is not consumed.
				case KeyEvent.KEYCODE_VOLUME_UP:
					if (audio != null) {
						audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
								AudioManager.ADJUST_RAISE,
								AudioManager.FLAG_PLAY_SOUND);
						return true;
					}
					return false;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					if (audio != null) {
						audio.adjustStreamVolume(AudioManager.STREAM_MUSIC,
								AudioManager.ADJUST_LOWER,
								AudioManager.FLAG_PLAY_SOUND);
						return true;
					}
					return false;
				}
			}
			return super.onKeyDown(keyCode, event);
		}
	}
}
