/*
 * Records UT tracking events for chat message cards and chat menu actions. Bubble events enter
 * through intercept, which sends menu actions straight to ChatTBSUtil. It queues card exposures on
 * MsgAsyncMonitor and runs card clicks on the calling thread. Both card paths build one string map
 * from the message, the chat target, template data and the message ext, and derive arg3 and arg4
 * for the spm and the messageType. Subclasses may then adjust that map through onMessageShow or
 * onMessageClick before UTWrapper records it. The exposure thread and the click path share
 * mPageName and wxTplUrlCache.
 */
package com.taobao.message.chat.track;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.MessageBodyUtil;
import com.taobao.message.datasdk.facade.message.util.CustomMsgBodyExtUtil;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.CurrentUserInfoUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgAsyncMonitor;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.launcher.server_time.AmpTimeStampManager;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.statistic.CT;
import com.taobao.unit.center.templatesync.ITemplateSyncService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * 消息相关点击点击统一放这里
 */
@ExportExtension
public class ChatUTFeature extends ChatBizFeature {

  private static final String TAG = "ChatUTFeature";
  private static final String KEY_SPM = "spm";
  private static final String KEY_CCODE = "ccode";
  private static final String KEY_SENDER_ID = "senderId";
  private static final String KEY_RECEIVER_ID = "receiverId";
  private static final String KEY_CLICKTIME = "clickTime";
  private static final String KEY_CLICK_POSITION = "clickposition";
  private static final String KEY_SENDTIME = "sendTime";
  private static final String KEY_SHOWTIME = "showTime";
  private static final String KEY_TEMPLATE_INFO = "templateInfo";
  private static final String KEY_USER_ID = "userId";
  private static final String KEY_BIZTYPE = "bizType";
  private static final String KEY_GROUP_ID = "groupId";
  private static final String KEY_TARGET_ID = "targetId";
  private static final String KEY_MESSAGE_ID = "messageId";
  private static final String KEY_MESSAGE_TYPE = "messageType";
  private static final String KEY_HAS_GOODS = "hasGoods";

  /**
   * Protected so subclasses that override the arg builders or the show and click hooks can read
   * the same keys.
   */
  protected static final String KEY_ORI_TEMPLATEID = "oriTemplateId";
  protected static final String KEY_LAYOUT_ID = "layoutId";
  protected static final String KEY_CARD_BIZ_ID = "cardBizId";
  protected static final String KEY_TEMPLATE_ID = "templateId";

  public static final String NAME = "extension.message.chat.ut";

  /**
   * Maps a full wxTplUrl to the segment parseWxTplUrl cut from it, holding at most 50 entries. It
   * is read on the click path and on the async exposure path.
   */
  private LruCache<String, String> wxTplUrlCache = new LruCache<>(50);

  public static final String BIZ_UT_PARAM = "bizUtParam";

  public class TraceConstant {
    public static final String CARD_FOLD_SHOW = "CardFoldArea_Expose";// 卡片折叠区域-展现
    public static final String CARD_FOLD_CLICK = "CardFoldArea_Click";// 卡片折叠区域-点击

    public static final String CHATINTERACT_LIKE_SHOW = "ChatInteract_Like_Show";// 点赞展现
    public static final String CHATINTERACT_LIKE_CLICK = "ChatInteract_Like_Click";// 点赞点击

    public static final String CHATINTERACT_COMMENT_SHOW = "ChatInteract_Comment_Show";// 评论展现
    public static final String CHATINTERACT_COMMENT_CLICK = "ChatInteract_Comment_Click";// 评论点击

    public static final String CHATINTERACT_CANCLELIKE_CLICK = "ChatInteract_CancleLike_Click";// 取消赞点击

    public static final String ChatInteract_IntereactTips_Show = "ChatInteract_IntereactTips_Show";// 互动提示展现
  }

  /**
   * Taken from the runtime param mpm_page_name in componentWillMount. If that is empty,
   * getPageName fills it lazily and keeps the result.
   */
  private String mPageName;
  private String mSPM;

