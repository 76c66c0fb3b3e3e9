/*
 * Holds one feed entry parsed from an MTOP response and turns it into observable fields for
 * data-bound views. Setters for follow, praise and pinned state push derived text, colours and
 * drawables into the OB fields at once, while feedExtraListBuild and feedTagListBuild turn the
 * attachment list and the tag list into POJOBuilder items that each carry a layout id. Offer,
 * coupon and video attachments are held separately and exposed through null-guarded getters that
 * fall back to empty strings. Call the build methods after the raw lists and id are set, since
 * they read them at call time.
 */
package com.alibaba.wireless.v5.pick.model;

import android.graphics.Color;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.util.POJOBuilder;
import com.alibaba.wireless.mvvm.util.UIField;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedModel implements IMTOPDataObject {

    /**
     * Written by setIsFollow and setType; setType uses the isFollow value current at call time, so
     * set the follow state first.
     */
    public OBField<Boolean> showAttention = new OBField<>();
    public OBField<Boolean> showMore = new OBField<>();
    /**
     * praise, praiseColor and praiseImage are rewritten together by feedPraiseBuild.
     */
    public OBField<String> praise = new OBField<>();
    public OBField<Integer> praiseColor = new OBField<>();
    public OBField<Integer> praiseImage = new OBField<>();

    /**
     * Label, colour, background and left icon of the follow control, written only by setIsFollow.
     */
    private OBField<String> text = new OBField<>();
    private OBField<Integer> textColor = new OBField<>();
    private OBField<Integer> background = new OBField<>();
    private OBField<Integer> drawableLeft = new OBField<>();

    /**
     * Filled by feedExtraListBuild with one item per attachment, in extraData order.
     */
    public OBListField feedExtraList = new OBListField();

    private long id;
    private String senderLoginId;
    private String userIcon;
    private String nickName;
    //feed 的主页连接
    private String linkUrl;
    //本人的feed 的主页连接
    private String profileUrl;
    private String isRecommend;
    private boolean isFollow;
    private boolean canPraise;
    private String canOperate;
    private String browsingCount;
    private int praiseCount;
    private boolean isSelfPraise;
    private long publishTime;
    private String summary;
    private String formatPublishTime;
    private List<String> tagList;
    private List<FeedExtraModel> extraData;
    private boolean hasSubjectTop;
    private boolean hasTop;

    /**
     * Not taken from extraData; set separately and read by the delegating getters below.
     */
    private FeedExtraModel offerFeedExtraModel;
    private FeedExtraModel couponFeedExtraModel;
    private FeedExtraModel videoFeedExtraModel;

    public FeedExtraModel getCouponFeedExtraModel() {
        return couponFeedExtraModel;
    }

    public String getCouponTypeName() {
        return couponFeedExtraModel == null ? "" : couponFeedExtraModel.getCouponTypeName();
    }

    public String getValidTime() {
        return couponFeedExtraModel == null ? "" : couponFeedExtraModel.getValidTime();
    }

    public String getCouponName() {
        return couponFeedExtraModel == null ? "" : couponFeedExtraModel.getCouponName();
    }

    public int getCouponPriceUnitVisible() {
        // Visible only when a coupon exists and its type is not 8; INVISIBLE rather than GONE
        // keeps the slot's space in the layout.
        return couponFeedExtraModel != null && couponFeedExtraModel.getCouponType() != 8 ? View.VISIBLE : View.INVISIBLE;
    }

    public int getReceiveCouponVisible() {
        return couponFeedExtraModel == null ? View.INVISIBLE : View.VISIBLE;
    }

    public void setCouponFeedExtraModel(FeedExtraModel couponFeedExtraModel) {
        this.couponFeedExtraModel = couponFeedExtraModel;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSenderLoginId() {
        return senderLoginId;
    }

    public void setSenderLoginId(String senderLoginId) {
        this.senderLoginId = senderLoginId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public boolean getIsFollow() {
        return isFollow;
    }

    /**
     * Besides storing the flag, refreshes the follow control. Followed shows "已关注" in #ff5900 on
     * bg_round_rect_orange with no left icon (0) and hides showAttention. Not followed shows "关注"
     * in white on the solid background with follow_heart.
     */
    public void setIsFollow(boolean follow) {
        isFollow = follow;
        showAttention.set(!follow);
        text.set(follow ? "已关注" : "关注");
        textColor.set(follow ? Color.parseColor("#ff5900") : Color.parseColor("#ffffff"));
        background.set(follow ? R.drawable.bg_round_rect_orange : R.drawable.bg_round_rect_orange_solid);
        drawableLeft.set(follow ? 0 : R.drawable.follow_heart);
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public boolean getCanPraise() {
        return canPraise;
    }

    public void setCanPraise(boolean canPraise) {
        this.canPraise = canPraise;
    }

    public String getCanOperate() {
        return canOperate;
    }

    public void setCanOperate(String canOperate) {
        this.canOperate = canOperate;
    }

    public boolean getIsSelfPraise() {
        return isSelfPraise;
    }

    /**
     * Rebuilds the praise fields so the view reflects the new state at once; setPraiseCount does
     * not rebuild them, so set the count before this flag.
     */
    public void setIsSelfPraise(boolean selfPraise) {
        isSelfPraise = selfPraise;
        feedPraiseBuild();
    }

    /**
     * Reading can change the stored count: while the user has praised and the count is 0 or below,
     * each call adds one. For example 0 becomes 1 on the first call and then stays 1, so a
     * self-praised feed does not show 0.
     */
    public int getPraiseCount() {
        if (isSelfPraise && praiseCount <= 0) {
            praiseCount += 1;
        }
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getBrowsingCount() {
        return browsingCount;
    }

    public void setBrowsingCount(String browsingCount) {
        this.browsingCount = browsingCount;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getFormatPublishTime() {
        return formatPublishTime;
    }

    public void setFormatPublishTime(String formatPublishTime) {
        this.formatPublishTime = formatPublishTime;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public List<FeedExtraModel> getExtraData() {
        return extraData;
    }

    public void setExtraData(List<FeedExtraModel> extraData) {
        this.extraData = extraData;
    }

    /**
     * Chooses which header action is shown: types 1 and 3 show the follow action unless already
     * followed, type 2 shows the more action, and any other value hides both.
     */
    public void setType(int type) {
        switch (type) {
            case 1:
            case 3:
                showAttention.set(isFollow ? false : true);
                showMore.set(false);
                break;
            case 2:
                showMore.set(true);
                showAttention.set(false);
                break;
            default:
                showAttention.set(false);
                showMore.set(false);
                break;
        }
    }

    /**
     * Turns extraData into view items. The first pass leaves isAllImage true only if every type is
     * "image"; an empty list also leaves it true, adds no items and sets feedExtraList to an empty
     * list.
     */
    public void feedExtraListBuild() {
        List feedExtraItems = new ArrayList<>();
        boolean isAllImage = true;
        for (FeedExtraModel feedExtra : getExtraData()) {
            if (!feedExtra.getType().equals("image")) {
                isAllImage = false;
                break;
            }
        }
        // Second pass marks each item. For types [image, offer, coupon]: isAllImage is false and
        // the size is 3, so only starts false; image and offer get their type badge and coupon is
        // forced to only; before is true at index 0 and after at index 2.
        int index = 0;
        for (FeedExtraModel feedExtra : getExtraData()) {
            feedExtra.setFeedId(getId());
            feedExtra.setOnly(isAllImage || getExtraData().size() <= 1);
            // When every item is an image no type badge is set and each item is only.
            if (!isAllImage) {
                if (feedExtra.getType().equals("image")) {
                    feedExtra.setTypeImage(R.drawable.pick_feed_type_image);
                } else if (feedExtra.getType().equals("offer")) {
                    feedExtra.setTypeImage(R.drawable.pick_feed_type_offer);
                } else if (feedExtra.getType().equals("video")) {
                    feedExtra.setTypeImage(R.drawable.pick_feed_type_video);
                } else {
                    // Types other than image, offer and video, such as coupon, are flagged only
                    // even in a mixed list.
                    feedExtra.setOnly(true);
                }
            }

            feedExtra.setBefore(index == 0);
            feedExtra.setAfter(index >= getExtraData().size() - 1);

            // Coupons get the small coupon layout and everything else the generic list item
            // layout, both passed under feedExtraLayout.
            if (feedExtra.getType().equals("coupon")) {
                feedExtraItems.add(POJOBuilder.build(feedExtra)
                                              .addField("feedExtraLayout", R.layout.pick_coupon_item_small));
            } else {
                feedExtraItems.add(POJOBuilder.build(feedExtra)
                                              .addField("feedExtraLayout", R.layout.pick_feed_item_layout_list_item));
            }

            index++;
        }
        feedExtraList.set(feedExtraItems);
    }

    public OBListField tagListField = new OBListField();

    /**
     * Wraps one tag string so POJOBuilder can bind it under the "tag" key.
     */
    private class Tag {
        @UIField(bindKey = "tag")
        private String tag;
    }

    /**
     * A null tagList leaves tagListField unchanged; otherwise the field is replaced with one item
     * per tag, in list order, each using the tag layout.
     */
    public void feedTagListBuild() {
        if (tagList != null) {
            List tagListItems = new ArrayList<>();
            for (String t : tagList) {
                Tag tag = new Tag();
                tag.tag = t;
                tagListItems.add(POJOBuilder.build(tag)
                                            .addField("tagListLayout", R.layout.pick_feed_item_layout_tag));
            }
            tagListField.set(tagListItems);
        }
    }

    /**
     * Reads the count through getPraiseCount, so it can bump the stored count as described there;
     * colour and icon follow isSelfPraise.
     */
    public void feedPraiseBuild() {
        praise.set(String.valueOf(getPraiseCount()));
        praiseColor.set(Color.parseColor(getIsSelfPraise() ? "#ff5900" : "#6a6f7b"));
        praiseImage.set(getIsSelfPraise() ? R.drawable.feed_praise_already : R.drawable.feed_praise);
    }

    public void setOfferFeedExtraModel(FeedExtraModel offerFeedExtraModel) {
        this.offerFeedExtraModel = offerFeedExtraModel;
    }

    public String getOfferTitle() {
        return offerFeedExtraModel == null ? "" : offerFeedExtraModel.getOfferTitle();
    }

    public String getOfferImage() {
        return offerFeedExtraModel == null ? "" : offerFeedExtraModel.getOfferImage();
    }

    public String getOfferUrl() {
        return offerFeedExtraModel == null ? "" : offerFeedExtraModel.getOfferUrl();
    }

    public String getMinPrice() {
        // Falls back to "--" rather than an empty string when no offer is set.
        return offerFeedExtraModel == null ? "--" : offerFeedExtraModel.getMinPrice();
    }

    public void setVideoFeedExtraModel(FeedExtraModel videoFeedExtraModel) {
        this.videoFeedExtraModel = videoFeedExtraModel;
    }

    public FeedExtraModel getVideoFeedExtraModel() {
        return videoFeedExtraModel;
    }

    public String getCoverImage() {
        return videoFeedExtraModel == null ? "" : videoFeedExtraModel.getCoverImage();
    }

    public String getMp4url() {
        return videoFeedExtraModel == null ? "" : videoFeedExtraModel.getMp4url();
    }

    public boolean isHasSubjectTop() {
        return hasSubjectTop;
    }

    public void setHasSubjectTop(boolean hasSubjectTop) {
        this.hasSubjectTop = hasSubjectTop;
    }

    public boolean isHasTop() {
        return hasTop;
    }

    /**
     * true creates tagList if it is null, inserts "置顶" at the front and rebuilds the tags; each
     * true call inserts another copy. false copies every tag except "置顶" into a new list and
     * rebuilds, but does nothing when tagList is null.
     */
    public void setHasTop(boolean hasTop) {
        this.hasTop = hasTop;
        if (hasTop) {
            if(tagList == null){
                tagList = new ArrayList<>();
            }
            tagList.add(0, "置顶");
            feedTagListBuild();
        }
        else{
            if(tagList != null){
                List<String> list = new ArrayList<>();
                for (String tag : tagList) {
                    if(!tag.equals("置顶")){
                        list.add(tag);
                    }
                }
                setTagList(list);
                feedTagListBuild();
            }
        }
    }

}
