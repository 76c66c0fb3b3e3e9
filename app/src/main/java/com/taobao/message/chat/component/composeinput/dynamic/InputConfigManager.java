/*
 * Builds ChatInputItemVO lists for a chat input bar and panel from JSON kept in the
 * "mpm_configcenter_switch" config namespace, chosen by biz type and an optional identifier. get
 * tries the identifier key, then the plain biz-type key, then their registered defaults, then a
 * fixed key chosen by biz-type range, which it reads from the preloaded cache when present.
 * parseChatInputItemVOList turns each JSON entry into an item. It resolves icon names to drawable
 * URLs or icon-font glyphs through a small LRU of resource ids. preload caches four keys and
 * registers a listener, and onConfigChanged re-parses those cached keys when the config version
 * changes.
 */
package com.taobao.message.chat.component.composeinput.dynamic;

import android.content.Context;
import android.taobao.windvane.extra.uc.h;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.chat.compat.GroupBizType;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.datasdk.facade.dataCompose.NtfStatusMapper;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.URLUtil;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.anr.RemoteConfigListener;
import resource.FileUrlHelper;

public class InputConfigManager {
    /**
     * Two bar entries, voice at position 0 and emotion at position 1, both with iconType 2, so
     * both resolve through string resources as font glyphs. get uses it only for the "-2"
     * identifier. It is written on one line while the other sets are pretty-printed, but
     * whitespace between JSON tokens makes no difference to the parser.
     */
    private static final String DEFAULT_DEGRADE = "[{\"iconType\":2,\"iconURL\":\"sound_light\",\"selectIconURL\":\"keyboard_light\",\"actionName\":\"voice\",\"position\":0},{\"iconType\":2,\"iconURL\":\"emoji_light\",\"selectIconURL\":\"keyboard_light\",\"actionName\":\"emotion\",\"position\":1}]";


    /**
     * Each of these key names is read from the "mpm_configcenter_switch" namespace. The static
     * block pairs each one with a built-in JSON set, which is used when the remote key is absent.
     */
    private static final String KEY_CONFIG_DT = "mpm_chat_input_dingtalk_default";

    private static final String KEY_CONFIG_GROUP = "mpm_chat_input_ccgroup_default";

    private static final String KEY_CONFIG_SINGLE = "mpm_chat_input_ccsingle_default";

    private static final String KEY_CONFIG_WX = "mpm_chat_input_bc_default";


    /**
     * This key, and the light-shop and official keys below, are read by get on each call. preload
     * never caches them, so refreshCache never touches them.
     */
    private static final String KEY_CONFIG_SUBSCRIBE_OFFICIAL = "mpm_chat_input_official_subscribe";

    private static final String KEY_CONFIG_LIGHT_SHOP = "mpm_chat_input_light_shop_default";

    private static final String KEY_CONFIG_OFFICIAL = "mpm_chat_input_official_default";

    /**
     * Four entries: emotion and plus at positions 1 and 2, then take-photo and album at position
     * 3. Unlike the other full sets, it has no voice entry. get reaches it only for biz type
     * 10007.
     */
    private static final String DEFAULT_LIGHT_SHOP = "[\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"emoji_light\",\n" +
            "        \"selectIconURL\": \"keyboard_light\",\n" +
            "        \"actionName\": \"emotion\",\n" +
            "        \"position\": 1\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"plus_normal\",\n" +
            "        \"selectIconURL\": \"plus_selected\",\n" +
            "        \"actionName\": \"plus\",\n" +
            "        \"position\": 2\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"camera_fill\",\n" +
            "        \"title\": \"拍照\",\n" +
            "        \"actionName\": \"takephoto\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"pic_fill\",\n" +
            "        \"title\": \"相册\",\n" +
            "        \"actionName\": \"album\",\n" +
            "        \"position\": 3\n" +
            "    }\n" +
            "]";


    /**
     * Ten entries. The "url" entry carries an actionURL with ${...} placeholders, which
     * parseChatInputItemVOList passes to setActionUrl as written, because no substitution happens
     * in this class. Besides serving as the group key's default, get parses this set directly for
     * any biz type outside every known range.
     */
    private static final String DEFAULT_GROUP = "[\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"sound_light\",\n" +
            "        \"selectIconURL\": \"keyboard_light\",\n" +
            "        \"actionName\": \"voice\",\n" +
            "        \"position\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"emoji_light\",\n" +
            "        \"selectIconURL\": \"keyboard_light\",\n" +
            "        \"actionName\": \"emotion\",\n" +
            "        \"position\": 1\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"plus_normal\",\n" +
            "        \"selectIconURL\": \"plus_selected\",\n" +
            "        \"actionName\": \"plus\",\n" +
            "        \"position\": 2\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"goods_light\",\n" +
            "        \"selectIconURL\": \"goods_light\",\n" +
            "        \"title\": \"宝贝\",\n" +
            "        \"actionName\": \"url\",\n" +
            "        \"position\": 5,\n" +
            "        \"actionURL\": \"https://goods.shop.example/app/mpds/Container/pages/msg_im_goods_select?wh_weex=true&identifier=${identifier}&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&ccode=${conversation_code}\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"shop_fill\",\n" +
            "        \"title\": \"店铺\",\n" +
            "        \"actionName\": \"shopItem\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"camera_fill\",\n" +
            "        \"title\": \"拍照\",\n" +
            "        \"actionName\": \"takephoto\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"pic_fill\",\n" +
            "        \"title\": \"相册\",\n" +
            "        \"actionName\": \"album\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"video_fill\",\n" +
            "        \"title\": \"短视频\",\n" +
            "        \"actionName\": \"shortvideo\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"redpacket_fill\",\n" +
            "        \"title\": \"红包\",\n" +
            "        \"actionName\": \"redpacket\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"profile_fill\",\n" +
            "        \"title\": \"个人名片\",\n" +
            "        \"actionName\": \"feedCards\",\n" +
            "        \"position\": 3\n" +
            "    }\n" +
            "]";

