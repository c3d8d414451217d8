/*
 * Shows a pick-one list dialog: a title, a list of the caller's strings with a selection icon on
 * the row whose index matches the chosen position, and one button. The constructor stores the
 * resource ids, the strings, the chosen index and two listeners. onCreate inflates the layout,
 * sizes the window, styles the title, then builds the list and the button. inittimedata wraps each
 * string in a map under the key "text", and the inner adapter reads that key back when it builds
 * each row. Row taps go to the caller's item listener, and choseItem is never changed after
 * construction, so the marked row stays the one passed in.
 */
package com.evvalio.unlock.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.obvelia.common.utils.PhoneScreenAdpt;

import java.util.ArrayList;
import java.util.HashMap;

public class settingTimedialog extends Dialog{
    
    private Context mcontext;

    private Button mButton_close;
    private int show_title_id;
    private int button_id;
    private String[] timedata;
    private View.OnClickListener mbut;
    /**
     * Receives row taps; the position it gets is the index into timedata.
     */
    private AdapterView.OnItemClickListener listener;
    private TextView time_show_txt;
    private ListView time_list;
    /**
     * Zero-based index of the row drawn with the selected icon.
     */
    private int choseItem;
    
    /**
     * The button label id comes before the title id in this parameter list. chose is a zero-based
     * row index; a value outside 0..timedata.length-1 leaves every row unmarked.
     */
    public settingTimedialog(Context context, int theme,int button_txt,int title,String[] timedata,int chose,
    		AdapterView.OnItemClickListener listener,
			View.OnClickListener but) {
        super(context, theme);
        mcontext=context;
        button_id=button_txt;
        show_title_id=title;
        this.timedata=timedata;
        this.listener=listener;
        mbut=but;
        choseItem=chose;
    }
    

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingtimedialog);
  
