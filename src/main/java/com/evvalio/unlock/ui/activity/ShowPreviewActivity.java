/*
 * Shows one image full screen: the path or URL from the "MemberPic" extra is loaded into the
 * ImageView through FinalBitmap, and tapping the image or pressing back closes the screen.
 */
package com.evvalio.unlock.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evvalio.unlock.R;

import net.tsz.afinal.FinalBitmap;

public class ShowPreviewActivity extends Activity {
	private ImageView preview;
	private FinalBitmap finalBitmap;
	private String MemberPic = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_preview);
		
		MemberPic = getIntent().getStringExtra("MemberPic");
		
		finalBitmap = FinalBitmap.create(ShowPreviewActivity.this);
		preview = (ImageView) findViewById(R.id.preview);
		preview.setVisibility(View.VISIBLE);
		finalBitmap.display(preview, MemberPic);
		preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
