/*
 * A dialog that shows a title, a message and up to three buttons, with sizes and margins taken
 * from the PhoneScreenAdpt singleton. Each full constructor chooses a mode (three, two or one
 * button) by setting flags and copying the matching metrics into fields. onCreate later inflates
 * the layout, applies those fields and hides the buttons the mode does not use. The fields must be
 * filled before onCreate runs, and all visible buttons share the one click listener, so that
 * listener has to tell them apart by view.
 */
package com.evvalio.unlock.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.obvelia.common.utils.PhoneScreenAdpt;
import com.obvelia.common.utils.PhoneUtils;

public class updateShowDialog extends Dialog {
	/**
	 * 传递进来的变量 title_txt,ms_txt,boutton1_txt以及Button的各种属性
	 */
	private Context mcontext;
	/**
	 * String resource id for the title; 0 leaves whatever text the layout already gives the title
	 * view.
	 */
	private int title_txt; // title内容
	/**
	 * Message text, already resolved; null is allowed and simply shows an empty text view.
	 */
	private String ms_txt; // message 内容
	/**
	 * String resource ids for the buttons; 0 means no text is set. The second button's id is only
	 * filled by the three-button constructor.
	 */
	private int boutton1_txt;// 第一个Button提示
	private int boutton2_txt;// 第二个Button提示
	private int boutton3_txt;// 第三个Button提示
	/**
	 * Despite the name, onCreate uses this as the bottom margin of the buttons.
	 */
	private int button_top;
	private int button_h;
	private int button_w;
	private int bottonColor;
	private int bottonColorNo;
	private float bottonFontSize;
	/**
	 * Left margins of the three buttons and the right margin of the last one, read from the
	 * adapter's metrics for the chosen mode.
	 */
	private int button1_left;
	private int button2_left;
	private int button3_left;
	private int button_right;
	private View.OnClickListener mOnClickListener;
	/**
	 * 标题部分所需view
	 */
	private TextView show_title_id;
	private LinearLayout show_title_logo;
	private TextView show_title_txt;
	/**
	 * 底部Button所需View
	 */
	private Button mButton_one;// 第一个按钮
	private Button mButton_two;// 第二个按钮
	private Button mButton_three;// 第三个按钮
	/**
	 * Drawable ids used as button backgrounds; every full constructor sets the same three values,
	 * and 0 clears the background.
	 */
	private int button_one_res = 0;
	private int button_two_res = 0;
	private int button_three_res = 0;
	/**
	 * Mode flags read by onCreate: twobotton hides the middle button, and onebotton hides both the
	 * middle and the right buttons. When neither is set, all three buttons show.
	 */
	private boolean twobotton = false;
	private boolean onebotton = false;
	private boolean textStype = false;

	/**
	 * 继承Dialog的基本构造方法 三个按钮的样式
	 * 
	 * @param context
	 * @param theme
	 *            背景显示
	 * @param pu
	 *            设备参数对象
	 * @param title_txt
	 *            标题显示 字体 大小 颜色 已经定制
	 * @param ms_txt
	 *            内容的字符串资源
	 * @param boutton1_txt
	 *            三个按钮：第一个button显示
	 * @param boutton2_txt
	 *            三个按钮：第二个button显示
	 * @param boutton3_txt
	 *            三个按钮：第三个button显示按钮显示
	 * @param listener
	 *            设置按钮的点击监听
	 */
	public updateShowDialog(Context context, int theme, PhoneUtils pu,
			int title_txt, int ms_txt, int boutton1_txt, int boutton2_txt,
			int boutton3_txt, android.view.View.OnClickListener listener) {
		// Three-button mode: neither flag is set, so onCreate shows every button. Unlike the other
		// constructors, the message arrives here as a resource id.
		super(context, theme);
		mcontext = context;
		mOnClickListener = listener;
		this.title_txt = title_txt;
		// The message is resolved to a String now, so onCreate treats every mode's message the
		// same way.
		this.ms_txt = mcontext.getString(ms_txt);
		this.boutton1_txt = boutton1_txt;
		this.boutton2_txt = boutton2_txt;
		this.boutton3_txt = boutton3_txt;
		// Metrics come from the adapter's three-button getters; the other constructors read the
		// two-button or one-button sets instead.
		button_top = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_margin_top();
		button_h = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_three_botton_heigth();
		button_w = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_three_botton_width();
		bottonColor = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_text_color();
		bottonFontSize = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_text_size();
		button1_left = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_three_botton1_left();
		button2_left = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_three_botton2_left();
		button3_left = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_three_botton3_left();
		button_right = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_three_botton3_right();
		button_one_res = R.drawable.dialog_bt_left_color;
		button_two_res = R.drawable.dialog_bt_left_color;
		button_three_res = R.drawable.dialog_bt_right_color;
		bottonColorNo = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_no_text_color();
	}