  /**
   * Replaces the biz type for three fixed sender target ids. A sender with target id "1002" yields
   * "20422". Any other sender, or a null sender, yields the passed bizType as a string, e.g. 3
   * becomes "3".
   */
  private String getBizType(Message msg, int bizType) {
    Target sender = msg.getSender();
    if (sender == null) {
      return bizType + "";
    }
    if (TextUtils.equals(sender.getTargetId(), "821")) {
      return "20421";
    }
    if (TextUtils.equals(sender.getTargetId(), "1002")) {
      return "20422";
    }
    if (TextUtils.equals(sender.getTargetId(), "20141013170024")) {
      return "20423";
    }
    return bizType + "";
  }

  /**
   * Builds the click map in a fixed order. Base fields go in first, so utArgs copied later by
   * optOtherParams overwrite any key with the same name. The messageType and arg3/arg4 need the
   * layoutId and templateInfo, so they come after it. The ext values nextPageSpmC/D replace
   * arg3/arg4 before the spm is built. bubbleEvent must be non-null, because getNextUTParam
   * dereferences it.
   */
  @MainThread
  public void clickMessageCard(MessageVO messageVO, Message message, String eventName,
      BubbleEvent<?> bubbleEvent) {
    long startTime = System.currentTimeMillis();
    HashMap<String, String> utparam = new HashMap<>();
    utparam.put(KEY_BIZTYPE, getBizType(message, getUTBizType()));
    String layoutId = "0";
    try {
      layoutId = DelayInitContainer.getInstance().get(ITemplateSyncService.class)
          .getLayoutId(message.getMsgType());
      // A missing layout keeps the "0" default, and that "0" also becomes arg3 and the layout part
      // of messageType.
      if (layoutId == null) {
        layoutId = "0";
      }
      utparam.put(KEY_LAYOUT_ID, layoutId);
    } catch (JSONException e) {
      MessageLog.e(TAG, e);
    }
    makeUpTemplateId(message, utparam);
    // A biz type in 0..9999 counts as a group chat and is reported by groupId. Any other chat is
    // reported by userId, the target id.
    if (isGroup(mBizType)) {
      //group
      utparam.put(KEY_GROUP_ID, AmpUtil.getOldGroupCcodeFromGroupId(mTarget.getTargetId()));
    } else {
      utparam.put(KEY_USER_ID, mTarget.getTargetId());
    }
    String ccode = message.getConversationCode();
    if (ccode != null) {
      utparam.put(KEY_CCODE, ccode + "");
    }
    MsgCode msgCode = message.getCode();
    if (msgCode != null) {
      utparam.put(KEY_MESSAGE_ID, msgCode.getMessageId() + "");
    }
    String pageName = getPageName();
    if (message.getSender() != null) {
      utparam.put(KEY_SENDER_ID, message.getSender().getTargetId() + "");
    }
    if (message.getReceiver() != null) {
      utparam.put(KEY_RECEIVER_ID, message.getReceiver().getTargetId() + "");
    }
    utparam.put(KEY_SENDTIME, message.getSendTime() + "");
    // The click time comes from AmpTimeStampManager, not from System.currentTimeMillis. The local
    // clock only measures the duration logged at the end.
    utparam.put(KEY_CLICKTIME,
        AmpTimeStampManager.instance().getCurrentTimeStamp() + "");

    // Filled by optOtherParams with the layoutId and cardBizId found in utArgs.templateInfo. The
    // base arg builders ignore it, but overrides receive it.
    HashMap<String, String> templateInfo = new HashMap<>(2);
    optOtherParams(message, utparam, templateInfo);

    // makeupMessageType calls getArg3 and getArg4 again, so each of them runs twice per click. An
    // override must leave no side effect beyond appending to the builder.
    String messageType = makeupMessageType(message, messageVO, layoutId, templateInfo);
    utparam.put(KEY_MESSAGE_TYPE, messageType);

    // hasGoods is added only when true; otherwise the key is absent. A failure while inspecting
    // the body is printed and does not stop the click record.
    try {
      if (MessageBodyUtil.hasGoodsInfo(message.getOriginalData())) {
        utparam.put(KEY_HAS_GOODS, Boolean.TRUE.toString());
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }

    StringBuilder arg3Sb = new StringBuilder();
    getArg3(messageVO, message, layoutId, templateInfo, arg3Sb);
    String arg3 = arg3Sb.toString();
    StringBuilder arg4Sb = new StringBuilder();
    getArg4(messageVO, message, templateInfo, arg4Sb);
    String arg4 = arg4Sb.toString();

    // If only one of the two ext keys is present, the other arg keeps its computed value. The pair
    // is also stored through record4NextPage so the next page can use it.
    if (message.getExt() != null && (message.getExt().containsKey("nextPageSpmC")
        || message.getExt().containsKey("nextPageSpmD"))) {
      if (message.getExt().containsKey("nextPageSpmC")) {
        arg3 = String.valueOf(message.getExt().get("nextPageSpmC"));
      }
      if (message.getExt().containsKey("nextPageSpmD")) {
        arg4 = String.valueOf(message.getExt().get("nextPageSpmD"));
      }

      UTWrapper.record4NextPage(mContext, mBizType + "", arg3, arg4);
    }

    // The spm is built after any nextPage override, so the override flows into both the spm and
    // the recorded event.
    utparam.put(KEY_SPM, UTWrapper.getSpm(mBizType + "", arg3, arg4));

    String bizUtParam = getBizUtParam(message);
    utparam.put(BIZ_UT_PARAM, bizUtParam);

    HashMap<String, String> next_ut_param = getNextUTParam(message, utparam, bubbleEvent,
        bizUtParam);
    UTWrapper.recordUTParam4NextPage(next_ut_param);

    //子类可覆写以调整埋点参数
    Map<String, String> map = onMessageClick(messageVO, message, utparam, arg3, arg4);

    // An empty or null eventName falls back to the default click event name.
    if (TextUtils.isEmpty(eventName)) {
      UTWrapper.recordClick(pageName, CT.Button, "TBMSGMessage_Click",
          mBizType + "", arg3, arg4, map);
    } else {
      UTWrapper.recordClick(pageName, CT.Button, eventName,
          mBizType + "", arg3, arg4, map);
    }

    MessageLog.d(TAG, "clickMessageCard cost: " + (System.currentTimeMillis() - startTime));
  }

  /**
   * Copies a subset of the click map for the next page. A key absent from utparam, such as groupId
   * in a single chat, is stored with a null value. The click position comes from the event's
   * strArg0 and is only set when non-empty.
   */
  @NotNull
  private HashMap<String, String> getNextUTParam(Message message, Map<String, String> utparam,
      BubbleEvent<?> bubbleEvent, String bizUtParam) {
    HashMap<String, String> next_ut_param = new HashMap<>();
    next_ut_param.put("bizType", utparam.get(KEY_BIZTYPE));
    next_ut_param.put("layoutId", utparam.get(KEY_LAYOUT_ID));
    next_ut_param.put("templateId", utparam.get(KEY_TEMPLATE_ID));
    next_ut_param.put(KEY_GROUP_ID, utparam.get(KEY_GROUP_ID));
    next_ut_param.put(KEY_CCODE, utparam.get(KEY_CCODE));
    next_ut_param.put(KEY_MESSAGE_ID, utparam.get(KEY_MESSAGE_ID));
    next_ut_param.put(KEY_MESSAGE_TYPE, utparam.get(KEY_MESSAGE_TYPE));
    next_ut_param.put(KEY_TARGET_ID, mTarget.getTargetId());

    if (!TextUtils.isEmpty(bubbleEvent.strArg0)) {
      next_ut_param.put(KEY_CLICK_POSITION, bubbleEvent.strArg0);
    }
    if (bizUtParam != null) {
      next_ut_param.put(BIZ_UT_PARAM, bizUtParam);
    }
    return next_ut_param;
  }

  /**
   * Returns ext.bizUtParam when it is a String, or else the same key from the message biz data ext
   * when that is a String. The isInstance(Object) test only rejects null. It returns null when
   * neither source holds a String, and callers put that null into their maps.
   */
  @NotNull
  private String getBizUtParam(Message message) {
    if (message.getExt() != null && message.getExt().containsKey(BIZ_UT_PARAM)
        && Object.class
        .isInstance(message.getExt().get(BIZ_UT_PARAM))) {
      Object object = message.getExt().get(BIZ_UT_PARAM);
      if (object instanceof String) {
        return String.valueOf(object);
      }
    }
    Object object = NewMessageExtUtil.getMsgBizDataExt(message, BIZ_UT_PARAM, null);
    if (object instanceof String) {
      return String.valueOf(object);
    }
    return null;
  }

  /**
   * For the "imba" data source the template id is ext.oriTemplateId, or "-1" when that is absent.
   * Otherwise it is the message type, e.g. 105 becomes "105". This is the same rule getArg4 uses
   * for imba, so both values agree there. Errors are logged and leave the key unset.
   */
  private void makeUpTemplateId(Message message, HashMap<String, String> utparam) {
    try {
      if (TextUtils.equals(mDataSource, "imba")) {
        if (message.getExt() != null && message.getExt().containsKey(KEY_ORI_TEMPLATEID)) {
          utparam.put(KEY_TEMPLATE_ID, "" + message.getExt().get(KEY_ORI_TEMPLATEID));
        } else {
          utparam.put(KEY_TEMPLATE_ID, "" + -1);
        }
      } else {
        utparam.put(KEY_TEMPLATE_ID, "" + message.getMsgType());
      }
    } catch (Throwable e) {
      MessageLog.e(TAG, e);
    }
  }

  /**
   * The lower bound is inclusive and the upper exclusive: 0 and 9999 are groups, while -1 and
   * 10000 are not.
   */
  private static boolean isGroup(int bizType) {
    return bizType >= 0 && bizType < 10000;
  }

  /**
   * Works like clickMessageCard, except that the layoutId is read from the template JSON, a
   * showTime replaces the clickTime, and no spm or next-page data is stored. When reached through
   * intercept, it runs on the MsgAsyncMonitor thread.
   */
  public void showMessageCard(MessageVO messageVO, Message message, String eventName,
      BubbleEvent<?> event) {
    HashMap<String, String> utparam = new HashMap<>();
    utparam.put(KEY_BIZTYPE, getBizType(message, getUTBizType()));
    String layoutId = "0";
    String templateStr = "";
    ITemplateSyncService templateSyncService = DelayInitContainer.getInstance()
        .get(ITemplateSyncService.class);
    if (templateSyncService != null && templateSyncService
        .containTemplate(message.getMsgType())) {
      templateStr = templateSyncService.getTemplateData(message.getMsgType());
    }
    // The layoutId key is put only when template data exists and parses. Parsed JSON without a
    // layoutId field still puts "0", while a JSONException leaves the key out and arg3 at "0".
    if (!TextUtils.isEmpty(templateStr)) {
      try {
        JSONObject templateObj = JSON.parseObject(templateStr);
        if (templateObj.containsKey(KEY_LAYOUT_ID)) {
          layoutId = templateObj.getString(KEY_LAYOUT_ID);
        }
        utparam.put(KEY_LAYOUT_ID, layoutId);
      } catch (JSONException e) {
        MessageLog.e(TAG, e);
      }
    }
    makeUpTemplateId(message, utparam);
    if (isGroup(mBizType)) {
      //group
      utparam.put(KEY_GROUP_ID, AmpUtil.getOldGroupCcodeFromGroupId(mTarget.getTargetId()));
    } else {
      utparam.put(KEY_USER_ID, mTarget.getTargetId());
    }
    String ccode = message.getConversationCode();
    if (ccode != null) {
      utparam.put(KEY_CCODE, ccode + "");
    }
    MsgCode msgCode = message.getCode();
    if (msgCode != null) {
      utparam.put(KEY_MESSAGE_ID, msgCode.getMessageId() + "");
    }
    String pageName = getPageName();
    if (message.getSender() != null) {
      utparam.put(KEY_SENDER_ID, message.getSender().getTargetId() + "");
    }
    if (message.getReceiver() != null) {
      utparam.put(KEY_RECEIVER_ID, message.getReceiver().getTargetId() + "");
    }
    try {
      if (MessageBodyUtil.hasGoodsInfo(message.getOriginalData())) {
        utparam.put(KEY_HAS_GOODS, Boolean.TRUE.toString());
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    utparam.put(KEY_SENDTIME, message.getSendTime() + "");
    utparam.put(KEY_SHOWTIME,
        AmpTimeStampManager.instance().getCurrentTimeStamp() + "");

    HashMap<String, String> templateInfo = new HashMap<>(2);
    optOtherParams(message, utparam, templateInfo);
    String messageType = makeupMessageType(message, messageVO, layoutId, templateInfo);
    utparam.put(KEY_MESSAGE_TYPE, messageType);
    StringBuilder arg3Sb = new StringBuilder();
    getArg3(messageVO, message, layoutId, templateInfo, arg3Sb);
    String arg3 = arg3Sb.toString();
    StringBuilder arg4Sb = new StringBuilder();
    getArg4(messageVO, message, templateInfo, arg4Sb);
    String arg4 = arg4Sb.toString();
    utparam.put(BIZ_UT_PARAM, getBizUtParam(message));
    //子类可覆写以调整埋点参数
    Map<String, String> map = onMessageShow(messageVO, message, utparam, arg3, arg4);

    if (TextUtils.isEmpty(eventName)) {
      UTWrapper.recordExpose(pageName, "TBMSGMessage_Show",
          mBizType + "", arg3, arg4, map);
    } else {
      UTWrapper.recordExpose(pageName, eventName,
          mBizType + "", arg3, arg4, map);
    }
  }

  /**
   * A value of -1 from CurrentUserInfoUtil means no user-level UT biz type is set, so the chat's
   * mBizType is used.
   */
  private int getUTBizType() {
    return CurrentUserInfoUtil.getUTBizType() == -1 ? mBizType : CurrentUserInfoUtil.getUTBizType();
  }

  //messageType(数据源_消息从属方_消息样式_模版来源)
  public String makeupMessageType(Message data, MessageVO vo, String layoutId,
      Map<String, String> dataMap) {

    // An ext biMsgType replaces the whole composite. getExt must be non-null here, since it is
    // read without a check. Otherwise the result is arg1_arg2_arg3_arg4. For source "im_cc", type
    // 105 and layout "0", that gives "cc_105_0_105". If one part throws, the text built so far is
    // returned.
    if (data.getExt().containsKey("biMsgType")) {
      return ValueUtil.getString(data.getExt(), "biMsgType");
    }

    StringBuilder sb = new StringBuilder();
    try {
      getArg1(mDataSource, sb);
      sb.append("_");
      getArg2(vo, data, sb);
      sb.append("_");
      getArg3(vo, data, layoutId, dataMap, sb);
      sb.append("_");
      getArg4(vo, data, dataMap, sb);
    } catch (Throwable e) {
      MessageLog.e(TAG, e);
    }
    return sb.toString();
  }

  /**
   * The parameter shadows the field, and callers pass the field. Unknown or null sources give
   * "other".
   */
  public void getArg1(String mDataSource, StringBuilder sb) {
    if (TextUtils.equals("im_bc", mDataSource)) {
      sb.append("bc");
    } else if (TextUtils.equals("im_cc", mDataSource)) {
      sb.append("cc");
    } else if (TextUtils.equals("imba", mDataSource)) {
      sb.append("imba");
    } else {
      sb.append("other");
    }
  }

  /**
   * Only the seven listed message types keep their number; every other type, e.g. 101, gives "0".
   */
  public void getArg2(MessageVO vo, Message data, StringBuilder sb) {
    switch (data.getMsgType()) {
      case 102:
      case 104:
      case 105:
      case 103:
      case 106:
      case 12:
      case 108:
        sb.append(data.getMsgType());
        break;
      default:
        sb.append("0");
    }
  }

  /**
   * The base version appends only the layoutId. The message, VO and templateInfo map are passed so
   * overrides can use them.
   */
  public void getArg3(MessageVO vo, Message data, String layoutId,
      Map<String, String> exitMap, StringBuilder sb) {
    sb.append(layoutId);
  }

  /**
   * Chooses the template part by data source, then by message type. For types 110 and 141 a
   * missing wxTplUrl becomes the text "null", which parseWxTplUrl turns into "0". Type 109 uses
   * the custom message type from its body, and any other type appends itself. getOriginalData must
   * be non-null for the 110, 141 and 109 branches.
   */
  public void getArg4(MessageVO vo, Message data, Map<String, String> exitMap,
      StringBuilder sb) {
    if (TextUtils.equals(mDataSource, "imba")) {
      if (data.getExt() != null && data.getExt()
          .containsKey(KEY_ORI_TEMPLATEID)) {
        sb.append(data.getExt().get(KEY_ORI_TEMPLATEID));
      } else {
        sb.append(-1);
      }
    } else if (data.getMsgType() == 110
        || data.getMsgType() == 141) {
      sb.append(parseWxTplUrl(String.valueOf(data.getOriginalData().get("wxTplUrl"))));
    } else if (data.getMsgType() == 109) {
      CustomMsgBody body = new CustomMsgBody(data.getOriginalData());
      sb.append(CustomMsgBodyExtUtil.getCustomMsgType(body));
    } else {
      sb.append(data.getMsgType());
    }
  }

  /**
   * Returns the text between the first "com/" and the first "?". For "p/com/t1?k", "com/" sits at
   * 2 and moves to 6, "?" sits at 8, and the result is "t1". A null or empty url comes back
   * unchanged. A missing marker, or a "?" at or before the end of "com/", gives "0". Only a
   * successful cut is cached, so "0" results are computed again on each call.
   */
  public String parseWxTplUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return url;
    }

    if (wxTplUrlCache.get(url) != null) {
      return wxTplUrlCache.get(url);
    }

    int com = url.indexOf("com/");
    int quesMark = url.indexOf("?");
    if (com == -1 || quesMark == -1) {
      return "0";
    }

    com += 4;
    if (quesMark > com) {
      String template = url.substring(com, quesMark);
      wxTplUrlCache.put(url, template);
      return template;
    }
    return "0";
  }

  /**
   * Default exposure hook: returns the given map unchanged, so the built map is recorded as is.
   */
  public Map<String, String> onMessageShow(MessageVO vo, Message data, Map<String, String> map,
      String arg3, String arg4) {
    return map;
  }

  /**
   * Default click hook: returns the given map unchanged. An override may return a different map,
   * which is what recordClick receives.
   */
  public Map<String, String> onMessageClick(MessageVO vo, Message data, Map<String, String> map,
      String arg3, String arg4) {
    return map;
  }

  /**
   * The page name and spm come from the runtime params. When no page name is given, mPageName
   * stays empty until getPageName derives one.
   */
  @Override
  public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
    super.componentWillMount(componentGroup);
    mPageName = componentGroup.getRuntimeContext().getParam()
        .getString("mpm_page_name");
    mSPM = componentGroup.getRuntimeContext().getParam()
        .getString("mpm_page_spm");
  }