    /**
     * Holds the same ten entries, in the same order, as DEFAULT_GROUP. Editing one does not change
     * the other, so a change meant for both single and group chats has to be made twice.
     */
    private static final String DEFAULT_SINGLE = "[\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"sound_light\",\n" +
            "        \"selectIconURL\": \"keyboard_light\",\n" +
            "        \"actionName\": \"voice\",\n" +
            "        \"position\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"emoji_light\",\n" +
            "        \"selectIconURL\": \"keyboard_light\",\n" +
            "        \"actionName\": \"emotion\",\n" +
            "        \"position\": 1\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"plus_normal\",\n" +
            "        \"selectIconURL\": \"plus_selected\",\n" +
            "        \"actionName\": \"plus\",\n" +
            "        \"position\": 2\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"goods_light\",\n" +
            "        \"selectIconURL\": \"goods_light\",\n" +
            "        \"title\": \"宝贝\",\n" +
            "        \"actionName\": \"url\",\n" +
            "        \"position\": 5,\n" +
            "        \"actionURL\": \"https://goods.shop.example/app/mpds/Container/pages/msg_im_goods_select?wh_weex=true&identifier=${identifier}&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&ccode=${conversation_code}\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"shop_fill\",\n" +
            "        \"title\": \"店铺\",\n" +
            "        \"actionName\": \"shopItem\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"camera_fill\",\n" +
            "        \"title\": \"拍照\",\n" +
            "        \"actionName\": \"takephoto\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"pic_fill\",\n" +
            "        \"title\": \"相册\",\n" +
            "        \"actionName\": \"album\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"video_fill\",\n" +
            "        \"title\": \"短视频\",\n" +
            "        \"actionName\": \"shortvideo\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"redpacket_fill\",\n" +
            "        \"title\": \"红包\",\n" +
            "        \"actionName\": \"redpacket\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"profile_fill\",\n" +
            "        \"title\": \"个人名片\",\n" +
            "        \"actionName\": \"feedCards\",\n" +
            "        \"position\": 3\n" +
            "    }\n" +
            "]";


    /**
     * Nine entries. Compared with DEFAULT_GROUP it drops the shop and personal-card actions and
     * adds a "position" action at the end. Here "position" is an actionName, not the layout field
     * of the same name.
     */
    private static final String DEFAULT_WX = "[\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"sound_light\",\n" +
            "        \"selectIconURL\": \"keyboard_light\",\n" +
            "        \"actionName\": \"voice\",\n" +
            "        \"position\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"emoji_light\",\n" +
            "        \"selectIconURL\": \"keyboard_light\",\n" +
            "        \"actionName\": \"emotion\",\n" +
            "        \"position\": 1\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"plus_normal\",\n" +
            "        \"selectIconURL\": \"plus_selected\",\n" +
            "        \"actionName\": \"plus\",\n" +
            "        \"position\": 2\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"goods_light\",\n" +
            "        \"selectIconURL\": \"goods_light\",\n" +
            "        \"title\": \"宝贝\",\n" +
            "        \"actionName\": \"url\",\n" +
            "        \"position\": 5,\n" +
            "        \"actionURL\": \"https://goods.shop.example/app/mpds/Container/pages/msg_im_goods_select?wh_weex=true&identifier=${identifier}&targetType=${targetType}&targetId=${targetId}&bizType=${bizType}&ccode=${conversation_code}\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"camera_fill\",\n" +
            "        \"title\": \"拍照\",\n" +
            "        \"actionName\": \"takephoto\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"pic_fill\",\n" +
            "        \"title\": \"相册\",\n" +
            "        \"actionName\": \"album\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"video_fill\",\n" +
            "        \"title\": \"短视频\",\n" +
            "        \"actionName\": \"shortvideo\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"redpacket_fill\",\n" +
            "        \"title\": \"红包\",\n" +
            "        \"actionName\": \"redpacket\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"location_fill\",\n" +
            "        \"title\": \"位置\",\n" +
            "        \"actionName\": \"position\",\n" +
            "        \"position\": 3\n" +
            "    }\n" +
            "]";

