/*
 * Keeps a list of reminder strategies sorted by priority, parsed from business config with a
 * built-in JSON default, and uses it to pick reminders for a conversation. The class initializer
 * registers a config listener and parses the list once; later fresh config versions re-parse and
 * replace it. For a conversation, getStrongRemind picks the top strong reminder and stores its
 * type in the shared singleton. getNotifyRemind reads that stored type, so it must be called
 * afterwards. Reminders come from the conversation's local extension data, its last at-me message
 * code, or summaries supplied through updateCustomSummary.
 */
package com.taobao.message.chat.component.chat.notify;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.datasdk.ext.model.remind.RemindItem;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.ResourceUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.orange.OrangeConfig;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 查找conversation最优定制消息
 */

public class NotifyStrategyManager {
    private static final String TAG = "NotifyStrategyManager";

    static{
        // Runs once when the class initializes; parsing here means the strategy list exists before
        // any config push arrives.
        OrangeConfig.getInstance().registerListener(new String[] { "mpm_business_switch"}, NotifyStrategyManager::onOrangeConfigUpdate, false);
        updateStrategies();
    }

    /**
     * Declared without an initializer, so the value set by the static block above, which runs
     * first, is kept; adding "= null" would wipe it.
     */
    private static List<NotifyStrategy> sNotifyStrategies;
    /**
     * Starts at "0", so the first fresh push with any other version triggers a re-parse.
     */
    private static String tLastVersion = "0";
    private static final String ORANGE_KEY_REMIND_STRATEGY = "remindStrategies";
    /**
     * Used when the config center has no remindStrategies value. Sorted by priority 7 down to 0,
     * it gives the type order 101, 102, 2, 3, 4, 103, 1. No entry sets isStrongRemind, so none is
     * strong by default.
     */
    private static final String DEFAULT_CONFIG = "[{\"remindType\":1,\"priority\":0,\"title\":\"群广播\",\"iconType\":\"iconfont\",\"iconURL\":\"notification_fill\"},{\"remindType\":2,\"priority\":5,\"title\":\"代付\"},{\"remindType\":3,\"priority\":4,\"title\":\"现金红包\",\"iconType\":\"iconfont\",\"iconURL\":\"redpacket_fill\"},{\"remindType\":4,\"priority\":3,\"title\":\"订阅提醒\",\"iconType\":\"iconfont\",\"iconURL\":\"notice_fill\"},{\"remindType\":101,\"priority\":7,\"title\":\"有人@你\"},{\"remindType\":102,\"priority\":6,\"title\":\"有人赞了你\"},{\"remindType\":103,\"priority\":1}]";

    /**
     * 第三方插件可使用该接口获取iconView
     * @param iconType 类型有iconfont，webImage，localImage
     * @param iconUrl 如果是iconfont对应的是icon文件名，如果是localImage对应的是本地资源名，如果是webImage这个有是图片的URL
     * @return iconView
     */
    @Nullable
    public static View getIconView(Context context, String iconType, String iconUrl, float textSize, int color){
        // Stays null when iconType matches none of the three names or iconUrl is empty.
        View iconImgView = null;
        if ("iconfont".equals(iconType) && !TextUtils.isEmpty(iconUrl)){
            TIconFontTextView textView = new TIconFontTextView(context);
            iconImgView = textView;
            textView.setTextSize(textSize);
            textView.setGravity(Gravity.CENTER);
            // A color of 0 keeps the view's default text color.
            if (color != 0)
                textView.setTextColor(color);
            String iconName = "uik_icon_" + iconUrl;
            // The glyph is the string resource named uik_icon_ plus iconUrl. If that resource is
            // absent or no application is set, the view is returned with no text.
            int res = context.getResources().getIdentifier(iconName, "string", context.getPackageName());
            if (Env.getApplication() != null && res != 0){
                 textView.setText(Env.getApplication().getString(res));
            }
        }else if ("webImage".equals(iconType) && !TextUtils.isEmpty(iconUrl)){
            TUrlImageView imgView = new TUrlImageView(context);
            iconImgView = imgView;
            imgView.setImageUrl(iconUrl);
        }else if ("localImage".equals(iconType) && !TextUtils.isEmpty(iconUrl)){
            TUrlImageView imgView = new TUrlImageView(context);
            iconImgView = imgView;
            imgView.setImageDrawable(ResourceUtil.getDrawableResourceByName(iconUrl));
        }
        return iconImgView;
    }

