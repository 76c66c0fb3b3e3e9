/*
 * Sends the asynchronous category module-data request for one member. The public loader fills the
 * request's argument string from the private JSON builder, then passes it to a new AliApiProxy
 * through asyncApiCacheCall with WNCategoryRes as the response class. The result reaches the
 * caller only through the listener.
 */
package com.alibaba.wireless.mellerel.mtop.category;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.mellerel.mtop.WNRequestListener;
import com.alibaba.wireless.mellerel.mtop.category.model.WNCategoryRes;
import com.alibaba.wireless.mellerel.mtop.category.model.WNCategoryResult;
import com.alibaba.wireless.mellerel.mtop.category.request.WNCategoryMTopRequest;

/*
 * Description: 行业大类目的Mtop请求API
 */
public class WNCategoryMTop {

    private static final String MEMBER_ID = "memberId";

    /**
     * 请求商铺装修数据
     *
     * @param memberId 会员id
     * @param listener 回调对象
     */
    public static void loadCategoryDataWithMemberId(String memberId, WNRequestListener<WNCategoryResult> listener) {
        WNCategoryMTopRequest request = new WNCategoryMTopRequest();
        request.setDataType("moduleData");
        // The argument JSON is fixed except for the member id: memberId "123" gives keys type
        // "view", version "1.0.0", memberId "123", resourceName "view" and appName "category".
        request.setArgString(buildArgStringWithMemberId(memberId));
        AliApiProxy proxy = new AliApiProxy();
        proxy.asyncApiCacheCall(request, WNCategoryRes.class, listener);
    }

    /**
     * 组装请求参数
     *
     * @param memberId 会员id
     * @return 请求参数
     */
    private static String buildArgStringWithMemberId(String memberId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "view");
        jsonObject.put("version", "1.0.0");
        // No empty check is made on memberId here.
        jsonObject.put(MEMBER_ID, memberId);
        jsonObject.put("resourceName", "view");
        jsonObject.put("appName", "category");
        return jsonObject.toJSONString();
    }

    /**
     * Private constructor, because the class only holds static request methods.
     */
    private WNCategoryMTop() {

    }
}