    /**
     * Seven entries: voice, emotion, plus, take-photo, album, short video and the "position"
     * action. It has no goods link and no red-packet action.
     */
    private static final String DEFAULT_DTALK = "[\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"sound_light\",\n" +
            "        \"selectIconURL\": \"keyboard_light\",\n" +
            "        \"actionName\": \"voice\",\n" +
            "        \"position\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"emoji_light\",\n" +
            "        \"selectIconURL\": \"keyboard_light\",\n" +
            "        \"actionName\": \"emotion\",\n" +
            "        \"position\": 1\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"plus_normal\",\n" +
            "        \"selectIconURL\": \"plus_selected\",\n" +
            "        \"actionName\": \"plus\",\n" +
            "        \"position\": 2\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"camera_fill\",\n" +
            "        \"title\": \"拍照\",\n" +
            "        \"actionName\": \"takephoto\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"pic_fill\",\n" +
            "        \"title\": \"相册\",\n" +
            "        \"actionName\": \"album\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"video_fill\",\n" +
            "        \"title\": \"短视频\",\n" +
            "        \"actionName\": \"shortvideo\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"location_fill\",\n" +
            "        \"title\": \"位置\",\n" +
            "        \"actionName\": \"position\",\n" +
            "        \"position\": 3\n" +
            "    }\n" +
            "]";

    /**
     * A single emotion entry at position 1, so a subscribe conversation gets no voice or plus
     * button unless the remote key says otherwise.
     */
    private static final String SUBSCRIBE_OFFICIAL = "[\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"emoji_light\",\n" +
            "        \"selectIconURL\": \"keyboard_light\",\n" +
            "        \"actionName\": \"emotion\",\n" +
            "        \"position\": 1\n" +
            "    }\n" +
            "]";

    /**
     * Seven entries, with two at position 0: voice and a "close" item whose iconType 2 makes it a
     * font glyph. Both select icons of the close item are the same name, so it looks the same in
     * either state.
     */
    private static final String DEFAULT_OFFICIAL = "[\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"sound_light\",\n" +
            "        \"selectIconURL\": \"keyboard_light\",\n" +
            "        \"actionName\": \"voice\",\n" +
            "        \"position\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"round_down\",\n" +
            "        \"selectIconURL\": \"round_down\",\n" +
            "        \"actionName\": \"close\",\n" +
            "        \"position\": 0\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"emoji_light\",\n" +
            "        \"selectIconURL\": \"keyboard_light\",\n" +
            "        \"actionName\": \"emotion\",\n" +
            "        \"position\": 1\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 0,\n" +
            "        \"iconURL\": \"plus_normal\",\n" +
            "        \"selectIconURL\": \"plus_selected\",\n" +
            "        \"actionName\": \"plus\",\n" +
            "        \"position\": 2\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"camera_fill\",\n" +
            "        \"title\": \"拍照\",\n" +
            "        \"actionName\": \"takephoto\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"pic_fill\",\n" +
            "        \"title\": \"相册\",\n" +
            "        \"actionName\": \"album\",\n" +
            "        \"position\": 3\n" +
            "    },\n" +
            "    {\n" +
            "        \"iconType\": 2,\n" +
            "        \"iconURL\": \"video_fill\",\n" +
            "        \"title\": \"短视频\",\n" +
            "        \"actionName\": \"shortvideo\",\n" +
            "        \"position\": 3\n" +
            "    }\n" +
            "]";

    /**
     * Log tag passed to MessageLog for parse traces and parse errors.
     */
    private static final String TAG = "InputConfigManager";

    /**
     * These are the raw iconType values accepted from JSON. parseChatInputItemVOList folds 0 and 1
     * into 0 and folds 2 and 3 into 2. Any other number passes through unchanged and takes the
     * non-font path.
     */
    private static final int ICON_LOCAL = 0;
    private static final int ICON_REMOTE = 1;
    private static final int ICON_FONT_2 = 2;
    private static final int ICON_FONT_3 = 3;


    /**
     * This map starts with the seven fixed keys from the static block, and configDefault adds
     * more. get looks it up by the two derived key names and, in its range branches, by the fixed
     * key names. refreshCache looks it up by cached key.
     */
    private static final Map<String, String> defaultValueMap = new HashMap<>(8);

    /**
     * Maps each cached key to the biz type that refreshCache passes to the parser. The biz type
     * matters because the parser compares it with the saohuo group code to decide the default red
     * point on the emotion item.
     */
    private static final Map<String, Integer> defaultBizTypeMap = new HashMap<>(8);

    /**
     * Holds only the lists that preload() put in. get() reads it without synchronization while the
     * config listener replaces entries.
     */
    private static final ConcurrentHashMap<String, List<ChatInputItemVO>> cache = new ConcurrentHashMap<>(8);

