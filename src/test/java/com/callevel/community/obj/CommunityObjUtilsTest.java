package com.callevel.community.obj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.callevel.community.adapter.FeedAdapter;
import com.callevel.community.control.CommunityAPI;
import com.umeng.comm.core.beans.AlbumItem;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Comment;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Like;
import com.umeng.comm.core.beans.Topic;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommunityObjUtilsTest {

	private final CommunityObjUtils utils = new CommunityObjUtils();

	private static CommUser user(String id, CommUser.Gender gender) {
		CommUser user = new CommUser(id);
		user.name = "user" + id;
		user.gender = gender;
		return user;
	}

	private static Topic topic(String id, String desc) {
		Topic topic = new Topic();
		topic.id = id;
		topic.name = "topic" + id;
		topic.desc = desc;
		return topic;
	}

	private static ImageItem image(String url) {
		ImageItem image = new ImageItem();
		image.middleImageUrl = url + "-m";
		image.originImageUrl = url + "-o";
		return image;
	}

	@Test
	public void feedRoundTripKeepsItsPartsAndNestsTheSourceOneLevel() {
		FeedItem source = new FeedItem();
		source.id = "s";
		source.text = "origin";
		source.sourceFeed = new FeedItem();
		FeedItem feed = new FeedItem();
		feed.id = "f";
		feed.text = "hello";
		feed.publishTime = "1500000000000";
		feed.creator = user("1", CommUser.Gender.FEMALE);
		feed.sourceFeedId = "s";
		feed.sourceFeed = source;
		feed.isLiked = true;
		feed.likeCount = 1;
		feed.likes.add(new Like(user("3", CommUser.Gender.MALE)));
		feed.imageUrls.add(image("a"));
		Comment comment = new Comment();
		comment.text = "hi";
		comment.creator = user("3", CommUser.Gender.MALE);
		comment.replyUser = user("1", CommUser.Gender.FEMALE);
		feed.comments.add(comment);
		feed.atFriends.add(user("2", CommUser.Gender.MALE));
		feed.topics.add(topic("t", "{}"));

		CommunityFeed in = utils.getFeedFromComm(feed);
		assertTrue(in.isLiked());
		assertEquals("origin", in.getSourceFeed().getText());
		assertNull(in.getSourceFeed().getSourceFeed());
		assertEquals("3", in.getLikes().get(0).getId());

		FeedItem out = utils.getFeedItem(in);
		assertEquals("hello", out.text);
		assertEquals("1500000000000", out.publishTime);
		assertEquals("s", out.sourceFeedId);
		assertEquals(CommUser.Gender.FEMALE, out.creator.gender);
		assertEquals("3", out.likes.get(0).creator.id);
		assertEquals("a-o", out.imageUrls.get(0).originImageUrl);
		assertEquals("1", out.comments.get(0).replyUser.id);
		assertEquals("2", out.atFriends.get(0).id);
		assertEquals("topict", out.topics.get(0).name);
	}

	@Test
	public void forwardCarriesTheSourceFeedAndMentionsItsAuthor() {
		FeedItem feed = new FeedItem();
		feed.id = "f";
		feed.text = "hello";
		feed.creator = user("1", CommUser.Gender.MALE);

		FeedItem forward = utils.getSourceFeed(FeedAdapter.prepareFeed(utils.getFeedFromComm(feed)));
		assertEquals("f", forward.sourceFeedId);
		assertEquals("f", forward.sourceFeed.id);
		assertEquals("@user1: hello", forward.sourceFeed.text);
		assertEquals("1", forward.atFriends.get(0).id);
	}

	@Test
	public void userRoundTripKeepsGenderMutedStatusFollowAndRole() {
		CommUser user = user("1", CommUser.Gender.MALE);
		user.status = 2;
		user.isFollowed = true;
		user.fansCount = 5;
		user.permisson = CommUser.Permisson.ADMIN;

		CommunityUser in = utils.getUserFromComm(user);
		assertEquals(Integer.valueOf(1), in.getGender());
		assertEquals(CommUser.Permisson.ADMIN.mPerm, in.getUserType());
		CommUser out = utils.getCommUserFromUser(in);
		assertEquals(CommUser.Gender.MALE, out.gender);
		assertEquals(Integer.valueOf(2), out.status);
		assertTrue(out.isFollowed);
		assertEquals(Integer.valueOf(5), out.fansCount);

		assertEquals(Integer.valueOf(0), utils.getUserFromComm(user("2", CommUser.Gender.FEMALE)).getGender());
		in.setGender(null);
		assertEquals(CommUser.Gender.FEMALE, utils.getCommUserFromUser(in).gender);
	}

	@Test
	public void topicReadsTitleContentAndTimesFromItsDescJson() {
		Topic topic = topic("t", "{\"title\":\"T\",\"content\":\"C\",\"startTime\":\"2016-01-01 00:00\",\"endTime\":\"2016-02-01 00:00\"}");
		CommunityTopic in = utils.getTopicFromComm(topic);
		assertEquals("T", in.getTitle());
		assertEquals("C", in.getContent());
		assertEquals("2016-01-01 00:00", in.getStartTime());
		assertEquals("2016-02-01 00:00", in.getEndTime());
		assertEquals(topic.desc, utils.getTopic(in).desc);

		CommunityTopic plain = utils.getTopicFromComm(topic("p", "just words"));
		assertEquals("topicp", plain.getName());
		assertNull(plain.getTitle());
		assertNull(plain.getContent());
	}

	@Test
	public void topicListsHideTheProductTopicOnlyWhenAsked() {
		List<Topic> topics = Arrays.asList(topic(CommunityAPI.getProductId(), "{}"), topic("t", "{}"));
		assertEquals(1, utils.getCommunityTopics(topics).size());
		assertEquals(2, utils.getCommunityTopics(false, topics).size());
	}

	@Test
	public void listsSkipNullsAndAlbumsJoinTheirImagesInOrder() {
		assertTrue(utils.getCommunityFeeds(null).isEmpty());
		assertEquals(1, utils.getCommunityUsers(Arrays.asList(null, user("1", CommUser.Gender.MALE))).size());
		assertNull(utils.getCommunityLocation(null).getDescription());

		AlbumItem first = new AlbumItem();
		first.images.add(image("a"));
		first.images.add(image("b"));
		AlbumItem second = new AlbumItem();
		second.images.add(image("c"));
		List<CommunityImageItem> images = utils.getImageItemsFromCII(utils.getCommunityPhotos(Arrays.asList(first, second)));
		assertEquals(3, images.size());
		assertEquals("c-m", images.get(2).getMiddleImageUrl());
	}
}
