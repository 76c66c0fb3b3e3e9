/*
 * Turns a shop's raw menu JSON and chat-background JSON into usable objects and keeps both raw
 * strings for storage. The constructors and setMenuJson parse menu JSON at once into a reusable
 * list of MenuItemNew and a cache interval. setChatBgJsonData and the lazy getChatBackground parse
 * background JSON into a ChatBackground, which picks an image by screen width; in the process they
 * rewrite the stored background string with an update stamp. parseToSelfHelpMenuDBModel copies
 * only the raw strings and last-update time, so parsed objects are always rebuilt from JSON after
 * loading.
 */
package com.alibaba.mobileim.lib.model.selfhelpmenu;

import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.presenter.chatbackground.ChatBackground;
import com.alibaba.mobileim.gingko.presenter.selfhelpmenu.SelfHelpMenuCache;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *   菜单UI定制实体类
 */

public class SelfHelpMenu {
    private String shopId;
    private String menuJson;
    private String chatBgJsonData;
    private long intervalTimeFromServer;//服务端返回的缓存时间间隔
    private ChatBackground chatBackground;
    private long lastUpdateTime;
    private static final long MIN_CACHE_TIME = 5 * 60 * 1000;// 缓存时间的最短区间
    private static final String TAG = "SelfHelpMenu";
    /**
     * Created on the first parse that reaches the list step, then cleared and refilled in place;
     * callers holding the returned list see later re-parses.
     */
    private ArrayList<MenuItemNew> newMenuItems;

    static {
        ReportUtil.addClassCallTime(36220407);
    }

    public SelfHelpMenu() {
    }

    /**
     * Returns 0 until a non-empty menu JSON has been parsed.
     */
    public long getIntervalTime() {
        return intervalTimeFromServer;
    }

    public SelfHelpMenu(String shopId, String menuJsonData) {

        this.shopId = shopId;
        this.menuJson = menuJsonData;
        parseJsonToMenu(menuJson);
    }

    public SelfHelpMenu(String shopId, String menuJsonData, long lastUpdateTime) {

        this.shopId = shopId;
        this.menuJson = menuJsonData;
        this.lastUpdateTime = lastUpdateTime;
        parseJsonToMenu(menuJson);
    }

    public SelfHelpMenu(String shopId, String menuJsonData, String chatBgJsonData, long lastUpdateTime) {

        this.shopId = shopId;
        this.menuJson = menuJsonData;
        this.lastUpdateTime = lastUpdateTime;
        this.chatBgJsonData = chatBgJsonData;
        // Parses the background right away; when parsing succeeds the field assigned above is
        // replaced by the re-serialized JSON, which may gain appLastUpdateTime.
        setChatBgJsonData(chatBgJsonData);
        parseJsonToMenu(menuJson);
    }




    /**
     * Restores only shop id and menu JSON; lastUpdateTime stays 0 and background JSON stays null
     * even though the DB model carries both.
     */
    public SelfHelpMenu(SelfHelpMenuDBModel selfHelpMenuDBModel) {
        this.shopId = selfHelpMenuDBModel.getShopId();
        this.menuJson = selfHelpMenuDBModel.getMenuJson();
        parseJsonToMenu(selfHelpMenuDBModel.getMenuJson());
    }

    /**
     * Re-parsing also re-stamps every item's owner with the current shopId.
     */
    public void reInit() {

        parseJsonToMenu(menuJson);
    }

    /**
     * 解析newmenu的json数据
     */
    private void parseJsonToMenu(String menuJsonData) {
        // Null or empty input returns before anything changes, keeping earlier items and interval.
        if (TextUtils.isEmpty(menuJsonData)) {
            return;
        }
        // Default interval is five minutes (300000 ms) when the JSON has no intervalTime.
        intervalTimeFromServer = MIN_CACHE_TIME;
        try {
            JSONObject menuJsonObj = new JSONObject(menuJsonData);
            if (menuJsonObj.has("intervalTime")) {
                // Server value is in seconds; 60 becomes 60000 ms and is raised to 300000, 600
                // stays 600000, and 0 or negative values are kept as they are.
                intervalTimeFromServer = 1000 * menuJsonObj.getLong("intervalTime");
                // 正值不得低于最短缓存时间
                if (intervalTimeFromServer > 0 &&
                        intervalTimeFromServer < MIN_CACHE_TIME) {
                    intervalTimeFromServer = MIN_CACHE_TIME;
                }

            }
            JSONArray menuArr = null;
            try {

                // Without a subMenu inside module, menuArr stays null and the list below ends up
                // empty.
                if(menuJsonObj.has("module")){
                    JSONObject module = menuJsonObj.getJSONObject("module");
                    if(module.has("subMenu")){
                        menuArr = module.getJSONArray("subMenu");
                    }
                }
                else if(newMenuItems != null){
                    newMenuItems.clear();
                    return ;
                }


            } catch (Exception e) {
                // Runs if reading module or subMenu throws; if the input does not parse as a
                // top-level array either, the outer catch logs and the list is left as it was.
                menuArr = new JSONArray(menuJsonData);
            }
            if (newMenuItems == null) {
                newMenuItems = new ArrayList<MenuItemNew>();
            } else {
                newMenuItems.clear();
            }
            if (menuArr == null) {
                return;
            }
            // A non-object element throws and ends the loop; items added before it stay in the
            // list.
            for (int i = 0; i < menuArr.length(); i++) {
                JSONObject curObj = menuArr.getJSONObject(i);
                MenuItemNew item = new MenuItemNew();
                if (curObj.has("id")) {
                    item.setId(curObj.getString("id"));
                }

                if (curObj.has("title")) {
                    item.setTitle(curObj.getString("title"));
                }
                if (curObj.has("action")) {
                    item.setAction(curObj.getString("action"));
                }
                if (curObj.has("type")) {
                    item.setType(curObj.getString("type"));
                }
                if (curObj.has("icon")) {
                    item.setIconUrl(curObj.getString("icon"));
                }

                // Owner is the shopId at parse time; a later setShopId leaves existing items
                // unchanged until a re-parse.
                item.setOwner(shopId);
                // Entries lacking a title or an action are dropped; id, type and icon are
                // optional.
                if (!TextUtils.isEmpty(item.getTitle()) && !TextUtils.isEmpty(item.getAction()))
                    newMenuItems.add(item);
            }
        } catch (JSONException e) {
            WxLog.w(TAG, "parseJsonToMenu: " + e.toString());
        }
    }

