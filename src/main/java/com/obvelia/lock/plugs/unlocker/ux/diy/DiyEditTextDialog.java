/*
 * Lets the user edit a short text and choose its color and size, then hands the result back to the
 * calling activity. The caller sets the starting text, color and size with setEditDialogText
 * before the dialog is first shown. onCreate reads those fields to lay out and fill the controls,
 * then checks the matching radio buttons. The radio listeners write color and font_size and
 * restyle the EditText. The text watcher caps the input at 20 characters. OK passes the current
 * text, color and size to callbackEditTextDialog and closes the dialog; Cancel just closes it.
 */
package com.obvelia.lock.plugs.unlocker.ux.diy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evvalio.unlock.R;
import com.obvelia.common.utils.PhoneScreenAdpt;

import java.util.Timer;
import java.util.TimerTask;

public class DiyEditTextDialog extends Dialog {
	Context mcontext;
	private RadioGroup mlayout_color,mlayout_font;
	private TextView mColorText,mfontText;
	private TextView mTextView;
	private EditText mEditText;
	private String intEditText = null;
	private Button mButton_OK, mButton_Cancel;
	private int color;
	private float font_size;
	public DiyMadingActivity mDiyMadingActivity;
	public DiyEditTextDialog(DiyMadingActivity context, int theme) {
		super(context, theme);
		mcontext = context;
		mDiyMadingActivity = context;
	}

	/**
	 * Styles the title with margins and a font size taken from the PhoneScreenAdpt singleton; it
	 * needs setContentView to have run first.
	 */
	private void initDialogCtrl() {		
		LinearLayout mLayout = (LinearLayout) findViewById(R.id.diyedite_Layout);
		mLayout.setBackgroundResource(R.drawable.title_bg_color);
		mTextView = (TextView) findViewById(R.id.diyedite_title);
		LinearLayout.LayoutParams show_title_idParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		show_title_idParams.topMargin = PhoneScreenAdpt.getInstance(mcontext).getTitle_Margin_top();
		show_title_idParams.bottomMargin = PhoneScreenAdpt.getInstance(mcontext).getTitle_Margin_top();
		mTextView.setLayoutParams(show_title_idParams);		
		mTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		mTextView.setTextSize(PhoneScreenAdpt.getInstance(mcontext).getTitleFontSize());
		mTextView.setText(R.string.diy_edit_title);
				
	}

	private void intitDilogEditText() {
		mEditText = (EditText) findViewById(R.id.diyedittext);
		LinearLayout.LayoutParams show_EditText_idParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		show_EditText_idParams.leftMargin = PhoneScreenAdpt.getInstance(mcontext).getDialog_edit_margin_left();;
		show_EditText_idParams.topMargin = PhoneScreenAdpt.getInstance(mcontext).getDialog_edit_margin_top();;
		show_EditText_idParams.rightMargin = PhoneScreenAdpt.getInstance(mcontext).getDialog_edit_margin_right();;
		mEditText.setLayoutParams(show_EditText_idParams);
		mEditText.setGravity(Gravity.LEFT | Gravity.TOP);
		mEditText.setHeight(PhoneScreenAdpt.getInstance(mcontext).dip2px(100));
		// intEditText comes from setEditDialogText. The next line puts the cursor after the last
		// character.
		mEditText.setText(intEditText);
		mEditText.setSelection(mEditText.getText().toString().length());
	}
	private void intitDilogColorCtrl() {
		mlayout_color = (RadioGroup) findViewById(R.id.dialog_layout_color);
		mColorText = (TextView) findViewById(R.id.diyedite_color_title);
				
		LinearLayout.LayoutParams show_layout_color_idParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		show_layout_color_idParams.topMargin = PhoneScreenAdpt.getInstance(mcontext).getDialog_edit_margin_top();;
		mlayout_color.setLayoutParams(show_layout_color_idParams);	
		mlayout_color.setOrientation(LinearLayout.HORIZONTAL);
		mlayout_color.setGravity(Gravity.CENTER_VERTICAL);	
		

		mColorText.setTextSize(PhoneScreenAdpt.getInstance(mcontext).getedit_text_size());
		mColorText.setPadding(PhoneScreenAdpt.getInstance(mcontext).getDialog_edit_color_text_left(), 0, 0, 0);
	}
	private void intitDilogFontCtrl() {
		mlayout_font = (RadioGroup) findViewById(R.id.dialog_layout_font);
				
		LinearLayout.LayoutParams show_layout_color_idParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		show_layout_color_idParams.topMargin = PhoneScreenAdpt.getInstance(mcontext).getDialog_edit_margin_top();;
		mlayout_font.setLayoutParams(show_layout_color_idParams);	
		mlayout_font.setOrientation(LinearLayout.HORIZONTAL);
		mlayout_font.setGravity(Gravity.CENTER_VERTICAL);		
		

		mfontText = (TextView) findViewById(R.id.diyedite_font_title);
		mfontText.setTextSize(PhoneScreenAdpt.getInstance(mcontext).getedit_text_size());
		mfontText.setPadding(PhoneScreenAdpt.getInstance(mcontext).getDialog_edit_color_text_left(), 0, 0, 0);
	}

