/*
 * Wraps the community SDK's asynchronous calls behind the communityDataControlImp interface and
 * turns each SDK response into a CallBack result. onSuccess gets a string, usually the next-page
 * URL (sometimes null, an id, a follow flag or a status text), plus the payload; onFailed gets an
 * error message or the errCode as text. SDK requests go through the CommunityAPI instance looked
 * up in the constructor, and the held Context serves login-user storage, location and a toast.
 * Friends, user, topic, recommended, real-time and at-me feed pages are not returned as fetched:
 * their ids go to updateFeeds, which refetches the items by id and hands them on with the first
 * page's next-page URL. Most listeners check callBack for null and treat errCode 0 as success.
 */
package com.callevel.community.control;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.callevel.community.imp.CallBack;
import com.callevel.community.imp.UserInfoImp;
import com.callevel.community.imp.communityDataControlImp;
import com.callevel.community.obj.CommunityObjUtils;
import com.callevel.community.obj.CommunityUser;
import com.umeng.comm.core.beans.AlbumItem;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.LocationItem;
import com.umeng.comm.core.beans.Notification;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.listeners.Listeners.CommListener;
import com.umeng.comm.core.listeners.Listeners.FetchListener;
import com.umeng.comm.core.listeners.Listeners.SimpleFetchListener;
import com.umeng.comm.core.location.Locateable;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.AlbumResponse;
import com.umeng.comm.core.nets.responses.CommentResponse;
import com.umeng.comm.core.nets.responses.FansResponse;
import com.umeng.comm.core.nets.responses.FeedCommentResponse;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.ImageResponse;
import com.umeng.comm.core.nets.responses.LikeMeResponse;
import com.umeng.comm.core.nets.responses.LocationResponse;
import com.umeng.comm.core.nets.responses.NotificationResponse;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.nets.responses.ProfileResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.TopicResponse;
import com.umeng.comm.core.nets.responses.UsersResponse;
import com.umeng.comm.core.sdkmanager.LocationSDKManager;
import com.umeng.comm.core.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区数据接口
 */
public class communityDataControlDao implements communityDataControlImp {

	/**
	 * Context given at construction; used to read and save the login user, to request the device
	 * location and to show the toast in forwardFeed.
	 */
	private Context context;
 
	/**
	 * Shared handle from CommunityAPI.getInstance; each community SDK request in this class is
	 * made through its getCommunitySDK().
	 */
	private CommunityAPI communityAPI;
	
	private UserInfoImp userInfoImp;

	/**
	 * Only looks up the shared objects; no request is sent until a method is called.
	 */
	public communityDataControlDao(Context context) {
		this.context = context;
		
		communityAPI = CommunityAPI.getInstance(context);
		
		userInfoImp = CommunityAPI.getUserInfoImp();
	}
 
	@Override
	public CommUser getLoginUser() {

		// Reads the login user stored for this context; no network request is made.
		return CommonUtils.getLoginUser(context);
	}

