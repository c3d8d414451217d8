/*
 * Hosts an Umeng feedback conversation screen. onCreate builds a themed title bar and attaches a
 * FeedbackFragment for the conversation_id passed in the launching intent, reusing the restored
 * fragment after recreation. A new intent refreshes that fragment rather than replacing it. The
 * back icon first dismisses the soft keyboard and only leaves the screen when no keyboard was
 * hidden. Leaving plays a slide-out-to-right transition.
 */
package com.evvalio.unlock.youmeng;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.umeng.fb.fragment.FeedbackFragment;

/**
 * 对话详情页面
 * 
 */
public class ConversationDetailActivity extends FragmentActivity {
	private FeedbackFragment mFeedbackFragment;
	private TextView text_top_center;
	private ImageView img_top_left;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_conversation_detail);
		initTopView();
		String conversation_id = null;
		Intent IntentExtra = getIntent();
		// A missing extra leaves conversation_id null, and that null is passed straight to
		// newInstance.
		conversation_id = IntentExtra.getStringExtra("conversation_id");
		// The fragment is added only on first creation; on recreation the restored copy in
		// R.id.container is reused.
		if (savedInstanceState == null) {
			mFeedbackFragment = FeedbackFragment.newInstance(conversation_id);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, mFeedbackFragment).commit();
		} else {
			mFeedbackFragment = (FeedbackFragment) getSupportFragmentManager()
					.findFragmentById(R.id.container);
		}
	}

	
	private void initTopView(){
		RelativeLayout top_title_rl = (RelativeLayout)findViewById(R.id.top_title_rl);
		// The bar's height comes from the theme's navigation height and overrides the layout's own
		// value. LinearLayout params are used, so the bar's parent is expected to be a
		// LinearLayout.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, AppThemeUtil.getInstance().getNavHeight(this)); 
		top_title_rl.setLayoutParams(layoutParams);
		
		img_top_left = (ImageView)findViewById(R.id.top_template_left_icon);
		text_top_center = (TextView)findViewById(R.id.top_template_center_tips);
		
		text_top_center.setText(getString(R.string.Set_feed_back));
		text_top_center.setTextSize(AppThemeUtil.getInstance().getFontLarger(this));
		img_top_left.setVisibility(View.VISIBLE);
		img_top_left.setBackgroundResource(R.drawable.selector_top_tilte_back);
		
		img_top_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
 			    // hideSoftInputFromWindow returns true only when a showing keyboard was hidden. So
 			    // with the keyboard open, the first tap closes it and a second tap navigates back.
 			    boolean isHide = imm.hideSoftInputFromWindow(img_top_left.getWindowToken(), 0);
 			    if (isHide == false)
 			    onBackPressed();
            }
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Uses the fragment kept from onCreate. The new intent is ignored, so getIntent still
		// returns the original.
		mFeedbackFragment.onRefresh();
	}
	
	@Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // overridePendingTransition is called right after finish so the slide animation applies to
        // this exit.
        overridePendingTransition(R.anim.in_from_left ,R.anim.out_to_right);
    }
	
}
