/*
 * Builds a general message dialog with a title, a message whose web addresses, e-mail addresses
 * and phone numbers become clickable links, and up to three buttons that share one click listener.
 * Each sized constructor picks a button mode by setting at most one of the twobotton and onebotton
 * flags, and loads the matching size and margin metrics from PhoneScreenAdpt into fields. onCreate
 * then applies those fields to the views. Three-button mode shows buttons one, two and three,
 * two-button mode shows one and three, and one-button mode shows only one. Because every button
 * shares mOnClickListener, the caller has to tell them apart by the clicked view's id.
 */
package com.evvalio.unlock.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.utils.Utils;
import com.obvelia.common.utils.PhoneScreenAdpt;
import com.obvelia.common.utils.PhoneUtils;

public class showDialog extends Dialog {

	private Context mcontext;
	/**
	 * Title and button labels are string resource ids, resolved only when onCreate sets them on
	 * the views.
	 */
	private int title_txt;
	private String ms_txt;
	private int boutton1_txt;
	private int boutton2_txt;
	private int boutton3_txt;
	private View.OnClickListener mOnClickListener;

	private Button mButton_one;

	private Button mButton_two;
	private Button mButton_three;
	private TextView show_title_id;
	private TextView show_title_txt;
	
	/**
	 * Background drawables per button; each sized constructor sets the same values, the left style
	 * for buttons one and two and the right style for button three.
	 */
	private int button_one_res=0;
	private int button_two_res=0;
	private int button_three_res=0;	
	/**
	 * Button height, width and margins, loaded by each constructor from the PhoneScreenAdpt
	 * metrics for its own button count.
	 */
	private int button_h;
	private int button_w;
	private int button_top;
	private int button1_left;
	private int button2_left;
	private int button3_left;
	private int button_right;
	private int bottonColor;
	private int bottonColorNo;
	private float bottonFontSize;
	/**
	 * Mode flags: neither set means three buttons, and no constructor sets both.
	 */
	private boolean twobotton=false;
	private boolean onebotton=false;
	/**
	 * When true the message is left-aligned and vertically centred instead of centred.
	 */
	private boolean textStype=false;

