/*
 * Decides how chat images from other users are shown when their message carries risk data under
 * the "cbu_mnn" ext key, which holds a riskLevel and a strategyId. Both entry points look up the
 * remote source config list by strategyId (matched against an item's bizType) and by remind type.
 * They then require the entry's attributeRiskLevel list to contain the riskLevel. In a chat
 * bubble, a type "5" match swaps the image for a configured or fallback URL, and a type "3" match
 * separately dispatches a yellow-bar event; in the media viewer list only the image swap is
 * applied, editing the items in place. Messages judged to be sent by the current user are never
 * changed.
 */
package com.alibaba.wireless.im.ui.improve;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.im.init.WWConfigCenter;
import com.alibaba.wireless.im.ui.improve.model.ConfigItem;
import com.alibaba.wireless.user.AliMemberHelper;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.IEventDispatcher;
import com.taobao.message.uibiz.mediaviewer.base.FullImageItem;
import com.taobao.message.uikit.media.image.ImageInfo;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.util.ImageTool;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.List;

public class FoulImageChecker {
    private static final String REMIND_TYPE_REPLACE_IMG = "5";//替换图片

    private static final String REMIND_TYPE_yellow_bar = "3";//显示黄条

    /**
     * Fallback image used whenever the matched config gives no defaultImageUrl.
     */
    private static final String DEFAULT_IMAGE = "https://img.example/default_foul_image.png";

