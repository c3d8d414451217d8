/*
 * Shows task entries as cards in a grid list and turns taps on them into launching an app or
 * opening the task screen. getNewCard inflates each card once and sizes its views by the factor
 * PhoneUtils.getWScale(720) returns, through getScale720 and getScaleSize. setCardView then fills
 * the held views for each SerialOpenCPABean, choosing the size line and the price by the typeTask
 * string fixed at construction. Taps arrive only through the card's linearLayout, registered under
 * TEXT_VIEW_CLICK_ID, and onChildViewClicked branches on typeTask again. The task screen is opened
 * through the static openCPAManager methods, which other callers can also use directly.
 */
package com.evvalio.unlock.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlalio.gridlistviewadapters.Card;
import com.torlalio.gridlistviewadapters.ListGridAdapter;
import com.torlalio.gridlistviewadapters.dataholders.CardDataHolder;
import com.torlalio.gridlistviewadapters.utils.ChildViewsClickHandler;
import com.evvalio.unlock.R;
import com.evvalio.unlock.TTApplication;
import com.evvalio.unlock.enumobj.LogType;
import com.evvalio.unlock.obj.Broadcast;
import com.evvalio.unlock.obj.SerialOpenCPABean;
import com.evvalio.unlock.obj.TaskData;
import com.evvalio.unlock.utils.LogUtils;
import com.evvalio.unlock.utils.RecordLogUtils;
import com.evvalio.unlock.utils.UserUtil;
import com.evvalio.unlock.youmeng.YouMengLogUtils;
import com.obvelia.common.model.download.httpconnection.DownloadEntityDao;
import com.obvelia.common.utils.GsonUtils;
import com.obvelia.common.utils.PhoneUtils;
import com.callevel.lockview.makemoneytask.LockScreenManagerActivity;
import com.callevel.lockview.makemoneytask.service.TaskService;

import net.tsz.afinal.FinalBitmap;

public class TaskManagerListGridAdapter extends ListGridAdapter<SerialOpenCPABean, ViewHolder> {

	private static final String TAG = TaskManagerListGridAdapter.class.getSimpleName();
	
	private Activity activity;

	/**
	 * Spacing between cards in unscaled units; setDriverHeight replaces the default of 30.
	 */
	private int DriverHeight = 30;

	/**
	 * Id under which the card's linearLayout is registered for clicks; onChildViewClicked acts
	 * only when it receives this id.
	 */
	private final int TEXT_VIEW_CLICK_ID = 0;

	/**
	 * Holds one of the "type_..." strings compared in setCardView and onChildViewClicked, so it
	 * decides what every card of this adapter shows and does on tap.
	 */
	private String typeTask;

	private FinalBitmap mFinalBitmap;
	
	private PhoneUtils mPhoneUtils;
	
	public void setDriverHeight(int DriverHeight) {
		this.DriverHeight = DriverHeight;
	}

	public TaskManagerListGridAdapter(Activity activity, String typeTask) {
		super(activity, 3);
		this.activity = activity;
		this.typeTask = typeTask;

		// init has to run after activity is assigned, because FinalBitmap.create takes it.
		init();
	}

	private void init() {
		
		mPhoneUtils = TTApplication.getPhoneUtils();
		
		mFinalBitmap = FinalBitmap.create(activity);
		
	}