	/**
	 * 继承Dialog的基本构造方法 带有两个按钮的样式
	 * 
	 * @param context
	 * @param theme
	 * @param pu
	 * @param title_txt
	 * @param ms_txt
	 * @param mesStype
	 * @param boutton1_txt
	 * @param boutton3_txt
	 * @param listener
	 */
	public updateShowDialog(Context context, int theme, PhoneUtils pu,
			int title_txt, String ms_txt, int mesStype, int boutton1_txt,
			int boutton3_txt, android.view.View.OnClickListener listener) {
		// Two-button mode with the message given as text. Button one uses boutton1_txt and the
		// right-hand button uses boutton3_txt, while the middle button is hidden.
		super(context, theme);
		mcontext = context;
		mOnClickListener = listener;
		this.title_txt = title_txt;
		this.ms_txt = ms_txt;
		this.boutton1_txt = boutton1_txt;
		this.boutton3_txt = boutton3_txt;
		// Makes onCreate hide the middle button and skip setting its text.
		twobotton = true;
		button_h = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_two_botton_heigth();
		button_w = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_two_botton_width();
		button_top = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_margin_top();
		bottonColor = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_text_color();
		bottonFontSize = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_text_size();
		button1_left = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_two_botton1_left();
		button2_left = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_two_botton2_left();
		button3_left = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_two_botton3_left();
		button_right = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_two_botton3_right();
		button_one_res = R.drawable.dialog_bt_left_color;
		button_two_res = R.drawable.dialog_bt_left_color;
		button_three_res = R.drawable.dialog_bt_right_color;
		textStype = true;
		bottonColorNo = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_no_text_color();
	}

	/**
	 * 继承Dialog的基本构造方法 带有两个按钮的样式
	 * 
	 * @param context
	 * @param theme
	 * @param pu
	 * @param title_txt
	 * @param ms_txt
	 * @param boutton1_txt
	 * @param boutton3_txt
	 * @param listener
	 */
	public updateShowDialog(Context context, int theme, PhoneUtils pu,
			int title_txt, String ms_txt, int boutton1_txt, int boutton3_txt,
			android.view.View.OnClickListener listener) {
		// Same two-button setup as the constructor above, except that textStype stays false.
		super(context, theme);
		mcontext = context;
		mOnClickListener = listener;
		this.title_txt = title_txt;
		this.ms_txt = ms_txt;
		this.boutton1_txt = boutton1_txt;
		this.boutton3_txt = boutton3_txt;
		twobotton = true;
		button_h = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_two_botton_heigth();
		button_w = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_two_botton_width();
		button_top = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_margin_top();
		bottonColor = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_text_color();
		bottonFontSize = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_text_size();
		button1_left = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_two_botton1_left();
		button2_left = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_two_botton2_left();
		button3_left = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_two_botton3_left();
		button_right = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_two_botton3_right();
		button_one_res = R.drawable.dialog_bt_left_color;
		button_two_res = R.drawable.dialog_bt_left_color;
		button_three_res = R.drawable.dialog_bt_right_color;
		bottonColorNo = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_no_text_color();
	}