    /**
     * The config version last applied. It starts at "0", so the first update carrying any other
     * version triggers a refresh.
     */
    private static String sLastVersion = "0";

    /**
     * Caches resource ids, including 0 for names not found, keyed by type, package and name. Size
     * is 20 entries.
     */
    private static LruCache<String, Integer> identifierByNameCache = new LruCache<>(20);

    /**
     * Reloads every key currently in cache, whichever config name the change came with. It then
     * swaps in the freshly parsed lists one key at a time, so a concurrent get may see some keys
     * updated and others not yet.
     */
    private static void refreshCache(String changed_configName, Map keyValues) {
        // The map must carry a "configVersion" entry that is a String, because the next check
        // calls equals on it directly.
        String remoteVersion = (String) keyValues.get("configVersion");
        //如果版本一致，表示没有更新，不需要刷新
        if (remoteVersion.equals(sLastVersion) || (keyValues.get("fromCache") != null && !"false".equals(
                keyValues.get("fromCache")))) {
            // This returns early in two cases: when the version matches the last one applied, or
            // when "fromCache" is present with any value other than "false". For example, starting
            // from "0", {configVersion:"5"} proceeds, and {configVersion:"5", fromCache:"true"}
            // returns here with sLastVersion still "0". {configVersion:"5", fromCache:"false"}
            // also proceeds.
            return;
        }
        // The new version is recorded before the keys are re-fetched, so a repeated notice with
        // the same version returns early even if the reload below did not complete.
        sLastVersion = remoteVersion;

        // Only keys already in cache are reloaded, and preload() is what fills it. Keys that only
        // get() reads directly are re-fetched on every call and are not touched here.
        for (String configName : cache.keySet()) {
            // The default passed here is the value stored for this key in defaultValueMap. For the
            // four cached keys, the static block set that to whatever the remote value was at
            // class load, or to the built-in JSON if there was none.
            String newConfig = ConfigCenterManager.getConfig("mpm_configcenter_switch", configName,
                    defaultValueMap.get(configName));
            // An empty fetched config leaves the old cached list in place instead of caching an
            // empty one.
            if (!TextUtils.isEmpty(newConfig)) {

                // Each key is parsed with the biz type recorded for it in defaultBizTypeMap. A
                // cached key missing from that map would unbox null and throw here.
                cache.put(configName, parseChatInputItemVOList(defaultBizTypeMap.get(configName), newConfig));
            }
        }

    }

    /**
     * Passes an empty identifier, so the identifier-specific key and the plain biz-type key are
     * the same name, and the static get runs with only the biz-type sources.
     */
    public List<ChatInputItemVO> get(int bizType) {
        return get(bizType, "");
    }

    /**
     * Only an item with no content description is filled in. A title is preferred. Without one,
     * only the voice, emotion and plus actions get a built-in label, which is also set as their
     * title, and any other action is left without one.
     */
    public static void fixContentDescription(ChatInputItemVO chatInputItemVO) {
        // A null item is ignored, so callers can pass the result of a lookup without checking it
        // first.
        if (chatInputItemVO == null) {
            return;
        }
        if (TextUtils.isEmpty(chatInputItemVO.contentDescription)) {
            if (!TextUtils.isEmpty(chatInputItemVO.title)) {
                // The title is the normal-state label and selectTitle the selected-state one. Both
                // go to the description unchanged, even if selectTitle is empty.
                chatInputItemVO.setContentDescription(chatInputItemVO.title, chatInputItemVO.selectTitle);
            } else {
                if (TextUtils.equals("voice", chatInputItemVO.actionName)) {
                    // The same localized string is used for the normal and selected states, both
                    // for the description and for the title set next.
                    chatInputItemVO.setContentDescription(Env.getApplication().getString(R.string.alimp_chat_input_item_voice_tip),
                            Env.getApplication().getString(R.string.alimp_chat_input_item_voice_tip));
                    chatInputItemVO.setTitle(Env.getApplication().getString(R.string.alimp_chat_input_item_voice_tip)
                            , Env.getApplication().getString(R.string.alimp_chat_input_item_voice_tip));
                } else if (TextUtils.equals("emotion", chatInputItemVO.actionName)) {
                    chatInputItemVO.setContentDescription(Env.getApplication().getString(R.string.alimp_chat_input_item_expression_tip),
                            Env.getApplication().getString(R.string.alimp_chat_input_item_expression_tip));
                    chatInputItemVO.setTitle(Env.getApplication().getString(R.string.alimp_chat_input_item_expression_tip)
                            , Env.getApplication().getString(R.string.alimp_chat_input_item_expression_tip));
                } else if (TextUtils.equals("plus", chatInputItemVO.actionName)) {
                    chatInputItemVO.setContentDescription(Env.getApplication().getString(R.string.alimp_chat_input_item_plus_tip),
                            Env.getApplication().getString(R.string.alimp_chat_input_item_plus_tip));
                    chatInputItemVO.setTitle(Env.getApplication().getString(R.string.alimp_chat_input_item_plus_tip)
                            , Env.getApplication().getString(R.string.alimp_chat_input_item_plus_tip));
                }
            }
        }
    }

