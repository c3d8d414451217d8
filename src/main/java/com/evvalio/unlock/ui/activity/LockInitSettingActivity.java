/*
 * Runs a setup checklist screen: setup items from LockInitSettingItemModel are listed in a
 * RecyclerView beside a wave-ball progress indicator that climbs as items get done. Each step is
 * worth 100/(items+1) percent, with one step granted up front and one added per item already
 * marked done. Clicking an item stores its key as done, runs the model's action, and adds a step
 * either at once or, when the action needs a callback, in onRestart after the user comes back.
 * Progress above 90 snaps to 100 and swaps the percentage text for a done icon that closes the
 * screen.
 */
package com.evvalio.unlock.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.mvp.model.LockInitSettingItemModel;
import com.evvalio.unlock.mvp.view.LockInitSettingItemAdapter;
import com.evvalio.unlock.mvp.view.loadData.LoadDataRecyclerViewAdapter;
import com.evvalio.unlock.obj.LockInitSettingItem;
import com.evvalio.unlock.ui.widget.views.BaseTopRelativeLayout;
import com.evvalio.unlock.ui.widget.views.waveView.WaveView;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.evvalio.unlock.utils.DialogManager;
import com.evvalio.unlock.utils.ShowShare;

import java.util.ArrayList;
import java.util.List;

/**
 * LockInitSettingActivity
 * 锁屏初始化设置界面
 */
public class LockInitSettingActivity extends Activity {
	private BaseTopRelativeLayout top_layout;
	private RecyclerView recycler_view;
	private TextView text_hint;
    private TextView text_progress;
    private WaveView wave_view;
    private ImageView image_ball_bg;
    private ImageView image_mask;
    private RelativeLayout rv_progress;
    private TextView text_progress_hint;
    private ImageView image_done;
    
    private LockInitSettingItemAdapter adapter;
    