	@Override
	protected Card<ViewHolder> getNewCard(int cardWidth) {

		final View newCardView = getLayoutInflater().inflate(
				R.layout.taskmanager_listitem_layout, null);

		// Cards are at least half as tall as they are wide, for example 120 px for a 240 px card
		// width.
		newCardView.setMinimumHeight(cardWidth / 2);

		final ViewHolder cardViewHolder = new ViewHolder();

		cardViewHolder.linearLayout = (LinearLayout) newCardView
				.findViewById(R.id.linearLayout);

		cardViewHolder.tm_icon = (ImageView) newCardView
				.findViewById(R.id.tm_icon);

		cardViewHolder.tm_name = (TextView) newCardView
				.findViewById(R.id.tm_name);

		cardViewHolder.tm_size = (TextView) newCardView
				.findViewById(R.id.tm_size);

		cardViewHolder.tm_price = (TextView) newCardView
				.findViewById(R.id.tm_price);

		// Every size and margin below is in unscaled units passed through getScale720, so the card
		// keeps its proportions on screens of any width.
		LinearLayout.LayoutParams LP1_1 = new LinearLayout.LayoutParams(getScale720(110), getScale720(110));
		LP1_1.setMargins(getScale720(33), getScale720(15), getScale720(33), getScale720(10));
		cardViewHolder.tm_icon.setLayoutParams(LP1_1);

		// -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the text. Name and size
		// share one width, so both centred texts line up under the icon.
		LinearLayout.LayoutParams LP1_2 = new LinearLayout.LayoutParams(getScale720(176), -2);
		LinearLayout.LayoutParams LP1_3 = new LinearLayout.LayoutParams(getScale720(176), -2);
		
		cardViewHolder.tm_name.setLayoutParams(LP1_2);
		
		LP1_3.bottomMargin = getScale720(10);
		cardViewHolder.tm_size.setLayoutParams(LP1_3);
		
		cardViewHolder.tm_name.setGravity(Gravity.CENTER);
		cardViewHolder.tm_size.setGravity(Gravity.CENTER);

		// Pins the price badge to the top-right corner of linearLayout, inset by one scaled unit.
		// These params assume tm_price sits directly in a RelativeLayout.
		RelativeLayout.LayoutParams LP2 = new RelativeLayout.LayoutParams(getScale720(73), getScale720(49));
		LP2.addRule(RelativeLayout.ALIGN_TOP, R.id.linearLayout);
	    LP2.addRule(RelativeLayout.ALIGN_RIGHT, R.id.linearLayout);
	    LP2.topMargin = getScale720(1);
	    LP2.rightMargin = getScale720(1);
	    
		cardViewHolder.tm_price.setLayoutParams(LP2);
		cardViewHolder.tm_price.setGravity(Gravity.CENTER);

		// getScaleSize turns the same kind of unscaled numbers into sp, so the text grows with the
		// layout.
		cardViewHolder.tm_price.setTextSize(getScaleSize(26));
		cardViewHolder.tm_name.setTextSize(getScaleSize(26));
		cardViewHolder.tm_size.setTextSize(getScaleSize(22));
		
		// Create and return Card
		return new Card<ViewHolder>(newCardView, cardViewHolder);
	}

	@Override
	protected void setCardView(CardDataHolder<SerialOpenCPABean> cardDataHolder,
			ViewHolder OpenViewHolder) {

		// A holder with no data leaves the views as they are.
		if (cardDataHolder != null && cardDataHolder.getData() != null) {

			TaskData taskData = cardDataHolder.getData().getTaskData();
			Broadcast broadcast = cardDataHolder.getData().getBroadcast();
			
			if(taskData.getIconUrl() != null){
				mFinalBitmap.display(OpenViewHolder.tm_icon, taskData.getIconUrl());
			}else{
				mFinalBitmap.display(OpenViewHolder.tm_icon, null);
			}
			
			if(taskData.getName() != null){
				OpenViewHolder.tm_name.setText(taskData.getName());
			}
			
			// Stays 0, and is shown as a formatted zero price, when typeTask is null or matches
			// none of the cases.
			int sum_price = 0;
			
			if (typeTask != null) {
				
				switch (typeTask) {

				// Daily tasks show the size from TaskData in megabytes, so a size of 12 gives
				// "12M".
				case "type_daily_task":
					
					sum_price = taskData.getPrice();
					
					OpenViewHolder.tm_size.setText(""+taskData.getSize()+"M");
					
					break;

				// Deep tasks take the price from the Broadcast instead of the TaskData. The size
				// line becomes a sentence wrapped around the minutes from getShowTime.
				case "type_depth_task":
					
					sum_price = broadcast.getPrice();

					OpenViewHolder.tm_size.setText(activity.getString(R.string.depth_task_open_get_start)
							+ getShowTime(broadcast.getHintTimeout())
							+ activity.getString(R.string.depth_task_open_get_end));
					
					break;

				// Unopened tasks use the TaskData price but the same Broadcast-based minutes text
				// as deep tasks.
				case "type_unopen_task":
					
					sum_price = taskData.getPrice();
					
					OpenViewHolder.tm_size.setText(activity.getString(R.string.depth_task_open_get_start)
							+ getShowTime(broadcast.getHintTimeout())
							+ activity.getString(R.string.depth_task_open_get_end));
					
					break;
					
				case "type_uninstall_task":

					sum_price = taskData.getPrice();
					
					OpenViewHolder.tm_size.setText(activity.getString(R.string.task_manager_uninstall));

					break;
					
				case "type_downloading_task":
					
					sum_price = taskData.getPrice();
					
					// If the download store holds any record for this task's download key, the
					// pause status is shown; with no record, the downloading status is shown.
					if(DownloadEntityDao.getInstance(getContext()).getData(taskData.getDownload()).size() > 0){
						
						OpenViewHolder.tm_size.setText(activity.getString(R.string.tm_downloading_status_pause));
						
					}else{
						
						OpenViewHolder.tm_size.setText(activity.getString(R.string.tm_downloading_status));
						
					}
					
					break;
				}
			}
			
			OpenViewHolder.tm_price.setText(UserUtil.formatPrice(sum_price));
			
		}

	}