    /**
     * Public entry for config-change notices. The map is handed to refreshCache as is, so it must
     * follow the "configVersion" and "fromCache" rules that refreshCache checks.
     */
    public static void onConfigChanged(String configName, Map newVersion) {
        refreshCache(configName, newVersion);
    }

    /**
     * Registers a fallback JSON for a key. get() uses it when the key's remote config yields no
     * items, and refreshCache uses it as the default when re-fetching.
     */
    public static void configDefault(String configName, String defaultJson) {
        // A later call for the same key replaces the earlier JSON, including the values the static
        // block stored for the seven fixed keys. Keys registered here are used by get only when
        // they equal one of the two names that ofInputConfigKey derives for the call.
        defaultValueMap.put(configName, defaultJson);
    }

    /**
     * The biz type is turned into the base key name, and a non-empty identifier is appended after
     * "_". Both null and "" give the base key.
     */
    private static String ofInputConfigKey(int bizType, String identifier) {
        // The base name comes from NtfStatusMapper.buildIndexedName using the "mpm_chat_input_"
        // prefix and the biz type. Its exact format is decided there, not in this class.
        String key = NtfStatusMapper.buildIndexedName("mpm_chat_input_", bizType);
        if (!TextUtils.isEmpty(identifier)) {
            key = b_2.c(key, "_", identifier);
        }
        return key;
    }

    /**
     * Names are prefixed with "alimp_chat_input_" and looked up among drawables. A missing name
     * gives id 0, and that 0 is cached too, so it is not looked up again.
     */
    public static int getDrawableIdByName(Context context, String name) {
        // The key includes the package name and a type prefix, so drawable and string lookups of
        // the same name do not collide in the shared LRU of 20 entries.
        String cacheKey = "drawbale_" + context.getPackageName() + "_" + name;
        // A cached 0 is returned here like any other id, so a name that was missing once stays
        // missing until its entry is evicted from the LRU, even if the resource appears later.
        Integer iconId = identifierByNameCache.get(cacheKey);
        if (iconId != null) {
            return iconId;
        }
        // Resources.getIdentifier searches by name and is much slower than using a resource id
        // directly. That cost is why each result goes into the LRU before it is returned.
        iconId = context.getResources().getIdentifier(h.a("alimp_chat_input_", name), "drawable",
                context.getPackageName());
        identifierByNameCache.put(cacheKey, iconId);
        return iconId;
    }

    /**
     * Same as getDrawableIdByName, but the name gets the "uik_icon_" prefix and is looked up among
     * string resources, which hold the icon-font glyphs.
     */
    private static int getStringIdByName(Context context, String name) {
        // The "string_" key prefix keeps these entries apart from the drawable lookups for the
        // same name, which use a different prefix.
        String cacheKey = "string_" + context.getPackageName() + "_" + name;
        Integer iconId = identifierByNameCache.get(cacheKey);
        if (iconId != null) {
            return iconId;
        }
        iconId = context.getResources().getIdentifier(h.a("uik_icon_", name), "string",
                context.getPackageName());
        identifierByNameCache.put(cacheKey, iconId);
        return iconId;
    }