//        初始化显示界面        
        Window dialogWindow= this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();// 获取对话框当前的参数值
        
        // Only the width is replaced; setAttributes pushes the change to the window.
        lp.width = PhoneScreenAdpt.getInstance(mcontext).getdialog_width(); // 宽
        dialogWindow.setAttributes(lp);
        // These lookups depend on setContentView having run above.
        time_show_txt=(TextView)this.findViewById(R.id.setting_time_dialog_title);
        time_list=(ListView)this.findViewById(R.id.timelist);
        mButton_close=(Button)this.findViewById(R.id.set_tiem_button);
        LinearLayout dialogview=(LinearLayout)this.findViewById(R.id.setting_time_dialog);
        dialogview.setBackgroundResource(R.drawable.title_bg_color);
        // 初始化标题
       LinearLayout.LayoutParams show_title_idParams=new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
       // The title gets the same margin above and below, both from getTitle_Margin_top.
       show_title_idParams.topMargin=PhoneScreenAdpt.getInstance(mcontext).getTitle_Margin_top();
       show_title_idParams.bottomMargin=PhoneScreenAdpt.getInstance(mcontext).getTitle_Margin_top();
       time_show_txt.setLayoutParams(show_title_idParams);
       time_show_txt.setGravity(Gravity.CENTER);
       time_show_txt.setTextSize(PhoneScreenAdpt.getInstance(mcontext).getTitleFontSize());
       time_show_txt.setText(show_title_id);
       
       // 初始化listview     
         inittimedata();
       // 初始化按键
        initbutton();
    }

	/**
	 * Styles the single button with the one-button metrics and zero padding, and attaches the
	 * caller's click listener.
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
		     mButton_close.setTextSize(PhoneScreenAdpt.getInstance(mcontext).getButton_text_size());
		     mButton_close.setGravity(Gravity.CENTER);
		     mButton_close.setBackgroundResource(R.color.app_blue);
		     mButton_close.setOnClickListener(mbut);
	}

	/**
	 * Builds one map per string in timedata order, so list position i shows timedata[i]; an empty
	 * array gives an empty list, and a null array throws on its length.
	 */
	private void inittimedata() {
		listdata = new ArrayList<HashMap<String,Object>>();
        for (int i = 0; i < timedata.length; i++)
        {  
        	HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("text", timedata[i]);
            listdata.add(map);
        }  
        listadapter adapter = new listadapter(mcontext,listdata);
        time_list.setAdapter(adapter); 
        // Opens the list scrolled to its first row; the marked row is drawn by the adapter, not by
        // list selection.
        time_list.setSelection(0);
        time_list.setSelector(R.drawable.selector2);
        time_list.setDividerHeight(PhoneScreenAdpt.getInstance(mcontext).getLineHigth());
        // Item clicks go straight to the caller's listener with no handling here.
        time_list.setOnItemClickListener(listener);
	}
    
    /**
     * Converts density-independent pixels to pixels, rounding to nearest: at density 1.5, 11 dip
     * gives 11*1.5+0.5 = 17.0, so 17; at density 2, 10.2 dip gives 20.9, cast down to 20.
     */
    public int dip2px(Context context, float dipValue) { 
        float scale = context.getResources().getDisplayMetrics().density; 
        return (int)(dipValue * scale + 0.5f); 
       } 
    /**
     * Filled by inittimedata and handed to the adapter, which keeps a reference to this same list.
     */
    private ArrayList<HashMap<String, Object>> listdata;
    /**
     * Adapter over the map list; each row shows the map's "text" value on the left and a selection
     * icon on the right.
     */
    private class listadapter extends BaseAdapter{

    	private Context context;
    	private TextView time_text;
		private ArrayList<HashMap<String, Object>> listData;
		private ImageView gRadioButton;
		public listadapter(Context context, ArrayList<HashMap<String, Object>> data) {
			this.context = context;
			listData = data;
			
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		/**
		 * Returns the position itself, boxed, not the row's map; code that needs the string has to
		 * index timedata or listdata.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Casts the context to Activity to reach its inflater, so the dialog must be built
			// with an Activity context or this throws ClassCastException.
			View v = ((Activity) context).getLayoutInflater().inflate(R.layout.list_time_item, null);
			v.setMinimumHeight(PhoneScreenAdpt.getInstance(mcontext).getListItemHigth());
			time_text=(TextView)v.findViewById(R.id.timetxt);
			gRadioButton=(ImageView)v.findViewById(R.id.timeButton);
			int idx=position;
			// Reads back the string that inittimedata stored under "text".
			String title=(String)listData.get(idx).get("text");
			// The text is pinned to the left edge and the icon to the right, both vertically
			// centred, with side margins from PhoneScreenAdpt.
			RelativeLayout.LayoutParams show_title_idParams=new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			show_title_idParams.leftMargin=PhoneScreenAdpt.getInstance(mcontext).getList_Margin_left();
			show_title_idParams.addRule(RelativeLayout.CENTER_VERTICAL);
			show_title_idParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			time_text.setLayoutParams(show_title_idParams);
			time_text.setGravity(Gravity.CENTER);
			time_text.setTextSize(PhoneScreenAdpt.getInstance(mcontext).getTextFontSize());
			time_text.setText(title);
			RelativeLayout.LayoutParams show_RadioButton_idParams=new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			show_RadioButton_idParams.rightMargin=PhoneScreenAdpt.getInstance(mcontext).getList_Margin_rigth();
			show_RadioButton_idParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			show_RadioButton_idParams.addRule(RelativeLayout.CENTER_VERTICAL);
			gRadioButton.setLayoutParams(show_RadioButton_idParams);
			gRadioButton.setScaleType(ImageView.ScaleType.CENTER);
			// 当前选中项显示选中图标
			if(position==choseItem){
				gRadioButton.setImageResource(R.drawable.gradiobutton_y);
			}else{
				gRadioButton.setImageResource(R.drawable.gradiobutton_n);
			}
			
			return v;
		}

		

	}

  }