	/**
	 * 继承Dialog的基本构造方法 带有一个按钮的样式
	 * 
	 * @param context
	 * @param theme
	 * @param pu
	 * @param title_txt
	 * @param ms_txt
	 * @param boutton1_txt
	 * @param listener
	 */
	public updateShowDialog(Context context, int theme, PhoneUtils pu,
			int title_txt, String ms_txt, int boutton1_txt,
			android.view.View.OnClickListener listener) {
		// One-button mode: only the first button stays visible. Its text comes from boutton1_txt.
		super(context, theme);
		mcontext = context;
		mOnClickListener = listener;
		this.title_txt = title_txt;
		this.ms_txt = ms_txt;
		this.boutton1_txt = boutton1_txt;

		// Makes onCreate hide buttons two and three and give button one the bottom margin.
		onebotton = true;
		button_h = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_one_botton_heigth();
		button_w = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_one_botton_width();
		button_top = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_margin_top();
		bottonColor = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_text_color();
		bottonFontSize = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_text_size();
		button1_left = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_one_botton1_left();
		button2_left = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_one_botton2_left();
		button3_left = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_one_botton3_left();
		button_right = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_one_botton3_right();
		button_one_res = R.drawable.dialog_bt_left_color;
		button_two_res = R.drawable.dialog_bt_left_color;
		button_three_res = R.drawable.dialog_bt_right_color;
		bottonColorNo = PhoneScreenAdpt.getInstance(mcontext)
				.getButton_no_text_color();
	}

