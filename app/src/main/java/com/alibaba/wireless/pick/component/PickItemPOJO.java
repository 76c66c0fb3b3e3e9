/*
 * Holds the data for one feed card, along with values derived from it that the binding layer reads
 * through @UIField, either directly from fields or from methods by their bindKey. Nested types
 * hold the card's parts: coupon, notice, view count, topics, actions and images. Most derived
 * getters recompute from the current fields on every call. The OBField observables on the coupon
 * and notice only get their values when build() runs, so call build() after the fields are filled.
 */
package com.alibaba.wireless.pick.component;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.pick.widget.MultiClickableTextViewSync;
import com.alibaba.wireless.roc.data.ComponentData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PickItemPOJO implements ComponentData {
    @UIField
    public String atmosphereText;
    @UIField
    public String atmosphereTextColor;
    public String authorLoginId;
    @POJOField
    public BizExt bizExt;
    public long bizId;
    @UIField
    public String clickNum;
    @POJOField
    public CouponInfo couponInfo;
    public String detailActionStyle;
    public String detailUrl;
    public String expoDataArgs;
    public String feedSubType;
    public String feedType;
    public String feedTypeText;
    public String followArgs;
    public List<ImageInfos> imageInfos;
    @UIField
    public boolean notFollowed;
    @POJOField
    public NoticeInfo noticeInfos;
    @UIField
    public int offerCount;
    @UIField
    public boolean offical;
    @UIField
    public String recommendText;
    @UIField
    public String relationSource;
    public String scm;
    public String shieldArgs;
    @UIField
    public boolean showViewNum;
    /**
     * Observable state for the follow button, starting with the label "+ 关注" and enabled.
     */
    public OBField<String> followBtnText = new OBField<String>("+ 关注");
    public OBField<Boolean> followBtnEnabled = new OBField<Boolean>(true);

    public static class CouponInfo {
        public long couponId;
        public boolean drawStatus;
        @UIField
        public String couponText;
        @UIField
        public String couponIcon;
        public int couponType;
        public OBField<String> couponActionText = new OBField<String>();
        public OBField<Boolean> enable = new OBField<Boolean>();
        
        /**
         * Sets the coupon button from drawStatus. When true, the button reads "已领取" and is
         * disabled; when false, it reads "立即领取" and is enabled. Call this only after drawStatus
         * has been set.
         */
        public void build() {
            couponActionText.set(drawStatus ? "已领取" : "立即领取");
            enable.set(!drawStatus);
        }
    }

    public static class NoticeInfo {
        public String linkUrl;
        public String titlePart1;
        public String titlePart2;
        @UIField
        public String titlePart1Color;
        public String titlePart2Color;
        @UIField
        public String desc;
        @UIField
        public String icon;
        //活动结束时间
        public long endTime;
        //活动开始时间
        public long startTime;
        public long hotTime;
        public String action;
        @UIField
        public boolean btnIsExsit;
        public String btnText;
        public OBField<String> uiBtnText = new OBField<String>();
        public OBField<Boolean> isActionBtnEnable = new OBField<Boolean>();
        public OBField<Boolean> isActionBtnSelected = new OBField<Boolean>();
        public String btnStyle;

        /**
         * A btnStyle of "gray" disables the button and "solid" marks it selected. Any other value,
         * including null, leaves it enabled and not selected. The label is copied from btnText as
         * is, and may be null.
         */
        public void build() {
            uiBtnText.set(btnText);
            isActionBtnEnable.set(!"gray".equals(btnStyle));
            isActionBtnSelected.set("solid".equals(btnStyle));
        }
        
        @UIField(bindKey = "noticeTitleText")
        public CharSequence titleText() {
            SpannableStringBuilder span = new SpannableStringBuilder();
            // A null first part is treated as empty, so the second part then starts at index 0.
            span.append(titlePart1 == null ? "" : titlePart1);
            
            if(TextUtils.isEmpty(titlePart2)) {
                return span;
            }
            
            span.append(titlePart2);
            if(TextUtils.isEmpty(titlePart2Color)) {
                return span;
            }
            
            try {
                int color = Color.parseColor(titlePart2Color);
                // The start index is the total length minus the second part's length, so the span
                // covers only the second part even when the first part is empty.
                span.setSpan(new ForegroundColorSpan(color), span.length() - titlePart2.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                // unparseable color: keep the title without coloring
            }
            
            return span;
        }
        
        @UIField(bindKey = "isShowDesc")
        public boolean isShowDesc(){
            return !TextUtils.isEmpty(desc);
        }
    }

    public static class BizExt {
        public long viewCount;
        @UIField(bindKey = "viewCount")
        public String getViewCount() {
            // A viewCount of 1200 gives "1200観看" is not used here; the text is "1200观看", the count
            // with the suffix appended and no number formatting.
            return viewCount + "观看";
        }
        
        @UIField(bindKey = "duration")
        public int getDuration() {
            // Returns a fixed 1000 whatever the data holds.
            return 1000;
        }
        
        @UIField(bindKey = "isShowViewCount")
        public boolean isShowViewCount() {
            // A count of zero or less hides the view count.
            return viewCount > 0;
        }
    }

    public List<Action> actions;
    public String authorTag;
    @UIField
    public String headBackgroundImage;
    public List<Topic> topicList;
    @UIField
    public String authorIcon;
    @UIField
    public String authorName;
    @UIField
    public String sourceAndTime;
    @UIField
    public String title;
    @UIField
    public String description;
    @UIField
    public String feedTimeFormatStr;
    @UIField
    public String borderColor;
    @UIField
    public String viewNum;
    @UIField
    public String titleTag;
    @UIField
    public List<String> tags;
    @UIField
    public String feedNoticeText;

    public long feedId;
    public long feedTimeStamp;
    public String authorIconUrl;
    public String authorNameUrl;
    public String clickDataArgs;
    public String feedTypeUrl;

    public boolean atmosphere;
    public boolean canSetNotice;

    public static final String FIRST_IMAGE_TYPE_IMAGE = "image";
    public static final String FIRST_IMAGE_TYPE_VIDEO = "coverImage";
    
    /**
     * Derives the observable state of the notice and coupon from their fields. Sub-objects that
     * are null are skipped. Calling this again re-derives from the current values.
     */
    public void build() {
        if(noticeInfos != null) {
            noticeInfos.build();
        }
        
        if(couponInfo != null) {
            couponInfo.build();
        }
    }

    /**
     * Lets MultiClickableTextViewSync render a topic through the ClickTextItem text, color and
     * clickable accessors.
     */
    public static class Topic implements MultiClickableTextViewSync.ClickTextItem {
        public String topicText;
        public String topicColor;
        public String topicUrl;
        public boolean clickable;

        @Override
        public String text() {
            return topicText;
        }

        @Override
        public String color() {
            return topicColor;
        }

        @Override
        public boolean clickable() {
            return clickable;
        }
    }

    @UIField(bindKey = "showOfferCount")
    public boolean showOfferCount() {
        return offerCount > 0;
    }

    @UIField(bindKey = "suffixTrigger")
    public boolean suffixTrigger() {
        return "button".equals(detailActionStyle);
    }

    @UIField(bindKey = "isMoreActionBtnVisible")
    public int isMoreActionBtnVisible() {
        // Hidden when the user has not followed or when there are no actions. Together with
        // isFollowBtnVisible, this means the follow button and the more-actions button are never
        // visible at the same time.
        return notFollowed || actions == null || actions.size() <= 0 ? View.GONE : View.VISIBLE;
    }

    @UIField(bindKey = "isFollowBtnVisible")
    public int isFollowBtnVisible() {
        return notFollowed ? View.VISIBLE : View.GONE;
    }

    @UIField(bindKey = "isShowTags")
    public int isShowTags() {
        return tags == null || tags.isEmpty() ? View.GONE : View.VISIBLE;
    }

    public static class Action implements Serializable {
        public String actionKey;
        @UIField
        public String actionName;
    }

    @UIField(bindKey = "singleImageCover")
    public String getSingleImageCover() {
        if (imageInfos != null && !imageInfos.isEmpty()) {
            ImageInfos info = imageInfos.get(0);
            if (info.images != null && !info.images.isEmpty()) {
                return info.images.get(0);
            }
        }
        return null;
    }

    @UIField(bindKey = "singleImageTag")
    public String getSingleImageTag() {
        if (imageInfos != null && !imageInfos.isEmpty()) {
            return imageInfos.get(0).tag;
        }
        return null;
    }

    @UIField(bindKey = "imageInfos")
    public List<ImageInfos> getImageInfos() {
        if (imageInfos != null && imageInfos.size() == 1) {
            List<ImageInfos> result = new ArrayList<ImageInfos>();
            ImageInfos info = imageInfos.get(0);
            if (info.images != null && !info.images.isEmpty()) {
                for (int i = 0; i < info.images.size(); ++i) {
                    String images = info.images.get(i);
                    ImageInfos infos = new ImageInfos();
                    if (i == 0) {
                        infos.tag = info.tag;
                        infos.price = info.price;
                        infos.firstImageType = info.firstImageType;
                    }
                    infos.images = new ArrayList<String>(1);
                    infos.images.add(images);
                    infos.itemUrl = info.itemUrl;
                    infos.itemId = info.itemId;
                    result.add(infos);
                }
            }
            // subList returns a view backed by the new result list, not by imageInfos.
            return result.size() > 0 && result.size() < 3 ? result.subList(0, 1) : result;
        }
        return imageInfos;
    }

    @UIField(bindKey = "couponInfoVisible")
    public boolean couponInfoVisible() {
        return couponInfo != null;
    }

    @UIField(bindKey = "tags")
    public List<StringPOJO> getTags() {
        if (tags != null && !tags.isEmpty()) {

            List<StringPOJO> sTags = new ArrayList<StringPOJO>();
            String textColor = offical ? "#FF5900" : "#666666";
            for (String tag : tags) {
                sTags.add(new StringPOJO(tag, textColor));
            }
            return sTags;
        }
        return null;
    }

    @UIField(bindKey = "feedTypeText")
    public String getFeedTypeText() {
        return feedTypeText;
    }

    @UIField(bindKey = "isShowFeedType")
    public boolean isShowFeedType() {
        return !TextUtils.isEmpty(feedTypeText);
    }

    @UIField(bindKey = "isShowNum")
    public boolean isShowNum() {
        // This is the inverse of isShowFeedType, so only one of the two is shown at a time.
        return TextUtils.isEmpty(feedTypeText);
    }

    @UIField(bindKey = "isShowOfficalTag")
    public boolean isShowOfficalTag() {
        return offical;
    }

    @UIField(bindKey = "activityTitleColor")
    public String activityTitleColor() {
        return offical ? "#FF5900" : "#333333";
    }

    @UIField(bindKey = "activityTagTextColor")
    public String activityTagTextColor() {
        return offical ? "#FF5900" : "#666666";
    }

    @UIField(bindKey = "topicList")
    public List<Topic> topicList() {
        List<Topic> toutiaoTopicList = new ArrayList<Topic>();
        if (topicList != null) {
            for (Topic topic : topicList) {
                topic.clickable = true;
                toutiaoTopicList.add(topic);
            }
        }
        if (!TextUtils.isEmpty(description)) {
            Topic topic = new Topic();
            topic.topicText = description;
            topic.topicColor = "#666666";
            topic.clickable = false;
            toutiaoTopicList.add(topic);
        }
        return toutiaoTopicList;
    }

    @UIField(bindKey = "inviteDescVisible")
    public boolean inviteDescVisible() {
        return !TextUtils.isEmpty(description);
    }

    @UIField(bindKey = "feedNoticeTextVisible")
    public boolean feedNoticeTextVisible() {
        return !TextUtils.isEmpty(feedNoticeText);
    }

    @UIField(bindKey = "showAtmosphere")
    public boolean showBorder() {
        return atmosphere;
    }

    @UIField(bindKey = "borderColor")
    public String atmoshpereColor() {
        // Falls back to "#FF3B39" when borderColor is null or empty.
        return TextUtils.isEmpty(borderColor)?"#FF3B39": borderColor;
    }
    
    
    public static class ImageInfos {
        @UIField
        public String tag;
        public List<String> images;
        public String itemUrl;
        public long itemId;
        public String firstImageType;
        public String price;//元
        public String originalPrice;//元
        @UIField(bindKey = "imgUrl")
        public String getImgUrl() {
            // Returns an empty string instead of null when there is no image.
            return images != null && !images.isEmpty() ? images.get(0) : "";
        }
        @UIField(bindKey = "price")
        public String getPrice() {
            // A price of "9.9" becomes "¥9.9". A missing price gives an empty string.
            return TextUtils.isEmpty(price) ? "" : "¥" + price;
        }
        @UIField(bindKey = "originalPrice")
        public CharSequence getOriginalPrice() {
            if(!TextUtils.isEmpty(originalPrice)) {
                // The strikethrough covers the whole string, including the "¥" prefix.
                String priceString = "¥" + originalPrice;
                SpannableString spannableString=new SpannableString(priceString);
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                spannableString.setSpan(strikethroughSpan, 0, priceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
            
            return "";
        }
        
        @UIField(bindKey = "isShowPlayIcon")
        public int isShowPlayIcon() {
            // The play icon is shown only when firstImageType equals FIRST_IMAGE_TYPE_VIDEO.
            return FIRST_IMAGE_TYPE_VIDEO.equals(firstImageType) ? View.VISIBLE : View.GONE;
        }
        
        @UIField(bindKey = "isShowPriceArea")
        public boolean isShowPriceArea() {
            return !TextUtils.isEmpty(price);
        }
        
        @UIField(bindKey = "tagVisible")
        public boolean tagVisible() {
            return !TextUtils.isEmpty(tag);
        }
    }
}