    /**
     * Every JSON entry that is not null yields exactly one item, in array order. The list is not
     * sorted by position and duplicates are not removed, so two entries with the same actionName
     * both appear.
     */
    public static List<ChatInputItemVO> parseChatInputItemVOList(int bizType, String data) {
        ArrayList<ChatInputItemVO> chatInputItemVOList = new ArrayList<>();
        // Empty or null input gives an empty, non-null list. get() relies on this and checks
        // emptiness to move on to the next fallback.
        if (TextUtils.isEmpty(data)) {
            return chatInputItemVOList;
        }
        // Only JSONException is caught. If one is thrown after some entries were converted, the
        // items added so far are still returned, so a bad entry can cut the list short without
        // emptying it.
        try {
            MessageLog.d(TAG, "parseChatInputItemVOList:" + data);
            IChatInputView.ChatInputPosition inputPosition;
            JSONArray array = JSON.parseArray(data);
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    // A null element in the JSON array is skipped without adding a placeholder, so
                    // the item count can be lower than the array size.
                    if (jsonObject != null) {
                        // getIntValue gives 0 for a missing field, so an entry without "iconType"
                        // counts as a local icon. For example, raw 3 becomes 2, and raw 5 stays 5
                        // and takes the non-font branch without a fixed size.
                        int rawIconType = jsonObject.getIntValue("iconType");
                        // local and remote icons are both handled as type 0, both icon-font types as type 2
                        int iconType = (rawIconType == ICON_LOCAL || rawIconType == ICON_REMOTE) ? ICON_LOCAL
                                : (rawIconType == ICON_FONT_2 || rawIconType == ICON_FONT_3) ? ICON_FONT_2 : rawIconType;
                        // A missing "position" is also read as 0. The int goes to
                        // ChatInputPosition.valueOf, which decides what each number means.
                        inputPosition = IChatInputView.ChatInputPosition.valueOf(
                                jsonObject.getIntValue("position"));
                        // The folded icon type is what the item stores. rawIconType is kept only
                        // for the drawable check further down.
                        ChatInputItemVO itemVO = new ChatInputItemVO(iconType,
                                jsonObject.getString("actionName"), inputPosition);
                        // One "title" value fills both the normal and selected titles. For a font
                        // icon outside the panel, both are replaced a few lines below.
                        itemVO.setTitle(jsonObject.getString("title"), jsonObject.getString("title"));
                        itemVO.setActionUrl(jsonObject.getString("actionURL"));
                        String iconUrl = jsonObject.getString("iconURL");
                        String selectIconUrl = jsonObject.getString("selectIconURL");
                        // tip is copied as given and may be null. This class does not use it
                        // again.
                        itemVO.tip = jsonObject.getString("tip");
                        if (iconType == ICON_FONT_2) {
                            // Both names go through the string-resource lookup even when they are
                            // equal, and the second call is served from the LRU.
                            int iconStringId = getStringIdByName(Env.getApplication(), iconUrl);
                            int selectIconStringId = getStringIdByName(Env.getApplication(), selectIconUrl);
                            String sIcon = "";
                            String sSelectIcon = "";

                            // A name with no matching string resource resolves to id 0. It then
                            // stays "" instead of calling getString(0), which would throw
                            // Resources.NotFoundException.
                            if (iconStringId != 0) {
                                sIcon = Env.getApplication().getString(iconStringId);
                            }
                            if (selectIconStringId != 0) {
                                sSelectIcon = Env.getApplication().getString(selectIconStringId);
                            }

                            // For font icons the glyph string goes into the icon slot on the
                            // panel, but into the title slot elsewhere. This overwrites the title
                            // set from "title" a few lines above, so a bar item's configured title
                            // is replaced by the glyph.
                            if (inputPosition == IChatInputView.ChatInputPosition.PANEL) {
                                itemVO.setIconUrl(sIcon, sSelectIcon);
                            } else {
                                itemVO.setTitle(sIcon, sSelectIcon);
                            }
                        } else {
                            // Only non-panel items of the folded type 0 get a fixed 36x36 size.
                            // Panel items and pass-through types keep whatever size
                            // ChatInputItemVO gives them by default.
                            if (iconType == 0 && inputPosition != IChatInputView.ChatInputPosition.PANEL) {
                                // 36 by 36 is passed to setSize as given, and this class applies
                                // no unit conversion to it.
                                itemVO.setSize(36, 36);
                            }
                            // This tests rawIconType rather than iconType, so an entry configured
                            // as type 1 whose iconURL is not a network URL keeps its string as
                            // given. Only raw type 0 turns a bare name such as "sound_light" into
                            // a drawable URL.
                            if (rawIconType == 0 && !URLUtil.isNetUrl(iconUrl)) {
                                // A name with no matching drawable gives id 0, which is still
                                // passed to toDrawableUrl. For example, "sound_light" with raw
                                // type 0 becomes a drawable URL, and so does its "keyboard_light"
                                // select icon.
                                iconUrl = FileUrlHelper.toDrawableUrl(getDrawableIdByName(Env.getApplication(), iconUrl));
                                selectIconUrl = FileUrlHelper.toDrawableUrl(getDrawableIdByName(Env.getApplication(), selectIconUrl));
                                itemVO.setIconUrl(iconUrl, selectIconUrl);
                            } else {
                                // Network URLs, and any string from an entry of raw type 1, are
                                // stored unchanged.
                                itemVO.setIconUrl(iconUrl, selectIconUrl);
                            }
                        }
                        // This runs after the title and icon are set, so a title that came from
                        // the config, or from a font glyph, is what becomes the content
                        // description.
                        fixContentDescription(itemVO);
                        // getBooleanValue gives false when the field is missing, and the check
                        // below can then turn that to true.
                        itemVO.showNewTip = jsonObject.getBooleanValue("showRedPoint");

                        // 如果没有配置，默认把情绪表情图标显示小红点
                        if (!jsonObject.containsKey("showRedPoint")
                                && TextUtils.equals(bizType + "", GroupBizType.saohuo.code())
                                && TextUtils.equals(itemVO.actionName, "emotion") ) {
                            // An explicit "showRedPoint":false stays false, because the default
                            // applies only when the key is absent. For the saohuo group type, an
                            // emotion entry without the key shows the red point. Any other action,
                            // or any other biz type, keeps false.
                            itemVO.showNewTip = true;
                        }
                        // Read as given. It is null when the entry has no "newTipUrl".
                        itemVO.newTipUrl = jsonObject.getString("newTipUrl");
                        chatInputItemVOList.add(itemVO);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The exception is printed and also logged with its stack trace. The method then
            // returns whatever list it has built, and never rethrows.
            MessageLog.e(TAG, "parseChatInputItemVOList:" + Log.getStackTraceString(e));

        }
        return chatInputItemVOList;
    }

    /**
     * Each source that parses to an empty list, whether from a missing key, "[]" or malformed
     * JSON, passes control to the next one. The first non-empty list wins, and a list built from
     * the earlier sources is a new instance on every call.
     */
    public static List<ChatInputItemVO> get(int bizType, String identifier) {
        // The "-2" identifier skips every config lookup and returns the hard-coded voice and
        // emotion bar.
        if ("-2".equals(identifier)) {
            // This returns two font-icon bar items, voice and emotion, whatever the biz type is.
            return parseChatInputItemVOList(bizType, DEFAULT_DEGRADE);
        }

        // With an identifier, lightKey is the per-identifier variant of the biz-type key and
        // defaultKey is the plain one. The identifier-specific config is tried first, then the
        // plain biz-type config.
        String lightKey = ofInputConfigKey(bizType, identifier);
        String defaultKey = ofInputConfigKey(bizType, null);

        // An empty default means a missing key gives "", which the parser turns into an empty
        // list, so control moves on to the next source.
        String userConfig = ConfigCenterManager.getConfig("mpm_configcenter_switch", lightKey, "");
        List<ChatInputItemVO> chatInputItemVOList = parseChatInputItemVOList(bizType, userConfig);

        // When the identifier is null or "", lightKey equals defaultKey, so this fetch reads the
        // same key a second time.
        if (CollectionUtil.isEmpty(chatInputItemVOList)) {
            String defaultConfig = ConfigCenterManager.getConfig("mpm_configcenter_switch", defaultKey, "");
            chatInputItemVOList = parseChatInputItemVOList(bizType, defaultConfig);
        }

        // These two checks use only keys that exist in defaultValueMap, whether registered through
        // configDefault or seeded by the static block.
        if (CollectionUtil.isEmpty(chatInputItemVOList) && defaultValueMap.containsKey(lightKey)) {
            chatInputItemVOList = parseChatInputItemVOList(bizType, defaultValueMap.get(lightKey));
        }

        if (CollectionUtil.isEmpty(chatInputItemVOList) && defaultValueMap.containsKey(defaultKey)) {
            chatInputItemVOList = parseChatInputItemVOList(bizType, defaultValueMap.get(defaultKey));
        }

        // The ranges are half-open and tested in this order. For example, 10007 uses the
        // light-shop set, 10500 the single set, 500 the group set, 11001 the WX set, and 12001 the
        // DT set. Under 20000..29999, 20203 uses the subscribe set and every other value uses the
        // official set. Negative values and values from 13000 to 19999 or 30000 and up fall to the
        // built-in DEFAULT_GROUP.
        if (chatInputItemVOList == null || chatInputItemVOList.size() == 0) {
            // Before preload has run, every cache lookup in these branches misses, so each call
            // fetches and parses its fixed key. After preload, four of the branches return the
            // cached instance.
            if (bizType >= 10000 && bizType < 11000) {
                if (bizType == 10007) {
                    // A preloaded list is returned as the same shared instance, so callers that
                    // change it change it for every later caller.
                    List<ChatInputItemVO> list = cache.get(KEY_CONFIG_LIGHT_SHOP);
                    if(list != null){
                        return list;
                    }
                    // On a miss the default is the value stored in defaultValueMap. Its parse is
                    // returned even when empty, because there is no further fallback in this
                    // branch.
                    String config = ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_LIGHT_SHOP,
                            defaultValueMap.get(KEY_CONFIG_LIGHT_SHOP));
                    return parseChatInputItemVOList(bizType, config);
                } else {
                    List<ChatInputItemVO> list = cache.get(KEY_CONFIG_SINGLE);
                    if(list != null){
                        return list;
                    }
                    String config = ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_SINGLE,
                            defaultValueMap.get(KEY_CONFIG_SINGLE));
                    return parseChatInputItemVOList(bizType, config);
                }
            } else if (bizType >= 0 && bizType < 10000) {
                List<ChatInputItemVO> list = cache.get(KEY_CONFIG_GROUP);
                if(list != null){
                    return list;
                }
                String config = ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_GROUP,
                        defaultValueMap.get(KEY_CONFIG_GROUP));
                return parseChatInputItemVOList(bizType, config);
            } else if (bizType >= 11000 && bizType < 12000) {
                List<ChatInputItemVO> list = cache.get(KEY_CONFIG_WX);
                if(list != null){
                    return list;
                }
                String config = ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_WX,
                        defaultValueMap.get(KEY_CONFIG_WX));
                return parseChatInputItemVOList(bizType, config);
            } else if (bizType >= 12000 && bizType < 13000) {
                List<ChatInputItemVO> list = cache.get(KEY_CONFIG_DT);
                if(list != null){
                    return list;
                }
                String config = ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_DT,
                        defaultValueMap.get(KEY_CONFIG_DT));
                return parseChatInputItemVOList(bizType, config);
            } else if (bizType >= 20000 && bizType < 30000) {
                // The subscribe and official keys are never put in cache, so these branches fetch
                // and parse on every call.
                if (bizType == Integer.parseInt("20203")) {
                    String config = ConfigCenterManager.getConfig("mpm_configcenter_switch",
                            KEY_CONFIG_SUBSCRIBE_OFFICIAL, defaultValueMap.get(KEY_CONFIG_SUBSCRIBE_OFFICIAL));
                    return parseChatInputItemVOList(bizType, config);
                } else {
                    String config = ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_OFFICIAL,
                            defaultValueMap.get(KEY_CONFIG_OFFICIAL));
                    return parseChatInputItemVOList(bizType, config);
                }
            } else {
                // This parses the built-in DEFAULT_GROUP directly, without a config read or the
                // cache, so remote changes to the group key never reach these biz types.
                return parseChatInputItemVOList(bizType, DEFAULT_GROUP);
            }
        }

        // A list from the identifier key, the plain key or the registered defaults is returned
        // here.
        return chatInputItemVOList;

    }

    /**
     * listening() is registered before the lists are filled, so a config change that arrives
     * during preload can still reach refreshCache. The biz types passed here match the ones in
     * defaultBizTypeMap, which refreshCache uses to re-parse these same keys.
     */
    public static void preload(){
        // Each call registers the listener again and replaces all four cached lists with newly
        // parsed instances. Lists handed out earlier are not updated.
        listening();
        // The defaults here are the built-in constants, not the defaultValueMap entries, so an
        // override made through configDefault does not affect what preload caches.
        cache.put(KEY_CONFIG_SINGLE, parseChatInputItemVOList(Integer.parseInt("10001"), ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_SINGLE,
                DEFAULT_SINGLE)));
        // GroupBizType.common.code() must be a numeric string. Otherwise parseInt throws
        // NumberFormatException here and again in the static block.
        cache.put(KEY_CONFIG_GROUP, parseChatInputItemVOList(Integer.parseInt(GroupBizType.common.code()), ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_GROUP,
                DEFAULT_GROUP)));
        cache.put(KEY_CONFIG_DT, parseChatInputItemVOList(Integer.parseInt("12001"), ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_DT,
                DEFAULT_DTALK)));
        cache.put(KEY_CONFIG_WX, parseChatInputItemVOList(Integer.parseInt("11001"), ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_WX,
                DEFAULT_WX)));
    }

    private static void listening() {
        String[] configName = {"mpm_configcenter_switch"};
        // The listener is registered for the whole "mpm_configcenter_switch" namespace, not for
        // each key.
        OrangeConfig.getInstance().registerListener(configName, new RemoteConfigListener(1),false);
    }

    static {
        // The static block runs when the class is first loaded, so the first use of this class
        // performs seven config reads. The values stored here are snapshots: a later remote change
        // reaches get's range branches only through the cache refresh or through their own config
        // reads.
        defaultValueMap.put(KEY_CONFIG_SINGLE,
                ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_SINGLE, DEFAULT_SINGLE));
        defaultValueMap.put(KEY_CONFIG_GROUP,
                ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_GROUP, DEFAULT_GROUP));
        defaultValueMap.put(KEY_CONFIG_WX,
                ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_WX, DEFAULT_WX));
        defaultValueMap.put(KEY_CONFIG_DT,
                ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_DT, DEFAULT_DTALK));
        defaultValueMap.put(KEY_CONFIG_SUBSCRIBE_OFFICIAL,
                ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_SUBSCRIBE_OFFICIAL, SUBSCRIBE_OFFICIAL));
        defaultValueMap.put(KEY_CONFIG_LIGHT_SHOP,
                ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_LIGHT_SHOP, DEFAULT_LIGHT_SHOP));
        defaultValueMap.put(KEY_CONFIG_OFFICIAL,
                ConfigCenterManager.getConfig("mpm_configcenter_switch", KEY_CONFIG_OFFICIAL, DEFAULT_OFFICIAL));


        // Only the four keys that preload() caches need a biz type here, because refreshCache only
        // walks the cache.
        defaultBizTypeMap.put(KEY_CONFIG_SINGLE, Integer.parseInt("10001"));
        // The biz types match the ones preload passes, so a reload parses each key the same way it
        // was first cached, including the saohuo red-point rule.
        defaultBizTypeMap.put(KEY_CONFIG_GROUP, Integer.parseInt(GroupBizType.common.code()));
        defaultBizTypeMap.put(KEY_CONFIG_DT, Integer.parseInt("12001"));
        defaultBizTypeMap.put(KEY_CONFIG_WX, Integer.parseInt("11001"));

    }

}