	private void initbutton() {
		mButton_OK = (Button) findViewById(R.id.dialog_button_ok);
		mButton_Cancel = (Button) findViewById(R.id.dialog_button_cancel);
		LinearLayout.LayoutParams botton_oneParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		botton_oneParams.leftMargin = PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton1_left();
		botton_oneParams.topMargin = PhoneScreenAdpt.getInstance(mcontext).getButton_margin_top();
		botton_oneParams.bottomMargin = PhoneScreenAdpt.getInstance(mcontext).getButton_margin_top();
		mButton_OK.setLayoutParams(botton_oneParams);
		
		mButton_OK.setHeight(PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton_heigth());
		mButton_OK.setWidth(PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton_width());

		mButton_OK.setText(R.string.Alert_conf_btn);
		mButton_OK.setGravity(Gravity.CENTER);
		mButton_OK.setPadding(0, 0, 0, 0);
		mButton_OK.setTextSize(PhoneScreenAdpt.getInstance(mcontext).getButton_text_size());
		mButton_OK.setBackgroundResource(R.drawable.dialog_bt_left_color);
		

		LinearLayout.LayoutParams botton_twoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		botton_twoParams.leftMargin = PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton3_left();
		botton_twoParams.rightMargin = PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton3_right();
		botton_twoParams.topMargin = PhoneScreenAdpt.getInstance(mcontext).getButton_margin_top();
		botton_twoParams.bottomMargin = PhoneScreenAdpt.getInstance(mcontext).getButton_margin_top();
		mButton_Cancel.setLayoutParams(botton_twoParams);
		mButton_Cancel.setHeight(PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton_heigth());
		mButton_Cancel.setWidth(PhoneScreenAdpt.getInstance(mcontext).getButton_two_botton_width());
		mButton_Cancel.setGravity(Gravity.CENTER);
		mButton_Cancel.setPadding(0, 0, 0, 0);
		mButton_Cancel.setText(R.string.cancelButton);
		mButton_Cancel.setTextSize(PhoneScreenAdpt.getInstance(mcontext).getButton_text_size());
		mButton_Cancel.setBackgroundResource(R.drawable.dialog_bt_right_color);

	}