	/**
	 * Two-button form with a ready-made message string; po labels the first button and neg the
	 * third, while the second stays hidden.
	 */
	public showDialog(Context context, int theme,Utils pu, int title, String mes,
			int po,int neg, android.view.View.OnClickListener listener) {
		super(context, theme);
		mcontext = context;
		mOnClickListener = listener;
		title_txt = title;
		ms_txt = mes;
		boutton1_txt = po;
		boutton3_txt = neg;
		twobotton=true;
		button_h=PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton_heigth();
		button_w=PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton_width();
		button_top=PhoneScreenAdpt.getInstance(mcontext).getButton_margin_top();
		bottonColor=PhoneScreenAdpt.getInstance(mcontext).getButton_text_color();
		bottonFontSize=PhoneScreenAdpt.getInstance(mcontext).getButton_text_size();
		button1_left=PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton1_left();
		button2_left=PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton2_left();
		button3_left=PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton3_left();
		button_right=PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton3_right();
		button_one_res=R.drawable.dialog_bt_left_color;
		button_two_res=R.drawable.dialog_bt_left_color;
		button_three_res=R.drawable.dialog_bt_right_color;	
		bottonColorNo=PhoneScreenAdpt.getInstance(mcontext).getButton_no_text_color();
	}
	/**
	 * Three-button form; mes is a string resource id resolved here with getString, so an unknown
	 * id throws at construction rather than in onCreate. po, neu and neg label buttons one, two
	 * and three.
	 */
	public showDialog(Context context, int theme,PhoneUtils pu, int title, int mes,
			int po,int neu,int neg, android.view.View.OnClickListener listener) {
		super(context, theme);
		mcontext = context;
		mOnClickListener = listener;
		title_txt = title;
		ms_txt = mcontext.getString(mes);
		boutton1_txt=po;
		boutton2_txt=neu;
	    boutton3_txt = neg;
	    button_top=PhoneScreenAdpt.getInstance(mcontext).getButton_margin_top();
		button_h=PhoneScreenAdpt.getInstance(mcontext).getButton_three_botton_heigth();
		button_w=PhoneScreenAdpt.getInstance(mcontext).getButton_three_botton_width();
		bottonColor=PhoneScreenAdpt.getInstance(mcontext).getButton_text_color();
		bottonFontSize=PhoneScreenAdpt.getInstance(mcontext).getButton_text_size();
		button1_left=PhoneScreenAdpt.getInstance(mcontext).getButton_three_botton1_left();
		button2_left=PhoneScreenAdpt.getInstance(mcontext).getButton_three_botton2_left();
		button3_left=PhoneScreenAdpt.getInstance(mcontext).getButton_three_botton3_left();
		button_right=PhoneScreenAdpt.getInstance(mcontext).getButton_three_botton3_right();		
		button_one_res=R.drawable.dialog_bt_left_color;
		button_two_res=R.drawable.dialog_bt_left_color;
		button_three_res=R.drawable.dialog_bt_right_color;
		bottonColorNo=PhoneScreenAdpt.getInstance(mcontext).getButton_no_text_color();
		
	}
	/**
	 * Two-button form matching the first constructor's metrics and drawables, but it also sets
	 * textStype so the message is left-aligned.
	 */
	public showDialog(Context context, int theme,PhoneUtils pu, int title, String mes,int MesStype,
			int po,int neg, android.view.View.OnClickListener listener) {
		super(context, theme);
		mcontext = context;
		mOnClickListener = listener;
		title_txt = title;
		ms_txt = mes;
		boutton1_txt = po;
		boutton3_txt = neg;
		twobotton=true;
		button_h=PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton_heigth();
		button_w=PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton_width();
		button_top=PhoneScreenAdpt.getInstance(mcontext).getButton_margin_top();
		bottonColor=PhoneScreenAdpt.getInstance(mcontext).getButton_text_color();
		bottonFontSize=PhoneScreenAdpt.getInstance(mcontext).getButton_text_size();
		button1_left=PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton1_left();
		button2_left=PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton2_left();
		button3_left=PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton3_left();
		button_right=PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton3_right();
		button_one_res=R.drawable.dialog_bt_left_color;
		button_two_res=R.drawable.dialog_bt_left_color;
		button_three_res=R.drawable.dialog_bt_right_color;
		textStype=true;
		bottonColorNo=PhoneScreenAdpt.getInstance(mcontext).getButton_no_text_color();
	}
	/**
	 * One-button form: only po is stored as a label, and the height and width come from the
	 * one-button metrics.
	 */
	public showDialog(Context context, int theme,PhoneUtils pu, int title, String mes,
			int po,
			android.view.View.OnClickListener listener) {
		super(context, theme);
		mcontext = context;
		mOnClickListener = listener;
		title_txt = title;
		ms_txt = mes;
		boutton1_txt = po;
		onebotton=true;
		button_h=PhoneScreenAdpt.getInstance(mcontext).getButton_one_botton_heigth();
		button_w=PhoneScreenAdpt.getInstance(mcontext).getButton_one_botton_width();
		button_top=PhoneScreenAdpt.getInstance(mcontext).getButton_margin_top();
		bottonColor=PhoneScreenAdpt.getInstance(mcontext).getButton_text_color();
		bottonFontSize=PhoneScreenAdpt.getInstance(mcontext).getButton_text_size();
		button1_left=PhoneScreenAdpt.getInstance(mcontext).getButton_one_botton1_left();
		button2_left=PhoneScreenAdpt.getInstance(mcontext).getButton_one_botton2_left();
		button3_left=PhoneScreenAdpt.getInstance(mcontext).getButton_one_botton3_left();
		button_right=PhoneScreenAdpt.getInstance(mcontext).getButton_one_botton3_right();
		button_one_res=R.drawable.dialog_bt_left_color;
		button_two_res=R.drawable.dialog_bt_left_color;
		button_three_res=R.drawable.dialog_bt_right_color;
		bottonColorNo=PhoneScreenAdpt.getInstance(mcontext).getButton_no_text_color();
		
	}

