/*
 * Holds the state behind an interactive message detail screen: the message, its conversation code,
 * like count and status, sender nick and avatar, send time and goods list. One constructor takes a
 * Bundle that carries the message and loads at once; the other takes a Uri, resolves the
 * conversation and then fetches the message by code through InteractiveDetailHelper before
 * loading. onLoadPage fills the fields in a pooled task and drives
 * IInteractiveDetailControlListener, which reads the state back through the getters. Goods come
 * first from a cached list in the message's localExt, then from InteractiveDetailHelper.loadGoods,
 * whose result is written back to localExt when it differs from the cache.
 */
package com.taobao.message.chat.interactive.data;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.interactive.IInteractiveDetailControlListener;
import com.taobao.message.chat.interactive.api.ILikeCommentDanmakuService;
import com.taobao.message.chat.interactive.helper.InteractiveDetailHelper;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InteractiveDetailDomain {
    public static final String MEDIA_GOODSEXT = "mediaGoodsExt";
    /**
     * Receives every UI callback; the show/hide wrappers below skip it when null, but onLoadPage
     * calls it directly.
     */
    private IInteractiveDetailControlListener interactiveDetailControlListener;
    private InteractiveDetailHelper           interactiveDetailHelper;
    /**
     * Fallback returned by getSenderAvatar whenever no avatar was read from the message.
     */
    private static final String               INTERACTIVE_DETAIL_DEF_SENDER_AVATAR = "https://gw.alicdn.com/tfs/TB1G0eFckWE3KVjSZSyXXXocXXa-144-144.png";
    /**
     * liked and likeTotal are read from the message ext on each onLoadPage run, with false and 0
     * passed as defaults.
     */
    private boolean liked;
    private int           likeTotal;
    private String sendTime;
    /**
     * senderAvatar and senderNick are only filled when entityType is not "G"; getters substitute
     * defaults while they are empty.
     */
    private String senderAvatar;
    private String senderNick;
    /**
     * Conversation code of the current message, reassigned every time message is replaced.
     */
    private String ccode;
    /**
     * Set by the Bundle constructor; the Uri constructor leaves it null until getBundle builds
     * one.
     */
    private Bundle bundle;

    private static final String TAG = "InteractiveDetailDomain";

    public Target              target;
    public int                cvsType;
    public int                bizType;
    public String             entityType;
    public String             identity;
    public String             dataSource;
    /**
     * Built with target type "3" and the account user id for identity.
     */
    public Target              userTarget;
    public Message message;

    /**
     * Looked up per identity and dataSource from DelayInitContainer in both constructors and
     * handed out through getLikeCommentDanmakuService.
     */
    private ILikeCommentDanmakuService mLikeCommentDanmakuService;
    private List<Goods> mGoodsList;

    /**
     * Reads target, cvsType and bizType from the bundle, with -1 as the default for both ints.
     * entityType and dataSource come from the bizType mapper, looked up by bizType as a string
     * (for example 11 is looked up as "11"), and stay null when the mapper returns no types.
     */
    public InteractiveDetailDomain(final Activity context, final Bundle imageDetailbundle,
        final IInteractiveDetailControlListener iInteractiveDetailControlListener) {
        this.bundle = imageDetailbundle;
        target = (Target) imageDetailbundle.getSerializable("MESSAGE_PARAM_TARGET");
        cvsType = imageDetailbundle.getInt("MESSAGE_PARAM_CVSTYPE", -1);
        bizType = imageDetailbundle.getInt("MESSAGE_PARAM_BIZTYPE", -1);
        ICvsBizTypeMapperProvider.Types types = ConfigManager.getInstance()
                                                 .getCvsBizTypeMapperProvider()
                                                 .getTypesFromBizTypeAllowDegrade(String.valueOf(bizType));
        entityType = types != null ? types.entityType : null;
        identity = imageDetailbundle.getString("MESSAGE_PARAM_IDENTIFY");
        dataSource = types != null ? types.dataSourceType : null;
        message = (Message) imageDetailbundle.getSerializable("MEDIA_CHOOSE_ORI_MESSAGE");
        ccode = message.getConversationCode();
        userTarget = Target.obtain("3", AccountContainer.getUserId(identity));
        interactiveDetailControlListener = iInteractiveDetailControlListener;
        interactiveDetailHelper = new InteractiveDetailHelper(target, cvsType, bizType, entityType, identity,
                dataSource);
        if (mLikeCommentDanmakuService == null) {
            // The service key depends on identity and dataSource, so this lookup must follow the
            // assignments above.
            mLikeCommentDanmakuService = DelayInitContainer.getInstance().get(ILikeCommentDanmakuService.class,identity, dataSource);
        }
        if (message != null) {
            onLoadPage();
        } else {
            MsgCode msgCode = ((Message) imageDetailbundle.getSerializable("MEDIA_CHOOSE_ORI_MESSAGE"))
                                  .getCode();
            handleMessage(context, msgCode);
        }
    }

    /**
     * Extras for the image detail screen, built from the current identity, target, cvsType,
     * bizType and message, with size limits at Long.MAX_VALUE. getBundle uses this only when
     * bundle is still null and the message is not a 111 or 64001 type.
     */
    private Bundle buildImageDetailBundle() {
        Intent intent = new Intent();
        intent.putExtra("MEDIA_MAXCOUNT", 9);
        intent.putExtra("MEDIA_ENABLE_ORIGINAL", true);
        intent.putExtra("MEDIA_ENABLE_EDITIMAGE", true);
        intent.putExtra("MEDIA_MAX_VIDEO_SIZE", Long.MAX_VALUE);
        intent.putExtra("MEDIA_MAX_IMAGE_SIZE", Long.MAX_VALUE);
        intent.putExtra("MEDIA_DEFAULT_IMAGE_RESID", 0);
        intent.putExtra("MESSAGE_PARAM_IDENTIFY", identity);
        intent.putExtra("MESSAGE_PARAM_PAGENAME", "Page_ChatInteract_Detail");
        intent.putExtra("MEDIA_ENABLE_VIDEO", true);
        intent.putExtra("MEDIA_MAX_TOAST", "");
        intent.putExtra("MEDIA_TOP_CENTER_TEXT", "");
        intent.putExtra("MEDIA_RIGHT_BOTTOM_TEXT", "");
        intent.putExtra("MEDIA_PRE_CHECKED_LIST", new ArrayList());
        intent.putExtra("EXTRA_SOURCE_TYPE", 3);
        intent.putExtra("ALUBM_PARAM_CUR_INDEX", 0);
        intent.putExtra("MESSAGE_PARAM_TARGET", target);
        intent.putExtra("MESSAGE_PARAM_CVSTYPE", cvsType);
        intent.putExtra("MESSAGE_PARAM_BIZTYPE", bizType);
        intent.putExtra("MEDIA_CHOOSE_ORIGINAL", false);
        intent.putExtra("MEDIA_CHOOSE_EXPRESSION_MESSAGE", false);
        intent.putExtra("MEDIA_CHOOSE_VIDEO_MESSAGE", true);
        intent.putExtra("MEDIA_CHOOSE_ORI_MESSAGE", message);
        return intent.getExtras();
    }

    /**
     * Returns false with no write when the fetched list is null or empty. Otherwise it converts
     * the cached localExt array back into Goods and compares it with List.equals, so order matters
     * and elements are matched by Goods.equals. For example, a cache of [A, B] against a fetched
     * [B, A] counts as changed. When changed, the list is stored and persisted, and true is
     * returned so the caller shows the goods view.
     */
    private boolean checkNeedUpdateGoodsToLocalExt(List<Goods> list) {
        if(list == null || list.size() == 0){
            return false;
        }
        boolean needUpdate=false;
        try{
            // A cached value that is not a JSONArray throws ClassCastException here; the catch
            // below then treats the cache as changed and overwrites it.
            JSONArray array = (JSONArray) message.getLocalExt().get(MEDIA_GOODSEXT);
            if(array != null && array.size() > 0){
                List<Goods> goods = new ArrayList<>();
                for(Object object : array){
                      if(object instanceof JSONObject){
                          goods.add(JSON.toJavaObject((JSONObject) object,Goods.class));
                      }
                }
                needUpdate = !goods.equals(list);
            } else {
                needUpdate = true;
            }
        }catch (Throwable e){
            MessageLog.e(TAG,Log.getStackTraceString(e));
            needUpdate = true;
        }
        if(needUpdate){
            // Writes into the message's own localExt map first, so the in-memory message matches
            // what is sent to the helper.
            message.getLocalExt().put(MEDIA_GOODSEXT, JSON.toJSON(list));
            // The update carries only localExt, keyed by the message code and conversation code,
            // so no other message fields are touched.
            Map update = new HashMap();
            update.put("localExt", message.getLocalExt());
            MessageUpdateData updateData = new MessageUpdateData();
            updateData.setUpdate(update);
            updateData.setCode(message.getCode());
            updateData.setConversationCode(message.getConversationCode());
            interactiveDetailHelper.handleUpdateMessage(Arrays.asList(new MessageUpdateData[]{updateData}),message);
            return true;
        }
        return false;
    }

    /**
     * Two async steps: find the conversation for target, bizType as text and entityType, then
     * fetch the message by msgCode within that conversation's code. A null conversation or a null
     * fetched message ends the chain silently. An error at either step finishes the activity
     * unless it is already finishing.
     */
    private void handleMessage(final Activity    context,
                               final MsgCode msgCode) {
        interactiveDetailHelper.handleConversation(new ConversationIdentifier(target, bizType + "", entityType),
                              new DataCallback<Conversation>() {
                                  @Override
                                  public void onData(Conversation conversation) {
                                      if (conversation != null) {
                                          interactiveDetailHelper.handleMessage(msgCode, conversation.getConversationCode(), new DataCallback<Message>() {
                                              @Override
                                              public void onData(Message fetchMessage) {
                                                  if(fetchMessage==null){
                                                      return;
                                                  }
                                                  // Message ids are compared ignoring case; a fetched
                                                  // message with the current id leaves state as it is
                                                  // and triggers no reload.
                                                  if(message!=null&&message.getCode().getMessageId().equalsIgnoreCase(fetchMessage.getCode().getMessageId())){

                                                  }else{
                                                      message = fetchMessage;
                                                      ccode = message.getConversationCode();
                                                      onLoadPage();
                                                  }
                                              }

                                              @Override
                                              public void onComplete() {

                                              }

                                              @Override
                                              public void onError(String s, String s1, Object o) {
                                                  if (context != null && !context.isFinishing()) {
                                                      context.finish();
                                                  }
                                              }
                                          });
                                      }
                                  }

                                  @Override
                                  public void onComplete() {

                                  }

                                  @Override
                                  public void onError(String s, String s1, Object o) {
                                      if (context != null && !context.isFinishing()) {
                                          context.finish();
                                      }
                                  }
                              });
    }

    /**
     * Does nothing without a message. Otherwise it schedules a pooled task that sets likes, send
     * time and sender data, notifies the listener, shows cached goods and then requests fresh
     * goods.
     */
    private void onLoadPage() {
        if(message==null){
            return;
        }
        // The local snapshot keeps this run on one message even if refreshInteractiveDetail or
        // handleMessage replaces the field before the task runs.
        final Message message = this.message;
        ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                interactiveDetailControlListener.handleInitInteractiveDetail();
                Map messageExt = message.getExt();
                likeTotal = ValueUtil.getInteger(messageExt, "likeTotal", 0);
                liked = ValueUtil.getBoolean(messageExt, "likeStatus", false);
                // The second argument is true only when entityType equals "G".
                interactiveDetailControlListener.handleInteractiveDetailAction(InteractiveDetailDomain.this, "G".equals(entityType));
                // Send times are formatted with a two-digit year pattern such as 24/03/05 14:30 in
                // the device's default locale.
                SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault());
                sendTime = TimeUtil.formatTimeForMsgCenterCategory(message.getSendTime(), sdf);
                // On a first run both values are still null, so this only fires when an earlier
                // run for a non-"G" type filled them; the title then shows the previous values
                // before they are re-read below.
                if(!TextUtils.isEmpty(senderAvatar)&&!TextUtils.isEmpty(senderNick)) {
                    interactiveDetailControlListener.handleInteractiveDetailTitle(InteractiveDetailDomain.this);
                }
                // For non-"G" types the nick and avatar are reset, then read from the view map's
                // displayName and avatarURL, ignoring values that are not strings. If no nick was
                // found there, the nick falls back to ext "sender_nick" shortened by
                // AccountUtils.getShortNick. The title callback fires only when some nick was
                // found.
                if (!"G".equals(entityType)) {
                    senderNick = null;
                    senderAvatar = null;
                    Object displayName = message.getViewMap().get("displayName");
                    if (displayName != null && displayName instanceof String ) {
                        senderNick = (String) displayName;
                    }
                    Object senderAvatarO = message.getViewMap().get("avatarURL");
                    if (senderAvatarO != null && senderAvatarO instanceof String) {
                        senderAvatar = (String) senderAvatarO;
                    }
                    if(TextUtils.isEmpty(senderNick)){
                        if (message.getExt().get("sender_nick") instanceof String) {

                            senderNick = AccountUtils.getShortNick((String) message.getExt()
                                    .get("sender_nick"));
                            interactiveDetailControlListener.handleInteractiveDetailTitle(InteractiveDetailDomain.this);
                        }
                    }else{
                        interactiveDetailControlListener.handleInteractiveDetailTitle(InteractiveDetailDomain.this);
                    }
                }

                // Cached goods are shown before the network result arrives; a cached list that is
                // present but empty hides the goods view instead.
                if (message.getLocalExt().get(MEDIA_GOODSEXT) instanceof List){
                    try{
                        JSONArray array = (JSONArray) message.getLocalExt().get(MEDIA_GOODSEXT);
                        if(array != null && array.size() > 0){
                            List<Goods> goods = new ArrayList<>();
                            for(Object object : array){
                                if(object instanceof JSONObject){
                                    goods.add(JSON.toJavaObject((JSONObject) object,Goods.class));
                                }
                            }
                            mGoodsList = goods;
                            showInteractiveGoodsView();
                        } else {
                            hideInteractiveGoodsView();
                        }
                    }catch (Throwable e){
                        MessageLog.e("BaseRunnable",Log.getStackTraceString(e));
                    }
                }
                // A null observable means there is no goods source, so the view is hidden.
                // Otherwise the load runs on the io scheduler and its result is delivered on the
                // Android main thread. mGoodsList takes the result even when it is empty, but the
                // view is only shown again when checkNeedUpdateGoodsToLocalExt reports a change.
                // An unchanged list therefore keeps the view the cache path already displayed.
                // Errors are only logged.
                Observable<List<Goods>> observable = interactiveDetailHelper.loadGoods(message);
                if (observable != null) {
                    observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(goods -> {
                        mGoodsList = goods;
                        if(checkNeedUpdateGoodsToLocalExt(goods)){
                            showInteractiveGoodsView();
                        }
                    }, throwable -> MessageLog.e(TAG, Log.getStackTraceString(throwable)));
                } else {
                    hideInteractiveGoodsView();
                }
            }
        });
    }

    public void onLiked(){

    }

    /**
     * Returns the stored bundle untouched when there is no message. For types 111 and 64001 it
     * writes goods_image, goods_price and goods_content into the stored bundle, which under the
     * Bundle constructor is the one passed in, creating a bundle if none exists. The image falls
     * back to originalData "pic" when the parsed picUrl is empty. Any other type gets the built
     * image detail extras once, only when no bundle exists yet.
     */
    public Bundle getBundle() {
        if (message == null) {
            return bundle;
        }
        if (getMsgType() == 111 || getMsgType() == 64001) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            ShareGoodsMsgBody body = new ShareGoodsMsgBody(message.getOriginalData());
            String picUrl = body.getPicUrl();
            String price = body.getPrice();
            String content = body.getTitle();
            if(TextUtils.isEmpty(picUrl)&&message.getOriginalData()!=null){
                picUrl = String.valueOf(message.getOriginalData().get("pic"));
            }
            bundle.putString("goods_image", picUrl);
            bundle.putString("goods_price", price);
            bundle.putString("goods_content", content);
        } else if (bundle == null) {
            bundle = buildImageDetailBundle();
        }
        return bundle;
    }

    /**
     * Type 111 reads the action URL through ShareGoodsMsgBody, and type 64001 reads originalData
     * "actionUrl" directly. Every other case, including a missing message or originalData, returns
     * "".
     */
    public String getGoodsUrl() {
        if (message != null) {
            if (111 == getMsgType()) {
                ShareGoodsMsgBody goodsBody = new ShareGoodsMsgBody(message.getOriginalData());
                return goodsBody.getActionUrl();
            } else if (64001 == getMsgType()) {
                if(message.getOriginalData() != null){
                    return String.valueOf(message.getOriginalData().get("actionUrl"));
                }
            }
        }
        return "";
    }

    /**
     * Returns "" rather than null whenever the message, its code or the id is absent.
     */
    public String getMessageId(){
        if(message != null && message.getCode() != null && message.getCode().getMessageId() != null){
            return message.getCode().getMessageId();
        }
        return "";
    }

    public String getSenderAvatar() {
        if(TextUtils.isEmpty(senderAvatar)){
            return INTERACTIVE_DETAIL_DEF_SENDER_AVATAR;
        }else{
            return senderAvatar;
        }
    }

    public String getSenderNick() {
        if(TextUtils.isEmpty(senderNick)){
            // A fixed placeholder nick is returned while no nick has been read, which always holds
            // for "G" entity types.
            return "未知";
        }else{
            return senderNick;
        }
    }

    /**
     * 0 stands for no message, so type checks against 111 or 64001 fail until a message is loaded.
     */
    public int getMsgType() {
        if (message != null) {
            return message.getMsgType();
        }
        return 0;
    }

    public void hidInteractiveDetailView(){
        if(interactiveDetailControlListener != null){
            interactiveDetailControlListener.hidInteractiveDetailView();
        }
    }

    public void hideInteractiveGoodsView(){
        if(interactiveDetailControlListener != null){
            interactiveDetailControlListener.hideInteractiveGoodsView(this);
        }
    }

    /**
     * Ignores null input. It also returns when both ids are non-empty and equal ignoring case, so
     * "ABC" followed by "abc" is skipped. Otherwise, including when no message is held yet, it
     * replaces the message, updates ccode and reloads the page.
     */
    public void refreshInteractiveDetail(Message refreshMessage){
        if (refreshMessage == null){
            return;
        }
        String messageId = message != null ? message.getCode().getMessageId() : null;
        String messageId1 = refreshMessage.getCode().getMessageId();
        if(!TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(messageId1)
                && messageId.equalsIgnoreCase(messageId1)){
            return;
        }
        message = refreshMessage;
        ccode = message.getConversationCode();
        onLoadPage();
    }

    public void showInteractiveDetailView(){
        if(interactiveDetailControlListener != null){
            interactiveDetailControlListener.showInteractiveDetailView();
        }
    }

    public void showInteractiveGoodsView(){
        if(interactiveDetailControlListener != null){
            interactiveDetailControlListener.showInteractiveGoodsView(this);
        }
    }

    /**
     * Builds state from Uri query parameters. Integer.parseInt throws NumberFormatException when
     * cvsType or bizType is missing or not numeric. messageCode is parsed from JSON into a MsgCode
     * and resolved through handleMessage. Until that fetch calls onLoadPage, message is null and
     * the getters return their defaults.
     */
    public InteractiveDetailDomain(final Activity      context,
                                   final Uri uri,
                                   final IInteractiveDetailControlListener iInteractiveDetailControlListener) {

        this.target = Target.obtain(uri.getQueryParameter("targetType"),
                uri.getQueryParameter("targetId"));
        this.cvsType = Integer.parseInt(uri.getQueryParameter("cvsType"));
        this.bizType = Integer.parseInt(uri.getQueryParameter("bizType"));
        this.entityType = uri.getQueryParameter("entityType");
        this.identity = uri.getQueryParameter("identifier");
        this.dataSource = uri.getQueryParameter("dataSourceType");
        this.userTarget = Target.obtain("3", AccountContainer.getUserId(this.identity));
        interactiveDetailControlListener = iInteractiveDetailControlListener;
        interactiveDetailHelper = new InteractiveDetailHelper(target, cvsType, bizType, entityType, identity,
                dataSource);
        if (mLikeCommentDanmakuService == null) {
            mLikeCommentDanmakuService = DelayInitContainer.getInstance().get(ILikeCommentDanmakuService.class,identity, dataSource);
        }
        MsgCode msgCode = JSON.parseObject(
                uri.getQueryParameter("messageCode"),
                MsgCode.class);
        handleMessage(context, msgCode);

    }

    public int getBizType(){
        return bizType;
    }

    public String getCcode() {
        return ccode;
    }

    public String getDataSource(){
        return dataSource;
    }

    /**
     * Null until cached or fetched goods are assigned in onLoadPage.
     */
    public List<Goods> getGoods(){
        return mGoodsList;
    }

    public String getIdentity() {
        return identity;
    }

    public InteractiveDetailHelper getInteractiveDetailHelper(){
        return interactiveDetailHelper;
    }

    public ILikeCommentDanmakuService getLikeCommentDanmakuService() {
        return mLikeCommentDanmakuService;
    }

    /**
     * Reflects the most recent onLoadPage run, not likes made since then.
     */
    public int getLikeTotal(){
        return likeTotal;
    }

    public Message getMessage() {
        return message;
    }

    public String getSendTime(){
        return sendTime;
    }

    public Target getTarget(){
        return target;
    }

    public boolean isLiked(){
        return liked;
    }
}