	/**
	 * Only stores the values. onCreate applies them, so this must be called before the dialog is
	 * first shown. A later call does not update controls that are already built.
	 */
	public void setEditDialogText(String intEditText,int color,float font_size) {
		this.intEditText = intEditText;
		this.color = color;
		this.font_size = font_size;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diyedittextdialog);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = PhoneScreenAdpt.getInstance(mcontext).getdialog_width(); // 宽度
		dialogWindow.setAttributes(lp);
		// Order matters. The views must exist before they are styled, and registerevent runs
		// before the two setSelect calls. That way, when a check() changes the selection, the
		// listener fires and applies the color and size to the EditText.
		initDialogCtrl();
		intitDilogEditText();
		intitDilogColorCtrl();
		intitDilogFontCtrl();
		initbutton();
		registerevent();		
		setSelectColorRadio();		
		setSelectFontRadio();		
		// Show the soft keyboard once the dialog is on screen
		Timer timer = new Timer();
		// Asks for the soft keyboard after 500 ms, on the Timer's own thread rather than right
		// away during onCreate.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mEditText, 0);
			}
		}, 500);
	}

	private void registerevent() {
		mEditText.addTextChangedListener(mTextWatcher);
		mlayout_color.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each radio id maps to a fixed opaque ARGB color. An unknown id leaves color
				// unchanged, but it is still applied to the text.
				switch (checkedId) {
					case R.id.dialog_button_color_l:
						color = 0xFF000000;						
						break;
					case R.id.dialog_button_color_2:		
						color = 0xFFE3051A;
						break;
					case R.id.dialog_button_color_3:
						color = 0xFFBB762B;
						break;
					case R.id.dialog_button_color_4:
						color = 0xFF2BCBFF;
						break;
					case R.id.dialog_button_color_5:
						color = 0xFFFE69BB;
						break;
					default:
						break;
				}
				mEditText.setTextColor(color);				
			}
		});
		mlayout_font.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Large, medium and small map to 40, 30 and 20. TextView.setTextSize(float) reads
				// these as scaled pixels.
				switch (checkedId) {
				case R.id.dialog_button_font_l:
					font_size = 40;
					break;
				case R.id.dialog_button_font_m:
					font_size = 30;
					break;
				case R.id.dialog_button_font_s:
					font_size = 20;
					break;
				default:
					break;			
				}
				mEditText.setTextSize(font_size);
			}
		});
		mButton_OK.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the last values the listeners wrote, or the values from setEditDialogText
				// if no radio listener changed them.
				mDiyMadingActivity.callbackEditTextDialog(mEditText.getText().toString(),color,font_size);
				dismiss();
			}
		});

		mButton_Cancel.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without calling back, so the activity keeps its earlier text and style.
				dismiss();
			}
		});
	}
	/**
	 * Limits the text to 20 characters. It shows a toast once for each stretch of over-long input.
	 */
	TextWatcher mTextWatcher=new TextWatcher() {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		private long toasttime = 0;
		private boolean showtost = true;
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Keeps the reference passed in; afterTextChanged reads temp's length to decide on the
			// toast and the trim.
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
				editStart = mEditText.getSelectionStart();
				editEnd = mEditText.getSelectionEnd();
			// showtost is cleared after one toast and set again only once the length falls to 19
			// or less. At exactly 20 it keeps its value. So typing a 21st character shows the
			// toast, and later extra characters show nothing until the user deletes down to 19.
			if(temp.length() >20){
              if(showtost)
              {
            	   Toast.makeText(mcontext, mcontext.getString(R.string.input_size_too_long),
   						Toast.LENGTH_SHORT).show();
            	   showtost = false;
              }
			}
             else if(temp.length()<=19){
                	showtost = true;
              }
				// Trim the text to at most 20 characters
				if (temp.length() > 20) {
					// Drops everything past index 20. The setText call fires the watcher again,
					// but the text is then 20 long, so nothing more is trimmed. The cursor is
					// clamped to the new length; for example, a cursor at 21 becomes 20.
					s.delete(20, temp.length());
					int tempSelection = editStart;// 先记录下光标位置
					mEditText.setText(s);
					mEditText.setSelection(Math.min(tempSelection, mEditText.getText().length()));// 设置光标以保持在原来的位置
				}
			}
	};
	/**
	 * Picks the radio for the color from setEditDialogText. Any other value selects the first
	 * button, which through the listener sets color to 0xFF000000.
	 */
	private void setSelectColorRadio(){
		switch (this.color) {
		case 0xFF000000:
			mlayout_color.check(R.id.dialog_button_color_l);
			break;
		case 0xFF2BCBFF:
			mlayout_color.check(R.id.dialog_button_color_4);
			break;
		case 0xFFBB762B:
			mlayout_color.check(R.id.dialog_button_color_3);
			break;
		case 0xFFE3051A:
			mlayout_color.check(R.id.dialog_button_color_2);
			break;
		case 0xFFFE69BB:
			mlayout_color.check(R.id.dialog_button_color_5);
			break;
		default:
			mlayout_color.check(R.id.dialog_button_color_l);
			break;
		}
	}
	/**
	 * Exact float matches against the listener's three sizes. Any other size selects medium, which
	 * sets font_size to 30 through the listener.
	 */
	private void setSelectFontRadio(){
		if(this.font_size == 40){
			mlayout_font.check(R.id.dialog_button_font_l);
		}else if(this.font_size == 30){
			mlayout_font.check(R.id.dialog_button_font_m);
		}else if(this.font_size == 20){
			mlayout_font.check(R.id.dialog_button_font_s);
		}else{
			mlayout_font.check(R.id.dialog_button_font_m);
		}
	}
	
}