  /**
   * Entity type "G" selects the sub-group chat page name, and anything else selects the plain chat
   * page. The first derived name is kept for later calls.
   */
  public String getPageName() {
    if (TextUtils.isEmpty(mPageName)) {
      if ("G".equals(mParam.getString("entityType"))) {
        mPageName = "Page_SubGroupchatDialog";
      } else {
        mPageName = "Page_Chat";
      }
    }
    return mPageName;
  }

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Copies two optional sources into utparam. From localExt.individuation JSON it takes sort.pvid
   * and sort.scm when non-empty, and any error there is ignored. From ext.utArgs, given as a JSON
   * string or a JSONObject, it copies every non-null key and value, overwriting earlier entries. A
   * templateInfo value is also parsed to fill exitMap.
   */
  private void optOtherParams(Message message, HashMap<String, String> utparam,
      Map<String, String> exitMap) {
    try {
      Map<String, Object> ext = message.getExt();
      Map<String, Object> localExt = message.getLocalExt();
      if (!CollectionUtil.isEmpty(localExt)) {
        if (localExt.containsKey("individuation")) {
          try {
            String individuation = ValueUtil.getString(localExt, "individuation");
            JSONObject jsonObject = JSON.parseObject(individuation);
            JSONObject sort = jsonObject.getJSONObject("sort");
            String pvid = sort.getString("pvid");
            String scm = sort.getString("scm");
            if (!TextUtils.isEmpty(pvid)) {
              utparam.put("pvid", pvid);
            }
            if (!TextUtils.isEmpty(scm)) {
              utparam.put("scm", scm);
            }
          } catch (Exception e) {
          }
        }
      }
      if (ext == null || ext.isEmpty()) {
        return;
      }
      Object argumentObject = ext.get("utArgs");
      if (null == argumentObject) {
        return;
      }
      // Any other utArgs type, such as a Map that is not a JSONObject, is skipped.
      if (!String.class.isInstance(argumentObject) && !JSONObject.class
          .isInstance(argumentObject)) {
        return;
      }
      JSONObject jsonAry = null;
      if (String.class.isInstance(argumentObject)) {
        String arguments = String.class.cast(argumentObject);
        jsonAry = JSON.parseObject(arguments);
      } else {
        jsonAry = JSONObject.class.cast(argumentObject);
      }
      if (null == jsonAry) {
        return;
      }
      Set<String> keys = jsonAry.keySet();
      if (null == keys || keys.isEmpty()) {
        return;
      }
      Iterator<String> it = keys.iterator();
      while (it.hasNext()) {
        String key = it.next();
        if (key == null) {
          continue;
        }
        // getString turns a non-string value into its text, so nested objects are copied as JSON
        // text.
        String value = jsonAry.getString(key);
        if (value == null) {
          continue;
        }
        utparam.put(key, value);
        // With utArgs {"templateInfo":"{\"layoutId\":\"7\"}"}, utparam keeps the raw text and
        // exitMap gets layoutId "7". The local layoutId used for arg3 is not changed.
        if (TextUtils.equals(KEY_TEMPLATE_INFO, key)) {
          //KEY_TEMPLATE_INFO中可包含layoutId, cardBizId
          JSONObject tempInfoJson = JSON.parseObject(value);
          if (null != tempInfoJson) {
            if (tempInfoJson.containsKey(KEY_LAYOUT_ID)) {
              exitMap.put(KEY_LAYOUT_ID,
                  "" + tempInfoJson.getString(KEY_LAYOUT_ID));
            }
            if (tempInfoJson.containsKey(KEY_CARD_BIZ_ID)) {
              exitMap.put(KEY_CARD_BIZ_ID,
                  "" + tempInfoJson.getString(KEY_CARD_BIZ_ID));
            }
          }
        }
      }

    } catch (Throwable e) {
      // A parse failure here stops copying the remaining utArgs keys, but keys already copied
      // stay.
      MessageLog.e(TAG, e);
    }

  }

