/*
 * Converts field by field between the Umeng community SDK beans (FeedItem, Comment, Topic,
 * CommUser, Like, ImageItem, LocationItem, Notification, AlbumItem) and the app's own Community*
 * objects, in one direction or both. Most single-object converters return null for null input. The
 * exceptions are getCommunityLocation, which returns an empty object, and the notification and
 * album converters, which read their argument directly. Every list converter returns a new list,
 * empty for null input, and most skip null elements. Feed conversion fans out into the user,
 * topic, like, image and comment converters, so a change to one nested converter reaches every
 * feed. The class has no fields, so any instance can be shared.
 */
package com.callevel.community.obj;

import android.util.Log;

import com.callevel.community.control.CommunityAPI;
import com.umeng.comm.core.beans.AlbumItem;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.beans.LocationItem;
import com.umeng.comm.core.beans.Notification;
import com.umeng.comm.core.beans.Topic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityObjUtils {

	// ---------------外部对象转到自身对象-------快捷方法--------------------

	public List<CommunityFeed> getCommunityFeeds(List<FeedItem> feedsItems) {
		// Output order follows the input, and null feeds are dropped rather than stored, so [a,
		// null, b] gives two feeds.
		List<CommunityFeed> communityFeeds = new ArrayList<CommunityFeed>();
		if (feedsItems != null) {
			for (FeedItem feedItem : feedsItems) {
				if (feedItem != null) {
					communityFeeds.add(getFeedFromComm(feedItem));
				}

			}
		}

		return communityFeeds;
	}

	/**
	 * Reverse of getFeedFromComm. Nested lists are rebuilt through getTopics, getCommunityLikes,
	 * getImageItems, getComments and getCommUsers, and each gives an empty list rather than null
	 * when the source list is null.
	 */
	public FeedItem getFeedItem(CommunityFeed communityFeed) {
		FeedItem feedItem = null;
		if (communityFeed == null) {
			return feedItem;
		} else {
			feedItem = new FeedItem();
		}
		feedItem.text = communityFeed.getText();
		feedItem.type = communityFeed.getType();
		feedItem.topics = getTopics(communityFeed.getTopics());
		feedItem.sourceFeedId = communityFeed.getSourceFeedId();
		feedItem.publishTime = communityFeed.getPublishTime();
		feedItem.nextPageUrl = communityFeed.getNextPageUrl();
		feedItem.locationAddr = communityFeed.getLocationAddr();
		feedItem.location = communityFeed.getLocation();
		// CommunityFeed keeps likes as a list of users, so each user is wrapped back into a new
		// Like here.
		feedItem.likes = getCommunityLikes(communityFeed.getLikes());
		feedItem.likeCount = communityFeed.getLikeCount();
		feedItem.imageUrls = getImageItems(communityFeed.getImageUrls());
		feedItem.creator = getCommUserFromUser(communityFeed.getCreator());
		feedItem.comments = getComments(communityFeed.getComments());
		feedItem.commentCount = communityFeed.getCommentCount();
		feedItem.atFriends = getCommUsers(communityFeed.getAtFriends());
		feedItem.id = communityFeed.getId();

		return feedItem;
	}

	/**
	 * Builds a FeedItem describing a repost. The outer item carries this feed's text, type, source
	 * id and mentions, and a fresh nested FeedItem carries only the id, text and mentions of the
	 * reposted feed. No other fields are copied.
	 */
	public FeedItem getSourceFeed(CommunityFeed communityFeed) {
		FeedItem sourceFeedItem = null;
		if (communityFeed == null) {
			return sourceFeedItem;
		} else {
			sourceFeedItem = new FeedItem();
		}
		sourceFeedItem.text = communityFeed.getText();
		sourceFeedItem.type = communityFeed.getType();
		sourceFeedItem.sourceFeedId = communityFeed.getSourceFeedId();
		sourceFeedItem.sourceFeed = new FeedItem();
		sourceFeedItem.atFriends = getCommUsers(communityFeed.getAtFriends());
		// Precondition: communityFeed.getSourceFeed() must be non-null, because it is dereferenced
		// here and twice more below; a null source feed throws NullPointerException.
		sourceFeedItem.sourceFeed.id = communityFeed.getSourceFeed().getId();
		sourceFeedItem.sourceFeed.text = communityFeed.getSourceFeed()
				.getText();
		sourceFeedItem.sourceFeed.atFriends = getCommUsers(communityFeed
				.getSourceFeed().getAtFriends());
		return sourceFeedItem;

	}

	/**
	 * Main SDK-to-app feed conversion, applied per element by getCommunityFeeds. The SDK like list
	 * becomes the list of users who liked, and isLiked is copied as a flag.
	 */
	public CommunityFeed getFeedFromComm(FeedItem feedItem) {
		CommunityFeed communityFeed = null;
		if (feedItem == null) {
			return communityFeed;
		} else {
			communityFeed = new CommunityFeed();
		}

		communityFeed.setText(feedItem.text);
		communityFeed.setType(feedItem.type);
		// Uses the filtering overload, so a topic whose id equals the product id is left out; a
		// null topic entry or null id throws inside that overload.
		communityFeed.setTopics(getCommunityTopics(feedItem.topics));
		communityFeed.setPublishTime(feedItem.publishTime);
		communityFeed.setNextPageUrl(feedItem.nextPageUrl);
		communityFeed.setLocationAddr(feedItem.locationAddr);
		communityFeed.setLocation(feedItem.location);
		communityFeed.setLiked(feedItem.isLiked);
		communityFeed.setLikes(getLikes(feedItem.likes));
		communityFeed.setSourceFeedId(feedItem.sourceFeedId);
		// The source feed goes through getFeedFromSource, which never sets a source feed of its
		// own, so nesting stops at one level: a repost of a repost keeps its direct source without
		// that source's own source.
		communityFeed.setSourceFeed(getFeedFromSource(feedItem.sourceFeed));
		communityFeed.setLikeCount(feedItem.likeCount);
		communityFeed.setImageUrls(getCommunityImageItems(feedItem.imageUrls));
		communityFeed.setCreator(getUserFromComm(feedItem.creator));
		communityFeed.setComments(getCommunityComments(feedItem.comments));
		communityFeed.setCommentCount(feedItem.commentCount);
		communityFeed.setAtFriends(getCommunityUsers(feedItem.atFriends));
		communityFeed.setId(feedItem.id);

		return communityFeed;
	}

	/**
	 * Same field copy as getFeedFromComm except setSourceFeed, so the two methods must be kept in
	 * step when fields are added.
	 */
	public CommunityFeed getFeedFromSource(FeedItem feedItem) {
		CommunityFeed communityFeed = null;
		if (feedItem == null) {
			return communityFeed;
		} else {
			communityFeed = new CommunityFeed();
		}

		communityFeed.setText(feedItem.text);
		communityFeed.setType(feedItem.type);
		communityFeed.setTopics(getCommunityTopics(feedItem.topics));
		communityFeed.setPublishTime(feedItem.publishTime);
		communityFeed.setNextPageUrl(feedItem.nextPageUrl);
		communityFeed.setLocationAddr(feedItem.locationAddr);
		communityFeed.setLocation(feedItem.location);
		communityFeed.setLiked(feedItem.isLiked);
		communityFeed.setLikes(getLikes(feedItem.likes));
		communityFeed.setSourceFeedId(feedItem.sourceFeedId);
		communityFeed.setLikeCount(feedItem.likeCount);
		communityFeed.setImageUrls(getCommunityImageItems(feedItem.imageUrls));
		communityFeed.setCreator(getUserFromComm(feedItem.creator));
		communityFeed.setComments(getCommunityComments(feedItem.comments));
		communityFeed.setCommentCount(feedItem.commentCount);
		communityFeed.setAtFriends(getCommunityUsers(feedItem.atFriends));
		communityFeed.setId(feedItem.id);

		return communityFeed;
	}

	public List<CommunityComment> getCommunityComments(List<Comment> comments) {
		List<CommunityComment> communityComments = new ArrayList<CommunityComment>();
		if (comments != null) {
			for (Comment comment : comments) {
				if (comment != null) {
					communityComments.add(getCommunityComment(comment));
				}
			}
		}

		return communityComments;
	}

	/**
	 * Reverse of getCommunityComments, with the same handling of null lists and null entries.
	 */
	public List<Comment> getComments(List<CommunityComment> communityComments) {
		List<Comment> comments = new ArrayList<Comment>();
		if (communityComments != null) {
			for (CommunityComment communityComment : communityComments) {
				if (communityComment != null) {
					comments.add(getComment(communityComment));
				}
			}
		}

		return comments;
	}

	/**
	 * creator and replyUser both go through getUserFromComm, so either may come out null, and each
	 * non-null one needs a non-null permisson.
	 */
	public CommunityComment getCommunityComment(Comment comment) {
		CommunityComment communityComment = null;
		if (comment == null) {
			return communityComment;
		} else {
			communityComment = new CommunityComment();
		}

		communityComment.setCreateTime(comment.createTime);
		communityComment.setCreator(getUserFromComm(comment.creator));
		communityComment.setFeedId(comment.feedId);
		communityComment.setNextPageUrl(comment.nextPageUrl);
		communityComment.setReplyUser(getUserFromComm(comment.replyUser));
		communityComment.setText(comment.text);
		communityComment.setId(comment.id);

		return communityComment;
	}

	/**
	 * Reverse of getCommunityComment; the users are converted back with getCommUserFromUser.
	 */
	public Comment getComment(CommunityComment communityComment) {
		Comment comment = null;
		if (communityComment == null) {
			return comment;
		} else {
			comment = new Comment();
		}
		comment.createTime = communityComment.getCreateTime();
		comment.creator = getCommUserFromUser(communityComment.getCreator());
		comment.feedId = communityComment.getFeedId();
		comment.nextPageUrl = communityComment.getNextPageUrl();
		comment.replyUser = getCommUserFromUser(communityComment
				.getReplyUser());
		comment.text = communityComment.getText();
		comment.id = communityComment.getId();

		return comment;
	}

	public List<CommunityImageItem> getCommunityImageItems(
			List<ImageItem> imageItems) {

		List<CommunityImageItem> communityImageItems = new ArrayList<CommunityImageItem>();
		// The early return keeps the result non-null, so getFeedFromComm and getTopicFromComm
		// never store a null image list.
		if (imageItems == null) {
			return communityImageItems;
		} 
		for (ImageItem imageItem : imageItems) {
			if (imageItem != null) {
				communityImageItems.add(getCommunityImageItem(imageItem));
			}

		}

		return communityImageItems;
	}

	public List<ImageItem> getImageItems(
			List<CommunityImageItem> communityImageItems) {

		List<ImageItem> imageItems = new ArrayList<ImageItem>();
		if (communityImageItems == null) {
			return imageItems;
		} 
		for (CommunityImageItem communityImageItem : communityImageItems) {
			if (communityImageItem != null) {
				ImageItem imageItem = getImageItem(communityImageItem);
				imageItems.add(imageItem);
			}

		}

		return imageItems;
	} 
 

	/**
	 * Copies the thumbnail, middle and original URLs plus the feed id; getImageItem copies the
	 * same four fields back, so a round trip keeps all of them.
	 */
	public CommunityImageItem getCommunityImageItem(ImageItem imageItem) {
		CommunityImageItem communityImageItem = null;
		if (imageItem == null) {
			return communityImageItem;
		} else {
			communityImageItem = new CommunityImageItem();
		}
		communityImageItem.setThumbnail(imageItem.thumbnail);
		communityImageItem.setFeedId(imageItem.feedId);
		communityImageItem.setMiddleImageUrl(imageItem.middleImageUrl);
		communityImageItem.setOriginImageUrl(imageItem.originImageUrl);

		return communityImageItem;
	}

	public ImageItem getImageItem(CommunityImageItem communityImageItem) {
		ImageItem imageItem = null;
		if (communityImageItem == null) {
			return imageItem;
		} else {
			imageItem = new ImageItem();
		}
		imageItem.thumbnail = communityImageItem.getThumbnail();
		imageItem.feedId = communityImageItem.getFeedId();
		imageItem.middleImageUrl = communityImageItem.getMiddleImageUrl();
		imageItem.originImageUrl = communityImageItem.getOriginImageUrl();

		return imageItem;
	}

	/**
	 * Default overload used by both feed converters, so a topic whose id equals the product id
	 * never reaches a CommunityFeed through them.
	 */
	public List<CommunityTopic> getCommunityTopics(List<Topic> topics) {
		return getCommunityTopics(true, topics);
	}

	/**
	 * When canTopicHint is true, topics whose id equals CommunityAPI.getProductId() are dropped,
	 * and every topic and its id must be non-null. When false, all topics are kept and only null
	 * entries are skipped. Example: ids [p, t1] with product id p give [t1] when true and [p, t1]
	 * when false.
	 */
	public List<CommunityTopic> getCommunityTopics(boolean canTopicHint,
			List<Topic> topics) {
		List<CommunityTopic> communityTopics = new ArrayList<CommunityTopic>();
		if (topics == null) {
			return communityTopics;
		}
		if (canTopicHint) {
			for (Topic topic : topics) {
				if (!topic.id.equals(CommunityAPI.getProductId())) { // 去掉话题不显示产品id
					CommunityTopic communityTopic = getTopicFromComm(topic);
					if (communityTopic != null) {
						communityTopics.add(communityTopic);
					}
				}

			}
		} else {
			for (Topic topic : topics) {
				CommunityTopic communityTopic = getTopicFromComm(topic);
				if (communityTopic != null) {
					communityTopics.add(communityTopic);
				}
			}
		}

		return communityTopics;
	}

	/**
	 * No product-id filtering here; each non-null entry is converted in order.
	 */
	public List<Topic> getTopics(List<CommunityTopic> communityTopics) {
		List<Topic> topics = new ArrayList<Topic>();
		if (communityTopics != null) {
			for (CommunityTopic communityTopic : communityTopics) {
				Topic topic = getTopic(communityTopic);
				if (topic != null) {
					topics.add(topic);
				}

			}
		}

		return topics;
	}

	/**
	 * Copies the plain fields first, then reads desc as a JSON object to fill title, content,
	 * startTime and endTime. Absent keys leave those fields untouched.
	 */
	public CommunityTopic getTopicFromComm(Topic topic) {
		CommunityTopic communityTopic = null;
		if (topic == null) {
			return communityTopic;
		} else {
			communityTopic = new CommunityTopic();
		}
		communityTopic.setCreateTime(topic.createTime);
		communityTopic.setDesc(topic.desc);
		communityTopic.setFansCount(topic.fansCount);
		communityTopic.setFeedCount(topic.feedCount);
		communityTopic.setIcon(topic.icon);
		communityTopic.setId(topic.id);
		communityTopic.setIsFocused(topic.isFocused);
		communityTopic.setName(topic.name);
		communityTopic.setNextPage(topic.nextPage);
		communityTopic.setCustomField(topic.customField);
		communityTopic.setCommunityImageItems(getCommunityImageItems(topic.imageItems));

		try {
			// A null desc becomes an empty string, which org.json rejects with JSONException, as
			// it does plain text such as "hello". Such topics still return with their plain fields
			// set and no title or content. Example: desc {"title":"Run","content":"Go"} sets title
			// and content only, leaving both time fields unset.
			JSONObject json = new JSONObject(topic.desc == null ? "" : topic.desc);
			if (json == null) {
				return communityTopic;
			}
			if (json.has("title")) {
				communityTopic.setTitle(json.getString("title"));
			}
			if (json.has("content")) {
				communityTopic.setContent(json.getString("content"));
			}
			if (json.has("startTime")) {
				communityTopic.setStartTime(json.getString("startTime"));
			}
			if (json.has("endTime")) {
				communityTopic.setEndTime(json.getString("endTime"));
			}
		} catch (JSONException e) {
			if (CommunityAPI.isDebugModel()) {
				Log.e("getTopicFromComm", "解析自定义json错误  json为 ："
						+ topic.desc);
			}

		}

		return communityTopic;
	}

	/**
	 * Title, content and the two time fields are not written to Topic; desc is copied as it
	 * stands.
	 */
	public Topic getTopic(CommunityTopic communityTopic) {
		Topic topic = null;
		if (communityTopic == null) {
			return topic;
		} else {
			topic = new Topic();
		}
		topic.createTime = communityTopic.getCreateTime();
		topic.desc = communityTopic.getDesc();
		topic.fansCount = communityTopic.getFansCount();
		topic.feedCount = communityTopic.getFeedCount();
		topic.icon = communityTopic.getIcon();
		topic.id = communityTopic.getId();
		topic.isFocused = communityTopic.getIsFocused();
		topic.name = communityTopic.getName();
		topic.nextPage = communityTopic.getNextPage();
		topic.customField = communityTopic.getCustomField();
		topic.imageItems = getImageItems(communityTopic.getCommunityImageItems());

		return topic;
	}

	/**
	 * Copies the same counters and profile fields as getUserFromComm, but sets no permission data
	 * on the CommUser.
	 */
	public CommUser getCommUserFromUser(CommunityUser communityUser) {
		CommUser commUser = null;
		if (communityUser == null) {
			return commUser;
		} else {
			commUser = new CommUser();
		}

		commUser.id = communityUser.getId();
		commUser.name = communityUser.getName();
		// Only an Integer equal to 1 maps to MALE; null, 0 or any other value such as 2 maps to
		// FEMALE. The null check must come first, because comparing a null Integer with 1 unboxes
		// it and throws NullPointerException.
		if (communityUser.getGender() != null
				&& communityUser.getGender() == 1) {
			commUser.gender = CommUser.Gender.MALE;
		} else {
			commUser.gender = CommUser.Gender.FEMALE;
		}

		commUser.token = communityUser.getToken();
		commUser.level = communityUser.getLevel();
		commUser.levelTitle = communityUser.getLevelTitle();
		commUser.iconUrl = communityUser.getIconUrl();
		commUser.status = communityUser.getStatus();
		commUser.unReadCount = communityUser.getUnReadCount();
		commUser.fansCount = communityUser.getFansCount();
		commUser.feedCount = communityUser.getFeedCount();
		commUser.followCount = communityUser.getFollowsCount();
		commUser.isFollowed = communityUser.getHasFollow();

		return commUser;
	}

	public List<CommunityUser> getCommunityUsers(List<CommUser> commUsers) {
		List<CommunityUser> communityUsers = new ArrayList<CommunityUser>();
		if (commUsers != null) {
			for (CommUser commUser : commUsers) {
				if (commUser != null) {
					communityUsers.add(getUserFromComm(commUser));
				}
			}
		}

		return communityUsers;
	}

	/**
	 * Used for the mention lists in getFeedItem and getSourceFeed; null entries are skipped.
	 */
	public List<CommUser> getCommUsers(List<CommunityUser> communityUsers) {
		List<CommUser> commUsers = new ArrayList<CommUser>();
		if (communityUsers != null) {
			for (CommunityUser communityUser : communityUsers) {
				if (communityUser != null) {
					commUsers.add(getCommUserFromUser(communityUser));
				}
			}
		}

		return commUsers;
	}

	/**
	 * Each Like is reduced to its creator. A non-null Like whose creator is null adds a null
	 * entry, because getUserFromComm returns null for it.
	 */
	public List<CommunityUser> getLikes(List<Like> likes) {
		List<CommunityUser> communityUsers = new ArrayList<CommunityUser>();
		if (likes != null) {
			for (Like like : likes) {
				if (like != null) {
					communityUsers.add(getUserFromComm(like.creator));
				}
			}
		}

		return communityUsers;
	}

	/**
	 * Creates one new Like per user through the Like(CommUser) constructor; nothing besides the
	 * creator is set.
	 */
	public List<Like> getCommunityLikes(List<CommunityUser> communityUsers) {
		List<Like> likes = new ArrayList<Like>();
		if (communityUsers != null) {
			for (CommunityUser communityUser : communityUsers) {
				if (communityUser != null) {
					likes.add(new Like(getCommUserFromUser(communityUser)));
				}
			}
		}

		return likes;
	}

	/**
	 * MALE maps to 1 and anything else, including a null gender, maps to 0. A null gender
	 * therefore comes back as FEMALE after a round trip through getCommUserFromUser.
	 */
	public CommunityUser getUserFromComm(CommUser commUser) {
		CommunityUser communityUser = null;
		if (commUser == null) {
			return communityUser;
		} else {
			communityUser = new CommunityUser();
		}
		communityUser.setId(commUser.id);
		communityUser.setName(commUser.name);
		if (commUser.gender == CommUser.Gender.MALE) {
			communityUser.setGender(Integer.valueOf(1));
		} else {
			communityUser.setGender(Integer.valueOf(0));
		}
		communityUser.setToken(commUser.token);
		communityUser.setLevel(commUser.level);
		communityUser.setLevelTitle(commUser.levelTitle);
		communityUser.setIconUrl(commUser.iconUrl);
		communityUser.setStatus(commUser.status);
		communityUser.setUnReadCount(commUser.unReadCount);
		communityUser.setFansCount(commUser.fansCount);
		communityUser.setFeedCount(commUser.feedCount);
		communityUser.setFollowsCount(commUser.followCount);
		communityUser.setHasFollow(commUser.isFollowed);
		// Precondition: commUser.permisson must be non-null, or this throws NullPointerException.
		// The line is reached for each non-null user in feed, comment, like, mention and message
		// conversion.
		communityUser.setUserType(commUser.permisson.mPerm);

		return communityUser;
	}

	public List<CommunityLocation> getCommunityLocations(
			List<LocationItem> locaLocationItems) {
		List<CommunityLocation> communityLocations = new ArrayList<CommunityLocation>();
		if (locaLocationItems != null) {
			for (LocationItem location : locaLocationItems) {
				if (location != null) {
					communityLocations.add(getCommunityLocation(location));
				}
			}
		}

		return communityLocations;
	}

	/**
	 * Never returns null: a null item yields a CommunityLocation whose fields are left unset.
	 */
	public CommunityLocation getCommunityLocation(LocationItem locationItem) {
		CommunityLocation communityLocation = new CommunityLocation();
		if (locationItem != null) {
			communityLocation.setLocation(locationItem.location);
			communityLocation.setDescription(locationItem.description);
			communityLocation.setDetail(locationItem.detail);
		}

		return communityLocation;
	}

	/**
	 * The notification must be non-null because its fields are read directly; getCommunityMessages
	 * filters nulls before calling. A null sender gives a null from.
	 */
	public CommunityMessage getCommunityMessageFromComm(
			Notification notification) {
		CommunityMessage message = new CommunityMessage();
		message.setFrom(getUserFromComm(notification.from));
		 
		message.setId(notification.id);
		message.setMsg(notification.msg);
		message.setTimeStamp(notification.timeStamp);
		message.setType(notification.type);

		return message;
	}

	public List<CommunityMessage> getCommunityMessages(
			List<Notification> notifications) {
		List<CommunityMessage> messages = new ArrayList<CommunityMessage>();

		if (notifications != null) {
			for (Notification notification : notifications) {
				if (notification != null) {
					messages.add(getCommunityMessageFromComm(notification));
				}
			}
		}

		return messages;
	}

	/**
	 * albumItem must be non-null. A null cover stays null via getCommunityImageItem, while a null
	 * image list becomes an empty one.
	 */
	public CommunityPhoto getCommunityPhotoFromComm(AlbumItem albumItem) {
		CommunityPhoto communityPhoto = new CommunityPhoto();
		communityPhoto.setCover(getCommunityImageItem(albumItem.cover));
		communityPhoto.setCreateTime(albumItem.createTime);
		communityPhoto.setFeedId(albumItem.feedId);
		communityPhoto.setSeq(albumItem.seq);
		communityPhoto.setImages(getCommunityImageItems(albumItem.images));

		return communityPhoto;
	}

	public List<CommunityPhoto> getCommunityPhotos(List<AlbumItem> albumItems) {
		List<CommunityPhoto> communityPhotos = new ArrayList<CommunityPhoto>();

		if (albumItems != null) {
			for (AlbumItem albumItem : albumItems) {
				if (albumItem != null) {
					communityPhotos.add(getCommunityPhotoFromComm(albumItem));
				}
			}
		}

		return communityPhotos;
	}

	/**
	 * Flattens the pictures of all photos into one list in photo order, skipping null photos and
	 * null or empty image lists. Example: photos holding 2, 0 and 3 images give 5 items.
	 * ArrayList.addAll adds the same CommunityImageItem instances, not copies.
	 */
	public List<CommunityImageItem> getImageItemsFromCII(
			List<CommunityPhoto> communityPhotos) {
		List<CommunityImageItem> communityImageItems = new ArrayList<CommunityImageItem>();
		if (communityPhotos != null) {
			for (CommunityPhoto communityPhoto : communityPhotos) {
				if (communityPhoto != null) {
					List<CommunityImageItem> images = communityPhoto.getImages();
					if (images != null && !images.isEmpty()) {
						communityImageItems.addAll(images);
					}

				}
			}
		}

		return communityImageItems;
	}

}
