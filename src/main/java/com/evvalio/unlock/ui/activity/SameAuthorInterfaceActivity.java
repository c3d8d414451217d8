/*
 * Shows a screen for one author: the name from the "authorName" extra becomes the title and,
 * Base64-encoded, the "author_name" argument of a SameAuthorFragment placed in fragment_container.
 * A top bar sized from the theme holds the title and a left icon that closes the screen with a
 * slide-out animation.
 */
package com.evvalio.unlock.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.ui.fragments.SameAuthorFragment;
import com.evvalio.unlock.utils.AppThemeUtil;
import com.obvelia.common.utils.Base64CoderUtils;

public class SameAuthorInterfaceActivity extends FragmentActivity {
	private static final String TAG = SameAuthorInterfaceActivity.class
			.getSimpleName();
	
	private RelativeLayout rl_top;
	public ImageView img_top_left;
	public ImageView img_top_right;

	private TextView showTitle;
	
	//作者名
	private String CurrAuthorName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Read before newInstance is called below, because the fragment argument is built from
		// this field.
		CurrAuthorName = getIntent().getStringExtra("authorName");
		
		setContentView(R.layout.fragment_same_author);
		// The container check means no fragment is added if the inflated layout has no
		// fragment_container view.
		if (savedInstanceState == null && findViewById(R.id.fragment_container) != null) {
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			// The fragment is added only on the first onCreate; after a configuration change
			// the restored fragment is kept.
			t.add(R.id.fragment_container, this.newInstance()).commit();
		}
		
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		showTitle = (TextView) findViewById(R.id.top_title);
		img_top_left = (ImageView) findViewById(R.id.img_top_left);
		img_top_right = (ImageView) findViewById(R.id.img_top_right);

		showTitle.setTextSize(AppThemeUtil.getInstance().getFontLarger(this));
		showTitle.setText(CurrAuthorName);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				AppThemeUtil.getInstance().getNavHeight(this));
		rl_top.setLayoutParams(params);
		
		img_top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
	}

	public final SameAuthorFragment newInstance() {
		SameAuthorFragment fragment = new SameAuthorFragment();
		Bundle bundle = new Bundle();
		// The name is stored encoded with Base64CoderUtils rather than as plain text.
		bundle.putString("author_name", Base64CoderUtils.encodeString(CurrAuthorName));
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onBackPressed() {
		// The superclass back handling runs first, then finish and the same slide-out animation as
		// the left icon.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