    /**
     * 根据插件的title找到插件本身
     * @param title 第三方插件传入的标题
     * @return 相应的NotifyStrategy
     */
    @Nullable
    public static NotifyStrategy getNotifyStrategyByTitle(String title){
        // The list is sorted by priority, so when titles repeat the highest-priority strategy is
        // returned.
        if (!CollectionUtil.isEmpty(sNotifyStrategies)){
            for(NotifyStrategy notifyStrategy : sNotifyStrategies){
                if (com.taobao.message.kit.util.TextUtils.equals(title, notifyStrategy.title)){ //找到了
                    return notifyStrategy;
                }
            }
        }
        return null;
    }

    private static void updateStrategies(){
        List<NotifyStrategy> tStrategies = JSON.parseArray(ConfigCenterManager.getBusinessConfig(ORANGE_KEY_REMIND_STRATEGY, DEFAULT_CONFIG), NotifyStrategy.class);
        // Sorts in descending priority using NotifyStrategy.compareTo; the sorted list then
        // replaces the old one as a whole.
        Collections.sort(tStrategies);
        sNotifyStrategies = tStrategies;
    }

    /**
     * The instance is created the first time getInstance touches this holder.
     */
    public static class SingletonHolder {
        private static NotifyStrategyManager instance = new NotifyStrategyManager();

        private SingletonHolder() {}
    }

    /**
     * Set by getStrongRemind: -1 means no strong reminder was found, 0 means an at-me code won,
     * and any other value is the chosen strategy type. Before the first call it is 0.
     */
    private int mStrongRemindType;

    private Map<String, RemindItem> customSummaries = new HashMap<>();

    public static NotifyStrategyManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Collects reminders in priority order using the type left by the latest getStrongRemind call.
     * Each item found takes the strategy's title when that title is non-empty.
     */
    public List<RemindItem> getNotifyRemind(Conversation conversation) {
        List<RemindItem> remindItemList = new ArrayList<>();
        for (NotifyStrategy strategy : sNotifyStrategies){

            // With -1, every strong strategy is left out. Otherwise only the chosen type is left
            // out, so other strong strategies are still listed, including all of them when an
            // at-me code won with 0.
            if (strategy.isStrongRemind && (mStrongRemindType == -1 || strategy.remindType == mStrongRemindType)){
                //没有强提醒，或该提醒就是当前的强提醒，跳过
                continue;
            }

            RemindItem remindItem = getRemindItemFromConversationByType(conversation, strategy.remindType);
            if (remindItem != null){
                if (!TextUtils.isEmpty(strategy.title)){
                    remindItem.title = strategy.title;
                }
                remindItemList.add(remindItem);
            }
        }

        return remindItemList;
    }

