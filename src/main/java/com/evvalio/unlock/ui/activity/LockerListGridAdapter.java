/*
 * Lays out LocalLockData entries as image cards in the rows of a grid built on the ListGridAdapter
 * base, three per row with the one-argument constructor. getNewCard inflates a card view and its
 * ViewHolder, setCardView binds the title and preview image whenever a card shows an entry, and
 * only the preview image is registered for clicks. Tapping that image opens the online lock screen
 * for the entry's id when Wi-Fi or a data network is available, otherwise shows a toast. Sizes are
 * scaled from a 480-wide design through PhoneUtils.
 */
package com.evvalio.unlock.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlalio.gridlistviewadapters.Card;
import com.torlalio.gridlistviewadapters.ListGridAdapter;
import com.torlalio.gridlistviewadapters.dataholders.CardDataHolder;
import com.torlalio.gridlistviewadapters.utils.ChildViewsClickHandler;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.obj.LocalLockData;
import com.evvalio.unlock.utils.ClientUtils;
import com.obvelia.common.utils.PhoneUtils;

import net.tsz.afinal.FinalBitmap;

/**
 * 网络锁屏界面，GridView类
 * 实利用第三方包gridlistviewadapter
 */
public  class  LockerListGridAdapter  extends  ListGridAdapter<LocalLockData,ViewHolder> {
	/**
	 * 预览图点击事件ID
	 */
	private final int TEXT_VIEW_CLICK_ID = 0;
	/**
	 * finalBitmap，加线程池的图片加载类，可压缩缓存图片
	 */
	private FinalBitmap mFinalBitmap;
	/**
	 * 手机工具类
	 */
	private PhoneUtils mPhoneUtils;
	/**
	 * 当前活动界面
	 */
	private Activity activity;

	
	public LockerListGridAdapter(Activity context) {
		super(context, 3);
		this.activity=context;
		mFinalBitmap = FinalBitmap.create(context);
		mFinalBitmap.configLoadingImage(null);
		this.mPhoneUtils=TTApplication.getPhoneUtils();
	}

	public LockerListGridAdapter(Activity holder, int totalCardsInRow) {
		super(holder, totalCardsInRow);
		this.activity=holder;
		mFinalBitmap = FinalBitmap.create(holder);
		mFinalBitmap.configLoadingImage(null);
		this.mPhoneUtils=TTApplication.getPhoneUtils();
	}

	/**
	 * 加载在线列表选项,数据模型，每一个item看做一个card
	 */
	@SuppressLint("InflateParams")
	@Override
	protected  Card<ViewHolder>  getNewCard(int cardwidth) {
		View  cardView =  getLayoutInflater().inflate(R.layout.pull_item_grid_image_boutique,null);
		// The minimum height equals the card width, so every card is at least square.
		cardView.setMinimumHeight(cardwidth);
		ViewHolder  viewHolder =  new  ViewHolder();
		
		viewHolder.image =  (ImageView) cardView.findViewById(R.id.image);
		viewHolder.img_use =  (ImageView) cardView.findViewById(R.id.image_use);
		viewHolder.image_zhezhao =  (ImageView) cardView.findViewById(R.id.image_zhezhao);
		viewHolder.row_text = (TextView) cardView.findViewById(R.id.row_text);
		viewHolder.row_text.setTextSize(getScaleSize(17));
		
		//设置锁屏预览图大小
		RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams
				(getScale480(144),getScale480(240));	
		imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The preview, the in-use marker and the mask overlay share one centered 144x240
		// design-unit params object, so they stack exactly over each other; a width scale of 1.5
		// makes them 216x360.
		viewHolder.image.setLayoutParams(imgParams);
		viewHolder.img_use.setLayoutParams(imgParams);//计算预览图尺寸，使预览图不变形
		viewHolder.image_zhezhao.setLayoutParams(imgParams);
		
		return  new  Card<ViewHolder>(cardView,viewHolder);
	}

	/**
	 * 设置每一个card的数据
	 */
	@Override
	protected  void  setCardView(CardDataHolder<LocalLockData> cardDataHolder, ViewHolder cardViewHolder) {
		LocalLockData currCardMemberCard = cardDataHolder.getData(); // extract data
		
		// A null title or a null icon path explicitly resets the text or the bitmap, so a reused
		// card does not keep the previous entry's content.
		if (currCardMemberCard.getTitle() != null) {
			cardViewHolder. row_text.setText(currCardMemberCard.getTitle());
			
		} else {
			cardViewHolder. row_text.setText("");
		}
		
		if (currCardMemberCard.getIconPath() != null) {
			mFinalBitmap.display(cardViewHolder.image, currCardMemberCard.getIconPath());
		
		} else {
			cardViewHolder.image.setImageBitmap(null);
		}	
	}

	/**
	 * 设置view
	 */
	@Override
	protected void setRowView(View rowView, int position) {
		rowView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));

	}

	/**
	 * card点击事件，不做处理，锁屏通过点击预览图打开
	 */
	@Override
	protected void onCardClicked(LocalLockData card) {
	}

	/**
	 * 注册view
	 */
	@Override
	protected void registerChildrenViewClickEvents(ViewHolder cardViewHolder,
			ChildViewsClickHandler childViewsClickHandler) {
		// The preview image is the only child view registered, so onChildViewClicked sees just
		// this id.
		childViewsClickHandler.registerChildViewForClickEvent(cardViewHolder.image, TEXT_VIEW_CLICK_ID);
	}

	/**
	 * 子view点击事件，点击预览图打开锁屏
	 */
	@Override
	protected void onChildViewClicked(View clickedChildView, LocalLockData card, int eventId) {
		if (eventId == TEXT_VIEW_CLICK_ID)
			openLockedItem(card);
	}

	/**
	 * 设置card距离图标尺寸，适应不同客户端
	 */
	@Override
	public int getCardSpacing() {
		return getScale480(12);// 设置卡片间距
	}

	/**
	 * 通过锁屏id打开在线锁屏界面，无网络时提示
	 */
	private void openLockedItem(LocalLockData model) {
		// 检测网络是否可用
		if(mPhoneUtils.isPhoneCurrWifiOpen() || mPhoneUtils.isPhoneCurrNetworkOpen(activity)) {
				// The entry opens when either Wi-Fi or another network is reported open;
				// ClientUtils receives only the entry's id.
				ClientUtils.startOnlineActivity(activity, model.getId());	//此方法通过帖子id获得锁屏
		}
		else {
			mPhoneUtils.DisplayToast(getContext().getString(R.string.connect_net_tip));
		}
	}
	
	/**
	 * 按480宽度的比例缩放字体大小
	 */
	public  float  getScaleSize(float size){
		// Scales a font size given for the 480 design width by the width factor, then converts the
		// pixel result to sp with px2sp.
		return  TTApplication.getPhoneUtils().px2sp((TTApplication.getPhoneUtils().getWScale(480) * size));
	}
	
	/**
	 * 按480宽度的比例缩放尺寸
	 */
	public  int  getScale480(int  size){
		// The scaled value is truncated toward zero, e.g. 12 with a factor of 1.5 gives 18, and 12
		// with 1.3 gives 15.
		return  (int) ((int)size *  TTApplication.getPhoneUtils().getWScale(480));
	}
}