  @Override
  public boolean handleEvent(BubbleEvent<?> event) {
    // Each bubble event is reported to ChatTBSUtil before normal handling, and the super result is
    // returned.
    ChatTBSUtil.ctrlClick(event);
    return super.handleEvent(event);
  }

  @Override
  public void onReceive(NotifyEvent<?> event) {
    super.onReceive(event);
    // Notify events are reported with the chat's biz type after super handling.
    ChatTBSUtil.ctrlClick(event, mBizType);
  }

  /**
   * Always returns false, so tracking never consumes an event. Menu events map to fixed click
   * names. Any other event is tracked only when its object is a MessageVO whose originMessage is a
   * Message.
   */
  @Override
  public boolean intercept(BubbleEvent<?> event) {
    if (event == null) {
      return false;
    }
    String name = event.name;
    if (TextUtils.isEmpty(name)) {
      return false;
    }

    if (TextUtils.equals(name, "event.message.chat.menuCopy")) {
      ChatTBSUtil.ctrlClick("Message_Copy");
    } else if (TextUtils.equals(name, "event.message.chat.menuDelete")) {
      ChatTBSUtil.ctrlClick("Message_Delete");
    } else if (TextUtils.equals(name, "event.message.chat.menuForward")) {
      ChatTBSUtil.ctrlClick("Message_Forward");
    } else if (TextUtils.equals(name, "event.message.chat.menuShowTime")) {
      ChatTBSUtil.ctrlClick("Message_ViewTime");
    } else if (TextUtils.equals(name, "event.message.chat.menuRevoke")) {
      ChatTBSUtil.ctrlClick("Message_Recall");
    } else if (TextUtils.equals(name, "event.message.chat.menuRecognize")) {
      ChatTBSUtil.ctrlClick("Message_LongPress_recognition");
    } else if (TextUtils.equals(name, "event.message.chat.menuRecognizeDetail")) {
      ChatTBSUtil.ctrlClick("LongPress_recognition");
    } else {
      if (!(event.object instanceof MessageVO)) {
        return false;
      }
      MessageVO messageVO = (MessageVO) event.object;
      if (!(messageVO.originMessage instanceof Message)) {
        return false;
      }
      Message message = (Message) messageVO.originMessage;
      if (TextUtils.equals(name, "event.message.msgflow.itemExpose")) {
        // Exposure is recorded off the calling thread, while a card click below runs synchronously
        // as clickMessageCard's MainThread annotation expects.
        MsgAsyncMonitor.doAsync(new BaseRunnable() {
          @Override
          public void execute() {
            showMessageCard(messageVO, message, "TBMSGMessage_Show", event);
          }
        });
      } else if (TextUtils.equals(name, "event.message.msgflow.cardClick")) {
        clickMessageCard(messageVO, message, "TBMSGMessage_Click", event);
      } else if (TextUtils.equals(name, "MPMMIEventBubbleLongPress")) {
        ChatTBSUtil.ctrlClick("Message_LongPress");
      } else if (TextUtils.equals(name, "MPMEventQuote")) {
        Object obj = event.object;
        if (obj != null && obj instanceof MessageVO) {
          ChatTBSUtil.ctrlClick("Message_Reply");
        }
      } else if (TextUtils.equals(name, "event.message.chat.resendMsg")) {
        ChatTBSUtil.ctrlClick("Message_Resend");
      } else if (TextUtils.equals(name, "event.message.chat.newCommentMsg")) {
        ChatTBSUtil.ctrlClick("ChatWindow_NewComeMessages");
      } else if (TextUtils.equals(name, "event.message.chat.newUnreadMsg")) {
        ChatTBSUtil.ctrlClick("ChatWindow_UnReadMessages");
      } else if (TextUtils.equals(name, "event.message.chat.atMsg")) {
        ChatTBSUtil.ctrlClick("ChatWindow_AtMessage");
      }
    }
    return false;
  }

}