    @Nullable
    public RemindItem getRemindItemFromConversationByType(Conversation conversation, int type){
        RemindItem remindItem = new RemindItem();
        // Types below 100 are read from the universalRemindMap JSON in local ext; type 3, for
        // example, reads the object under key "3". Without that entry there is no reminder.
        if (type < 100){
            //除消息本身的remind
            if (conversation.getLocalExt() != null && conversation.getLocalExt().containsKey("universalRemindMap")){
                String universalRemindMap = ValueUtil.getString(conversation.getLocalExt(),"universalRemindMap");
                return getUniversalRemindItem(universalRemindMap, type);
            }else{
                return null;
            }
        }
        switch (type){
            case 101:
                //有人@你
                if (hasAtMsgCode(conversation.getConversationContent().getLastAtMeMessageCode())){
                    remindItem.title = "有人@我";
                    remindItem.msgCode = conversation.getConversationContent().getLastAtMeMessageCode();
                }else{
                    return null;
                }
                break;
            case 102:
                //有人给你点赞
                if (!TextUtils.isEmpty(ValueUtil.getString(conversation.getLocalExt(), "likeMessageId"))){
                    remindItem.title = "有人赞了我";
                    remindItem.msgCode = MsgCode.obtain(ValueUtil.getString(conversation.getLocalExt(), "likeMessageId"), "");
                }else{
                    return null;
                }
                break;
            case 103:
                //第三方自定义
                if (CollectionUtil.isEmpty(customSummaries) || conversation == null)
                    return null;
                // Returns null when the map has no entry for this conversation's code.
                remindItem = customSummaries.get(conversation.getConversationCode());
                break;
                default:
                    return null;
        }

        return remindItem;
    }

    /**
     * 返回最高优先级的强提醒
     */
    @Nullable
    public MsgCode getStrongRemind(Conversation conversation, MsgCode lastAtMeMsgCode){
        // Reset first so that a conversation with no strong reminder leaves -1 for
        // getNotifyRemind.
        mStrongRemindType = -1;
        if (lastAtMeMsgCode != null){ //有人@你，最高优先级
            mStrongRemindType = 0;
            return lastAtMeMsgCode;
        }

        //按优先级遍历，找到第一个带msgCode的强提醒
        for(NotifyStrategy strategy : sNotifyStrategies){
            // Strategies are scanned in priority order, so the first strong one whose item has a
            // message code wins; only that code is returned.
            if (strategy.isStrongRemind){
                RemindItem remindItem = getRemindItemFromConversationByType(conversation,strategy.remindType);
                if (remindItem != null && remindItem.msgCode != null){
                    mStrongRemindType = strategy.remindType;
                    if (!TextUtils.isEmpty(strategy.title)){
                        remindItem.title = strategy.title;
                    }
                    return remindItem.msgCode;
                }
            }
        }

        return null;
    }

    private boolean hasAtMsgCode(MsgCode atMsgCode){
        if (atMsgCode == null)
            return false;
        return !TextUtils.isEmpty(atMsgCode.getMessageId()) || !TextUtils.isEmpty(atMsgCode.getClientId());
    }

    @Nullable
    public RemindItem getUniversalRemindItem(String json, int type){
        JSONObject jsonObject = JSON.parseObject(json);
        if (jsonObject != null){
            // Keys are the reminder type written as a decimal string; a missing key gives null.
            return jsonObject.getObject(String.valueOf(type), RemindItem.class);
        }else{
            return null;
        }
    }

    public void updateCustomSummary(Map<String, RemindItem> customSummarys){
        // Stores the caller's map by reference, so later changes the caller makes show up in type
        // 103 lookups.
        this.customSummaries = customSummarys;
    }

    private static void onOrangeConfigUpdate(String group, Map<String, String> properties){
        String version = properties.get("configVersion");
        // Acts only on an update whose fromCache is exactly "false" and whose configVersion
        // differs from the last one applied; cached or repeated versions are ignored.
        if (version.equals(tLastVersion) || !"false".equals(properties.get("fromCache")))
            return;
        tLastVersion = version;
        updateStrategies();
    }

    public static class NotifyStrategy implements Comparable<NotifyStrategy>{
        public int remindType;
        public boolean isStrongRemind;
        public int priority;
        public String title;
        public String iconType;
        public String iconURL;

        /**
         * Sorts in descending order: for priorities 7 and 6 the result is 6 - 7 = -1, so the
         * priority-7 strategy comes first.
         */
        @Override
        public int compareTo(@NonNull NotifyStrategy o) {
            //从大到小排列
            return o.priority - this.priority;
        }
    }
}
