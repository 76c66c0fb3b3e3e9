/*
 * Answers calls from H5 pages running on the offer detail screen, picking a branch in execute by
 * action name and replying through the WindVane callback. The params string is parsed once into a
 * JSONObject, and most branches need that parsed object. Data comes from the hosting context's
 * DetailContext when mContext is a DetailContextProvider, or from singleton caches keyed by
 * offerId. Most replies are serialized from one shared WvResult field, which execute partly clears
 * on entry. Unknown actions, and known actions whose params did not parse, make execute return
 * false so the call is left unhandled.
 */
package com.alibaba.wireless.detail_ng.event;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.detail_ng.DetailActivity;
import com.alibaba.wireless.detail_ng.config.Config;
import com.alibaba.wireless.detail_ng.context.DetailContext;
import com.alibaba.wireless.detail_ng.context.DetailContextProvider;
import com.alibaba.wireless.detail_ng.model.AddCartPopModel;
import com.alibaba.wireless.detail_ng.service.IAddCartPopNotice;
import com.alibaba.wireless.detail_ng.service.ODServiceLocator;
import com.alibaba.wireless.detail_ng.service.impl.AddCartPopNoticeImp;
import com.alibaba.wireless.detail_ng.ut.DetailUTHelper;
import com.alibaba.wireless.detail_dx.util.ODJSONUtil;
import com.alibaba.wireless.detail_ng.utils.ODUtils;
import com.alibaba.wireless.detail_ng.utils.cache.LightOrderDataCache;
import com.alibaba.wireless.detail_ng.utils.cache.MemCache;
import com.alibaba.wireless.detail_ng.utils.cache.PageDataCache;
import com.alibaba.wireless.detail_ng.utils.sku.SkuInfoCache;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.taobao.application.common.ApmManager;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class OfferDetailJsBridge extends AliWvApiPlugin implements AliWvJsInterface {

    /**
     * Shared by every branch that does not build its own WvResult. execute clears data and message
     * on entry but not the success flag, so any branch that serializes this field must set success
     * itself or it will send the previous call's value.
     */
    private final WvResult result = new WvResult();

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        result.data = null;
        result.message = null;

        // Stays null when params is empty or is not valid JSON. The parse error is only logged,
        // and every branch guarded by jsonObject != null then falls through to the final else.
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(params)) {
            try {
                jsonObject = JSONObject.parseObject(params);
            } catch (JSONException e) {
                Log.e(this.getClass().getSimpleName(), e.getMessage());
            }
        }
        // This branch checks the raw params rather than the parsed object. The line below parses
        // params again, so malformed JSON throws there and is reported through the catch as an
        // error callback carrying the exception message.
        if (action.equals("getOfferH5Data") && params != null) {
            try {
                JSON.parseObject(params).getString("__offerKey__");

                JSONObject h5DataModel = getH5DataModel();
                if (h5DataModel != null) {
                    result.setSuccess(true);
                    // The 3D capability from Config is added only when video3D exists and holds an
                    // object; otherwise the model is sent unchanged.
                    if (h5DataModel.containsKey("video3D")) {
                        JSONObject video3DModel = h5DataModel.getJSONObject("video3D");
                        if (video3DModel != null) {
                            video3DModel.put("canShow3DModel", Config.INSTANCE.canShow3DModel(mContext));
                        }
                    }
                    result.data = h5DataModel;
                    callBackContext.success(result.toString());
                } else {
                    result.setSuccess(false);
                    result.message = "H5DataModel is null";
                    callBackContext.error(result.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.setSuccess(false);
                result.message = e.getMessage();
                callBackContext.error(result.toString());
            }
        } else if (action.equals("getContractOfferH5Data") && jsonObject != null) {
            String id = jsonObject.getString("offerId");
            // Page data cached under the offerId supplied by the page; only its "protocol" object
            // is returned, and a missing entry gives the "Id is error" reply.
            JSONObject data = PageDataCache.getInstance().getPageData(id);

            if (null != data) {
                result.setSuccess(true);
                result.data = data.getJSONObject("protocol");
                callBackContext.success(result.toString());

            } else {
                result.setSuccess(false);
                result.message = "Id is error";
                callBackContext.error(result.toString());
            }

        } else if ("serviceComponent".equals(action) && jsonObject != null) {

            String offerId = jsonObject.getString("offerId");

            JSONObject protocol = PageDataCache.getInstance().getPageData(offerId);
            // The first component key containing "detail_od_product_service" whose data.data path
            // can be read wins, in the key set's iteration order. A matching component without
            // that nested path throws, is caught, and the loop tries the next matching key. If
            // none succeeds, control reaches the error reply below.
            if (protocol != null && protocol.getJSONObject("protocol") != null) {

                JSONObject jComponent = protocol.getJSONObject("protocol").getJSONObject("component");
                Set<String> keySet = jComponent.keySet();
                for (String key : keySet) {
                    if (key != null && key.contains("detail_od_product_service")) {
                        try {
                            JSONObject serviceComponent = jComponent.getJSONObject(key);
                            JSONObject data = serviceComponent.getJSONObject("data").getJSONObject("data");
                            result.setData(data);
                            result.setSuccess(true);
                            callBackContext.success(result.toString());
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            result.message = "layoutProtocol is null";
            result.setSuccess(false);
            callBackContext.error(result.toString());

        } else if ("getData".equals(action) && jsonObject != null) {  //通用接口

            String componentName = jsonObject.getString("componentName");
            String offerId = jsonObject.getString("offerId");
            // getBooleanValue yields false when the key is absent, so spm and loginId are opt-in
            // flags.
            boolean isNeedSpm = jsonObject.getBooleanValue("spm");
            boolean isNeedLoginId = jsonObject.getBooleanValue("isLoginId");
            JSONObject object = getComponentData(componentName, offerId, isNeedSpm, isNeedLoginId);
            // getComponentData returns null only for an empty componentName. Otherwise it always
            // puts the spm key, so the isEmpty check does not fire for a non-null result.
            if (object == null || object.isEmpty()) {
                result.message = "No Data.";
                result.setSuccess(false);
                callBackContext.error(result.toString());
            } else {
                result.setData(object);
                result.setSuccess(true);
                callBackContext.success(result.toString());
            }

        } else if ("notify".equals(action)) {
            // A flag left in the memory cache under "h5OnODPagerChange" for other code to read; no
            // params are needed.
            MemCache.getInstance().cacheData("h5OnODPagerChange", "true");
            callBackContext.success();


        } else if("getLightOfferOrderData".equals(action) && jsonObject != null) {
            String offerId = jsonObject.getString("offerId");
            JSONObject data = LightOrderDataCache.INSTANCE.getOrderData(offerId);
            // Both outcomes below go through the success callback, so the page must read the
            // success field inside the result to tell found from not found.
            if (null != data && !data.isEmpty()) {
                result.setData(data);
                result.setSuccess(true);
            } else {
                result.setSuccess(false);
                result.setMessage("No Data.");
            }
            callBackContext.success(result.toString());
        } else if ("showShare".equals(action) && jsonObject != null) {//原生分享
            // A null model gives a bare error callback. Otherwise the share screen is started by
            // its action string, restricted to this app's package so only this app can receive the
            // intent.
            ShareModel shareModel = ODUtils.INSTANCE.genShareModelFromOther(jsonObject);
            if (shareModel != null) {
                Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
                intent.setPackage(AppUtil.getPackageName());
                intent.putExtra("shareModel", shareModel);
                getContext().startActivity(intent);
                callBackContext.success();
            } else {
                callBackContext.error();
            }
        } else if ("setCalendar".equals(action) && jsonObject != null) {
            String noticeTime = jsonObject.getString("noticeTime");
            String title = jsonObject.getString("title");
            String content = jsonObject.getString("content");
            String toastTitle = jsonObject.getString("toastTitle");
            // Any of the four fields missing from params is passed on as null inside the model;
            // the callback succeeds without waiting for the service.
            IAddCartPopNotice service = ODServiceLocator.getInstance().get(AddCartPopNoticeImp.class);
            AddCartPopModel addCartPopModel = new AddCartPopModel();
            addCartPopModel.body = new AddCartPopModel.Body();
            addCartPopModel.toastTitle = toastTitle;
            addCartPopModel.body.title = title;
            addCartPopModel.body.content = content;
            addCartPopModel.body.noticeTime = noticeTime;
            service.execute(mContext, addCartPopModel);
            callBackContext.success();
        } else if ("WTODPhoneCall".equals(action) && jsonObject != null) {//IM拨打电话
            String offerId = jsonObject.getString("offerId");
            WTODPhoneCallEvent event = new WTODPhoneCallEvent(offerId);
            // The event is posted on the default EventBus and the callback succeeds at once,
            // whether or not any subscriber handles it.
            EventBus.getDefault().post(event);
            callBackContext.success();
        } else if ("saveSkuInfo".equals(action) && jsonObject != null) {//保存sku信息
            String offerId = jsonObject.getString("offerId");
            JSONObject skuInfo = jsonObject.getJSONObject("skuInfo");
            SkuInfoCache.getInstance().saveSkuInfo(offerId, skuInfo);
            // The reply is an empty JSON object, serialized as "{}".
            callBackContext.success(JSONObject.toJSONString(new JSONObject()));
        } else if ("getSkuInfo".equals(action) && jsonObject != null) {//获取Sku数据
            String offerId = jsonObject.getString("offerId");
            JSONObject skuInteractionViewModel = SkuInfoCache.getInstance().getSkuInfo(offerId,jsonObject.getBooleanValue("notOD"));
            // This local result shadows the shared field, so this branch leaves the field
            // untouched. notOD defaults to false when absent.
            WvResult result = new WvResult();
            if (skuInteractionViewModel != null && !skuInteractionViewModel.isEmpty()) {
                result.success = true;
                result.setData(skuInteractionViewModel);
                callBackContext.success(result.toString());
            } else {
                result.message = "No Data.";
                result.setSuccess(false);
                callBackContext.error(result.toString());
            }
        } else if ("getDetailComponentData".equals(action) && jsonObject != null) {
            // The helper answers the callback itself on every path except one, where it returns
            // without replying.
            getDetailComponentData(jsonObject,callBackContext);
        } else if ("refreshPage".equals(action)) {//刷新整个页面
            // When the host is not a DetailContextProvider nothing is refreshed, yet the callback
            // still succeeds. The reply uses a fresh WvResult, so no stale state from the shared
            // field is sent.
            if (mContext instanceof DetailContextProvider) {
                DetailContext detailContext = ((DetailContextProvider) mContext).getDetailContext();
                detailContext.getDetailController().refresh();
            }
            callBackContext.success(new WvResult().toString());

        } else if ("refreshComponent".equals(action) && jsonObject != null) {//同样刷新整个页面
            jsonObject.getString("componentName");
            if (mContext instanceof DetailContextProvider) {
                DetailContext detailContext = ((DetailContextProvider) mContext).getDetailContext();
                detailContext.getDetailController().refresh();
            }
            callBackContext.success();
        } else if ("expandDetail".equals(action) && jsonObject != null) {
            String offerId = jsonObject.getString("offerId");
            // Subscribers receive the plugin's context with the offerId.
            ExpandDetailEvent event = new ExpandDetailEvent(getContext(),offerId);
            EventBus.getDefault().post(event);
            callBackContext.success();
        } else if ("toast".equals(action) && jsonObject != null){
            String content = jsonObject.getString("content");
            // Empty or missing content shows no toast, but the callback still succeeds.
            if (!TextUtils.isEmpty(content)) {
                ToastUtil.showToast(content);
            }
            callBackContext.success();
        } else {
            return false;
        }
        return true;
    }

    /**
     * For "all", returns the whole detail data, taken from the DetailContext and falling back to
     * PageDataCache by offerId when that is empty. Any other name gets the "od_universal_popUp"
     * memory-cache entry stored under the requested name, whatever that name is. For example,
     * "coupon" with a cached {a:1} gives {"coupon":{a:1},"spm":...}.
     */
    private JSONObject getComponentData(String componentName, String offerId, boolean isNeedSpm, boolean isNeedLoginId) {
        if (TextUtils.isEmpty(componentName)) return null;
        JSONObject object = new JSONObject();
        if ("all".equals(componentName)) {
            JSONObject data = null;
            DetailContext detailContext = null;
            if (mContext instanceof DetailContextProvider) {
                detailContext = ((DetailContextProvider)mContext).getDetailContext();
            }
            if (detailContext != null) {
                data = detailContext.getDetailData();
            }
            if (ODJSONUtil.isEmpty(data)) {
                data = PageDataCache.getInstance().getPageData(offerId);
            }
            if (!ODJSONUtil.isEmpty(data)) {
                object.put(componentName, data);
            } else {
                // Reports a custom tracking event when neither source has data, and leaves the
                // "all" key out of the result.
                DetailUTHelper.commitCustomEvent("bridge_detail_data_null");
            }
        } else {
            Object data = MemCache.getInstance().getCache("od_universal_popUp");
            // The popup entry is used only when it is a non-empty JSONObject.
            if (data instanceof JSONObject && !((JSONObject) data).isEmpty()) {
                object.put(componentName, data);
            }
        }
        if (isNeedLoginId) {
            AliMemberService memberService = ServiceManager.get(AliMemberService.class);
            if (memberService != null) {
                // loginId is added only when the page asked for it and the member service is
                // registered.
                object.put("loginId", memberService.getLoginId());
            }
        }
        // The page spm is always put, whether or not the caller set the spm flag.
        object.put("spm", ODUtils.INSTANCE.getPageSpm(mContext));
        Activity topActivity = ApmManager.getTopActivity();
        // spm and jump_url come from the intent that launched the current top activity. They are
        // added as "spm-url" and "url" only when that activity is a DetailActivity.
        String spm = topActivity.getIntent().getStringExtra("spm");
        String url = topActivity.getIntent().getStringExtra("jump_url");
        if (topActivity instanceof DetailActivity) {
            object.put("spm-url", spm);
            object.put("url", url);
        }
        return object;
    }



    /**
     * 按组件名返回当前OD页面中匹配组件的数据
     */
    private void getDetailComponentData(JSONObject jsonObject,WVCallBackContext callBackContext) {
        // Checks run in order: the top activity must be the detail page, the host must supply a
        // DetailContext, the offerId must equal the page's own, and the componentName must be
        // non-empty. Each check that fails except the DetailContext one replies with an
        // errorMessage JSON.
        String offerId = jsonObject.getString("offerId");
        String componentName = jsonObject.getString("componentName");
        //获取当前栈顶页面
        Activity topActivity = ApmManager.getTopActivity();
        //不是OD页面返回错误信息
        if (!(topActivity instanceof DetailActivity)) {
            JSONObject object = new JSONObject();
            object.put("errorMessage","当前页面非OD页面");
            callBackContext.error(object.toJSONString());
            return;
        }
        DetailContext detailContext = null;
        if (mContext instanceof DetailContextProvider) {
            detailContext = ((DetailContextProvider)mContext).getDetailContext();
        }
        // With no DetailContext the method returns without calling back at all, so the page
        // receives no reply.
        if (detailContext == null) return;

        if (TextUtils.isEmpty(offerId) || !offerId.equals(detailContext.getOfferId())) {
            JSONObject object = new JSONObject();
            object.put("errorMessage","offerId与当前页面offerId不匹配");
            callBackContext.error(object.toJSONString());
            return;
        }
        if (TextUtils.isEmpty(componentName)) {
            JSONObject object = new JSONObject();
            object.put("errorMessage","组件名不能为空");
            callBackContext.error(object.toJSONString());
            return;
        }
        CyberContext cyberContext = detailContext.getCyberContext();
        if (cyberContext != null && cyberContext.getProtocol() != null) {
            Iterator<Map.Entry<String, Component>> iterator = cyberContext.getProtocol().getComponent().entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<String,Component> next = iterator.next();
                // Component keys are matched by substring, and the first hit in the map's
                // iteration order wins. For example, componentName "price" matches a key such as
                // "detail_od_price_1". The reply carries that component's data.
                if (next.getKey().contains(componentName)) {
                    result.setData(next.getValue().getData());
                    result.setSuccess(true);
                    callBackContext.success(result.toString());
                    return;
                }
            }
         }
        // Reached when the protocol is missing or no component key contains the name.
        result.setSuccess(false);
        result.message = "No Data.";
        callBackContext.error(result.toString());
    }

    /**
     * Copies values from jsonComponentData using jsonData only as the shape: top-level keys absent
     * from jsonComponentData are skipped, and for object-valued keys only the second-level keys
     * found in both are kept. Example: jsonData {a:{x:1,y:1}, b:2} and jsonComponentData
     * {a:{x:5,z:6}, b:7, c:8} give {a:{x:5}, b:7}.
     */
    private JSONObject getDataByKey(JSONObject jsonData, JSONObject jsonComponentData) {
        JSONObject response = new JSONObject();

        for (Map.Entry<String, Object> jsonDataEntry : jsonData.entrySet()) {
            String key = jsonDataEntry.getKey();
            if (!jsonComponentData.containsKey(key)) {
                continue;
            }
            if (jsonDataEntry.getValue() instanceof JSONObject) {
                JSONObject jsonComponentData2 = jsonComponentData.getJSONObject(key);
                JSONObject jsonData2 = new JSONObject();
                for (Map.Entry<String, Object> jsonDataEntry2 : ((JSONObject) jsonDataEntry.getValue()).entrySet()) {
                    String key2 = jsonDataEntry2.getKey();
                    // When jsonComponentData holds null under this key, the nested result stays an
                    // empty object instead of being skipped.
                    if (jsonComponentData2 != null && jsonComponentData2.containsKey(key2)) {
                        jsonData2.put(key2, jsonComponentData2.get(key2));
                    }
                }

                response.put(key, jsonData2);
            } else {
                response.put(key, jsonComponentData.get(key));
            }
        }
        return response;
    }

    /**
     * Follows detailData.detailModel.h5DataModel from the host's DetailContext. Returns null when
     * the host is not a DetailContextProvider, when there is no detail data, or when the
     * detailModel key is absent.
     */
    public JSONObject getH5DataModel() {
        if (mContext instanceof DetailContextProvider) {
            DetailContext detailContext = ((DetailContextProvider)mContext).getDetailContext();
            JSONObject jsonObject = detailContext.getDetailData();
            if (jsonObject != null && jsonObject.containsKey("detailModel")) {
                JSONObject detailModel = jsonObject.getJSONObject("detailModel");
                JSONObject h5DataModel = detailModel.getJSONObject("h5DataModel");
                return h5DataModel;
            }
        }
        return null;
    }

    @Override
    public WvResult handler(AliWvContext aliWvContext, String... strings) {
        return null;
    }



}
