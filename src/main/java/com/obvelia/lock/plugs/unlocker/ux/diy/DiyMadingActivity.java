/*
 * Lets the user place a gallery or camera picture under a template image, move and transform it,
 * add a caption, and save the result as a new work. onCreate reads the template name, output name
 * and directory prefix from the Intent and checks that the template image exists; the views are
 * built only when it does, and otherwise the screen closes. A static diy_status decides which
 * controls setBtnStatue shows: 1 no photo yet, 2 photo chosen, 3 photo confirmed, 4 caption
 * requested, 5 saving. Photo and caption results come back through onActivityResult and
 * callbackEditTextDialog, and three one-time hint flags are read from process preferences and
 * written back on destroy.
 */
package com.obvelia.lock.plugs.unlocker.ux.diy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.diy.DiyMaker;
import com.evvalio.unlock.ui.activity.LocalDetailsActivity;
import com.evvalio.unlock.utils.HandleImageDrawUtils;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.obvelia.common.utils.PhoneUtils;

import java.io.File;

public class DiyMadingActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener {

	// 模板名称
	private static String moudle_name, moudle_pr_name;
	// 模板路径
	private static String moudleDir ,moudleDirPrefix;
	/**
	 * Full path of the template image, set only by initFileString to moudleDir plus
	 * "/photo/tu1.png"; being static, it is shared by every instance in the process and
	 * overwritten by each launch.
	 */
	private static String moudlePath;
	private Button btnSave;

	private ImageView gettextBtn;
	private int heightPhone;
	private DiyMaker diyMaker;
	private Button btnGallery;
	private Button btnConfirm;
	private Button btnPhotograph;
	// 第一次进入DIY界面时显示信息
	private static Boolean[] First_Photo_Edit = { false, false, false };

	private ViewGroup diyRelativeLayout;
	private PhoneUtils diyphoneutils;
	private int widthPhone;
	private ImageView moudleImgV;

	private DiyPhotoImgView photoImgV;
	private Bitmap photoBitmap;// 相册取得的图片
	private Bitmap moudlebitmap;
	private LinearLayout.LayoutParams textparm;
	private DTextView textView;
	private LinearLayout text_viewArea;
	/**
	 * Created only by showSaveDialog, so it stays null until the first save; that is why each
	 * dismissal checks it first.
	 */
	ProgressDialog save_Progress;
	private DiyMadingActivity client = this;
	/**
	 * Static, so the state outlives the activity and is shared by every instance; initFileString
	 * resets it to 1 after a successful template check.
	 */
	private static int diy_status = 1;
	// 控制文字显示所使用参数
	private int color = Color.BLACK;
	/**
	 * Last caption colour and size accepted from the edit dialog; they are handed back to the
	 * dialog each time it opens, so it starts from the current style.
	 */
	private float font_size = 30;