	/**
	 * Converts a seconds string to whole minutes by integer division: "300" gives 5, "90" gives 1
	 * and "59" gives 0. Null, empty or non-numeric input keeps the default of 2, because the parse
	 * exception is swallowed.
	 */
	private int getShowTime(String timeJson) {

		int showTime = 2;
		try {
			if (timeJson != null && timeJson.length() > 0) {
				showTime = Integer.parseInt(timeJson) / 60;
			}
		} catch (Exception e) {
		}

		return showTime;
	}

	@Override
	protected void onCardClicked(SerialOpenCPABean cardData) {}

	@Override
	protected void registerChildrenViewClickEvents(ViewHolder cardViewHolder,
			ChildViewsClickHandler childViewsClickHandler) {
		// Only linearLayout is registered, so it is the sole tap target on each card.
		childViewsClickHandler.registerChildViewForClickEvent(
				cardViewHolder.linearLayout, TEXT_VIEW_CLICK_ID);
	}

	@Override
	protected void onChildViewClicked(View childView,
			SerialOpenCPABean cardData, int childViewId) {
		
		if (cardData != null) {

			TaskData taskData = cardData.getTaskData();

			if(childViewId == TEXT_VIEW_CLICK_ID){

				// A switch on a String needs typeTask to be non-null at this point.
				switch (typeTask) {

				// For a deep task whose app is installed, the app is launched and TaskService is
				// stopped. With network the service is started again through
				// LockScreenManagerActivity with this card; without network only a toast appears.
				// If the app is not installed, the task screen opens in depth mode.
				case "type_depth_task":

					YouMengLogUtils.cpa_deeptask_open(getContext(), taskData.getName());
					
					if(mPhoneUtils.isExistsAppByPkgName(taskData.getPkg())){

						mPhoneUtils.startActionByPkName(getContext(), taskData.getPkg());
						getContext().stopService(new Intent(getContext(),
								TaskService.class));

						if (!mPhoneUtils.hasNetWork(activity)) {
							mPhoneUtils.DisplayToast(R.string.open_middle_notnetwork);
						} else {
							LockScreenManagerActivity.startTaskService(getContext(), cardData, true);
						}

					}else{

						openCPAManager(cardData, true);
					}

					break;

				// Follows the same launch path as a deep task but skips the install check; a null
				// package means nothing happens.
				case "type_unopen_task":
					
					if (taskData.getPkg() != null) {
						mPhoneUtils.startActionByPkName(getContext(), taskData.getPkg());
						getContext().stopService(new Intent(getContext(),
								TaskService.class));

						if (!mPhoneUtils.hasNetWork(activity)) {
							mPhoneUtils.DisplayToast(R.string.open_middle_notnetwork);
						} else {
							LockScreenManagerActivity.startTaskService(getContext(), cardData, true);
						}
					}
					
					break;

				// Every other type, including daily, uninstall and downloading, logs the card as
				// JSON and opens the task screen without the depth flag.
				default:
					
					LogUtils.getInstance().printf("log_file_depth_task", TAG + typeTask, "查看任务——打开CPA界面", LogType.INFO, GsonUtils.toJson(cardData));
					
					openCPAManager(cardData);

					break;

				}
				
			}
			
		}
	}