    /**
     * Carries raw JSON, not parsed items; the background string is the rewritten form if it has
     * been parsed.
     */
    public SelfHelpMenuDBModel parseToSelfHelpMenuDBModel() {
        SelfHelpMenuDBModel selfHelpMenuDBModel = new SelfHelpMenuDBModel();
        selfHelpMenuDBModel.setShopId(shopId);
        selfHelpMenuDBModel.setMenuJson(menuJson);
        selfHelpMenuDBModel.setLastUpdateTime(lastUpdateTime);
        selfHelpMenuDBModel.setChatBgJson(chatBgJsonData);
        return selfHelpMenuDBModel;
    }

    public String getShopId() {
        return shopId;
    }

    public String getMenuJson() {
        return menuJson;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * An empty string is stored but leaves the previous items in place, because parsing returns
     * early.
     */
    public void setMenuJson(String menuJson) {
        this.menuJson = menuJson;
        parseJsonToMenu(menuJson);
    }

    public void setChatBgJsonData(String chatBgJsonData) {
        this.chatBgJsonData = chatBgJsonData;
        chatBackground = parseBgImages(chatBgJsonData);
    }

    public String getChatBgJsonData() {
        return chatBgJsonData;
    }

    /**
     * 解析背景图片的json数据
     */
    private ChatBackground parseBgImages(String bgData) {
        // Returning null here makes getChatBackground try again on every call while the JSON stays
        // empty.
        if (TextUtils.isEmpty(bgData)) {
            return null;
        }
        ChatBackground chatBackground = new ChatBackground();
        // Uses the cache's minimum instead of MIN_CACHE_TIME, and clamps every value, including
        // zero and negatives, unlike the menu interval.
        long intervalTime = SelfHelpMenuCache.getInstance().getMinCacheTime();
        try {
            JSONObject menuJsonObj = new JSONObject(bgData);
            if (menuJsonObj.has("intervalTime")) {
                intervalTime = 1000 * menuJsonObj.getLong("intervalTime");
                // 不得低于最短缓存时间
                if (intervalTime < SelfHelpMenuCache.getInstance().getMinCacheTime()) {
                    intervalTime = SelfHelpMenuCache.getInstance().getMinCacheTime();
                }

            }
            // A missing stamp is filled with server time and written into the JSON. Because the
            // rewritten string is then stored, later parses reuse the same stamp.
            if (menuJsonObj.has("appLastUpdateTime")) {
                chatBackground.setLastUpdateTime(menuJsonObj.getLong("appLastUpdateTime"));
            } else {
                menuJsonObj.put("appLastUpdateTime", SelfHelpMenuCache.getInstance().getServerTime());
                chatBackground.setLastUpdateTime(SelfHelpMenuCache.getInstance().getServerTime());
            }
            // Assigns the field, not a local, so getChatBgJsonData and the DB model return this
            // rewritten JSON.
            chatBgJsonData = menuJsonObj.toString();
            chatBackground.setIntervalTime(intervalTime);
            // 按屏幕宽度选取背景图片地址
            int width = YWAPI.getResources().getDisplayMetrics().widthPixels;
            if(menuJsonObj.has("module")){
                JSONObject module = menuJsonObj.getJSONObject("module");

                if (module.has("backgroundImages")) {
                    JSONObject backgroundImages = module.getJSONObject("backgroundImages");
                    // Widths up to 480 px take the small image and 481 to 750 the medium one, so a
                    // 720 px screen gets img750_1040; wider screens get the large one.
                    if(width <= 480){
                        WxLog.v("SelfHelpMenu", "setImageUrl 480*560");
                        chatBackground.setImageUrl(backgroundImages.getString("img480_560"));
                    }else if(width <= 750){
                        WxLog.v("SelfHelpMenu", "setImageUrl 750*1040");
                        chatBackground.setImageUrl(backgroundImages.getString("img750_1040"));
                    }else{
                        WxLog.v("SelfHelpMenu", "setImageUrl 1080*1330");
                        chatBackground.setImageUrl(backgroundImages.getString("img1080_1330"));
                    }
                }
            }



        } catch (Exception e) {
            // A missing image key lands here after interval and stamp are set, so a partly filled
            // ChatBackground with no image URL is returned instead of null.
            WxLog.e(TAG, "parseBgImages failed!" + e.getMessage());
        }
        return chatBackground;
    }

    public ChatBackground getChatBackground() {
        // Lazy parse; this also rewrites the stored background JSON as a side effect.
        if (chatBackground == null) {
            chatBackground = parseBgImages(chatBgJsonData);
        }
        return chatBackground;
    }

    public ArrayList<MenuItemNew> getNewMenuItems() {
        return newMenuItems;
    }

}
