/*
 * Base screen that builds a fixed title bar with a back button, a title and an optional right-hand
 * button, then places the subclass's content below it. onCreate sets the layout and takes the
 * screen-sizing helper from the CommunityAPI singleton before building the bar, because every bar
 * size is computed through that helper. It then asks the subclass for its title and child view,
 * calls initView, and only after that attaches the child under the bar.
 */
package com.callevel.community.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.callevel.community.control.CommunityAPI;
import com.callevel.community.imp.PhoneScreenImp;

public abstract class TopBaseActivity extends FragmentActivity{
	private LinearLayout baseLayout;
	private View chilView;
	private RelativeLayout top_rl;
	private ImageView top_left;
	private TextView top_title;
	private TextView top_right;
	private PhoneScreenImp phoneScreenImp;

	private String titleString;


	public abstract String setTopTitle();
	public abstract View setChildView(LayoutInflater inflater);
	public abstract void initView();
	public PhoneScreenImp getPhoneScreenUtil()
	{
		return phoneScreenImp;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_base_top_layout);
		// getInstance installs a default screen helper if none is set, so the helper exists before
		// initTopVIEW uses it for sizes.
		phoneScreenImp = CommunityAPI.getInstance(this).getPhoneScreenImp();
		initTopVIEW();
		titleString = setTopTitle();
		top_title.setText(titleString);
		chilView = setChildView(getLayoutInflater());
		// initView runs before the child is attached to baseLayout, so subclasses should look up
		// their views inside the view they returned, not through the activity.
		initView();
		// -1 is MATCH_PARENT, so the child fills the space left below the title bar.
		baseLayout.addView(chilView,new LinearLayout.LayoutParams(-1, -1));
	}


	private void initTopVIEW() {
		baseLayout = (LinearLayout) findViewById(R.id.base_layout);
		top_rl = (RelativeLayout) findViewById(R.id.top_rl);
		top_left = (ImageView) findViewById(R.id.top_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_right = (TextView) findViewById(R.id.top_right);
		top_title.setTextSize(phoneScreenImp.getTitleTextSize());
		top_rl.setBackgroundResource(R.color.community_top_bg_blue);
		// The bar height is 110 passed through get720WScale, so it scales with the screen the same
		// way as the side slots below.
		LinearLayout.LayoutParams topRLParams = new LinearLayout.LayoutParams(-1,
				phoneScreenImp.get720WScale(110));
		top_rl.setLayoutParams(topRLParams);
		// Both side slots are 90 wide and 110 high after scaling, which is the same height as the
		// bar. They are pinned to the left and right edges.
		RelativeLayout.LayoutParams leftImgParams =  new RelativeLayout.LayoutParams(phoneScreenImp.get720WScale(90), phoneScreenImp.get720WScale(110));
		leftImgParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		top_left.setLayoutParams(leftImgParams);
		RelativeLayout.LayoutParams rightImgParams =  new RelativeLayout.LayoutParams(phoneScreenImp.get720WScale(90), phoneScreenImp.get720WScale(110));
		rightImgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		top_right.setLayoutParams(rightImgParams);
		top_left.setBackgroundResource(R.drawable.community_selector_top_tilte_back);
		top_right.setBackgroundResource(R.drawable.community_selector_top_tilte_mine);
		// The right button starts hidden until a subclass calls one of the showRightView
		// overloads.
		top_right.setVisibility(View.GONE);
		top_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish is called first and the exit animation is applied right after, so the
				// close transition uses the configured animation.
				finish();
				CommunityAPI.finishActivityAnim(TopBaseActivity.this);
			}
		});
	}
	/**
	 * A res of 0 leaves the current background in place, which is the default selector set in
	 * initTopVIEW. The view is returned so the caller can attach its own click listener.
	 */
	public View showRightView(boolean needShow,int res)
	{
		if(needShow)
		{
			top_right.setVisibility(View.VISIBLE);
		}else
		{
			top_right.setVisibility(View.GONE);	
		}
		if(res != 0)
			top_right.setBackgroundResource(res);
		return top_right;
	}
	/**
	 * This overload always shows the button and clears its background to transparent. The size
	 * goes to setTextSize(float), which reads the value in scaled-pixel units.
	 */
	public TextView showRightView(String text,int textSizePx)
	{
		top_right.setText(text);
		top_right.setTextSize(textSizePx);
		top_right.setBackgroundColor(Color.TRANSPARENT);
		top_right.setVisibility(View.VISIBLE);
		return top_right;
	}
	public void setTopTitle(String titleString)
	{
		// This does nothing until onCreate has looked up the title view.
		if(top_title != null)
		top_title.setText(titleString);
	}
	public void setTopRes(int resouce)
	{
		// Has no effect before onCreate has found the bar, and it replaces the blue background set
		// in initTopVIEW.
		if(top_rl != null)
		top_rl.setBackgroundResource(resouce);
	}
}