	/**
	 * Preference keys, index-aligned with First_Photo_Edit: 0 photo-select hint, 1 photo-edit
	 * hint, 2 caption-move hint. Both arrays must keep the same length because getSetting and
	 * resaveSetting index them with the same i.
	 */
	private final String[] SET_LIST = { "DIY_PHOTO_SELECT", "DIY_PHPTP_EDIT",
			"DIY_TEXT_MOVE" };
	/**
	 * Screen width over the 480-pixel design width, computed once in initView; e.g. a
	 * 720-pixel-wide screen gives 1.5.
	 */
	public float scale_size;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Activity上面的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 设置全屏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.diydesignview);
		
		// 友盟统计
		YouMengLogUtils.openDiyActivity(client);

		// All view setup happens inside initFileString, and only when the template image is found.
		initFileString();// 读取传递来的东西

	}


	/**
	 * 初始化全局传递
	 */
	private void initFileString() {
		 moudle_name = getIntent().getStringExtra("diy_template_name");
		 moudle_pr_name = getIntent().getStringExtra("after_production_name");
		 moudleDirPrefix = getIntent().getStringExtra("diy_template_adr_prefix");
		 // No separator is inserted between prefix and name, and a missing extra is concatenated
		 // as the text "null".
		 moudleDir = moudleDirPrefix+ moudle_name;
		// 现阶段模板路径默认是单图
		moudlePath = moudleDir + "/photo/tu1.png";
		if (Config.__DEBUG_3_5_0__) {
			Log.e("DIY activity", "模板路徑前綴 is： " +moudleDirPrefix);
			Log.e("DIY activity", "模板的名称 moudle_name is： " + moudle_name);
			Log.e("DIY activity", "製作后的作品名稱 ： moudle_name is ： "
					+ moudle_pr_name);
			Log.e("DIY activity", "模板路径 is： " + moudleDir);
			Log.e("DIY activity", "模板图片地址 is： " + moudlePath);
		}

		// 检查模板路径是否正确
		File f = new File(moudlePath);
		// When the template file is missing, the screen finishes with the slide-out animation and
		// no view is looked up.
		if (!f.exists()) {
			DiyGetLog("moudlePath not exit!");
			Toast.makeText(this, R.string.DiyViewMoucleFileFailed,
					Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);// 动画切换
		} else {
			initView();
			// Every visit starts in state 1, even if an earlier instance left the static status at
			// a later state.
			diy_status = 1;
			setBtnStatue();
		}

	}

	/**
	 * 初始化布置
	 */
	private void initView() {
		// 读取各提示是否已显示过
		getSetting();
		// 获取手机屏幕宽高
		diyphoneutils = TTApplication.getPhoneUtils();
		widthPhone = diyphoneutils.getPhoneScreen().widthPixels;
		heightPhone = diyphoneutils.getPhoneScreen().heightPixels;
		// The same DiyMaker later loads the template bitmap, opens the gallery and the camera,
		// decodes their results and saves the finished screen.
		diyMaker = new DiyMaker(this, moudle_name, moudle_pr_name, moudleDirPrefix,
				widthPhone);
		scale_size = getScale();

		photoImgV = (DiyPhotoImgView) findViewById(R.id.photoImgView);
		// The photo view is sized to the whole screen and stays hidden until a photo is chosen and
		// state 2 shows it.
		photoImgV.initView(widthPhone, heightPhone);
		photoImgV.setVisibility(View.GONE);

		// 图片准备
		moudlebitmap = diyMaker.getMoudleBitmap(moudlePath);

		// A null template bitmap closes the screen the same way as a missing file. The caller
		// still runs setBtnStatue(1) with the button fields null, which is why state 1 checks each
		// one for null.
		if (moudlebitmap == null) {
			DiyGetLog("moudlePath not exit!");
			Toast.makeText(this, R.string.DiyViewMoucleFileFailed,
					Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);// 动画切换
		} else {
			// 现阶段模板路径默认是单图
			moudleImgV = (ImageView) findViewById(R.id.mouldeImgView);
			moudleImgV.setImageBitmap(moudlebitmap);
			// 设置可触发
			moudleImgV.setOnTouchListener(this);

			btnGallery = (Button) findViewById(R.id.btnGallery);
			btnGallery.setOnTouchListener(this);
			btnGallery.setOnClickListener(client);

			btnConfirm = (Button) findViewById(R.id.btnConfirm);
			btnConfirm.setOnClickListener(client);
			btnConfirm = TTApplication.getTextUtil().ConverTextTypeface(this,
					btnConfirm);
			btnConfirm.setTextSize(diyphoneutils
					.px2sp(22 * diyphoneutils.getWScale(480)));
			// One size object is shared by btnConfirm and btnSave; both are centred in their
			// parent, and setBtnStatue never shows them together.
			RelativeLayout.LayoutParams btnlp = new RelativeLayout.LayoutParams(
					(int) (328 * diyphoneutils.getWScale(720)),
					(int) (76 * diyphoneutils.getWScale(720)));
			btnlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			btnConfirm.setLayoutParams(btnlp);

			btnSave = (Button) findViewById(R.id.btnSave);
			btnSave.setOnClickListener(client);
			btnSave = TTApplication.getTextUtil().ConverTextTypeface(this,
					btnSave);
			btnSave.setTextSize(diyphoneutils
					.px2sp(22 * diyphoneutils.getWScale(480)));
			btnSave.setLayoutParams(btnlp);

			btnPhotograph = (Button) findViewById(R.id.btnPhotograph);
			btnPhotograph.setOnTouchListener(this);
			btnPhotograph.setOnClickListener(client);
			gettextBtn = (ImageView) findViewById(R.id.diygettextBtn);
			gettextBtn
					.setImageDrawable(new BitmapDrawable(
							HandleImageDrawUtils.getInstance(client)
									.getBitmapFromDrawable(
											R.raw.diygettext)));
			gettextBtn.setOnTouchListener(this);
			gettextBtn.setOnClickListener(client);
			// The caption view sits inside text_viewArea. Its width is capped at two thirds of the
			// screen, dividing first: a 1000-pixel screen gives 333 * 2 = 666.
			textView = new DTextView(client, widthPhone, heightPhone);
			textView.setSingleLine(false);
			textView.setMaxWidth((widthPhone / 3) * 2);
			textView.setOnClickListener(client);

			text_viewArea = (LinearLayout) findViewById(R.id.text_viewArea);
			textparm = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			text_viewArea.addView(textView, textparm);

			ViewGroup layoutBottom = (ViewGroup) findViewById(R.id.layoutBottom);
			// The bottom bar spans the full width, is 80 units tall on the 480-wide design scale,
			// and is pinned to the bottom of its parent.
			RelativeLayout.LayoutParams layoutBottomlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					(int) (80 * diyphoneutils.getWScale(480)));
			layoutBottomlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			layoutBottom.setLayoutParams(layoutBottomlp);

			// This layout is what diyfinished passes to saveScreenImage.
			diyRelativeLayout = (ViewGroup) findViewById(R.id.diyRelativeLayout);
			RelativeLayout.LayoutParams btnGalleryLp = (RelativeLayout.LayoutParams) btnGallery
					.getLayoutParams();
			// The gallery and camera buttons are resized by editing their existing layout params,
			// so the new sizes take effect at the next layout pass.
			btnGalleryLp.width = diyphoneutils.get480WScale(82);
			btnGalleryLp.height = diyphoneutils.get480WScale(77);
			RelativeLayout.LayoutParams btnPhotographLp = (RelativeLayout.LayoutParams) btnPhotograph
					.getLayoutParams();
			btnPhotographLp.width = diyphoneutils.get480WScale(82);
			btnPhotographLp.height = diyphoneutils.get480WScale(77);

			// Each hint toast sets its flag in memory at once, and resaveSetting stores it in
			// onDestroy.
			if (!First_Photo_Edit[0]) {
				Toast.makeText(this, R.string.DIY_PhotoSelect_Info,
						Toast.LENGTH_SHORT).show();
				First_Photo_Edit[0] = true;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DiyGetLog("DIY activity  onDestroy!!!");
		// Hint flags set during this visit are persisted only here.
		resaveSetting();
		if (diyphoneutils != null) {
			diyphoneutils = null;
		}
		// The photo bitmap recycled here is the same one shown by photoImgV.
		if (photoBitmap != null && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
			photoBitmap = null;
		}
		if (moudlebitmap != null && !moudlebitmap.isRecycled()) {
			moudlebitmap.recycle();
			moudlebitmap = null;
		}
		if (diyMaker != null) {
			diyMaker.recovery();
			diyMaker = null;
		}
	}

	/**
	 * 触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press that no child consumes takes the screen from state 3 back to 2, so the photo can
		// be moved again and Confirm reappears.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (diy_status == 3) {
				diy_status = 2;
				setBtnStatue();
			}
			break;
		}
		return true;
	}

	/**
	 * 手指触摸事件
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.mouldeImgView:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Pressing the template in state 3 or later returns to state 2, which also makes
				// the template translucent again so the photo under it shows.
				if (diy_status >= 3) {
					diy_status = 2;
					setBtnStatue();
				}
				break;
			}
			break;
		// Swaps the caption button between its pressed and released images.
		case R.id.diygettextBtn:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 获取手指压下效果的图片
				gettextBtn
						.setImageDrawable(new BitmapDrawable(
								HandleImageDrawUtils.getInstance(client)
										.getBitmapFromDrawable(
												R.raw.diygettext_down)));
				break;
			case MotionEvent.ACTION_UP:
				// 获取手指抬起松开时候的效果
				gettextBtn
						.setImageDrawable(new BitmapDrawable(
								HandleImageDrawUtils.getInstance(client)
										.getBitmapFromDrawable(
												R.raw.diygettext)));
				break;
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the click listeners on the same views
		// still fire.
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		boolean temp = false;
		// Only Back is handled here; every other key returns false without calling super.
		if (keyCoder == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);// 动画切换
			temp = super.onKeyDown(keyCoder, event);
		}
		return temp;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opening the caption dialog moves to state 4, which only makes the caption view visible;
		// the other controls keep their state-3 visibility.
		case R.id.diygettextBtn:
			openEditTextDialog();
			diy_status = 4;
			setBtnStatue();
			break;

		case R.id.btnGallery:
			diyMaker.openTheSystemFolder(1);
			break;
		case R.id.btnConfirm:
			// Confirm advances only from state 2, i.e. after a photo was loaded; in any other
			// state it prompts the user to choose a photo first.
			if (diy_status == 2) {
				diy_status = 3;
				setBtnStatue();
			} else {
				Toast.makeText(this, R.string.DIY_selectphoto_info,
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btnSave:
			// 友盟统计，保存产品的次数
			YouMengLogUtils.openDiySaveProduct(client);
			diyfinished();
			break;
		case R.id.btnPhotograph:
			try {
				// A failure to start the camera is caught and reported with a toast, and the
				// screen stays open.
				diyMaker.openSystemCarmer(0);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "暂不支持该功能", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Checks free storage, passing 1024 * 1024 = 1,048,576 with the album path. It then enters
	 * state 5, hiding the action buttons and a blank caption, before the layout, photo and
	 * template paths go to saveScreenImage.
	 */
	private void diyfinished() {
		if (!diyphoneutils.checkTcardCapacity((long) (1024 * 1024),
				Constant.ALBUM_PATH)) {
			Toast.makeText(this, R.string.need_storage_Tcard, Toast.LENGTH_SHORT)
					.show();
		} else {
			diy_status = 5;
			setBtnStatue();
			showSaveDialog();
			// On success a new-task LocalDetailsActivity gets the output name and the list from
			// getUnlockListFromTcard, then closeSaveDialog finishes this screen. On failure only
			// Save is made visible again, diy_status stays 5, and the progress dialog is
			// dismissed.
			if (diyMaker.saveScreenImage(diyRelativeLayout, photoBitmap,
					moudlePath,moudleDir)) {
				Toast.makeText(client,
						getString(R.string.diy_has_make_done),
						Toast.LENGTH_LONG).show();
			
				Intent intent = new Intent(this,
						LocalDetailsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("currNameForZh", moudle_pr_name);
				intent.putStringArrayListExtra("localCurrZhName", diyphoneutils.getUnlockListFromTcard(Constant.FILE_UXLOCK_UX));
				startActivity(intent);
				
				closeSaveDialog();
			} else {
				btnSave.setVisibility(View.VISIBLE);
				if (save_Progress != null) {
					try {
						// A dismiss that throws IllegalArgumentException is caught and only
						// logged.
						save_Progress.dismiss();
					} catch (IllegalArgumentException e) {
						DiyGetLog("IllegalArgumentException");
					}
				}
			}
		}
	}

	/**
	 * 处理相册、相机和文字输入的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DiyGetLog("DIY activity  onActivityResult!!!resultCode = " + resultCode);

		// Cancelled results are ignored. Gallery results (1) also need non-null data, while camera
		// (0) and caption (2) results go on even when data is null.
		if (resultCode == RESULT_OK) {
			if (data != null || requestCode != 1) {
				// 打开选择图片活动的返回
				if (requestCode == 1) {
					try {
						// A loaded photo replaces the one shown, has its transform reset by
						// setImageBitmap, and moves the screen to state 2; a null photo leaves the
						// state as it was.
						photoBitmap = diyMaker.getBitmapBySelectFromFolder(data);
						if (photoBitmap == null) {
							Toast.makeText(this, R.string.DIY_Picture_null,
									Toast.LENGTH_SHORT).show();
						} else {
							photoImgV.setImageBitmap(photoBitmap);
							DiyGetLog("photoBitmap width=" + photoBitmap.getWidth()
									+ "--height" + photoBitmap.getHeight());
							diy_status = 2;
							setBtnStatue();
						}
					} catch (Exception e) {
						System.out.println(e.getMessage());
					}
					// 打开摄像头返回
				} else if (requestCode == 0) {
					try {
						photoBitmap = diyMaker.getBitmapBySelectFromCarmer();
						if (photoBitmap == null) {
							Toast.makeText(this, R.string.DIY_Picture_null,
									Toast.LENGTH_SHORT).show();
						} else {
							photoImgV.setImageBitmap(photoBitmap);
							DiyGetLog("photoBitmap width=" + photoBitmap.getWidth()
									+ "--height" + photoBitmap.getHeight());
							diy_status = 2;
							setBtnStatue();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (requestCode == 2) {
					// Caption text comes in the USER_INPUTTEXT extra; colour and size are left
					// unchanged on this path.
					Bundle b = data.getExtras();
					String dateString = b.getString("USER_INPUTTEXT");
					textView.setText(dateString);
				}
			}
		}

	}

	/**
	 * Gated by a different debug switch than the logging in initFileString.
	 */
	private static void DiyGetLog(String st) {
		if (Config.__DEBUG_2_9_2__) {
			Log.e("DIY activity", st);
		}
	}

	// 读取相册取图、图片编辑和文字移动的提示是否已显示过
	private void getSetting() {
		for (int i = 0; i < SET_LIST.length; i++) {
			// false is passed as the default, so a hint whose key was never stored is shown again.
			First_Photo_Edit[i] = TTApplication.getProcessDataSPOperator().getValueByKey(SET_LIST[i], false);
		}
	}

	// 把已显示过的提示保存
	private void resaveSetting() {
		for (int i = 0; i < SET_LIST.length; i++) {
			// Only true flags are written, so this code never resets a stored hint.
			if (First_Photo_Edit[i])
				TTApplication.getProcessDataSPOperator().putValue(SET_LIST[i], First_Photo_Edit[i]);
		}
	}

	// 设定按钮状态
	private void setBtnStatue() {
		DiyGetLog("diy_status =" + diy_status);
		// Each state changes only the controls it names, and the others keep what the previous
		// state left, so the order of transitions matters.
		switch (diy_status) {
		// 设定未选择的时候按钮的状态
		case 1:
			if (photoImgV != null)
				photoImgV.setVisibility(View.GONE);
			if (btnSave != null)
				btnSave.setVisibility(View.GONE);
			if (gettextBtn != null)
				gettextBtn.setVisibility(View.GONE);
			if (btnConfirm != null)
				btnConfirm.setVisibility(View.GONE);
			break;
		// 设定已选择图片，没编辑时候的按钮狀態
		case 2:
			// The template is set to alpha 119 of 255 so the photo shows through it while the user
			// positions it.
			photoImgV.setVisibility(View.VISIBLE);
			moudleImgV.setAlpha(119);
			btnSave.setVisibility(View.GONE);
			btnConfirm.setVisibility(View.VISIBLE);
			gettextBtn.setVisibility(View.GONE);
			// 第一次相册变化时候显示
			if (!First_Photo_Edit[1]) {
				Toast.makeText(this, R.string.DIY_PhotoEdit_Info,
						Toast.LENGTH_SHORT).show();
				First_Photo_Edit[1] = true;
			}
			break;
		// 设定编辑图片的时候按钮的状态
		case 3:
			// State 3 restores the template to full opacity and offers Save and caption in place
			// of Confirm.
			moudleImgV.setAlpha(255);
			// 选择编辑图片则剩下按钮的btnSave出现
			btnSave.setVisibility(View.VISIBLE);
			// 选择编辑图片则确认图片按钮btnConfirm消失，只有选择编辑图片时出现
			btnConfirm.setVisibility(View.GONE);
			// 选择编辑图片则剩下按钮的gettextBtn出现
			gettextBtn.setVisibility(View.VISIBLE);
			break;
		case 4:
			textView.setVisibility(View.VISIBLE);
			break;

		// 保存时候彻底不显示任何按钮
		case 5:
			// State 5 prepares the screen for saving. btnConfirm is left alone because only state
			// 3 shows Save, and state 3 already hid Confirm.
			moudleImgV.setAlpha(255);
			// 屏幕中出现没文字提示的情况下则隐藏
			if ("".equals(textView.getText().toString().trim())) {
				textView.setVisibility(View.GONE);
			}
			btnPhotograph.setVisibility(View.GONE);
			btnSave.setVisibility(View.GONE);
			gettextBtn.setVisibility(View.GONE);
			btnGallery.setVisibility(View.GONE);
			break;
		}
	}

	// 用于文字编辑 Dialog 实例化
	public void openEditTextDialog() {
		DiyEditTextDialog Dialog = new DiyEditTextDialog(client,
				R.style.Theme_DiyEditText);
		// An empty caption is handed to the dialog as null rather than as an empty string.
		String textString = textView.getText().toString();
		if (textString == null || textString.equals("")) {
			textString = null;
		}
		Dialog.setEditDialogText(textString, color, font_size);
		Dialog.show();
	}

	/**
	 * Receives the dialog result. The move hint appears once the caption holds visible text,
	 * whether the text is new or kept from before.
	 */
	public void callbackEditTextDialog(String EditText, int color,
			float font_size) {
		// A null or empty text keeps the text, colour and size already shown.
		if (EditText != null && !EditText.equals("")) {
			this.color = color;
			this.font_size = font_size;
			textView.setTextColor(color);
			textView.setText(EditText);
			textView.setTextSize(font_size);
		}
		// 第一次出现文字时显示移动说明
		if (!First_Photo_Edit[2] && !"".equals(textView.getText().toString().trim())) {
			Toast.makeText(this, R.string.DIY_TEXTMOVE_Info, Toast.LENGTH_SHORT)
					.show();
			First_Photo_Edit[2] = true;
		}
	}

	private void showSaveDialog() {
		save_Progress = new ProgressDialog(client);
		// The user cannot cancel the progress dialog; only closeSaveDialog or the failure branch
		// of diyfinished dismisses it.
		save_Progress.setCancelable(false);
		save_Progress.setMessage(getString(R.string.DIY_SaveSuccess));
		save_Progress.show();
	}

	/**
	 * Dismisses the progress dialog, then finishes with the slide-out animation; it runs only
	 * after a successful save.
	 */
	private void closeSaveDialog() {
		if (save_Progress != null) {
			try {
				save_Progress.dismiss();
			} catch (IllegalArgumentException e) {
				DiyGetLog("IllegalArgumentException");
			}
		}
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);// 动画切换
	}

	public float getScale() {
		// Width relative to the 480-pixel design width, e.g. 1080 gives 2.25.
		return widthPhone * 1.0f / 480f;
	}
}