	/**
	 * Uses the platform's default dialog theme and stores only the context; no text, label or
	 * metric field is set.
	 */
	public showDialog(Context context,PhoneUtils pu) {
		super(context);
		mcontext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every findViewById below depends on this inflation having happened first.
		setContentView(R.layout.showdialog);
		Window dialogWindow= this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();// 获取对话框当前的参数值
        
        // Only the width is replaced; setAttributes pushes the change to the window.
        lp.width = PhoneScreenAdpt.getInstance(mcontext).getdialog_width(); // 宽
        dialogWindow.setAttributes(lp);
        
		// 初始化显示界面
		show_title_id = (TextView) this.findViewById(R.id.dialog_title_id);
		show_title_txt = (TextView) this.findViewById(R.id.dialog_title_txt);
		// The autolink mask must be in place before setText, because TextView applies it when text
		// is assigned; the movement method makes the resulting link spans respond to taps.
		show_title_txt.setAutoLinkMask(Linkify.ALL);
		show_title_txt.setMovementMethod(LinkMovementMethod.getInstance());
		mButton_one = (Button) this.findViewById(R.id.dialog_button_one);
		mButton_two = (Button) this.findViewById(R.id.dialog_button_two);
		mButton_three = (Button) this.findViewById(R.id.dialog_button_three);
		// 初始化标题
		LinearLayout.LayoutParams show_title_idParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		show_title_idParams.topMargin = PhoneScreenAdpt
				.getInstance(mcontext).getTitle_Margin_top();
		show_title_id.setLayoutParams(show_title_idParams);
		show_title_id.setGravity(Gravity.CENTER);
		show_title_id.setTextSize(PhoneScreenAdpt.getInstance(mcontext)
				.getTitleFontSize());
		show_title_id.setText(title_txt);
		

		LinearLayout.LayoutParams show_title_txtParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		show_title_txtParams.topMargin = PhoneScreenAdpt
				.getInstance(mcontext).getdialog_text_margin_top();
		show_title_txtParams.leftMargin = PhoneScreenAdpt
				.getInstance(mcontext).getdialog_text_margin_left();
		show_title_txtParams.rightMargin = PhoneScreenAdpt
				.getInstance(mcontext).getdialog_text_margin_right();
		show_title_txtParams.bottomMargin = PhoneScreenAdpt
				.getInstance(mcontext).getdialog_text_margin_top();
        show_title_txt.setLayoutParams(show_title_txtParams);
        // textStype is set only by the constructor that takes MesStype; every other form centres
        // the message.
        if(textStype){
        	show_title_txt.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }else{
        	show_title_txt.setGravity(Gravity.CENTER);
        }
        
        show_title_txt.setTextSize(PhoneScreenAdpt.getInstance(mcontext)
				.getTextFontSize());
		if(ms_txt.contains("vendor.example")){
			show_title_txt.setText(ms_txt);
			show_title_txt.setMovementMethod(LinkMovementMethod.getInstance());
		}else{
			show_title_txt.setText(ms_txt);
		}
		
        
		
        
        
		// 初始化第一个按键
		LinearLayout.LayoutParams botton_oneParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		botton_oneParams.leftMargin = (int) (button1_left);
		// In one-button mode the first button is the last visible one, so it alone gets a bottom
		// margin here; in the other modes button three carries that margin.
		if (onebotton) {
			botton_oneParams.bottomMargin = button_top;
		}
		botton_oneParams.leftMargin = button3_left;
		botton_oneParams.rightMargin = button_right;
		mButton_one.setLayoutParams(botton_oneParams);
		mButton_one.setHeight(button_h);
		mButton_one.setWidth(button_w);
		mButton_one.setPadding(0, 0, 0, 0);
		mButton_one.setTextSize(bottonFontSize);
		mButton_one.setGravity(Gravity.CENTER);
		// Labels are string resource ids, so a zero or unknown id throws when it is set.
		mButton_one.setText(boutton1_txt);
		mButton_one.setOnClickListener(mOnClickListener);
		mButton_one.setBackgroundResource(button_one_res);

		// 初始化第二个按键

		LinearLayout.LayoutParams botton_twoParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		botton_twoParams.leftMargin = button2_left;
		botton_twoParams.bottomMargin = button_top;
		mButton_two.setLayoutParams(botton_twoParams);
		mButton_two.setHeight(button_h);
		mButton_two.setWidth(button_w);
		// Button two gets its label only in three-button mode; in the other modes boutton2_txt is
		// never assigned and the button is hidden below.
		if (!twobotton&&!onebotton) {
			mButton_two.setText(boutton2_txt);
		}
		mButton_two.setGravity(Gravity.CENTER);
		mButton_two.setPadding(0, 0, 0, 0);
		mButton_two.setTextSize(bottonFontSize);
		mButton_two.setOnClickListener(mOnClickListener);
		mButton_two.setBackgroundResource(button_two_res);
		// GONE rather than INVISIBLE, so the hidden button takes no space in the row.
		if (twobotton||onebotton) {
			mButton_two.setVisibility(View.GONE);
		}

		// 初始化第三个按键
		LinearLayout.LayoutParams botton_threeParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		botton_threeParams.leftMargin = button3_left;
		botton_threeParams.bottomMargin = button_top;
		mButton_three.setLayoutParams(botton_threeParams);
		mButton_three.setHeight(button_h);
		mButton_three.setWidth(button_w);
		mButton_three.setPadding(0, 0, 0, 0);
		mButton_three.setTextSize(bottonFontSize);
		mButton_three.setGravity(Gravity.CENTER);
		// Button three is labelled unless in one-button mode, where boutton3_txt is never assigned
		// and the button is hidden.
		if(!onebotton){
			mButton_three.setText(boutton3_txt);
		}
		if (onebotton) {
			mButton_three.setVisibility(View.GONE);
		}
		// Each of the three buttons, visible or not, gets the same listener.
		mButton_three.setOnClickListener(mOnClickListener);
		mButton_three.setBackgroundResource(button_three_res);

	}

}