	/**
	 * Leaves every field at its default: no title or message text, zero sizes, no listener and
	 * background id 0. No mode flag is set either, so onCreate takes the three-button path.
	 */
	public updateShowDialog(Context context, PhoneUtils pu) {
		super(context);
		mcontext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they would return null.
		this.setContentView(R.layout.updateshowdialog);
		/**
		 * 设置dialog的window宽度
		 */
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 设置宽度
		lp.width = PhoneScreenAdpt.getInstance(mcontext).getdialog_width();
		dialogWindow.setAttributes(lp);

		// title部分
		show_title_logo = (LinearLayout) findViewById(R.id.dialog_title_logo);
		show_title_id = (TextView) findViewById(R.id.dialog_title_id);
		show_title_txt = (TextView) findViewById(R.id.dialog_title_txt);
		// Turns URLs, emails and phone numbers in the message into links, and the movement method
		// makes those links respond to taps.
		show_title_txt.setAutoLinkMask(Linkify.ALL);
		show_title_txt.setMovementMethod(LinkMovementMethod.getInstance());
		// Button 部分
		mButton_one = (Button) findViewById(R.id.dialog_button_one);
		mButton_two = (Button) findViewById(R.id.dialog_button_two);
		mButton_three = (Button) findViewById(R.id.dialog_button_three);
		/**
		 * value set
		 */
		// title 部分
		show_title_logo.setBackgroundResource(R.drawable.title_bg_color);
		LinearLayout.LayoutParams show_title_idParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The same adapter value is used for both the top and bottom margin, so the title is
		// padded evenly.
		show_title_idParams.topMargin = PhoneScreenAdpt.getInstance(mcontext)
				.getTitle_Margin_top();
		show_title_idParams.bottomMargin = PhoneScreenAdpt.getInstance(
				mcontext).getTitle_Margin_top();
		show_title_id.setLayoutParams(show_title_idParams);
		show_title_id.setGravity(Gravity.CENTER);
		show_title_id.setTextSize(PhoneScreenAdpt.getInstance(mcontext)
				.getTitleFontSize());
		if (title_txt != 0)
			show_title_id.setText(title_txt);
		LinearLayout.LayoutParams show_title_txtParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		show_title_txtParams.topMargin = PhoneScreenAdpt.getInstance(mcontext)
				.getdialog_text_margin_top();
		// Scales a base of 15 by the screen width ratio; for example, a scale of 1.5 gives 22.5,
		// which the cast truncates to 22.
		show_title_txtParams.leftMargin = (int) (15 * PhoneScreenAdpt
				.getInstance(mcontext).getScreenWidthScale());
		show_title_txtParams.gravity = Gravity.LEFT;
		show_title_txtParams.bottomMargin = PhoneScreenAdpt.getInstance(
				mcontext).getdialog_text_margin_top();
		show_title_txt.setLayoutParams(show_title_txtParams);
		show_title_txt.setGravity(Gravity.LEFT);
		show_title_txt.setTextSize(PhoneScreenAdpt.getInstance(mcontext)
				.getTextFontSize());

		// Both branches show the same text, and the auto-link mask set above applies in either
		// case. A message containing that domain is also written to the error log, and the link
		// movement method is set again.
		if (ms_txt != null && ms_txt.contains("uichange.com")) {
			show_title_txt.setText(ms_txt);
			Log.e("ms_txt", "" + ms_txt);
			show_title_txt.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			show_title_txt.setText(ms_txt);
		}
		// button 部分
		/**
		 * 按钮的背景颜色
		 */
		// 第一个button
		LinearLayout.LayoutParams botton_oneParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		botton_oneParams.leftMargin = button1_left;
		// Only the single visible button in one-button mode gets a bottom margin; in the other
		// modes button one sits without one, while buttons two and three take button_top.
		if (onebotton)
			botton_oneParams.bottomMargin = button_top;
		mButton_one.setLayoutParams(botton_oneParams);
		mButton_one.setHeight(button_h);
		mButton_one.setWidth(button_w);
		// Zero padding keeps the text centred inside the fixed height and width set just above.
		mButton_one.setPadding(0, 0, 0, 0);
		mButton_one.setTextSize(bottonFontSize);
		mButton_one.setGravity(Gravity.CENTER);
		if (boutton1_txt != 0)
			mButton_one.setText(boutton1_txt);
		mButton_one.setOnClickListener(mOnClickListener);
		mButton_one.setBackgroundResource(button_one_res);
		/**
		 * mbotton two
		 */
		LinearLayout.LayoutParams botton_twoParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		botton_twoParams.leftMargin = button2_left;
		botton_twoParams.bottomMargin = button_top;

		mButton_two.setLayoutParams(botton_twoParams);
		mButton_two.setHeight(button_h);
		mButton_two.setWidth(button_w);
		// The middle button gets text only in three-button mode; in the other modes it is hidden
		// below anyway.
		if (!twobotton && !onebotton && boutton2_txt != 0)
			mButton_two.setText(boutton2_txt);
		mButton_two.setGravity(Gravity.CENTER);
		mButton_two.setPadding(0, 0, 0, 0);
		mButton_two.setTextSize(bottonFontSize);
		mButton_two.setOnClickListener(mOnClickListener);
		mButton_two.setBackgroundResource(button_two_res);
		// GONE rather than INVISIBLE, so the hidden button takes no space and the remaining
		// buttons close up.
		if (twobotton || onebotton)
			mButton_two.setVisibility(View.GONE);
		/**
		 * mbotton three
		 */
		LinearLayout.LayoutParams botton_threeParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		botton_threeParams.leftMargin = button3_left;
		// Only the last button carries a right margin, which closes off the row on that side.
		botton_threeParams.rightMargin = button_right;
		botton_threeParams.bottomMargin = button_top;

		mButton_three.setLayoutParams(botton_threeParams);
		mButton_three.setHeight(button_h);
		mButton_three.setWidth(button_w);
		mButton_three.setPadding(0, 0, 0, 0);
		mButton_three.setTextSize(bottonFontSize);
		mButton_three.setGravity(Gravity.CENTER);
		// In two-button mode this button shows boutton3_txt as the second choice; in one-button
		// mode it is removed below.
		if (!onebotton && boutton3_txt != 0)
			mButton_three.setText(boutton3_txt);
		if (onebotton)
			mButton_three.setVisibility(View.GONE);
		mButton_three.setOnClickListener(mOnClickListener);
		mButton_three.setBackgroundResource(button_three_res);
	}

	/**
	 * Converts dip to pixels with the display density. Adding 0.5 before the cast rounds positive
	 * values to the nearest pixel: for example, 3 dip at density 1.5 gives 4.5 + 0.5 = 5, where
	 * truncation alone would give 4.
	 */
	public int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

}