    /**
     * Returns true only when the image view has been given a replacement image; the yellow-bar
     * event may already have been posted when it returns false. Any exception, such as malformed
     * JSON in the ext or config, ends in false, with the stack trace printed only in debug builds.
     */
    public static boolean processFoulImage(Message message, TUrlImageView imageView, RuntimeContext runtimeContext, IEventDispatcher eventDispatcher) {
        try {
            // The self id is the user id of the account AccountContainer returns for this
            // runtime's identifier.
            String selfUserId = String.valueOf(AccountContainer.getInstance().getAccount(runtimeContext.getIdentifier()).getUserId());
            boolean isSelfMsg = isSelfSendMsg(message, selfUserId);

            //收消息
            if (!isSelfMsg && message.getExt() != null && message.getExt().containsKey("cbu_mnn")) {
                Object obj = message.getExt().get("cbu_mnn");
                JSONObject object = JSON.parseObject(String.valueOf(obj));
                String riskLevel = object.getString("riskLevel");
                String strategyId = object.getString("strategyId");
                // Both values are needed: strategyId selects the config and riskLevel must appear
                // in that config's list.
                if (TextUtils.isEmpty(riskLevel) || TextUtils.isEmpty(strategyId)) {
                    return false;
                }
                // The yellow bar is checked before the replacement and independently of it, so a
                // strategy can trigger either one, both, or neither.
                postFoulEvent(strategyId, riskLevel, message, imageView, eventDispatcher);


                ConfigItem.Source imgReplaceItem = getMatchedConfigItem(strategyId, REMIND_TYPE_REPLACE_IMG);
                if ((imgReplaceItem != null && isRiskLevelMatch(imgReplaceItem, riskLevel))) {
                    String attributeConfigContent = imgReplaceItem.attributeConfigContent;
                    JSONObject json = JSON.parseObject(attributeConfigContent);
                    String defaultImageUrl = json.getString("defaultImageUrl");
                    // getIntValue gives 0 for a missing key, and 0 falls back to 200 below; for
                    // example imageW 300 with no imageH yields a 300 by 200 original size for
                    // ImageTool to fit the view to.
                    int imageW = json.getIntValue("imageW");
                    int imageH = json.getIntValue("imageH");

                    ImageInfo info = new ImageInfo();
                    info.origPath = TextUtils.isEmpty(defaultImageUrl) ? DEFAULT_IMAGE : defaultImageUrl;
                    info.origWidth = imageW > 0 ? imageW : 200;
                    info.origHeight = imageH > 0 ? imageH : 200;
                    ImageTool.decideImageSize(imageView, info);
                    UiUtils.setImageUrl(imageView, info.origPath);
                    return true;
                }
            }
        } catch (Exception e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Dispatches "foulImageYellowBar" when the strategy has a type "3" entry covering the
     * riskLevel. The image view's tag is put in the data map and also cast to MessageVO for the
     * event object, so a tag of another type throws ClassCastException, which the caller's catch
     * absorbs.
     */
    private static void postFoulEvent(String strategyId, String riskLevel, Message message, View imageView, IEventDispatcher eventDispatcher) {
        ConfigItem.Source imgYellowBarItem = getMatchedConfigItem(strategyId, REMIND_TYPE_yellow_bar);
        if (imgYellowBarItem != null && isRiskLevelMatch(imgYellowBarItem, riskLevel)) {
            BubbleEvent<MessageVO> yellowBarEvent = new BubbleEvent<>("foulImageYellowBar");
            yellowBarEvent.data = new HashMap<>(4);
            yellowBarEvent.data.put("MPMMLMessageVO", imageView.getTag());
            yellowBarEvent.data.put("sendTime", message.getSendTime());
            yellowBarEvent.data.put("selfStatus", message.getSelfState());
            yellowBarEvent.data.put("attributeConfigContent", imgYellowBarItem.attributeConfigContent);
            yellowBarEvent.object = (MessageVO) imageView.getTag();
            eventDispatcher.dispatch(yellowBarEvent);
        }
    }

    /**
     * For each other-user item whose message ext matches a type "5" strategy, rewrites the image
     * URL, the path and, for a FullImageItem, the thumbnail path, editing the list items in place;
     * the return value is false in every case. Items without a Message under the "message" ext key
     * are skipped.
     */
    public static boolean processFoulImage(List<ImageItem> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }

        for (ImageItem imageItem : list) {
            if(imageItem.getExt()!=null && imageItem.getExt().get("message") instanceof Message) {
                Message message = (Message)imageItem.getExt().get("message");
                // Here the self id comes from the logged-in member service rather than from a chat
                // runtime account.
                boolean isSelfMsg = isSelfSendMsg(message, AliMemberHelper.getService().getUserId());
                if (isSelfMsg) {
                    continue;
                }
                try{
                    // Any exception thrown while reading this item's ext data or the config is
                    // swallowed, so one bad item does not stop the loop.
                    Object obj = message.getExt().get("cbu_mnn");
                    JSONObject object = JSON.parseObject(String.valueOf(obj));
                    String riskLevel = object.getString("riskLevel");
                    String strategyId = object.getString("strategyId");
                    if (TextUtils.isEmpty(riskLevel) || TextUtils.isEmpty(strategyId)) {
                        continue;
                    }
                    ConfigItem.Source imgReplaceItem = getMatchedConfigItem(strategyId, REMIND_TYPE_REPLACE_IMG);
                    if ((imgReplaceItem != null && isRiskLevelMatch(imgReplaceItem, riskLevel))) {
                        String attributeConfigContent = imgReplaceItem.attributeConfigContent;
                        JSONObject json = JSON.parseObject(attributeConfigContent);
                        String defaultImageUrl = json.getString("defaultImageUrl");
                        // The same replacement URL goes into the URL, the path and the thumbnail,
                        // so none of them still points at the original image.
                        imageItem.setImageUrl(TextUtils.isEmpty(defaultImageUrl) ? DEFAULT_IMAGE : defaultImageUrl);
                        imageItem.setImagePath(TextUtils.isEmpty(defaultImageUrl) ? DEFAULT_IMAGE : defaultImageUrl);
                        if(imageItem instanceof FullImageItem){
                            FullImageItem fullImageItem = (FullImageItem)imageItem;
                            fullImageItem.setThumbnailPath(TextUtils.isEmpty(defaultImageUrl) ? DEFAULT_IMAGE : defaultImageUrl);
                        }
                    }
                }catch (Exception e){

                }

            }
        }
        return false;
    }

    /**
     * Scans config items whose bizType equals strategyId in list order and returns the first
     * source whose attributeRemindType equals remindType. If one item with a matching bizType has
     * no such source, later items with the same bizType are still searched. Returns null when
     * nothing matches; strategyId must be non-null, which callers ensure through their isEmpty
     * check.
     */
    private static ConfigItem.Source getMatchedConfigItem(String strategyId, String remindType) {
        final List<ConfigItem> configItemList = WWConfigCenter.getInstance().getSourceConfigList();
        for (ConfigItem configItem : configItemList) {
            if (strategyId.equals(configItem.bizType)) {
                for (ConfigItem.Source config : configItem.sourceConfigList) {
                    if (isRemindTypeMatch(config, remindType)) {
                        return config;
                    }
                }
            }
        }
        return null;
    }

    private static boolean isRiskLevelMatch(ConfigItem.Source config, String riskLevel) {
        // attributeRiskLevel is a list, so this looks up whole entries: a riskLevel of "1" does
        // not match an attributeRiskLevel of "10".
        return !TextUtils.isEmpty(riskLevel) && config != null && config.attributeRiskLevel.contains(riskLevel);
    }

    private static boolean isRemindTypeMatch(ConfigItem.Source config, String remindType) {
        // equals is called on the constant remindType, so a null attributeRemindType simply fails
        // to match.
        return config != null && remindType.equals(config.attributeRemindType);
    }

    /**
     * A message with no sender, or with an empty sender target id, counts as the user's own and is
     * left untouched; otherwise the sender's target id is compared with selfId.
     */
    private static boolean isSelfSendMsg(Message message, String selfId) {
        return (message.getSender() == null
            || TextUtils.isEmpty(message.getSender().getTargetId())
            || message.getSender().getTargetId().equals(selfId));
    }

}
