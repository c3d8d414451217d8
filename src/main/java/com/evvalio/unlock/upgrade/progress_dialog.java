/*
 * Shows a progress dialog built from string resource ids: a title, a message, a horizontal
 * progress bar and one button wired to the caller's click listener. The constructor only stores
 * the ids and the listener. onCreate inflates the layout, sizes the window, styles each view from
 * the PhoneScreenAdpt singleton and sets the bar to 1. Callers push later values through
 * setProgress, which works only after onCreate has run, because that is where the bar field is
 * filled.
 */
package com.evvalio.unlock.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.obvelia.common.utils.PhoneScreenAdpt;

public class progress_dialog extends Dialog{
    
    private Context mcontext;
    /**
     * The title and the button label are also string resource ids, resolved only in onCreate and
     * initbutton.
     */
    private int show_title_id;
    private int button_id;
    /**
     * String resource id of the message, passed to TextView.setText(int), so it must name an
     * existing string resource or the lookup throws when the dialog is created.
     */
    private int show_txt;
    /**
     * Listener for the single button; a plain Button does not dismiss the dialog, so any closing
     * has to happen in this listener.
     */
    private View.OnClickListener mbut;
    private TextView progress_show_txt;
    private Button mButton_close;
	private ProgressBar progressHorizontal;
	private TextView showtxt;


	    /**
	     * theme is a style resource passed to Dialog; no view is touched here, since the layout is
	     * only inflated in onCreate.
	     */
	    public progress_dialog(Context context, int theme,int title,int button_txt,int show_txt,
	        View.OnClickListener but) {
	        super(context, theme);
	        mcontext=context;
	        button_id=button_txt;
	        show_title_id=title;
	        mbut=but;
	        this.show_txt=show_txt;
	    }
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.progressbardialog);
//	        初始化显示界面        
	        Window dialogWindow= this.getWindow();
	        WindowManager.LayoutParams lp = dialogWindow.getAttributes();// 获取对话框当前的参数值

	        // Only the width is overridden; the changed attributes must be written back with
	        // setAttributes for the new width to reach the window.
	        lp.width = PhoneScreenAdpt.getInstance(mcontext).getdialog_width(); // 宽
	        dialogWindow.setAttributes(lp);
	        // These lookups depend on setContentView having run just above; before it the dialog
	        // has no views to find.
	        progress_show_txt=(TextView)this.findViewById(R.id.progressbardialog_title);
	        progressHorizontal=(ProgressBar)this.findViewById(R.id.progressbar);
	        showtxt=(TextView)this.findViewById(R.id.progressbardialog_txt);
	        mButton_close=(Button)this.findViewById(R.id.progress_tiem_button);
	        LinearLayout dialogview=(LinearLayout)this.findViewById(R.id.progressbardialog);
	        dialogview.setBackgroundResource(R.drawable.title_bg_color);
	// 初始化标题
	       LinearLayout.LayoutParams show_title_idParams=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
	       // The title gets the same margin above and below, both taken from getTitle_Margin_top.
	       show_title_idParams.topMargin=PhoneScreenAdpt.getInstance(mcontext).getTitle_Margin_top();
	       show_title_idParams.bottomMargin=PhoneScreenAdpt.getInstance(mcontext).getTitle_Margin_top();
	       progress_show_txt.setLayoutParams(show_title_idParams);
	       progress_show_txt.setGravity(Gravity.CENTER);
	       progress_show_txt.setTextColor(PhoneScreenAdpt.getInstance(mcontext).getTitleFontColor());
	       progress_show_txt.setTextSize(PhoneScreenAdpt.getInstance(mcontext).getTitleFontSize());
	       progress_show_txt.setText(show_title_id);
	       
	       // 初始化显示内容
	         LinearLayout.LayoutParams show_txt_idParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	         show_txt_idParams.topMargin=PhoneScreenAdpt.getInstance(mcontext).getdialog_progress_margin_top();
	         show_txt_idParams.bottomMargin=PhoneScreenAdpt.getInstance(mcontext).getdialog_progress_margin_top();
	         show_txt_idParams.leftMargin=PhoneScreenAdpt.getInstance(mcontext).getdialog_text_margin_left();
	         show_txt_idParams.rightMargin=PhoneScreenAdpt.getInstance(mcontext).getdialog_text_margin_right();
	         showtxt.setLayoutParams(show_txt_idParams);
	         showtxt.setGravity(Gravity.CENTER);
	         showtxt.setTextColor(PhoneScreenAdpt.getInstance(mcontext).getTextFontColor());
	         showtxt.setTextSize(PhoneScreenAdpt.getInstance(mcontext).getTextFontSize());
	         showtxt.setText(show_txt);
	         // Starts the bar at 1 instead of whatever value the layout gives it.
	         setProgress(1);
		// 初始化按键
	        initbutton();
	    }
	    /**
	     * Forwards straight to the ProgressBar, which clamps the value to its own 0..max range;
	     * calling this before the dialog's onCreate hits a null field and throws.
	     */
	    public void setProgress(int progress ){
	    	progressHorizontal.setProgress(progress);
	    }

		/**
		 * Sizes the single button with the one-button metrics and zeroes its padding so the label
		 * centres within the fixed height, then attaches the stored listener.
		 */
		private void initbutton() {
			 LinearLayout.LayoutParams show_button_idParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		     show_button_idParams.topMargin=PhoneScreenAdpt.getInstance(mcontext).getButton_margin_top();
		     show_button_idParams.bottomMargin=PhoneScreenAdpt.getInstance(mcontext).getButton_margin_botton();
		     mButton_close.setLayoutParams(show_button_idParams);
		     mButton_close.setHeight(PhoneScreenAdpt.getInstance(mcontext).getButton_one_botton_heigth());
		     mButton_close.setWidth(PhoneScreenAdpt.getInstance(mcontext).getButton_one_botton_width());
		     mButton_close.setText(button_id);
		     mButton_close.setPadding(0, 0, 0, 0);
		     mButton_close.setTextColor(PhoneScreenAdpt.getInstance(mcontext).getButton_no_text_color());
		     mButton_close.setTextSize(PhoneScreenAdpt.getInstance(mcontext).getButton_text_size());
		     mButton_close.setGravity(Gravity.CENTER);
		     mButton_close.setBackgroundResource(R.drawable.dialog_bt_left_color);
		     mButton_close.setOnClickListener(mbut);
		}
	
	
	
}
