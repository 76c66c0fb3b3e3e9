/*
 * Draws chat rows for dynamic card messages and fetches their card content over the socket
 * channel. A row starts either as a placeholder (EmptyViewHolder) or as a full card
 * (FlexGridViewHolder), and tryReplaceTemplate swaps in a full card when needed. The create and
 * handle methods start a fetch through getCardContext when the message's
 * loadTemplateFromNetSuccess flag is set and its status is 0 or 1. getCardContext moves the
 * message into a pending status before sending the request. The callback applies results on the
 * main-thread handler: it stores the content, inflates the template, marks status 3 and refreshes
 * the adapter. On failure it rolls the status back and clears the flag until the user retries.
 */
package com.alibaba.mobileim.kit.syribex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.mimsc.CascRspSiteApp;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.common.AsyncBaseAdapter;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.kit.template.SubMsgViewManager;
import com.alibaba.mobileim.lib.model.message.AddDynamicMessage;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SyriBexViewManager extends SubMsgViewManager {

    public static final String TAG = "SyriBexViewManager";
    private AspectChattingFragment mFragment;
    private View.OnLongClickListener mContentLongClickListener;
    private View.OnClickListener mHeadClickListener, mOnResendMsgClickListener;
    private View.OnClickListener contentClickListener;

    /**
     * Built once in the constructor and also handed to every request callback, so views and
     * fetched templates are inflated by the same instance.
     */
    private FlexGridViewInflater inflater;
    private AsyncBaseAdapter adapter;
    private ListView listView;
    private NormalChattingDetailPresenter presenter;
    private String selfId;
    /**
     * Bound to the main looper, so callback results change the message and the adapter on the main
     * thread whatever thread delivers them.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    static {
        ReportUtil.addClassCallTime(-1421710406);
    }

    public SyriBexViewManager(final UserContext userContext, AspectChattingFragment fragment, Context context,
                                  List<YWMessage> msgslist, View.OnLongClickListener contentLongClickListener,
                                  View.OnClickListener headClickListener,
                                  View.OnClickListener onResendMsgClickListener, View.OnClickListener contentClickListener
            , NormalChattingDetailPresenter presenter, AsyncBaseAdapter adapter, ListView listView) {
        super(userContext, context, msgslist);
        this.mFragment = fragment;
        this.mContentLongClickListener = contentLongClickListener;
        this.mHeadClickListener = headClickListener;
        this.contentClickListener = contentClickListener;
        this.mOnResendMsgClickListener = onResendMsgClickListener;
        this.selfId = userContext.getShortUserId();
        this.presenter = presenter;
        // Gets the list held by the parent class, so the inflater and this manager index the same
        // messages by position.
        inflater = new FlexGridViewInflater(mUserContext, mFragment, mContext, mMsgList, mContentLongClickListener,
                mHeadClickListener, mOnResendMsgClickListener, contentClickListener, presenter);
        this.adapter = adapter;
        this.listView = listView;
    }

    /*
    需要处理的情况：
    1、如果之前是错误模板，收到动态卡片消息接口，如何刷新？
    2、如果之前是二进制模板，收到动态卡片消息接口，如何刷新？
    3、如果之前是错误模板，收到二进制模板，如何刷新？
    4、如果之前是二进制模板，收到二进制模板，如何刷新？
     */
    public View tryReplaceTemplate(View convertView, int position) {
        // A placeholder row is always rebuilt as a full card; the result can be null when the
        // message has no template content yet.
        if (convertView.getTag() instanceof EmptyViewHolder) {
            return createFlexGridSyriBexView(position);
        } else {
            //当前是动态卡片的ConvertView，如果需要更新，则重新创建
            YWMessage msg = mMsgList.get(position);

            // Assumes the message at this position is an AddDynamicMessage; any other type throws
            // ClassCastException here. createFlexGridSyriBexView clears needUpdateUI, so a row is
            // rebuilt once each time the flag is raised.
            if (((AddDynamicMessage) msg).needUpdateUI) {
                return createFlexGridSyriBexView(position);
            } else {
                return convertView;
            }
        }
    }

    public View createEmptySyriBexView(int position) {
        YWMessage msg = mMsgList.get(position);
        // The double negation passes only non-null AddDynamicMessage instances; anything else
        // falls through to the log and null.
        if (!(msg == null || !(msg instanceof AddDynamicMessage))) {
            AddDynamicMessage addDynamicMessage = (AddDynamicMessage) msg;
            if (addDynamicMessage.getStatus() == 3) {
                //不应该走到这里
                WxLog.i(TAG, "createEmptySyriBexView 渲染默认模板错误,status=" + addDynamicMessage.getStatus());
                return null;
            }

            WxLog.i(TAG, "createEmptySyriBexView 渲染默认模板,status=" + addDynamicMessage.getStatus());
            EmptyViewHolder holder = new EmptyViewHolder();
            return inflater.createConvertView(holder);

        }

        WxLog.i(TAG, "createEmptySyriBexView 渲染默认模板错误,message is null");
        return null;
    }

    /**
     * Inflates whatever template content the message holds and binds it into the placeholder view.
     * It then starts a fetch when one is allowed, and always returns true.
     */
    public boolean handleEmptySyriBexView(View rootView, int position, ContactHeadParser newParser,
                                              boolean isPlaying, List<YWMessage> dataList) {
        final AddDynamicMessage addDynamicMessage = (AddDynamicMessage) mMsgList.get(position);
        addDynamicMessage.mTemplate = inflater.inflate(addDynamicMessage.templateContent, addDynamicMessage);
        boolean isMessageAdd = dataList.contains(addDynamicMessage);
        // Retry sets the flag, refreshes the list and requests again; getCardContext ignores the
        // call while a request is already pending.
        View.OnClickListener onRetryClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addDynamicMessage.loadTemplateFromNetSuccess = true;
                adapter.notifyDataSetChangedWithAsyncLoad();
                getCardContext(addDynamicMessage);
            }
        };
        WxLog.i(TAG, "handleEmptySyriBexView 渲染默认模板,status=" + addDynamicMessage.getStatus());
        inflater.handleView(rootView, addDynamicMessage.mTemplate, position, newParser, isPlaying,
                isMessageAdd, addDynamicMessage.loadTemplateFromNetSuccess, onRetryClickListener);
        // onError clears the flag, so after a failure the row waits for a retry instead of sending
        // a request on every bind.
        if (addDynamicMessage.loadTemplateFromNetSuccess) {

            if (addDynamicMessage.getStatus() == 0
                    || addDynamicMessage.getStatus() == 1) {
                getCardContext(addDynamicMessage);
            }
        }

        return true;
    }

    /**
     * Builds a full card view only when template content exists. Building it may start a fetch for
     * status 0 or 1, and it clears needUpdateUI so tryReplaceTemplate reuses the view afterwards.
     */
    public View createFlexGridSyriBexView(int position) {
        YWMessage msg = mMsgList.get(position);
        if (!(msg == null || !(msg instanceof AddDynamicMessage))) {
            AddDynamicMessage addDynamicMessage = (AddDynamicMessage) msg;
            if (TextUtils.isEmpty(addDynamicMessage.getTemplateContent())) {
                WxLog.i(TAG, "createFlexGridSyriBexView 渲染错误,message empty content,status=" + addDynamicMessage.getStatus());
                return null;
            }

            WxLog.i(TAG, "createFlexGridSyriBexView 渲染模板,status=" + addDynamicMessage.getStatus());
            if (addDynamicMessage.loadTemplateFromNetSuccess
                    && (addDynamicMessage.getStatus() == 0
                    || addDynamicMessage.getStatus() == 1)) {
                getCardContext(addDynamicMessage);
            }

            addDynamicMessage.setNeedUpdateUI(false);
            FlexGridViewHolder holder = new FlexGridViewHolder();
            return inflater.createConvertView(holder);
        }

        WxLog.i(TAG, "createFlexGridSyriBexView 渲染错误,message is null");
        return null;
    }

    /**
     * Binds a full card row and returns false when the view is null, the message is not a dynamic
     * card, or its content or inflated template is missing.
     */
    public boolean handleFlexGridSyriBexView(View rootView, int position, ContactHeadParser newParser,
                                                 boolean isPlaying, List<YWMessage> dataList) {
        if (rootView == null) {
            return false;
        }

        YWMessage msg = mMsgList.get(position);
        if (!(msg == null || !(msg instanceof AddDynamicMessage))) {

            final AddDynamicMessage addDynamicMessage = (AddDynamicMessage) msg;
            // mTemplate is set by handleEmptySyriBexView or by a successful fetch. Without it
            // the row cannot be drawn, and the method reports false.
            if (TextUtils.isEmpty(addDynamicMessage.getTemplateContent()) || addDynamicMessage.mTemplate == null) {
                WxLog.i(TAG, "handleFlexGridSyriBexView 渲染错误,message empty content,status=" + addDynamicMessage.getStatus());
                return false;
            }

            WxLog.i(TAG, "handleFlexGridSyriBexView 渲染模板,status=" + addDynamicMessage.getStatus());
            boolean isMessageAdd = dataList.contains(addDynamicMessage);

            View.OnClickListener onRetryClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    addDynamicMessage.loadTemplateFromNetSuccess = true;
                    adapter.notifyDataSetChangedWithAsyncLoad();
                    getCardContext(addDynamicMessage);
                }
            };
            inflater.handleView(rootView, addDynamicMessage.mTemplate, position, newParser, isPlaying,
                    isMessageAdd, addDynamicMessage.loadTemplateFromNetSuccess, onRetryClickListener);

            // The flag is consumed once. It is set by the success callback when the updated
            // message is last in the list, and the scroll runs 250 ms later on the main thread,
            // after this bind has returned.
            if (isLastParsed) {
                isLastParsed = false;
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.scollListToPosition();
                    }
                }, 250);
            }
            return true;
        }

        WxLog.i(TAG, "handleFlexGridSyriBexView 渲染错误,message is null");
        return false;
    }

    /**
     * Written by the success runnable on the main handler and cleared by
     * handleFlexGridSyriBexView.
     */
    private boolean isLastParsed = false;

    /**
     * Its type alone marks a row as a placeholder, which tryReplaceTemplate checks through the
     * view tag.
     */
    public static class EmptyViewHolder extends FlexGridViewInflater.AbstractFlexGridViewHolder {
        static {
            ReportUtil.addClassCallTime(-918737708);
        }
    }

    public static class FlexGridViewHolder extends FlexGridViewInflater.AbstractFlexGridViewHolder {
        static {
            ReportUtil.addClassCallTime(-1687485894);
        }
    }

    /**
     * Moves the message into a pending status so repeated binds don't send duplicate requests.
     * Example: status 0 becomes 4 and rolls back to 0 on failure. Status 1, or any other value
     * such as 3 from a retry, becomes 2 and rolls back to 1.
     */
    private void getCardContext(AddDynamicMessage addDynamicMessage) {
        // 4 and 2 mark a request already in flight
        if (addDynamicMessage.getStatus() == 4
                || addDynamicMessage.getStatus() == 2) {
            return;
        }

        if (addDynamicMessage.getStatus() == 0) {
            addDynamicMessage.setStatus(4);
        } else {
            addDynamicMessage.setStatus(2);
        }

        WxLog.i(TAG,
                "开始请求模板msg id=" + addDynamicMessage.getMsgId() + ",bizUuid=" + addDynamicMessage.getBizUuid()
                        + ",bizType=" + addDynamicMessage.getBizType());
        SocketChannel.getInstance().reqSyriBexContent(
                mUserContext.getIMCore().getWxAccount().getWXContext(), addDynamicMessage.getBizType(),
                addDynamicMessage.getBizUuid(), 10, new ReqDynamicMessageCallback(
                        addDynamicMessage, inflater));
    }

    /**
     * Inner class, so it reaches uiHandler, the adapter, the list view and the message list of the
     * manager that sent the request.
     */
    private class ReqDynamicMessageCallback implements IWxCallback {
        AddDynamicMessage addDynamicMessage;
        FlexGridViewInflater inflater;

        static {
            ReportUtil.addClassCallTime(-1673305887);
            ReportUtil.addClassCallTime(851513030);
        }

        public ReqDynamicMessageCallback(AddDynamicMessage addDynamicMessage, FlexGridViewInflater inflater) {
            this.addDynamicMessage = addDynamicMessage;
            this.inflater = inflater;
        }

        @Override
        public void onSuccess(Object... result) {
            // Only a CascRspSiteApp in the first slot is parsed. A retCode of 0 yields content,
            // another code is passed to onError, and a JSON failure is reported with code 0.
            // errMsg must be present too, or getString throws and the catch reports an error even
            // when retCode is 0.
            if (result != null && result[0] instanceof CascRspSiteApp) {
                CascRspSiteApp cascRsp = (CascRspSiteApp) result[0];
                try {
                    JSONObject object = new JSONObject(cascRsp.getRspData());
                    WxLog.i(TAG, "object=" + object);
                    int retCode = 0;
                    String errMsg = "";
                    // If the response has no retCode, it is reported through onError, so the
                    // status rolls back and a later bind or retry can request again.
                    if (object.has("retCode")) {
                        retCode = object.getInt("retCode");
                        errMsg = object.getString("errMsg");
                        if (retCode == 0) {
                            final String content = object.getString("content");
                            success(content);
                        } else {
                            onError(retCode, errMsg);
                        }
                    } else {
                        onError(0, "retCode is missing");
                    }

                } catch (JSONException e) {
                    onError(0, e.toString());
                }
            } else {
                onError(0, "result is null");
            }
        }

        /**
         * Empty content rolls the status back as a failure would but leaves the flag set. The next
         * bind with status 0 or 1 therefore requests again. Example: status 4 goes back to 0.
         */
        private void success(final String content) {
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    addDynamicMessage.loadTemplateFromNetSuccess = true;
                    if (TextUtils.isEmpty(content)) {
                        WxLog.i(TAG, "ReqDynamicMessageCallback succes but content is empty");
                        if (addDynamicMessage.getStatus() == 4) {
                            addDynamicMessage.setStatus(0);
                        } else {
                            addDynamicMessage.setStatus(1);
                        }

                        return;
                    }
                    // Content is stored before inflating because inflate reads templateContent.
                    // Setting status 3 afterwards stops binds from requesting automatically; only
                    // the retry listener can send another request.
                    addDynamicMessage.setTemplateContent(content);
                    addDynamicMessage.mTemplate = inflater.inflate(addDynamicMessage.templateContent, addDynamicMessage);
                    // Status 3 marks the template as loaded; createEmptySyriBexView refuses to
                    // build a placeholder for a message in this state.
                    addDynamicMessage.setStatus(3);
                    addDynamicMessage.updateTemplate(mContext, mUserContext.getLongUserId());
                    adapter.notifyDataSetChangedWithAsyncLoad();
                    //当滑动到最底部才需要通知动态卡片刷新完成
                    if ((mMsgList.size() - 1 == mMsgList.indexOf(addDynamicMessage)
                            && listView.getLastVisiblePosition() == adapter.getCount())) {
                        isLastParsed = true;
                    }
                }
            });
        }

        @Override
        public void onError(final int arg0, final String arg1) {
            // Runs 600 ms later on the main thread. Clearing the flag stops automatic requests,
            // the status rolls back 4 to 0 and anything else to 1, and the refresh redraws rows
            // with the failed-load flag passed to handleView.
            uiHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    addDynamicMessage.loadTemplateFromNetSuccess = false;
                    WxLog.i(TAG, "ReqDynamicMessageCallback fail,code=" + arg0 + ",info=" + arg1);
                    if (addDynamicMessage.getStatus() == 4) {
                        addDynamicMessage.setStatus(0);
                    } else {
                        addDynamicMessage.setStatus(1);
                    }

                    adapter.notifyDataSetChangedWithAsyncLoad();
                }
            }, 600);
        }

        /**
         * Progress is ignored; only the final success or error changes the message.
         */
        @Override
        public void onProgress(int arg0) {

        }
    }

}