	@Override
	protected void setRowView(View rowView, int position) {

		// Rows get a transparent background, so only the cards themselves are drawn.
		rowView.setBackgroundColor(getContext().getResources().getColor(
				android.R.color.transparent));
	}

	@Override
	public int getCardSpacing() {
		// Scales DriverHeight: the default 30 at a factor of 1.5 gives 45.
		return getScale720(DriverHeight);
	}
	
	/**
	 * 获取缩放后的文字大小
	 */
	public float getScaleSize(float Old) {

		// Scales the size to pixels with the same factor as getScale720, then px2sp converts it to
		// sp for setTextSize.
		return TTApplication.getPhoneUtils().px2sp(
				TTApplication.getPhoneUtils().getWScale(720)
						* Old);
	}
	
	/**
	 * 根据比例获取尺寸大小
	 */
	public int getScale720(int old) {

		// Multiplies and then truncates: at a factor of 1.5, 110 gives 165 and 33 gives 49.
		return (int) (old * TTApplication.getPhoneUtils().getWScale(
				720));
	}

	/**
	 * Opens the task screen, then for uninstall and downloading tasks records the access with the
	 * user id, the task id and "2".
	 */
	private void openCPAManager(SerialOpenCPABean serialOpenCPABean){
		
		openCPAManager(activity, serialOpenCPABean);
		
		if(typeTask != null){
			if(typeTask.equals("type_uninstall_task") || typeTask.equals("type_downloading_task")){
				RecordLogUtils.getInstance(activity).RecordByPostCPAAccess(UserUtil.getUid(),
						serialOpenCPABean.getTaskData().getId(), "2");
			}
		}
		
	}
	
	/**
	 * Works like the one-argument form but forwards isDepth to the task screen.
	 */
	private void openCPAManager(SerialOpenCPABean serialOpenCPABean, boolean isDepth){
		
		openCPAManager(activity, serialOpenCPABean, isDepth);
		
		if(typeTask != null){
			if(typeTask.equals("type_uninstall_task") || typeTask.equals("type_downloading_task")){
				RecordLogUtils.getInstance(activity).RecordByPostCPAAccess(UserUtil.getUid(),
						serialOpenCPABean.getTaskData().getId(), "2");
			}
		}
		
	}
	
	/**
	 * Starts LockScreenManagerActivity with the fixed extras "taskType" "004" and "opentype"
	 * "taskmanager" plus the bean, then slides the new screen in from the right.
	 */
	public static void openCPAManager(Activity mActivity, SerialOpenCPABean serialOpenCPABean){
		Intent intent = new Intent(mActivity, LockScreenManagerActivity.class);
		intent.putExtra("taskType", "004");
		intent.putExtra("opentype", "taskmanager");
		intent.putExtra("serialOpenCPABean", serialOpenCPABean);
		mActivity.startActivity(intent);
		mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	/**
	 * Differs from the two-argument form only by the extra "isDepth".
	 */
	public static void openCPAManager(Activity mActivity, SerialOpenCPABean serialOpenCPABean, boolean isDepth){
		Intent intent = new Intent(mActivity, LockScreenManagerActivity.class);
		intent.putExtra("taskType", "004");
		intent.putExtra("opentype", "taskmanager");
		intent.putExtra("isDepth", isDepth);
		intent.putExtra("serialOpenCPABean", serialOpenCPABean);
		mActivity.startActivity(intent);
		mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
}
