/*
 * Opens this app's sharing screens in three ways and returns true from each whether or not the
 * screen opened: a generic share page reached by an implicit intent, a picture share for
 * distributed content, and a picture share for an offer with a channel list parsed from JSON. Each
 * action method reads its inputs from a matching inner parameter holder, which the caller fills
 * with a context and the share data. distribute and transpond also carry an ActionCallback: they
 * report success once the share screen call returns and report failure when it throws any
 * Throwable. startShareActivity has no callback and lets exceptions reach its caller. The holders
 * are non-static inner classes, so creating one needs an enclosing ShareAction instance.
 */
package com.alibaba.wireless.actionCenter.actions;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.actionCenter.ActionCallback;
import com.alibaba.wireless.actionCenter.ActionInterface;
import com.alibaba.wireless.actionCenter.annotation.ActionMethod;
import com.alibaba.wireless.share.micro.share.ShareActivity;
import com.alibaba.wireless.share.micro.share.core.ChannelModel;
import com.alibaba.wireless.share.micro.share.core.ShareArgs;
import com.alibaba.wireless.share.model.ShareModel;

import java.util.List;

/**
 * 分享动作类
 */
public class ShareAction implements ActionInterface {

    private static final String PARAM_OFFERID = "offerId";
    private static final String PARAM_FEEDID = "feedId";
    private static final String PARAM_FEEDTYPE = "feedType";
    private static final String PARAM_SELLERID = "sellerId";
    private static final String PARAM_CONTENT = "content";
    private static final String PARAM_CHANNELLIST = "channelList";

    /**
     * 分享
     *
     * @param startActivityParamsBuilder
     * @return
     */
    @ActionMethod
    public boolean startShareActivity(final startActivityParamsBuilder startActivityParamsBuilder) {
        // Builds the share intent from the holder's ShareModel and starts it from the holder's
        // context; nothing is reported back except the return value.
        Context context = startActivityParamsBuilder.getContext();
        ShareModel shareModel = startActivityParamsBuilder.getShareModel();
        // The intent is implicit, naming an action string rather than a class, so which screen
        // opens depends on which component declares that action.
        Intent shareIntent = new Intent("com.alibaba.android.share.ShareActivity");
        shareIntent.putExtra("shareModel", shareModel);
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context without NEW_TASK throws an AndroidRuntimeException.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Limits resolution to this app's own package, so only a component inside the app can
        // receive the share model extra.
        shareIntent.setPackage(context.getPackageName());
        context.startActivity(shareIntent);
        // Always true; if no component matches, startActivity throws ActivityNotFoundException to
        // the caller instead of returning false.
        return true;
    }

    /**
     * 内容分销
     *
     * @param distributeParamsBuilder
     */
    @ActionMethod
    public boolean distribute(ShareDistributeParamsBuilder distributeParamsBuilder) {
        // Context is read outside the try, so a null holder fails before any callback is reached.
        Context context = distributeParamsBuilder.getContext();
        try {
            // 内容
            String content = distributeParamsBuilder.getContent();

            // offerid
            String offerId = distributeParamsBuilder.getOfferId();

            // feedId
            long feedId = distributeParamsBuilder.getFeedId();

            // feedtype
            int feedType = distributeParamsBuilder.getFeedType();

            // feedId and feedType are wrapped in a ShareArgs, and the third argument is passed as
            // null.
            ShareActivity.startPicShareActivity(context, content, null, offerId, new ShareArgs(feedId, feedType));
            // Success is reported only after the start call returns without throwing, under the
            // tag "ShareDistribute" with no data.
            distributeParamsBuilder.getCallback().success("ShareDistribute", null);
        } catch (Throwable e) {
            // Catching Throwable turns Errors as well as Exceptions into a failure callback, with
            // the same tag and no data.
            distributeParamsBuilder.getCallback().failure("ShareDistribute", null);
        }
        return true;
    }


