/*
 * Turns pick-feed card clicks, list-item clicks and feed-management events into navigation,
 * analytics logs and backend calls for one card's PickItemPOJO. Each instance registers on the
 * default EventBus in its constructor and unregisters in onDestroy, so the main-thread handlers
 * run only between those two calls. Click events are routed by name to the on*Click handlers, and
 * each handler reads the item from the domain model. Feed delete and shield requests arrive as
 * PickActionEvent and act only on the card whose feedId matches. When a RocUIComponent is
 * attached, it supplies the item for those requests and is the one removed on success.
 */
package com.alibaba.wireless.pick.component;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.ListItemClickEvent;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.pick.action.PickActionBO;
import com.alibaba.wireless.pick.action.V7PickActionActivity;
import com.alibaba.wireless.pick.event.PickActionEvent;
import com.alibaba.wireless.pick.widget.CollapsibleTextView;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.constants.TrackerConstants;
import com.alibaba.wireless.ut.util.IdentityHelper;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class PickBaseComponent extends BaseMVVMComponent<PickItemPOJO> {

    /**
     * super.setData stores the converted item first, and only then is build() called on it; any
     * exception from either step is caught and ignored.
     */
    @Override
    public void setData(Object data) {
        try {
            super.setData(data);
            if (mData != null) {
                mData.build();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public Class<PickItemPOJO> getTransferClass() {
        return PickItemPOJO.class;
    }

    /**
     * Registering here means even a component that is never shown receives bus events until
     * onDestroy unregisters it.
     */
    public PickBaseComponent(Context context) {
        super(context);
        EventBus.getDefault().register(this);

    }

    /**
     * Matches the event name against the fixed set of "$on…" names and calls the handler with this
     * card's current item; unknown names are ignored. Only the description handler also needs the
     * event, to reach its source view.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent event) {
        PickItemPOJO pojo = getViewModelData();
        String eventName = event.getEvent();
        if ("$onMoreActionClick".equals(eventName)) {
            onMoreActionClick(pojo);
        } else if ("$onFollowClick".equals(eventName)) {
            onFollowClick(pojo);
        } else if ("$onTitleClick".equals(eventName)) {
            onTitleClick(pojo);
        } else if ("$onFeedTypeClick".equals(eventName)) {
            onFeedTypeClick(pojo);
        } else if ("$onNoticeBtnClick".equals(eventName)) {
            onNoticeBtnClick(pojo);
        } else if ("$onSingleCoverClick".equals(eventName)) {
            onSingleCoverClick(pojo);
        } else if ("$onTitleIconClick".equals(eventName)) {
            onTitleIconClick(pojo);
        } else if ("$onDescriptionClick".equals(eventName)) {
            onDescriptionClick(event, pojo);
        } else if ("$onTakeCouponClick".equals(eventName)) {
            onTakeCouponClick(pojo);
        } else if ("$onOfferCountClick".equals(eventName)) {
            onOfferCountClick(pojo);
        } else if ("$onDescriptionClickV2".equals(eventName)) {
            onDescriptionClickV2(pojo);
        }
    }

    /**
     * Set by attachComponent; when present, it takes over both the data lookup and the removal for
     * delete and shield actions.
     */
    protected RocUIComponent attachComponent;

    @Override
    public void attachComponent(RocUIComponent component) {
        super.attachComponent(component);
        this.attachComponent = component;
    }

    /**
     * Every registered card receives each PickActionEvent; the feedId check makes only the card
     * showing that feed log the click and start the request.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PickActionEvent event) {
        long feedId = event.getFeedId();
        String action = event.getAction();
        PickItemPOJO data = null;
        // An attached component's data is cast to PickItemPOJO without a type check, unlike
        // getViewModelData, which checks with instanceof.
        if (attachComponent != null) {
            data = (PickItemPOJO) attachComponent.getData();
        } else {
            data = getViewModelData();
        }
        if (data != null && feedId == data.feedId) {
            if ("deleteFeeds".equals(action)) {
                UTLog.pageButtonClickExt("tiaohuo_card_delete_feed", getUtArgs());
                deleteFeed(data);
            } else if ("shieldFeeds".equals(action)) {
                UTLog.pageButtonClickExt("tiaohuo_card_Shield_feed", getUtArgs());
                shieldFeed(data);
            }
        }
    }

    /**
     * Opens the action sheet only when the item has actions; the actions and the feedId go along
     * so the sheet can post a PickActionEvent for this feed later.
     */
    public void onMoreActionClick(PickItemPOJO pojo) {
        if (pojo != null) {
            if (pojo.actions != null) {
                UTLog.pageButtonClickExt("tiaohuo_card_management", getUtArgs());

                Intent intent = new Intent(mContext, V7PickActionActivity.class);
                // NEW_TASK is added because mContext is a plain Context, which may not be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("actions", (Serializable) pojo.actions);
                intent.putExtra("feedId", pojo.feedId);
                mContext.startActivity(intent);
            }
        }
    }

    public void onFollowClick(final PickItemPOJO data) {
        if (data != null && !TextUtils.isEmpty(data.authorLoginId)) {
            UTLog.pageButtonClickExt("tiaohuo_card_recommend_click", getUtArgs());

            // The callback updates the item's observable button text and enabled state, so the
            // bound view shows the followed state and blocks a second follow.
            PickActionBO.getInstance().addFollow(data.authorLoginId, data.feedId, new PickActionBO.Callback() {
                @Override
                public void onSuccess() {
                    ToastUtil.showToast("关注成功");
                    data.followBtnText.set("已关注");
                    data.followBtnEnabled.set(false);
                }

                @Override
                public void onFail() {
                    ToastUtil.showToast("关注失败");
                }
            });
        }
    }

    public void onTitleClick(PickItemPOJO pojo) {
        if (pojo != null && !TextUtils.isEmpty(pojo.authorNameUrl)) {
            UTLog.pageButtonClickExt("tiaohuo_card_shop_feeds", getUtArgs());
            // For example, authorNameUrl "shop?id=5" with authorName "A" navigates to
            // "shop?id=5&title=A".
            Nav.from(mContext).to(Uri.parse(appendUrlWithTitle(pojo.authorNameUrl, pojo.authorName)));
        }
    }

    /**
     * Same navigation and log name as a title click, but it uses authorIconUrl as the base url.
     */
    public void onTitleIconClick(PickItemPOJO pojo) {
        if (pojo != null && !TextUtils.isEmpty(pojo.authorIconUrl)) {
            UTLog.pageButtonClickExt("tiaohuo_card_shop_feeds", getUtArgs());
            Nav.from(mContext).to(Uri.parse(appendUrlWithTitle(pojo.authorIconUrl, pojo.authorName)));
        }
    }

    public void onFeedTypeClick(PickItemPOJO pojo) {
        if (pojo != null && !TextUtils.isEmpty(pojo.feedTypeUrl)) {
            Nav.from(mContext).to(Uri.parse(pojo.feedTypeUrl));
            // The feedType key is added only to this fresh copy of the tracking map.
            HashMap<String, String> utArgs = getUtArgs();
            utArgs.put("feedType", pojo.feedType);
            UTLog.pageButtonClickExt("tiaohuo_card_sort_feeds", utArgs);
        }
    }

    /**
     * The click is logged with the button text before the branch. The "link" action only
     * navigates, and only when linkUrl is non-empty; any other action value asks the backend to
     * set a reminder.
     */
    public void onNoticeBtnClick(PickItemPOJO pojo) {
        if (pojo != null) {
            if (pojo.noticeInfos != null) {
                HashMap<String, String> utArgs = getUtArgs();
                utArgs.put("actionName", pojo.noticeInfos.btnText);
                UTLog.pageButtonClickExt("tiaohuo_card_promotion_action", utArgs);
                if ("link".equals(pojo.noticeInfos.action)) {
                    if (!TextUtils.isEmpty(pojo.noticeInfos.linkUrl)) {
                        Nav.from(mContext).to(Uri.parse(pojo.noticeInfos.linkUrl));
                    }
                } else {
                    setNotice(pojo);
                }
            }
        }
    }

    /**
     * Only the first image is used; a null or empty image list, or an empty itemUrl, makes the
     * click do nothing.
     */
    public void onSingleCoverClick(PickItemPOJO pojo) {

        PickItemPOJO data = null;
        if (getDomainModel().getData() instanceof PickItemPOJO) {
            data = (PickItemPOJO) getDomainModel().getData();
        }

        if (pojo != null) {
            if (pojo.imageInfos != null && !pojo.imageInfos.isEmpty()) {
                if (!TextUtils.isEmpty(pojo.imageInfos.get(0).itemUrl)) {
                    Nav.from(mContext).to(Uri.parse(pojo.imageInfos.get(0).itemUrl));
                    UTLog.pageButtonClickExt("tiaohuo_card_live", getUtArgs());
                }
            }
        }
    }

    public void onDescriptionClick(ClickEvent event, PickItemPOJO pojo) {
        // A null pojo is never treated as a link and falls through to the text expansion branch.
        if (pojo != null && "link".equals(pojo.detailActionStyle)) {
            if (pojo != null && !TextUtils.isEmpty(pojo.detailUrl)) {
                Nav.from(mContext).to(Uri.parse(pojo.detailUrl));
                UTLog.pageButtonClickExt("tiaohuo_card_details_click", getUtArgs());
            }
        } else {
            // In the non-link case, the text expands only when the event source is a
            // CollapsibleTextView; for any other source nothing happens.
            if (event.getSource() instanceof CollapsibleTextView) {
                ((CollapsibleTextView) event.getSource()).triggerSuffixClick();
                UTLog.pageButtonClickExt("tiaohuo_card_fulltext_click", getUtArgs());
            }
        }

    }

    /**
     * Unlike onDescriptionClick, this opens detailUrl without checking detailActionStyle and logs
     * nothing.
     */
    public void onDescriptionClickV2(PickItemPOJO pojo) {
        if (pojo != null && !TextUtils.isEmpty(pojo.detailUrl)) {
            Nav.from(mContext).to(Uri.parse(pojo.detailUrl));
        }
    }

    /**
     * couponInfo must be non-null before its id and type are read; on success the coupon button
     * text and enabled state are updated through its observable fields.
     */
    public void onTakeCouponClick(final PickItemPOJO data) {
        if (data != null) {
            if (data.couponInfo != null) {
                UTLog.pageButtonClickExt("tiaohuo_card_receive_coupons", getUtArgs());
                PickActionBO.getInstance().takeCoupon(data.authorLoginId, data.feedId, data.couponInfo.couponId, data.couponInfo.couponType, new PickActionBO.Callback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showToast("优惠券领取成功");
                        data.couponInfo.couponActionText.set("已领取");
                        data.couponInfo.enable.set(false);
                    }

                    @Override
                    public void onFail() {
                        ToastUtil.showToast("优惠券领取失败");
                    }
                });
            }
        }
    }

    /**
     * Reacts only when the adapter's item is an ImageInfos; other item types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ListItemClickEvent event) {
        Object data = event.getListAdapter().getItemData();
        if (data instanceof PickItemPOJO.ImageInfos) {
            PickItemPOJO.ImageInfos imageInfos = (PickItemPOJO.ImageInfos) data;
            // An itemId of -1 selects a different log name, and it carries no itemUrl argument.
            // Both cases still open the url below.
            if (imageInfos.itemId == -1) {
                UTLog.pageButtonClickExt("tiaohuo_card_offer_shop", getUtArgs());
            } else {
                HashMap<String, String> utArgs = getUtArgs();
                utArgs.put("itemUrl", imageInfos.itemUrl);
                UTLog.pageButtonClickExt("tiaohuo_card_pic_item", utArgs);
            }
            if (!TextUtils.isEmpty(imageInfos.itemUrl)) {
                if ("coverImage".equals(imageInfos.firstImageType)) {
                    // A cover image opens the video player through an implicit action, limited to
                    // this app's package by setPackage; any other image type opens itemUrl through
                    // Nav.
                    Intent intent = new Intent("android.alibaba.action.videoplay");
                    intent.setPackage(mContext.getPackageName());
                    intent.putExtra("videoUrl", imageInfos.itemUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    Nav.from(mContext).to(Uri.parse(imageInfos.itemUrl));
                }
            }
        }
    }


    /**
     * Shields by authorLoginId rather than feedId. On success, the attached component is removed
     * if there is one, and otherwise this component removes itself.
     */
    private void shieldFeed(PickItemPOJO data) {
        PickActionBO.getInstance().shieldFeed(data.authorLoginId, new PickActionBO.Callback() {
            @Override
            public void onSuccess() {
                if (attachComponent != null) {
                    attachComponent.removeSelf();
                } else {
                    removeSelf();
                }
                ToastUtil.showToast("屏蔽成功");
            }

            @Override
            public void onFail() {
                ToastUtil.showToast("屏蔽失败");
            }
        });
    }

    private void deleteFeed(PickItemPOJO pojo) {
        // The delete API takes a list, so this single feed is wrapped in a one-element list.
        List<Long> feedIds = new ArrayList<>(1);
        feedIds.add(pojo.feedId);

        PickActionBO.getInstance().deleteFeed(feedIds, new PickActionBO.Callback() {
            @Override
            public void onSuccess() {
                if (attachComponent != null) {
                    attachComponent.removeSelf();
                } else {
                    removeSelf();
                }
                ToastUtil.showToast("删除成功");
            }

            @Override
            public void onFail() {
                ToastUtil.showToast("删除失败");
            }
        });
    }

    /**
     * Called only from onNoticeBtnClick after noticeInfos was checked as non-null; success
     * disables the reminder button through its observable fields.
     */
    private void setNotice(final PickItemPOJO data) {
        PickActionBO.getInstance().setNotice(data.authorLoginId, data.feedId, new PickActionBO.Callback() {
            @Override
            public void onSuccess() {
                ToastUtil.showToast("设置提醒成功");
                data.noticeInfos.uiBtnText.set("已设提醒");
                data.noticeInfos.isActionBtnEnable.set(false);
            }

            @Override
            public void onFail() {
                ToastUtil.showToast("设置提醒失败");
            }
        });
    }

    /**
     * Opens the same detailUrl as the description link, with no tracking log.
     */
    private void onOfferCountClick(PickItemPOJO pojo) {
        if (pojo != null && !TextUtils.isEmpty(pojo.detailUrl)) {
            Nav.from(mContext).to(Uri.parse(pojo.detailUrl));
        }
    }


    /**
     * The component is unregistered after the parent teardown, so it stops getting bus events only
     * after that teardown has run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Does nothing until the host view and the item both exist; otherwise it attaches the tracking
     * name and parameters to the host view as tags.
     */
    @Override
    public void exposeComponent() {
        if (mHost == null || getViewModelData() == null) {
            return;
        }

        // Items with notFollowed set are tracked as recommendation exposures; all others use the
        // normal card exposure name.
        String uniqueName = getViewModelData().notFollowed ? "tiaohuo_card_recommend_exposure" : "tiaohuo_card_exposure";
        HashMap<String, String> map = new HashMap<>();
        map.put("expo_data", String.valueOf(getViewModelData().expoDataArgs));
        // The list position is read from the host view at the time of exposure, not stored with
        // the item.
        map.put("indexOfList", String.valueOf(IdentityHelper.getIndexInList(mHost)));
        mHost.setTag(TrackerConstants.VIEW_TAG_PARAM, map);
        mHost.setTag(TrackerConstants.VIEW_TAG_UNIQUE_NAME, uniqueName);
    }

    /**
     * Returns null when there is no domain model or when its data is not a PickItemPOJO; every
     * handler that reads the item must allow for this.
     */
    protected PickItemPOJO getViewModelData() {
        if (getDomainModel() != null && getDomainModel().getData() instanceof PickItemPOJO) {
            return (PickItemPOJO) getDomainModel().getData();
        }
        return null;
    }

    /**
     * Builds a new map on each call, so callers can add keys without touching other logs. When
     * there is no item, the map is empty; otherwise feedId is sent as its decimal string.
     */
    private HashMap<String, String> getUtArgs() {
        HashMap<String, String> map = new HashMap<>();
        PickItemPOJO pojo = getViewModelData();
        if (pojo != null) {
            map.put("feedId", pojo.feedId + "");
            map.put("scm", pojo.scm);
            map.put("clickDataArgs", pojo.clickDataArgs);
        }
        return map;
    }

    // Appends the title parameter, keeping any "#" fragment at the end of the url
    private String appendUrlWithTitle(String url, String title) {
        // Only the first "#" is taken as the fragment start; url must be non-null, or indexOf
        // throws.
        int indexOfSharp = url.indexOf("#");
        if (indexOfSharp != -1) {
            String substring = url.substring(indexOfSharp);
            // Worked example: url "a?x=1#top" with title "T" gives "a?x=1&title=T#top"; the title
            // goes before the fragment so it stays part of the query. A url with no "?" starts its
            // query with the title, and the title is encoded.
            String base = url.substring(0, indexOfSharp);
            return new StringBuilder(base).append(base.contains("?") ? "&" : "?").append("title=").append(Uri.encode(title)).append(substring).toString();
        } else {
            return new StringBuilder(url).append(url.contains("?") ? "&" : "?").append("title=").append(Uri.encode(title)).toString();
        }
    }
}