	/**
	 * Sends the edited profile to the SDK; on errCode 0 it also copies the new name and gender
	 * into the locally stored login user, so a later getLoginUser sees them, and then returns the
	 * same user object it was given.
	 */
	@Override
	public void updateUserInfo(final CommUser user,
			final CallBack<CommUser> callBack) {

		// 手动更新用户资料
		communityAPI.getCommunitySDK().updateUserProfile(user,
				new CommListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(Response response) {
						CommunityUtils.printLog("updateUserInfo", response.toString());
						if (null != callBack) {
							if (response.errCode == 0) {
								
								// Parses the response JSON before any local state is changed.
								response.parseJsonResult();
								
								//替换本地的用户信息
								CommunityUser loginUser  = new CommunityDataDao(context).getLoginUser();
								
								// Converts the submitted SDK user to the app's CommunityUser so
								// its fields can be read; only name and gender are carried over to
								// the stored user.
								CommunityUser user1 = new CommunityObjUtils().getUserFromComm(user);
								
								loginUser.setName(user1.getName());
								loginUser.setGender(user1.getGender());
								// Stores the merged user back as an SDK user, replacing the saved
								// login info, before the caller hears of success.
								CommonUtils.saveLoginUserInfo(context, new CommunityObjUtils().getCommUserFromUser(loginUser));
								
								
								// The first argument is null because a profile update has no next
								// page.
								callBack.onSuccess(null, user);
							} else {
								// The caller gets the numeric code as text; errCode 500, for
								// example, arrives as the string "500".
								callBack.onFailed(response.errCode + "");
							}
						}
					}
				});

	}
	
	 /**
     *  更换用户头像
     */
    public void updateUserIcon(final String iconUrl,final CallBack<String> callBack) {
        // Uploads the portrait at iconUrl; on errCode 0 the caller receives the icon URL reported
        // in the response, mIconUrl, not the one passed in, and otherwise the response's errMsg.
        communityAPI.getCommunitySDK().updateUserProtrait(iconUrl, new SimpleFetchListener<PortraitUploadResponse>() {
            @Override
            public void onComplete(PortraitUploadResponse portraitUploadResponse){
            	CommunityUtils.printLog("updateUserIcon : " + iconUrl, portraitUploadResponse.toString());
                
            	if(portraitUploadResponse.errCode == 0){
            		if(null != callBack){
            			callBack.onSuccess(null,portraitUploadResponse.mIconUrl);
            		}
            	}else{
            		if(null != callBack){
            			callBack.onFailed(portraitUploadResponse.errMsg);
            		} 
            	}
            	
          
            }
        });
    }

	/**
	 * Fetches one user's profile; the feed, fan and followed-user counts come as separate response
	 * fields and are copied onto the returned CommUser.
	 */
	@Override
	public void getUserInfo(final String userId,
			final CallBack<CommUser> callBack) {

		communityAPI.getCommunitySDK().fetchUserProfile(userId,
				new FetchListener<ProfileResponse>() {

					public void onStart() {

					}

					@Override
					public void onComplete(ProfileResponse arg0) {
						CommunityUtils.printLog("getUserInfo : id : " + userId, arg0.toString());
						
						if (null != callBack) {
							if (arg0.errCode == 0) {
								
	
								CommUser user = arg0.result;
								user.feedCount = arg0.mFeedsCount ;
								user.fansCount = arg0.mFansCount;
								user.followCount = arg0.mFollowedUserCount;
		
								// The success string here is not a page URL but the follow flag as
								// text, e.g. "true" when the response says the login user already
								// follows this user.
								callBack.onSuccess(String.valueOf(arg0.hasFollowed), user);
							} else {
								callBack.onFailed(arg0.errMsg);
							}
						}

					}
				});
	}

	/**
	 * First page of a user's fans; the response's nextPageUrl is passed on so getFansNextData can
	 * load the next page.
	 */
	@Override
	public void getFansList(String userId, final CallBack<List<CommUser>> callBack) {
		communityAPI.getCommunitySDK().fetchFans(userId,
				new FetchListener<FansResponse>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(FansResponse re) {
						CommunityUtils.printLog("getFansList : ", re.toString());
						List<CommUser> users = new ArrayList<CommUser>();
						
						// The response list replaces the empty list created above. A non-zero
						// errCode is reported through onFailed with the response's errMsg.
						users = re.result;
						
						if(null != callBack){
							if(re.errCode == 0){
								callBack.onSuccess(re.nextPageUrl, users);
							}else{
								callBack.onFailed(re.errMsg);
							}
						}
						
					}
				});
	}

	/**
	 * Fetches the friends feed, then refetches those feeds by id through updateFeeds so the caller
	 * receives the refetched items together with this page's nextPageUrl. An empty or null page is
	 * answered here with onSuccess; updateFeeds then returns at once on the empty id list, so the
	 * callback fires once.
	 */
	@Override
	public void getFeedList(final CallBack<List<FeedItem>> callBack) {
		communityAPI.getCommunitySDK().fetchFriendsFeed(
				new FetchListener<FeedsResponse>() {

					@Override
					public void onStart() {
					}
					
					@Override
					public void onComplete(FeedsResponse response) {
						CommunityUtils.printLog("getFeedList : ", response.toString());
						
						List<FeedItem> items = response.result;
						// feedIdList and count are filled in the same order, so index i of each
						// refers to the same feed.
						List<String> feedIdList = new ArrayList<String>();
						List<Integer> count = new ArrayList<Integer>();
						
						if(null == items ||items.isEmpty()){
							if(null != callBack){
								callBack.onSuccess(response.nextPageUrl,response.result);
							}
						}else{
							// Builds a comma-separated id string only for the debug log below; ids
							// a and b give "a,b,".
							StringBuffer buffer = new StringBuffer("");
							
							for (FeedItem feedItem : items) {
								 
								feedIdList.add(feedItem.id);
								count.add(feedItem.likeCount);
								
								buffer.append(feedItem.id).append(",");  
							}
							
							if(CommunityAPI.isDebugModel()){
								Log.e("feedIdList", "feedIdList : " + buffer.toString());
							}
							
							
							
						}
						
						
						// Reached in both branches: with no ids it does nothing, with ids it
						// replaces this page's items by the refetched ones.
						updateFeeds(feedIdList,count,response.nextPageUrl,new CallBack<List<FeedItem>>() {
							
							// Forwards the refetch result unchanged; nextUrl is the page URL this
							// method passed into updateFeeds.
							@Override
							public void onSuccess(String nextUrl, List<FeedItem> t) {
								
								if(null != callBack){
									callBack.onSuccess(nextUrl, t);
								}
								
							}
							
							@Override
							public void onFailed(String msg) {
								
								if(null != callBack){
									callBack.onFailed(msg);
								}
								
							}
							
						}); 
					}
				});

	}

	/**
	 * Users the given user follows; they arrive as FansResponse, the same type getFansNextData
	 * parses.
	 */
	@Override
	public void getFollowedList(String userId,
			final CallBack<List<CommUser>> callBack) {

		communityAPI.getCommunitySDK().fetchFollowedUser(userId,
				new FetchListener<FansResponse>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(FansResponse re) {
						CommunityUtils.printLog("getFollowedList : ", re.toString());
						 
						if (null != callBack) {
							
							if(re.errCode == 0){
								callBack.onSuccess(re.nextPageUrl, re.result);
							}else{
								callBack.onFailed(re.errMsg);
							}
						}

					}
				});

	}

	/**
	 * One user's timeline, routed through the same empty check and id refetch as getFeedList but
	 * without the debug id string.
	 */
	@Override
	public void getUserFeedList(String userId,final CallBack<List<FeedItem>> callBack) {

		communityAPI.getCommunitySDK().fetchUserTimeLine(userId,
				new FetchListener<FeedsResponse>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(FeedsResponse re) {
						CommunityUtils.printLog("getUserFeedList : ", re.toString());
						List<FeedItem> items = re.result;
						List<String> feedIdList = new ArrayList<String>();
						List<Integer> count = new ArrayList<Integer>();
						
						if(null == items ||items.isEmpty()){
							if(null != callBack){
								callBack.onSuccess(re.nextPageUrl,re.result);
							}
						}else{
						
							for (FeedItem feedItem : items) {
								 
								feedIdList.add(feedItem.id);
								count.add(feedItem.likeCount);
							}
							
						}
						
						// Passes the timeline's nextPageUrl along so paging continues from the
						// first fetch, not from the refetch.
						updateFeeds(feedIdList,count,re.nextPageUrl,new CallBack<List<FeedItem>>() {
							
							@Override
							public void onSuccess(String nextUrl, List<FeedItem> t) {
								
								if(null != callBack){
									callBack.onSuccess(nextUrl, t);
								}
								
							}
							
							@Override
							public void onFailed(String msg) {
								
								if(null != callBack){
									callBack.onFailed(msg);
								}
								
							}
							
						}); 
					}
				});
	}

	/**
	 * Loads a further feed page from a nextPageUrl handed out by the feed methods, parsing it as
	 * FeedsResponse, and refetches its items by id like a first page.
	 */
	@Override
	public void getFeedNextData(String url, final CallBack<List<FeedItem>> callBack) {

		communityAPI.getCommunitySDK().fetchNextPageData(url,
				FeedsResponse.class, new FetchListener<FeedsResponse>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(FeedsResponse re) {
						// url is read inside the listener, so it has to stay effectively final;
						// reassigning it in this method would stop the inner class from capturing
						// it.
						CommunityUtils.printLog("getFeedNextData : url : " + url, re.toString());
						List<FeedItem> items = re.result;
						List<String> feedIdList = new ArrayList<String>();
						List<Integer> count = new ArrayList<Integer>();
						
						if(null == items ||items.isEmpty()){
							if(null != callBack){
								callBack.onSuccess(re.nextPageUrl,re.result);
							}
						}else{
						
							for (FeedItem feedItem : items) {
								 
								feedIdList.add(feedItem.id);
								count.add(feedItem.likeCount);
							}
							
						}
						
						// Paging goes on from this page's own nextPageUrl, so successive calls
						// walk the list forward one page at a time.
						updateFeeds(feedIdList,count,re.nextPageUrl,new CallBack<List<FeedItem>>() {
							
							@Override
							public void onSuccess(String nextUrl, List<FeedItem> t) {
								
								if(null != callBack){
									callBack.onSuccess(nextUrl, t);
								}
								
							}
							
							@Override
							public void onFailed(String msg) {
								
								if(null != callBack){
									callBack.onFailed(msg);
								}
								
							}
							
						}); 
					}
				});
	}

	/**
	 * Loads a further page of users from a nextPageUrl, parsing it as FansResponse, the type both
	 * getFansList and getFollowedList receive.
	 */
	@Override
	public void getFansNextData(String url,
			final CallBack<List<CommUser>> callBack) {

		communityAPI.getCommunitySDK().fetchNextPageData(url,
				FansResponse.class, new FetchListener<FansResponse>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(FansResponse re) {
						CommunityUtils.printLog("getFansNextData : url : " + url, re.toString());
						
						if(null != callBack){
							
							if(re.errCode == 0){
								callBack.onSuccess(re.nextPageUrl, re.result);
							}else{
								callBack.onFailed(re.errMsg);
							}
						}
						 
					}
				});
	}

	/**
	 * Two requests in a row: the current location SDK, cast to Locateable, supplies the raw
	 * Location, then the community SDK turns that Location into a list of location items. The cast
	 * throws ClassCastException if the current SDK does not implement Locateable. The second
	 * response goes to onSuccess without an errCode check, so onFailed is never called from here.
	 */
	@Override
	public void getUserLocationInfo(final CallBack<List<LocationItem>> callBack) {

		// 手动请求原生API获取经纬度信息
		((Locateable) LocationSDKManager.getInstance().getCurrentSDK())
				.requestLocation(context,
						new SimpleFetchListener<Location>() {

							@Override
							public void onComplete(Location result) {
								if (CommunityAPI.isDebugModel()) {
									Log.e("getUserLocationInfo", "result"
											+ result.toString());
								}
								// The address lookup starts only inside the first callback, once a
								// Location has arrived.
								communityAPI
										.getCommunitySDK()
										.getLocationAddr(
												result,
												new FetchListener<LocationResponse>() {
													@Override
													public void onStart() {

													}

													@Override
													public void onComplete(
															LocationResponse arg0) {
														if (null != callBack) {
															callBack.onSuccess(
																	arg0.nextPageUrl,
																	arg0.result);
														}

													}
												});

							}
						});

	}
	
	/**
	 * Pages comments from a URL such as the one getFeedDetails hands out, parsing it as
	 * CommentResponse.
	 */
	@Override
	public void getCommentNextData(String url,final CallBack<List<Comment>> callBack) {
		communityAPI.getCommunitySDK().fetchNextPageData(url,
				CommentResponse.class, new FetchListener<CommentResponse>() {
 

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(CommentResponse re) {
						CommunityUtils.printLog("getCommentNextData : url : " + url, re.toString());
						if (null != callBack) {
							if(re.errCode == 0){
								callBack.onSuccess(re.nextPageUrl,re.result);
							}else{
								callBack.onFailed(re.errMsg);
							}
						}

					}
				});
	}

	/**
	 * Fetches one feed through the by-ids endpoint by wrapping its id in a one-element list. On
	 * success the string is the nextPageUrl stored on the feed's first comment, or null when there
	 * are no comments, so further comments can be paged with getCommentNextData. An errCode of 0
	 * with an empty result still counts as failure and reports the response's errMsg.
	 */
	@Override
	public void getFeedDetails(String feedId, final CallBack<FeedItem> callBack) {
		List<String> ids = new ArrayList<String>();
		ids.add(feedId);
		communityAPI.getCommunitySDK().fetchComplexFeedsWhithIds(ids,
				new FetchListener<FeedsResponse>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(FeedsResponse response) {
						CommunityUtils.printLog("getFeedDetails ", response.toString());
						if (null != callBack) {
							if(response.errCode == 0){
								if (null != response.result && !response.result.isEmpty()) {
									/**
									 * 有评论时用首条评论的nextPageUrl作为评论翻页地址
									 * */
									if(null != response.result.get(0).comments && ! response.result.get(0).comments.isEmpty()){
										callBack.onSuccess(
												response.result.get(0).comments.get(0).nextPageUrl,
												response.result.get(0));
									}else{
										callBack.onSuccess(
												null,
												response.result.get(0));
									}
									
									
									

								} else {
									callBack.onFailed(response.errMsg);
								}
							}else{
								callBack.onFailed(response.errMsg);
							}
							
						}
					}
				});

	}

	/**
	 * Forwards feedItem only when its source feed has an id; otherwise no request is sent, a short
	 * toast is shown and the callback is never called. The SDK result is handed over without an
	 * errCode check.
	 */
	@Override
	public void forwardFeed(FeedItem feedItem, final CallBack<FeedItem> callBack) {
		
		if(feedItem.sourceFeed.id != null){
			communityAPI.getCommunitySDK().forward(feedItem,new SimpleFetchListener<FeedItemResponse>(){

				@Override
				public void onComplete(FeedItemResponse arg0) {
					if (CommunityAPI.isDebugModel()) {
						Log.e("forwardFeed", arg0.mJsonObject.toString());
					}
					
					if (null != callBack) {
						callBack.onSuccess(null,arg0.result);
					}
				}
				
			});
		}
		
		else{
			Toast.makeText(context, "转发的item为空", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Likes a feed: errCode 20003 is reported with a fixed already-liked message, 0 gives success
	 * with the response's id, and any other code arrives as its number in text.
	 */
	@Override
	public void postLike(String feedId, final CallBack<String> callBack) {

		communityAPI.getCommunitySDK().postLike(feedId,
				new SimpleFetchListener<SimpleResponse>() {

					@Override
					public void onComplete(SimpleResponse arg0) {
						// parseJsonResult runs before the response is logged and before its
						// errCode and id are read.
						arg0.parseJsonResult();
						
						CommunityUtils.printLog("postLike ", arg0.toString());
						if (CommunityAPI.isDebugModel()) {
							Log.e("postLike", arg0.toString());
						}

						if (null != callBack) {
							if (arg0.errCode == 20003) {
								callBack.onFailed("已经赞过了~");
							} else if (arg0.errCode == 0) {
								callBack.onSuccess(null, arg0.id);
							} else {
								callBack.onFailed(arg0.errCode + "");
							}

						}

					}
				});
	}

	
	
 
	/**
	 * Deletes a feed; on success the caller gets the whole response JSON as a string, not an id.
	 */
	@Override
	public void deleteFeed(String feedId, final CallBack<String> callBack) {

		communityAPI.getCommunitySDK().deleteFeed(feedId,
				new CommListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(Response arg0) {
						CommunityUtils.printLog("deleteFeed ", arg0.toString());
						if (CommunityAPI.isDebugModel()) {
							Log.e("postComment", arg0.mJsonObject.toString());
						}

						if (null != callBack) {

							if (arg0.errCode == 0) {
								callBack.onSuccess(null,arg0.mJsonObject.toString());
							} else {
								callBack.onFailed(arg0.errCode + "");
							}

						}

					}
				});
	}

	/**
	 * Posts a comment and on errCode 0 returns the response's id; any other code arrives as its
	 * number in text.
	 */
	@Override
	public void postComment(Comment comment, final CallBack<String> callBack) {
		
		communityAPI.getCommunitySDK().postComment(comment,
				new FetchListener<SimpleResponse>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SimpleResponse arg0) {
						CommunityUtils.printLog("postComment ", arg0.toString());
						if (CommunityAPI.isDebugModel()) {
							Log.e("postComment", arg0.mJsonObject.toString());
						}

						if (null != callBack) {

							if (arg0.errCode == 0) {
								callBack.onSuccess(null,arg0.id);
							} else {
								callBack.onFailed(arg0.errCode + "");
							}

						}

					}
				});
	}

	

	/**
	 * First page of a topic's feeds, refetched by id through updateFeeds in the same way as
	 * getFeedList.
	 */
	@Override
	public void getTopicFeedList(String topicId,
			final CallBack<List<FeedItem>> callBack) {

		communityAPI.getCommunitySDK().fetchTopicFeed(topicId,
				new FetchListener<FeedsResponse>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(FeedsResponse re) {
						CommunityUtils.printLog("getTopicFeedList ", re.toString());
						List<FeedItem> items = re.result;
						List<String> feedIdList = new ArrayList<String>();
						List<Integer> count = new ArrayList<Integer>();
						
						if(null == items ||items.isEmpty()){
							if(null != callBack){
								callBack.onSuccess(re.nextPageUrl,re.result);
							}
						}else{
						
							for (FeedItem feedItem : items) {
								 
								feedIdList.add(feedItem.id);
								count.add(feedItem.likeCount);
							}
							
						}
						
						updateFeeds(feedIdList,count,re.nextPageUrl,new CallBack<List<FeedItem>>() {
							
							@Override
							public void onSuccess(String nextUrl, List<FeedItem> t) {
								
								if(null != callBack){
									callBack.onSuccess(nextUrl, t);
								}
								
							}
							
							@Override
							public void onFailed(String msg) {
								
								if(null != callBack){
									callBack.onFailed(msg);
								}
								
							}
							
						}); 
					}
				});

	}

	/**
	 * Follows commUser; the caller gets a fixed status string for success or failure, not the
	 * server's errMsg.
	 */
	@Override
	public void followUser(final CommUser commUser,final CallBack<String> callBack) {
		 communityAPI.getCommunitySDK().followUser(commUser, new SimpleFetchListener<Response>(){

			@Override
			public void onComplete(Response arg0) {
				CommunityUtils.printLog("followUser : user : " + commUser.id, arg0.toString());
				if(null != callBack){
					if(arg0.errCode == 0){
						callBack.onSuccess(null, "关注成功");
					} else{
						callBack.onFailed("关注失败");
					}
				}
			}
			 
		 });
		
	}

	/**
	 * Mirror of followUser with its own fixed strings; the response errMsg is likewise not passed
	 * on.
	 */
	@Override
	public void cancelFollowUser(final CommUser commUser,final CallBack<String> callBack) {
		communityAPI.getCommunitySDK().cancelFollowUser(commUser, new SimpleFetchListener<Response>(){

			@Override
			public void onComplete(Response arg0) {
				CommunityUtils.printLog("cancelFollowUser : user : " + commUser.id, arg0.toString());
				if(null != callBack){
					if(arg0.errCode == 0){
						callBack.onSuccess(null, "取消关注成功");
					}else{
						callBack.onFailed("取消关注失败");
					}
				} 
			} 
		 });
	}

	/**
	 * Runs on a new thread because uploadImage returns its ImageResponse directly instead of
	 * through a listener, so that call blocks until the upload ends. Only the first image is
	 * uploaded; item.imageUrls is replaced only when that upload succeeds with a result, and the
	 * feed is posted in either case.
	 */
	@Override
	public void postFeed(final FeedItem item,final CallBack<FeedItem> callBack) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				List<ImageItem> imageItems = item.getImages();
				
				List<ImageItem> imageResult = new ArrayList<ImageItem>();
				if(null != imageItems && !imageItems.isEmpty()){
					ImageResponse response = communityAPI.getCommunitySDK().uploadImage("file://" + imageItems.get(0).originImageUrl);
					if(CommunityAPI.isDebugModel()){
						Log.e("postFeed", "uploadImage : path :" + imageItems.get(0).originImageUrl);
						Log.e("postFeed", "ImageResponse : " + response.toString() + "   response.errCode :" + response.errCode);
					}
					
					if(response.errCode == 0 && response.result != null){
						
						imageResult.add(response.result);
						// imageUrls becomes a one-element list holding the uploaded image returned
						// by the server.
						item.imageUrls = imageResult;
						
					}
				}
				
				// Posted whether or not an image was uploaded, and only after the upload step
				// above has finished.
				communityAPI.getCommunitySDK().postFeed( item, new SimpleFetchListener<FeedItemResponse>() {
					@Override
					public void onComplete(FeedItemResponse response){
						
						CommunityUtils.printLog("postFeed : ", response.toString());
						
						if(null != callBack){
							
							if(response.errCode == 0){
								callBack.onSuccess(null, response.result);
							}else{
								
								callBack.onFailed(response.errCode + "");
								
							}
							
						}
					}
				});
			}
		}).start();
		
		
	}
 
	/**
	 * Hands the recommended page straight to getAllDataFeeds, which does the empty check and the
	 * id refetch; the errCode of this first response is not read here.
	 */
	@Override
	public void getRecommendedFeeds(final CallBack<List<FeedItem>> callBack) {

		communityAPI.getCommunitySDK().fetchRecommendedFeeds(
				new FetchListener<FeedsResponse>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(FeedsResponse re) {
						CommunityUtils.printLog("getRecommendedFeeds : ", re.toString());
						
						getAllDataFeeds(re.nextPageUrl, re.result, callBack);
					}
				});

	}

	/**
	 * Same flow as getRecommendedFeeds, for the real-time feed.
	 */
	@Override
	public void getRealTimeFeeds(final CallBack<List<FeedItem>> callBack) {

		communityAPI.getCommunitySDK().fetchRealTimeFeed( 
				new FetchListener<FeedsResponse>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(FeedsResponse re) {

						CommunityUtils.printLog("getRealTimeFeeds : ", re.toString());
						
						getAllDataFeeds(re.nextPageUrl, re.result, callBack);
					}
				});
	}

	/**
	 * Fetches from fetchBeAtFeeds with 0 as its first argument and routes the page through
	 * getAllDataFeeds.
	 */
	@Override
	public void getAtmeFeeds(final CallBack<List<FeedItem>> callBack) {

		communityAPI.getCommunitySDK().fetchBeAtFeeds(0,
				new FetchListener<FeedsResponse>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(FeedsResponse re) {
						
						CommunityUtils.printLog("getAtmeFeeds : ", re.toString());
						
						getAllDataFeeds(re.nextPageUrl, re.result, callBack);
					}
				});
	}
 

	/**
	 * Received comments arrive as a FeedCommentResponse and are returned directly, with no refetch
	 * by id.
	 */
	@Override
	public void getPinLunFeeds(final CallBack<List<FeedItem>> callBack) {

		communityAPI.getCommunitySDK().fetchReceivedComments(
				0,
				new SimpleFetchListener<FeedCommentResponse>() {

					@Override
					public void onComplete(FeedCommentResponse re) {
						
						CommunityUtils.printLog("getPinLunFeeds : ", re.toString());
						
						if (null != callBack) {
							if(re.errCode == 0){
								callBack.onSuccess(re.nextPageUrl, re.result);
							}else{
								callBack.onFailed(re.errMsg);
							}
						}

					}
				});
	}
 

	/**
	 * Takes the user id from the global CommConfig instead of a parameter, so loginedUser must be
	 * set before this call or reading its id throws NullPointerException.
	 */
	@Override
	public void getZanFeeds(final CallBack<List<FeedItem>> callBack) {

		communityAPI.getCommunitySDK().fetchLikedRecords(CommConfig.getConfig().loginedUser.id,
				new FetchListener<LikeMeResponse>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(LikeMeResponse re) {
						CommunityUtils.printLog("getZanFeeds : ", re.toString());
						
						if (null != callBack) {
							
							if(re.errCode == 0){
								callBack.onSuccess(re.nextPageUrl, re.result);
							}else{
								callBack.onFailed(re.errMsg);
							}
						}

					}
				});

	}
  
	/**
	 * Returns notifications as received, with the response's nextPageUrl for paging.
	 */
	@Override
	public void getNotifications(final CallBack<List<Notification>> callBack) {

		communityAPI.getCommunitySDK().fetchNotifications(
				new FetchListener<NotificationResponse>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(NotificationResponse re) {
						CommunityUtils.printLog("getNotifications : ", re.toString());
						
						if (null != callBack) {
							
							if(re.errCode == 0){
								callBack.onSuccess(re.nextPageUrl, re.result);
							}else{
								callBack.onFailed(re.errMsg);
							}
						}

					}
				});
	}

	/**
	 * Fetches a user's albums; unlike most list methods here, failure reports the errCode as text
	 * rather than errMsg.
	 */
	@Override
	public void getUserPhotos(String userId ,final CallBack<List<AlbumItem>> callBack) {

		communityAPI.getCommunitySDK().fetchAlbums(userId,
				new FetchListener<AlbumResponse>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(AlbumResponse arg0) {
						CommunityUtils.printLog("getUserPhotos : uid :" + userId, arg0.toString());
						
						if (null != callBack) {
							
							if(arg0.errCode == 0){
								
								if (CommunityAPI.isDebugModel()) {
									Log.e("getUserPhotos", "uid : " + userId + "AlbumResponse : "+ arg0.toString());
								}
								
								callBack.onSuccess(arg0.nextPageUrl, arg0.result);
								
							}else{
								callBack.onFailed(arg0.errCode + "");
							}
							 
						}

					}
				});
	}

	/**
	 * Next page of albums from a URL such as the one getUserPhotos returns; its debug log reuses
	 * the getUserPhotos tag.
	 */
	@Override
	public void getUserNextPagePhotos(String url ,
			final CallBack<List<AlbumItem>> callBack) {

		communityAPI.getCommunitySDK().fetchNextPageData(url,
				AlbumResponse.class, new FetchListener<AlbumResponse>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(AlbumResponse arg0) {
						CommunityUtils.printLog("getUserNextPagePhotos : url : " + url, arg0.toString());
						
						if (null != callBack) {
							
							if(arg0.errCode == 0){
								
								if (CommunityAPI.isDebugModel()) {
									Log.e("getUserPhotos", "url : " + url + "AlbumResponse : "+ arg0.toString());
								}
								
								callBack.onSuccess(arg0.nextPageUrl, arg0.result);
								
							}else{
								callBack.onFailed(arg0.errCode + "");
							}
								
						}

					}
				});
	}

	/**
	 * Before returning, sets each user's isFollowed from the is_focused entry of its extraData,
	 * with false when the entry is missing; the users are changed in place and the same list is
	 * passed on.
	 */
	@Override
	public void getRecommendedUsers(final CallBack<List<CommUser>> callBack) {
		
		communityAPI.getCommunitySDK().fetchRecommendedUsers(
				new FetchListener<UsersResponse>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onComplete(UsersResponse re) {
						CommunityUtils.printLog("getRecommendedUsers :  ", re.toString());
						if (null != callBack) {
							
							if(re.errCode == 0){

								if (CommunityAPI.isDebugModel()) {
									Log.e("getRecommendedUsers", "List<CommUser> : " + re.toString());
								}
								
								// re.result and each user's extraData are read without null
								// checks, so a response with errCode 0 must carry both.
								for(CommUser commUser : re.result){
									
									commUser.isFollowed = commUser.extraData
									.getBoolean("is_focused",
											false);
									
									if(CommunityAPI.isDebugModel()){
										Log.e("getRecommendedUsers",
												"CommUser id : " + commUser.id
														+ " ;  " + "commUser.isFollowed : "
														+ commUser.isFollowed + " ; " + "commUser.isRecommended : " + commUser.isRecommended);
									}
									
								}
								
							
								callBack.onSuccess(re.nextPageUrl, re.result);
								
							}else{
								callBack.onFailed(re.errMsg);
							}
							
							 
						}
					}
				});
	}

	/**
	 * Unlike the other getAllDataFeeds callers, this one checks errCode first and sends a failed
	 * response straight to onFailed.
	 */
	@Override
	public void getTopicRecommendFeed(final String topicId, final CallBack<List<FeedItem>> callBack) {
		
		communityAPI.getCommunitySDK().fetchTopicRecommendFeed(topicId, new FetchListener<FeedsResponse>(){

			@Override
			public void onStart() {
				
			}

			@Override
			public void onComplete(FeedsResponse feedsResponse) {
				CommunityUtils.printLog("getTopicRecommendFeed :  topicId :" + topicId, feedsResponse.toString());
				if(null != callBack){
					if(feedsResponse.errCode == 0){
						
						if (CommunityAPI.isDebugModel()) {
							Log.e("getTopicRecommendFeed", "topicId : " + topicId + "; " + "result : "
									+ feedsResponse.toString());
						}
						// The inner callback needs no null check of its own because it is only
						// created after callBack was found non-null.
						getAllDataFeeds(feedsResponse.nextPageUrl, feedsResponse.result, new CallBack<List<FeedItem>>() {
							
							@Override
							public void onSuccess(String nextUrl, List<FeedItem> t) {
								callBack.onSuccess(nextUrl, t);
							}
							
							@Override
							public void onFailed(String msg) {
								callBack.onFailed(msg);
							}
						});
						
						
						
					}else{
						callBack.onFailed(feedsResponse.errMsg);
					}
				}
			}
		});
		
	}

	/**
	 * Returns recommended topics as received, with the response's nextPageUrl.
	 */
	@Override
	public void getRecommendedTopics(final CallBack<List<Topic>> callBack) {
		
		communityAPI.getCommunitySDK().fetchRecommendedTopics(new FetchListener<TopicResponse>(){

			@Override
			public void onStart() {
				
			}

			@Override
			public void onComplete(TopicResponse topicResponse) {
				CommunityUtils.printLog("getRecommendedTopics :" , topicResponse.toString());
				
				if(null != callBack){
					 if(topicResponse.errCode == 0){
						 callBack.onSuccess(topicResponse.nextPageUrl, topicResponse.result);
					 }else{
						 callBack.onFailed(topicResponse.errMsg);
					 }
				}
			}
			
		});
	}

	/**
	 * Same pattern as getRecommendedTopics, for the full topic list.
	 */
	@Override
	public void getAllTopics(final CallBack<List<Topic>> callBack) {
		
		communityAPI.getCommunitySDK().fetchTopics( new FetchListener<TopicResponse>(){

			@Override
			public void onStart() {
				
			}

			@Override
			public void onComplete(TopicResponse response) {
				CommunityUtils.printLog("getAllTopics :" , response.toString());
				if(null != callBack){
					if(response.errCode == 0){
						callBack.onSuccess(response.nextPageUrl, response.result);
					}else{
						callBack.onFailed(response.errMsg);
					}
				}
			}
		});
	}
	
	/**
	 * 获取全数据的列表
	 * */
	private void getAllDataFeeds(String nextPageUrl,List<FeedItem> items,final CallBack<List<FeedItem>> callBack){
		// Shared tail for feed pages: a null or empty list goes to onSuccess at once, otherwise
		// ids and like counts are collected in order and updateFeeds refetches the items. For
		// items with ids x, y and z the refetch asks for [x, y, z], and the caller receives
		// whatever list that refetch returns.
		List<String> feedIdList = new ArrayList<String>();
		List<Integer> count = new ArrayList<Integer>();
		
		if(null == items ||items.isEmpty()){
			if(null != callBack){
				callBack.onSuccess(nextPageUrl,items);
			}
		}else{
		
			for (FeedItem feedItem : items) {
				 
				feedIdList.add(feedItem.id);
				count.add(feedItem.likeCount);
			}
			
		}
		
		// Called in both branches; in the empty branch it has no effect because updateFeeds
		// returns before sending any request.
		updateFeeds(feedIdList,count,nextPageUrl,new CallBack<List<FeedItem>>() {
			
			@Override
			public void onSuccess(String nextUrl, List<FeedItem> t) {
				
				if(null != callBack){
					callBack.onSuccess(nextUrl, t);
				}
				
			}
			
			@Override
			public void onFailed(String msg) {
				
				if(null != callBack){
					callBack.onFailed(msg);
				}
				
			}
			
		}); 
		
	}

	/**
	 * 根据id重新拿到这一批数据
	 */
	private void updateFeeds(List<String> feedIdList,final List<Integer> count,final String nextPageUrl,final CallBack<List<FeedItem>> callBack) {

		// Returns without calling the callback, which is why each caller answers empty pages
		// itself before reaching here.
		if (null == feedIdList || feedIdList.isEmpty()) {
			return;
		}
		// The refetched list replaces the original page; nextPageUrl is the one captured from the
		// first fetch, not from this response.
		communityAPI.getCommunitySDK().fetchComplexFeedsWhithIds(feedIdList,
				new FetchListener<FeedsResponse>() {
					
					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onComplete(FeedsResponse response) {
						
						CommunityUtils.printLog("updateFeeds : ", response.toString());
						
						if (null != callBack) {
							
							if(CommunityAPI.isDebugModel()){
								Log.e("onComplete", response.toString());
							}
							
							List<FeedItem> items = response.result;
							
							if(CommunityAPI.isDebugModel() && items != null){
								// A failed refetch may return no list; it is not logged.
								for(FeedItem feedItem : items){
									
									Log.e("likeCount", "likeCount : " + feedItem.likeCount + "   commentCount : " + feedItem.commentCount + "   isLiked:" + feedItem.isLiked);
								}
							}
							 
							// Success is reported only when the refetch's errCode is 0. A failed
							// refetch reaches the caller through onFailed with its errMsg.
							if(response.errCode == 0){
								callBack.onSuccess(nextPageUrl, response.result);
							}else{
								callBack.onFailed(response.errMsg);
							}

						}
					}
				});
	}

}