    /**
     * 价格转报
     *
     * @param shareTranspondParamsBuilder
     */
    @ActionMethod
    public boolean transpond(ShareTranspondParamsBuilder shareTranspondParamsBuilder) {
        Context context = shareTranspondParamsBuilder.getContext();
        try {
            // offerId
            String offerId = shareTranspondParamsBuilder.getOfferId();

            // sellerId
            String sellerId = shareTranspondParamsBuilder.getSellerId();

            // channelStr
            String channelStr = shareTranspondParamsBuilder.getChannelStr();
            // channelStr is expected to be JSON array text of ChannelModel objects; malformed text
            // throws here and ends up in the failure callback, so no share screen opens.
            List<ChannelModel> channelList = JSON.parseArray(channelStr, ChannelModel.class);
            ShareActivity.startPicShareActivityInOffer(context, offerId, sellerId, channelList);
            // Reached only if both the parse and the screen start succeed.
            shareTranspondParamsBuilder.getCallback().success("ShareTranspond", null);
        } catch (Throwable e) {
            shareTranspondParamsBuilder.getCallback().failure("ShareTranspond", null);
        }
        return true;
    }

    /**
     * startActivity param
     */
    public class startActivityParamsBuilder {

        /**
         * Both values are read once by startShareActivity; the setters can replace them before
         * that call.
         */
        protected Context context;
        protected ShareModel shareModel;

        public startActivityParamsBuilder(Context context, ShareModel shareModel) {
            this.context = context;
            this.shareModel = shareModel;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public ShareModel getShareModel() {
            return shareModel;
        }

        public void setShareModel(ShareModel shareModel) {
            this.shareModel = shareModel;
        }
    }

    /**
     * Distribute param
     */
    public class ShareDistributeParamsBuilder {

        /**
         * Holder for distribute; callback is dereferenced on both the success and the failure
         * path, so it must be set before the call.
         */
        protected Context context;
        protected ActionCallback callback;
        protected String content;
        protected String offerId;
        protected long feedId;
        protected int feedType;

        /**
         * content and offerId are both Strings, so swapping them still compiles; keep this
         * argument order.
         */
        public ShareDistributeParamsBuilder(Context context, ActionCallback callback, String content, String offerId, long feedId, int feedType) {
            this.context = context;
            this.callback = callback;
            this.content = content;
            this.offerId = offerId;
            this.feedId = feedId;
            this.feedType = feedType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getOfferId() {
            return offerId;
        }

        public void setOfferId(String offerId) {
            this.offerId = offerId;
        }

        public long getFeedId() {
            return feedId;
        }

        public void setFeedId(long feedId) {
            this.feedId = feedId;
        }

        public int getFeedType() {
            return feedType;
        }

        public void setFeedType(int feedType) {
            this.feedType = feedType;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Transpond param
     */
    public class ShareTranspondParamsBuilder {

        /**
         * channelStr holds the raw JSON array text that transpond parses into a ChannelModel list.
         */
        protected Context context;
        protected ActionCallback callback;
        protected String offerId;
        protected String sellerId;
        protected String channelStr;

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public ActionCallback getCallback() {
            return callback;
        }

        public void setCallback(ActionCallback callback) {
            this.callback = callback;
        }

        public String getOfferId() {
            return offerId;
        }

        public void setOfferId(String offerId) {
            this.offerId = offerId;
        }

        public String getSellerId() {
            return sellerId;
        }

        public void setSellerId(String sellerId) {
            this.sellerId = sellerId;
        }

        public String getChannelStr() {
            return channelStr;
        }

        public void setChannelStr(String channelStr) {
            this.channelStr = channelStr;
        }

        /**
         * offerId, sellerId and channelStr are all Strings, so only the order separates them:
         * offer, then seller, then channel JSON.
         */
        public ShareTranspondParamsBuilder(Context context, ActionCallback callback, String offerId, String sellerId, String channelStr) {
            this.context = context;
            this.callback = callback;
            this.offerId = offerId;
            this.sellerId = sellerId;
            this.channelStr = channelStr;
        }
    }
}
