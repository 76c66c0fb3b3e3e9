/*
 * Turns the parameters carried in a chat entry Bundle into a fenLiu map and writes it back into
 * the same Bundle, together with source, itemid and itemCount. parser picks the target nick and
 * the item, order and shop ids, trying each lower-case key before its camel-case variant. It then
 * hands them to setFengLiuParam, which merges in values derived from the extraParams JSON. The
 * Bundle is changed in place, and a Bundle that already holds fenLiu is left as it is, so repeat
 * calls do not overwrite it.
 */
package com.taobao.message.uibiz.chatparser;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.launcher.utils.WXUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 把聊天链接带来的参数整理成分流参数，写回 Bundle。
 */
public class BcPassParser {

    private static final String TAG = "BcPassParser";

    public static final String OLD_WW_CHAT_URL = "im.m.taobao.com/ww/old_chat_offline.htm";


    public static void parser(Bundle data) {
        if (TextUtils.equals(data.getString(WXConstantsOut.IS_TAO_BAO),"taobao")){
            MessageLog.e("BcPassParser"," parser return ");
            return;
        }
        //已有分流参数时直接返回。
        if (data.containsKey("fenLiu")){
            return;
        }

        String nick = data.getString("to_user");
        String targetId = data.getString(WXConstantsOut.TARGETID);
        String userA = data.getString("targetNick");
        // If the NEEDBYPASS key exists, only a value that Boolean.parseBoolean reads as true
        // (case-insensitive "true") goes on; null or any other string returns without writing
        // anything. With the key absent the parse goes ahead.
        if (data.containsKey(WXConstantsOut.NEEDBYPASS)){
            String bypass = data.getString(WXConstantsOut.NEEDBYPASS);
            boolean ifbypass = Boolean.parseBoolean(bypass);
            if (!ifbypass){
                return;
            }
        }
        // The target nick falls back from to_user to targetNick to the target id; if all three are
        // empty nothing is written.
        if (TextUtils.isEmpty(nick)){
            nick = userA;
            if (TextUtils.isEmpty(nick)) {
                nick = targetId;
            }
        }
        String itemId =data.getString("itemid");
        String orderid =data.getString("orderid");
        if(TextUtils.isEmpty(itemId)){
            itemId = data.getString("itemId");  //新增兼容老逻辑
        }
        if(TextUtils.isEmpty(orderid)){
            orderid = data.getString("orderId");  //新增兼容老逻辑
        }
        String extrasParams = data.getString("extraParams");
        String shopId = data.getString("shopid");
        if(TextUtils.isEmpty(shopId)){
            shopId = data.getString("shopId"); //新增兼容老逻辑
        }
        String groupId = data.getString("groupId");
        String userId = data.getString(WXConstantsOut.TARGET_USERID);

        // Missing ids are only logged, and the parse still continues.
        if(TextUtils.isEmpty(itemId)&&TextUtils.isEmpty(orderid)&&TextUtils.isEmpty(shopId)){
            //无商品及订单信息
            MessageLog.e("BcPassParser","param is error ");
        }

        if (!TextUtils.isEmpty(nick)){
            setFengLiuParam(data,nick,itemId,orderid,shopId,groupId, extrasParams, userId);
        }
    }

    private static Bundle setFengLiuParam(Bundle fromBundle, String userId, String itemId, String orderid, String shopId, String groupId, String extrasParams, String memberId){
        String referer = "";
        String orderStatus="";
        String id = WXUtils.getRawAuthorId(userId);
        Map<String,String> map = new HashMap<>();
        if (!TextUtils.isEmpty(groupId)){
            map.put("groupid", groupId);
        }
        try {
            if(!TextUtils.isEmpty(extrasParams)) {
                // Only the "from" value chooses the referrer. orderDetail becomes BOUGHT and also
                // takes orderStatus, Page_Detail becomes DETAIL, and MSGBOX keeps its name and
                // adds pageSource MSG_BOX; any other value is passed on unchanged. referer starts
                // as "" and is replaced only by a non-null value, so the switch never gets null. A
                // parse failure is caught and leaves referer and orderStatus empty.
                JSONObject jsonObject = JSON.parseObject(extrasParams);
                if(jsonObject.getString("from")!= null)
                    referer = jsonObject.getString("from");
                //根据不同入口：
                switch (referer) {
                    //我买到的详情
                    case "orderDetail":
                        referer = "BOUGHT";
                        if(jsonObject.getString("orderStatus")!= null) {
                            orderStatus = jsonObject.getString("orderStatus");
                        }
                        break;
                    //商品详情
                    case "Page_Detail":
                    {
                        referer = "DETAIL";
                    }
                    break;
                    case "MSGBOX":
                        map.put("pageSource","MSG_BOX");
                        break ;
                    default:
                        break;
                }
            }
        } catch(Exception e){
            e.printStackTrace();
            MessageLog.e("WXBusiness", "gotoWangxinChatWithFengliu:parse json error:extraParams:" + extrasParams + ":" + e.getMessage());
        }

        map.put("orderStatus",orderStatus);
        map.put("referrer",referer);
        map.put("toId", id);//组装跳转所需数据
        Map<String, String> objectMap = null;
        try {
            // Every top-level entry of extraParams is then copied over the derived entries, so a
            // key such as referrer or toId in the JSON replaces the computed value. The explicit
            // itemId, orderId and shopId below are put last and win over JSON keys of the same
            // name.
            objectMap = (Map<String, String>)JSON.parse(extrasParams);
        } catch (Exception e) {
            MessageLog.e("WXBusiness", "gotoWangxinChatWithFengliu:parse json error:extraParams:" + extrasParams + ":" + e.getMessage());
        }
        if(null != objectMap && objectMap.size() > 0 )
            map.putAll(objectMap);
        if(null!=itemId){
            map.put("itemId",itemId);
        }
        if(null!=orderid){
            map.put("orderId",orderid);
        }
        if(null!=shopId){
            map.put("shopId",shopId);
        }

        if(!map.isEmpty()){
            // source mirrors the referrer in the map, e.g. extraParams {"from":"orderDetail"}
            // gives referrer and source BOUGHT, since the copied "from" key does not touch
            // referrer.
            fromBundle.putSerializable("fenLiu", (Serializable) map);
            fromBundle.putString("source", map.get("referrer"));
        }else if(!TextUtils.isEmpty(extrasParams)){
            try {
                JSONObject jsonObject = JSON.parseObject(extrasParams);
                fromBundle.putString("source",jsonObject.getString("from"));
            } catch (Exception e) {
                MessageLog.e("WXBusiness","gotoWangxinChatWithFengliu:parse json error:extra:"+extrasParams + ":"+e.getMessage());
            }
        }

        // itemCount comes from the K_QUANTITY field of extraParams and stays "" when that field or
        // the JSON is missing or cannot be parsed.
        if(!TextUtils.isEmpty(itemId)) {
            String quantity = "" ;
            if (!TextUtils.isEmpty(extrasParams)) {
                try {
                    JSONObject jsonObject = JSON.parseObject(extrasParams);
                    if (jsonObject.getString("K_QUANTITY") != null)
                        quantity = jsonObject.getString("K_QUANTITY");
                } catch (Exception e) {
                    e.printStackTrace();
                    MessageLog.e("WXBusiness", "gotoWangxinChatWithFengliu:parse json error:extraParams:" + extrasParams + ":" + e.getMessage());
                }
            }
            fromBundle.putString("itemid",itemId);
            fromBundle.putString("itemCount",quantity);
        }
        return fromBundle;
    }
}