    private LockInitSettingItemModel model;
    /**
     * Target percentage the wave animation moves toward; setTextProgress writes it and the
     * animation runnable rereads it on every tick.
     */
    private int progress;
    /**
     * Item clicked last whose progress step is not yet counted; updataProgress consumes it and
     * clears it, so each click adds at most one step.
     */
    private LockInitSettingItem selectItem;
    /**
     * Percent added per completed step, fixed once the item list is loaded.
     */
    private int addProgress;
    private List<LockInitSettingItem> itemList = new ArrayList<LockInitSettingItem>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_init_setting);
        findViews();
        initViews();
    }

    /**
     * 实例化所有控件
     */
	private void findViews() {
		top_layout = (BaseTopRelativeLayout) findViewById(R.id.top_layout);
		image_ball_bg = (ImageView) findViewById(R.id.image_ball_bg);
		image_mask = (ImageView) findViewById(R.id.image_mask);
		wave_view = (WaveView) findViewById(R.id.wave_view);
		text_hint = (TextView) findViewById(R.id.text_hint);
		text_progress = (TextView) findViewById(R.id.text_progress);
		recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
		image_done = (ImageView) findViewById(R.id.image_done);
		rv_progress = (RelativeLayout) findViewById(R.id.rv_progress);
		text_progress_hint = (TextView) findViewById(R.id.text_progress_hint);
	}
	
	/**
	 * 设置控件数据
	 */
	private void initViews() {
		top_layout.setTitle(getString(R.string.lock_init_setting));

		// The top-right button is sized from 720-wide design values and routed to onBackPressed,
		// so it shows the same confirmation dialog as the back key.
		Button right = top_layout.getTopRight();
		right.setBackgroundResource(R.drawable.icon_lock_middle_page);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) right.getLayoutParams();
		lp.width = TTApplication.getAppThemeUtil().get720WScale(this, R.integer.app_icon_close_width);
		lp.height = TTApplication.getAppThemeUtil().get720WScale(this, R.integer.app_icon_close_height);
		lp.rightMargin = TTApplication.getAppThemeUtil().getAppMarginLarge(this);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		rv_progress.getLayoutParams().height = TTApplication.getScale(450);
		
		findViewById(R.id.rv_ball).getLayoutParams().height = TTApplication.getScale(527);
        
        LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) recycler_view.getLayoutParams();
        rlp.leftMargin = TTApplication.getAppThemeUtil().getAppMarginLarge(this);
        rlp.rightMargin = TTApplication.getAppThemeUtil().getAppMarginLarge(this);
        rlp.bottomMargin = TTApplication.getAppThemeUtil().getAppMarginLarge(this);
        recycler_view.setPadding(TTApplication.getAppThemeUtil().getAppMarginLarge(this), 
        		0, TTApplication.getAppThemeUtil().getAppMarginLarge(this), 
        		TTApplication.getAppThemeUtil().getAppMarginLarge(this));
        
        text_hint.setTextSize(TTApplication.getAppThemeUtil().getFontLarge(this));
        text_hint.getLayoutParams().height = TTApplication.getAppThemeUtil().getTabHeight(this);
        
        GradientDrawable gd = new GradientDrawable();
		gd.setColor(TTApplication.getAppThemeUtil().getColor(this, R.color.app_bg_white));
		gd.setStroke(TTApplication.getScale(1), TTApplication.getAppThemeUtil().getColor(this, R.color.app_txt_shallow_grey));
		int r = TTApplication.getAppThemeUtil().getFilletRadius(this);
		AppThemeUtil.setCornerRadii(gd, r, r, r, r);
		// setBackground exists only from API 16; older versions get the same rounded, outlined
		// drawable through setBackgroundDrawable.
		if(Build.VERSION.SDK_INT >=16 ){
			recycler_view.setBackground(gd);    
		} else {
			recycler_view.setBackgroundDrawable(gd);
		}
		
		text_progress_hint.setTextSize(TTApplication.getAppThemeUtil().getFontLarge(this));
		
		text_progress.setTextSize(TTApplication.getPhoneUtils().getScaleTextSize(50));
		
        adapter = new LockInitSettingItemAdapter(this);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        model = new LockInitSettingItemModel(this);
        itemList = model.analysisData("");
        adapter.setDataList(itemList);
        adapter.setShowFooter(false);
        adapter.setOnItemClickListener(new LoadDataRecyclerViewAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				selectItem = (LockInitSettingItem) adapter.getItem(position);
				
				// 保存数据
				TTApplication.getProcessDataSPOperator().putValue(selectItem.getKey(), true);
				
				// 更新UI
				selectItem.setDone(true);
				
				// 执行动作
				boolean needCallBack = model.itemClickWithResult(selectItem);
				
				// When itemClickWithResult returns true, no step is added here; selectItem stays
				// set so onRestart adds it when the user returns from whatever the action opened.
				if(!needCallBack) updataProgress();
				
				// The list is redrawn one second after the click instead of at once; the adapter
				// null check guards the delayed run.
				recycler_view.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}, 1000L);
			}
		});
        recycler_view.setAdapter(adapter);
        // Integer division, e.g. 3 items give 100/4 = 25 per step; an empty list gives 100, which
        // marks the setup complete at once.
        addProgress = 100/(itemList.size() + 1);
        
    	// 初始化设置进度
        int progress = addProgress;
		for (LockInitSettingItem item : itemList) {
			if(item.isDone()) {
				progress += addProgress;
			}
		}
		setTextProgress(progress);
        
        image_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
	}
    
	/**
	 * Back does not call the superclass, so leaving goes through the dialog: flag 2 finishes with
	 * the slide-out animation, any other flag only dismisses it. Exceptions while building or
	 * showing the dialog are swallowed.
	 */
	@Override
	public void onBackPressed() {
		try {
			new DialogManager(this, new DialogManager.setOnButtonClick() {
				@Override
				public void onButtonClick(AlertDialog dialog, int flag, ShowShare view) {
					switch (flag) {
					case 2:
						dialog.dismiss();
						finish();
						overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
						break;
					default:
						dialog.dismiss();
						break;
					}
				}
			}).setToastRes("温馨提示", "如果遇到锁屏不能正常使用\r\n请进入<本地> - <设置>解决")
				.setButtonRes(0, "取消", 0, "知道了").showDialog();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Called when the user comes back from an activity that an item action started; it counts the
	 * pending step of a click that needed a callback, and does nothing when no item is pending.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		updataProgress();
	}
	
	private void updataProgress() {
		if(selectItem != null) {
			// This builds on the progress field rather than on the wave view's current value, so
			// a step still counts while the animation is climbing toward its target.
			int progress = this.progress;
			if(progress < 100) {// 满后不继续加
				 progress += addProgress;
			}
			
			setTextProgress(progress);
			
			selectItem = null;
		}
	}
	
	/**
	 * Values above 90 count as complete, which absorbs the remainder lost to integer division,
	 * e.g. 6 items give 14 per step and all done reaches 98, shown as 100.
	 */
	private void setTextProgress(int pr) {
		if(text_progress != null && wave_view != null) {
			if(pr > 90) {
				pr = 100;
				image_done.setVisibility(View.VISIBLE);
				text_progress.setVisibility(View.GONE);
				text_progress_hint.setVisibility(View.GONE);
			}
			progress = pr;
			// After 300 ms the runnable raises the wave by one point every 100 ms until it reaches
			// the progress field, which it rereads on each tick, so going from 25 to 50 takes
			// about 2.8 seconds.
			wave_view.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(wave_view.getProgress() < progress) {
						wave_view.setProgress(wave_view.getProgress() + 1);
						text_progress.setText(wave_view.getProgress() + 1 + "%");
						wave_view.postDelayed(this, 100);
					}else { 
						text_progress.setText(progress + "%");
						wave_view.setProgress(progress);
					}
				}
			}, 300);
		}
	}
}
