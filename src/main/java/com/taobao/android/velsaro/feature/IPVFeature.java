/*
 * Builds an item-view feature for the product detail page from stored behaviour nodes. execute
 * checks the enableNewIPV switch and the trigger conditions, then runs preGenerate,
 * generateFeature and postGenerate, and hands a non-empty result to endRun. Generation takes the
 * latest pv nodes, sums their stay time and copies the first node's fields. It then adds click
 * markers from the session's taps and from SKU taps on the same item, and adds exposure durations
 * for two detail sections.
 */
package com.taobao.android.velsaro.feature;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.velsaro.behavixswitch.VelsaRoSwitch;
import com.taobao.android.velsaro.node.BaseNode;
import com.taobao.android.velsaro.node.NodeStoreHelper;
import com.taobao.android.velsaro.safe.VelsaRoMonitor;
import com.taobao.android.testutils.TestConfigUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IPVFeature extends IPVBaseFeature {

    static {
        Dog.watch(384, "com.taobao.android:velsaro_sdk");
    }

    /**
     * super runs first with the same params, and the two optional settings are read only when
     * params exist.
     */
    public IPVFeature(JSONObject initParams) {
        super(initParams);
        if (initParams == null) {
            return;
        }
        makeUpModelName = initParams.getString("makeUpModelName");
        isAliasPythonName = initParams.getBooleanValue("isAlias");
    }

    @Override
    public JSONObject generateFeature(JSONObject bizParams) {
        JSONObject f = this.generateIPV(bizParams);
        return f;
    }

    /**
     * An empty sessionId adds no condition, so the lookup is then not filtered by session.
     */
    private List<BaseNode> getTapNodes(String sessionId) {
        HashMap<String, String> conditions = new HashMap<>();
        if (!TextUtils.isEmpty(sessionId)) {
            conditions.put("sessionId", sessionId);
        }
        return NodeStoreHelper.getLatestNodes(NodeStoreHelper.getTableNameByActionType("tap"), conditions);
    }

    /**
     * The where clause is passed as raw SQL text, so callers build and quote it themselves.
     */
    private List<BaseNode> getExposeNodes(String whereClause) {
        return NodeStoreHelper.getLatestNodes(NodeStoreHelper.getTableNameByActionType("expose"), whereClause);
    }

    /**
     * Only the Page_Detail scene yields a feature. bizId narrows the pv lookup only for pv and
     * leave actions, so other actions take the session's latest pv nodes for any item.
     */
    private JSONObject generateIPV(JSONObject bizParams) {
        String bizParam = bizParams.getString("scene");
        String bizParam1 = bizParams.getString("actionType");
        if (!TextUtils.equals(bizParam, "Page_Detail")) {
            return null;
        }
        List<BaseNode> pvNodes = getLatestPVNode(bizParams.getString("sessionId"),
                TextUtils.equals(bizParam1, "pv") || TextUtils.equals(bizParam1, "leave") ?  bizParams.getString("bizId") : null);
        // With no pv node there is no feature, and execute then returns false.
        if (pvNodes == null || pvNodes.size() == 0) {
            return null;
        }
        JSONObject ipv = getIPV(pvNodes);
        if (ipv == null || ipv.size() == 0) {
            return null;
        }
        // The tap and expose steps write separate keys into the same object, so running them in
        // the other order gives the same result.
        ipv = getIPVTapFeatures(ipv);
        ipv = getIPVExposeFeatures(ipv);
        return ipv;
    }

    /**
     * actionType is always pv, while sessionId and bizId are added only when they are non-empty.
     */
    private List<BaseNode> getLatestPVNode(String sessionId, String bizId) {
        HashMap<String, String> conditions = new HashMap<>();
        if (!TextUtils.isEmpty(sessionId)) {
            conditions.put("sessionId", sessionId);
        }
        if (!TextUtils.isEmpty(bizId)) {
            conditions.put("bizId", bizId);
        }
        conditions.put("actionType", "pv");
        return NodeStoreHelper.getLatestNodes(NodeStoreHelper.getTableNameByActionType("pv"), conditions);
    }

    private JSONObject getIPV(List<BaseNode> pvNodes) {
        if (pvNodes == null || pvNodes.size() == 0) {
            return null;
        }
        // Metadata comes from the first node in the order NodeStoreHelper returns, while stay time
        // is summed over every node.
        BaseNode node = pvNodes.get(0);
        JSONObject frontEndData = new JSONObject();
        long stayDuration = 0L;
        for (BaseNode node2 : pvNodes) {
            // A node with no recorded duration is treated as still open and counts from its
            // createTime to now; for example, nodes of 3000 and 0, the second created 2000 ms ago,
            // give 5000.
            if (node2.actionDuration > 0L) {
                stayDuration += node2.actionDuration;
            } else {
                stayDuration += (System.currentTimeMillis() - node2.createTime);
            }
        }
        frontEndData.put("stayDuration", stayDuration);
        frontEndData.put("sessionId", node.sessionId);
        frontEndData.put("itemId", node.bizId);
        frontEndData.put("scene", node.scene);
        frontEndData.put("createTime", node.createTime);
        frontEndData.put("periodSessionId", node.periodSessionId);
        frontEndData.put("childBizName", "");
        frontEndData.put("fromScene", node.fromScene);
        frontEndData.put("bizArgs", node.bizArgKVS);

        getSomeInfo(node, frontEndData);

        return frontEndData;
    }

    private JSONObject getIPVTapFeatures(JSONObject ipv) {
        if (ipv == null || ipv.size() == 0) {
            return ipv;
        }
        // Taps are found by sessionId, so a feature without one gets no click data.
        String sessionId = ipv.getString("sessionId");
        if (TextUtils.isEmpty(sessionId)) {
            return ipv;
        }
        String itemId = ipv.getString("itemId");
        long createTime = ipv.getLongValue("createTime");
        // allTaps merges both sources, and a null from either lookup is skipped.
        List<BaseNode> allTaps = new ArrayList<>();
        List<BaseNode> tapNodes = getTapNodes(sessionId);
        if (tapNodes != null){
            allTaps.addAll(tapNodes);
        }
        // SKU-panel taps are matched separately, by item id and by a createTime later than the
        // page view, under the Page_New_SKU scene.
        List<BaseNode> skuTapNode = getSKUTapNode(itemId, createTime);
        if (skuTapNode != null) {
            allTaps.addAll(skuTapNode);
        }
        if (allTaps.size() == 0) {
            return ipv;
        }
        int picCount = 0;

        // Each listed action name sets its key once, so repeated taps of the same kind still
        // record 1, while picture and video taps add up in picCount. A switch on a String needs
        // actionName to be non-null, and anything thrown here ends in the catch in execute.
        for(BaseNode node : allTaps) {
            switch (node.actionName) {
                case "Page_Detail_Button_MovePic":
                case "Page_Detail_Button_BigPic":
                case "Page_Detail_Button_DetailVideo":
                case "Button-MovePic":
                case "Button-BigPic":
                    picCount += 1;
                    break;
                case "Page_Detail_Button-AddToCart":
                case "Button-AddToCart":
                case "addCartClicked":
                case "addCartWithJHSClicked":
                case "Page_Detail_Button-SKU-SkuCart":
                case "Button-AddToCart_ms_vip":
                case "Button-AddToCart_ms_normal":
                case "Page_Detail_Button-AddToCart_ms_vip":
                case "Page_Detail_Button-AddToCart_ms_normal":
                    ipv.put("detailCart", getClickJSON(1));
                    break;
                case "Page_Detail_Button-Buy":
                case "Button-Buy":
                case "buyNowNormal":
                case "buyNowWithCoupon":
                case "Page_Global_Detail_Button-Buy":
                case "Page_Detail_Button-SKU-SkuBuy":
                    ipv.put("detailBuy", getClickJSON(1));
                    break;
                case "Page_Detail_Button-AddToFavorite":
                case "Button-AddToFavorite":
                    ipv.put("detailFav", getClickJSON(1));
                    break;
                case "Page_Detail_Button-Comments":
                case "Button-Comments":
                    ipv.put("detailComment", getClickJSON(1));
                    break;
                case "Page_Detail_Button-Wdj":
                case "Button-Wdj":
                    JSONObject clickJSON = getClickJSON(1);
                    // WDJ clicks also carry an empty WDJTag array alongside the click data.
                    clickJSON.put("WDJTag", new JSONArray());
                    ipv.put("detailWDJ", clickJSON);
                    break;
                case "Page_Detail_Button-SKU":
                case "Button-SKU":
                    ipv.put("detailSKU", getClickJSON(1));
                    break;
                case "Page_Detail_Button-BarShop":
                case "Button-BarShop":
                case "Page_Global_Detail_Button-BarShop":
                case "Page_Detail_Button-NewShopcard-Click":
                case "Page_Detail_Button-NewShopcard-ShopPage":
                case "Page_Detail_Button-NewShopcard-AllItem":
                case "Page_Detail_Button-NewShopcard-MemberCenter":
                    ipv.put("detailShop", getClickJSON(1));
                    break;
                case "Page_Detail_Button-TitleShare":
                case "Page_Detail_Button-Navigation-Share":
                case "Page_Detail_Button-Share":
                case "Page_Detail_Button-kapbar_share":
                case "Button-TitleShare":
                case "Button-Navigation-Share":
                case "Button-Share":
                    ipv.put("detailShare", getClickJSON(1));
                    break;
                case "Page_Detail_Button_Detail_RightsModule":
                case "Page_Detail_Button-Coupons":
                case "Button-Coupons":
                case "Page_Global_Detail_Show_NewCoupons":
                case "Button-NeweRightsModule":
                case "Page_Detail_Button-NeweRightsModule":
                    ipv.put("detailCoupon", getClickJSON(1));
                    break;
                case "Page_Detail_Button-BarWangWang":
                case "Button-BarWangWang":
                case "Page_Global_Detail_Button-BarWangWang":
                    ipv.put("detailWangwang", getClickJSON(1));
                    break;
            }
        }
        // Three picture taps, for example, give detailPic built with 3; with no picture taps the
        // key stays absent.
        if (picCount > 0) {
            ipv.put("detailPic", getClickJSON(picCount));
        }
        return ipv;
    }

    private JSONObject getIPVExposeFeatures(JSONObject ipv) {
        if (ipv == null || ipv.size() == 0) {
            return ipv;
        }
        String sessionId = ipv.getString("sessionId");
        if (TextUtils.isEmpty(sessionId)) {
            return ipv;
        }
        // quotes are doubled so the value stays inside the SQL string literal
        String whereClause = String.format(" where sessionId='%s' and actionName in %s ", sessionId.replace("'", "''"),
                "('Page_Detail_Show_ProductDetail','Page_Detail_Show_Recommend')");
        List<BaseNode> nodes = getExposeNodes(whereClause);
        if (nodes == null) {
            return ipv;
        }
        // getLongValue gives 0 for an absent key, so sums start from zero; two ProductDetail
        // exposures of 1200 and 800 give detailProductDuration 2000.
        for(BaseNode node : nodes) {
            switch (node.actionName) {
                case "Page_Detail_Show_ProductDetail":
                    ipv.put("detailProductDuration",
                            ipv.getLongValue("detailProductDuration") +
                                    node.actionDuration);
                    break;
                case "Page_Detail_Show_Recommend":
                    ipv.put("detailRecommendDuration",
                            ipv.getLongValue("detailRecommendDuration") +
                                    node.actionDuration);
                    break;
            }
        }
        return ipv;
    }

    @Override
    public boolean execute(JSONObject bizParams, BaseFeature.FeatureListener listener) {
        // Returns false when the switch is off, the conditions miss or the feature is empty. It
        // returns true after endRun, and also when a throw is caught and recorded.
        try {
            if (!VelsaRoSwitch.getBoolConfig("enableNewIPV", TestConfigUtils.getInstance().isGrayVersion())) {
                return false;
            }
            if (!isConditionHit(bizParams)) {
                return false;
            }
            preGenerate(bizParams);
            JSONObject f = generateFeature(bizParams);
            // postGenerate sees the feature before the emptiness check, even when it is null or
            // empty.
            postGenerate(bizParams, f);
            if (f == null || f.size() == 0) {
                return false;
            }
            endRun(bizParams, f, -1L, listener);
        } catch (Throwable e) {
            VelsaRoMonitor.recordThrowable("IPV_Wrong", null, null, e);
        }
        return true;
    }

    private boolean isConditionHit(JSONObject bizParams) {
        if (bizParams == null) {
            return false;
        }
        JSONObject initParams = getInitParams();
        if (initParams == null) {
            return false;
        }
        // Any action other than leave hits. For leave, an empty destroy setting hits; otherwise
        // the event's destroy flag, where 1 means true, must equal the setting. For example,
        // setting true with event destroy 0 gives false == true, a miss.
        if (!TextUtils.equals("leave", bizParams.getString("actionType"))) {
            return true;
        }
        if (TextUtils.isEmpty(initParams.getString("destroy"))) {
            return true;
        }
        boolean destroy = initParams.getBooleanValue("destroy");
        return (bizParams.getIntValue("destroy") == 1) == destroy;
    }

    private List<BaseNode> getSKUTapNode(String itemId, long createTime) {
        // getIPVTapFeatures accepts the null returned for an empty itemId, and createTime is
        // compared as a quoted string literal in the SQL.
        if (TextUtils.isEmpty(itemId)) {
            return null;
        }
        // quotes are doubled so the value stays inside the SQL string literal
        String whereClause = String.format(" where scene= '%s' and actionName in %s and bizId='%s' and createTime > '%s'", "Page_New_SKU",
                "('addCartClicked','buyNowNormal','addCartWithJHSClicked','buyNowWithCoupon')", itemId.replace("'", "''"), createTime + "");

        return NodeStoreHelper.getLatestNodes(NodeStoreHelper.getTableNameByActionType("tap"), whereClause);
    }
}
