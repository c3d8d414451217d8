/*
 * Shows one item's icon, name and price, taken from the launching Intent, above labelled entry
 * fields for consignee, address and contact number. The constructor hands the layout resource to
 * MakeMoneyBaseActivity. findViews looks up the views and creates the FinalBitmap loader.
 * initViews sizes them with getScale and getScaleSize720. onCreate fills them in after
 * super.onCreate returns, and bindListener attaches a click listener to the bottom button.
 */
package com.evvalio.unlock.ui.activity.dailyShop;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvalio.unlock.R;
import com.evvalio.unlock.ui.activity.makeMoneyBase.MakeMoneyBaseActivity;

import net.tsz.afinal.FinalBitmap;

public class Dailyshop_duihuan_jingpin_activity extends
		MakeMoneyBaseActivity {

	/**
	 * Created in findViews, not in a field initializer or the constructor, so it is null until
	 * findViews has run.
	 */
	private FinalBitmap finalBitmap;
	private RelativeLayout shop_duihuan_item;
	private ImageView shop_duihuan_image;
	private TextView shop_duihuan_name,shop_duihuan_price,shop_duihuan_yuan,shop_duihuan_accept,shop_duihuan_address,shop_duihuan_phonenum;
	private EditText shop_duihuan_edt_accept,shop_duihuan_edt_address,shop_duihuan_edt_phonenum;
	private TextView shop_duihuan_button;
	private LinearLayout shop_duihuan_layout;
	private String typeString,pricesString,nameString,iconUrlString;
	/**
	 * The layout is fixed here and passed to the base constructor instead of being set in
	 * onCreate.
	 */
	public Dailyshop_duihuan_jingpin_activity() {
		super(R.layout.dailyshop_duihuan_jingpin_layout);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each getStringExtra returns null when the launcher did not put that key, so the matching
		// text or image is then left without content.
		Intent intent=getIntent();
		typeString=intent.getStringExtra("type");
		pricesString=intent.getStringExtra("pricesString");
		nameString=intent.getStringExtra("nameString");
		iconUrlString=intent.getStringExtra("iconUrlString");
		// Every line from here on uses finalBitmap and views that only findViews assigns. Nothing
		// in this class calls findViews, so it must already have run inside super.onCreate, or
		// these calls throw NullPointerException.
		setLeftTxt(typeString);
		// Loads the image at iconUrlString into shop_duihuan_image through the loader created in
		// findViews.
		finalBitmap.display(shop_duihuan_image, iconUrlString);
		shop_duihuan_name.setText(nameString);
		shop_duihuan_price.setText(pricesString);
		shop_duihuan_accept.setText(getString(R.string.consignee));
		shop_duihuan_address.setText(getString(R.string.address));
		shop_duihuan_phonenum.setText(getString(R.string.contact_number));
	}

	@Override
	public void findViews() {
		finalBitmap=FinalBitmap.create(this);
		shop_duihuan_item=(RelativeLayout) findViewById(R.id.shop_duihuan_jingmei_item);
		shop_duihuan_image=(ImageView) findViewById(R.id.shop_duihuan_image);
		shop_duihuan_name=(TextView) findViewById(R.id.shop_duihuan_name);
		shop_duihuan_price=(TextView) findViewById(R.id.shop_duihuan_price);
		shop_duihuan_yuan=(TextView) findViewById(R.id.shop_duihuan_yuan);
		shop_duihuan_layout=(LinearLayout) findViewById(R.id.shop_duihuan_jingmei_layout);
		shop_duihuan_accept=(TextView) findViewById(R.id.shop_duihuan_accept);
		shop_duihuan_address=(TextView) findViewById(R.id.shop_duihuan_address);
		shop_duihuan_phonenum=(TextView) findViewById(R.id.shop_duihuan_phonenum);
		shop_duihuan_edt_accept=(EditText) findViewById(R.id.shop_duihuan_edt_accept);
		shop_duihuan_edt_address=(EditText) findViewById(R.id.shop_duihuan_edt_address);
		shop_duihuan_edt_phonenum=(EditText) findViewById(R.id.shop_duihuan_edt_phonenum);
		shop_duihuan_button=(TextView) findViewById(R.id.shop_duihuan_jingmei_button);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initViews() {
		// The item row fills the width at a scaled height of 164, with a scaled margin of 35 on
		// the left and right only.
		LinearLayout.LayoutParams lpParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getScale(164));
		lpParams.setMargins(getScale(35), 0, getScale(35), 0);
		lpParams.gravity=Gravity.CENTER_VERTICAL;
		shop_duihuan_item.setLayoutParams(lpParams);
		
		RelativeLayout.LayoutParams rpParams=new RelativeLayout.LayoutParams(getScale(134), getScale(134));
		rpParams.addRule(RelativeLayout.CENTER_VERTICAL);
		shop_duihuan_image.setLayoutParams(rpParams);
		
		// Puts the form block at a scaled width of 545, centered, 50 scaled units below the row
		// above it.
		LinearLayout.LayoutParams linearparems=new LinearLayout.LayoutParams(getScale(545), LayoutParams.WRAP_CONTENT);
		linearparems.gravity=Gravity.CENTER;
		linearparems.setMargins(0, getScale(50), 0, 0);
		shop_duihuan_layout.setLayoutParams(linearparems);
		
		shop_duihuan_name.setTextSize(getScaleSize720(34.0f));
		shop_duihuan_price.setTextSize(getScaleSize720(34.0f));
		shop_duihuan_yuan.setTextSize(getScaleSize720(24.0f));
		shop_duihuan_accept.setTextSize(getScaleSize720(30.0f));
		shop_duihuan_address.setTextSize(getScaleSize720(30.0f));
		shop_duihuan_phonenum.setTextSize(getScaleSize720(30.0f));
		
		// This single LayoutParams object is shared by the three edit fields and the button. A
		// later change to it would resize all four at once, not just one.
		LinearLayout.LayoutParams linearparams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getScale(77));
		linearparams.setMargins(0, getScale(25), 0, getScale(25));
		// Only left padding is set, so typed text starts 20 scaled units in from the field's edge
		// while the other sides have none.
		shop_duihuan_edt_accept.setPadding(getScale(20), 0, 0, 0);
		shop_duihuan_edt_accept.setLayoutParams(linearparams);
		shop_duihuan_edt_accept.setTextSize(getScaleSize720(28.0f));
		
		shop_duihuan_edt_address.setPadding(getScale(20), 0, 0, 0);
		shop_duihuan_edt_address.setLayoutParams(linearparams);
		shop_duihuan_edt_address.setTextSize(getScaleSize720(28.0f));
		
		shop_duihuan_edt_phonenum.setPadding(getScale(20), 0, 0, 0);
		shop_duihuan_edt_phonenum.setLayoutParams(linearparams);
		shop_duihuan_edt_phonenum.setTextSize(getScaleSize720(28.0f));
		
		shop_duihuan_button.setLayoutParams(linearparams);
		shop_duihuan_button.setTextSize(getScaleSize720(30.0f));
	}

	@Override
	public void bindListener() {
		// Attaches a click listener to the button, which is the only view here that gets one.
		shop_duihuan_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}

}
