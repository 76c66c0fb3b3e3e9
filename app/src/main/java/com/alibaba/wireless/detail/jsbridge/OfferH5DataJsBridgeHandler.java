/*
 * Serves a web page's bridge calls for the offer detail screen, routing each action name to a data
 * lookup, a cache write, an EventBus post or a UI action. Each call enters through execute, which
 * parses the JSON params once and then branches on the action name. Replies go back through the
 * WVCallBackContext, mostly as a WvResult string carrying a success flag, a message and data. When
 * the hosting context is a DetailActivity, every action is handed to an OfferDetailJsBridge
 * delegate instead. The private helpers read offer data from the hosting context, the top activity
 * or shared caches such as PageDataCache and MemCache.
 */
package com.alibaba.wireless.detail.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail.Config;
import com.alibaba.wireless.detail.cache.MemCache;
import com.alibaba.wireless.detail.event.ExpandDetailEvent;
import com.alibaba.wireless.detail.event.OfferDetailPageRefreshEvent;
import com.alibaba.wireless.detail.event.OfferDetailRefreshComponentEvent;
import com.alibaba.wireless.detail.protocol.OfferDataForContract;
import com.alibaba.wireless.detail_dx.bizservice.IAddCartPopNotice;
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator;
import com.alibaba.wireless.detail_dx.bizserviceimp.AddCartPopNoticeImp;
import com.alibaba.wireless.detail_dx.bizserviceimp.lightorder.LightOrderDataCache;
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner_v2.ChangeBannerItemEvent;
import com.alibaba.wireless.detail_dx.event.CouponApplyEvent;
import com.alibaba.wireless.detail_dx.model.AddCartPopModel;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider;
import com.alibaba.wireless.detail_dx.util.MenuInfoUtil;
import com.alibaba.wireless.detail_dx.util.ODJSONUtil;
import com.alibaba.wireless.detail_flow.OfferDetailFlowActivity;
import com.alibaba.wireless.detail_flow.halfscreen.ODHalfScreenUtils;
import com.alibaba.wireless.detail_nested.Event.WTODPhoneCallEvent;
import com.alibaba.wireless.detail_ng.DetailActivity;
import com.alibaba.wireless.detail_ng.event.OfferDetailJsBridge;
import com.alibaba.wireless.mediadetail.PageDataCache;
import com.alibaba.wireless.plugin.model.CacheInstallServiceUtils;
import com.alibaba.wireless.plugin.model.SkuInfoCache;
import com.alibaba.wireless.share.model.ShareModel;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CallbackManager;
import com.alibaba.wireless.util.IGlobalCallback;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;
import app.webview.WvResult;
import com.alibaba.wireless.zenlarex.AliWvJsInterface;
import com.alibaba.wireless.zenlarex.core.AliWvContext;
import com.taobao.application.common.ApmManager;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.Map;

public class OfferH5DataJsBridgeHandler extends AliWvApiPlugin implements AliWvJsInterface {

    /**
     * Shared reply object, reused across calls; execute clears its data and message first, but the
     * success flag carries over until a branch sets it.
     */
    private final WvResult result = new WvResult();
    /**
     * Delegate that takes every call when the plugin is hosted in a DetailActivity.
     */
    private final OfferDetailJsBridge handler = new OfferDetailJsBridge();
    
    @SuppressWarnings("deprecation")
	@Override
    public void initialize(Context context, IWVWebView webView) {
    	super.initialize(context, webView);
    	// The delegate gets the same context and web view, so it can answer calls on its own.
    	handler.initialize(context, webView);
    }
    
    @Override
    public boolean execute(String actionName, final String params, final WVCallBackContext context) {
    	
    	// Clears the previous call's payload so it cannot leak into a reply that sets neither
    	// field.
    	result.data = null;
    	result.message = null;
    	// Stays null when params is empty or not valid JSON. Branches guarded by param != null
    	// then fall through to the final else and report the action as not handled.
    	JSONObject param = null;
		if(!TextUtils.isEmpty(params)){
			try{
				param = JSONObject.parseObject(params);
			}catch(JSONException e){
				Log.e(getClass().getSimpleName(), e.getMessage());
			}
		}
		
    	// Runs before any action-name check, so in a DetailActivity the delegate's return value
    	// alone decides whether the action is handled.
    	if(mContext instanceof DetailActivity){
    		return handler.execute(actionName, params, context);
    	}else if (actionName.equals("getOfferH5Data") && params != null) {
            try {
                // Parses params again here, so a parse failure lands in the catch below and
                // becomes an error reply.
                JSONObject obj = JSON.parseObject(params);
                obj.getString("__offerKey__");
                JSONObject localResult = getH5DataModel();
                if (localResult != null) {
                	result.setSuccess(true);
                	// Adds the canShow3DModel flag to the video3D object inside the returned
                	// model, only when that object is present.
                	if (localResult.containsKey("video3D") && localResult.getJSONObject("video3D") != null) {
						JSONObject video3d = localResult.getJSONObject("video3D");
						video3d.put("canShow3DModel", Config.canShow3DModel(mContext));
					}
                    result.data = localResult;
                    context.success(result.toString());
                } else {
                	result.setSuccess(false);
                    result.message = "H5DataModel is null";
                    context.error(result.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.setSuccess(false);
                result.message = "H5DataModel is error";
                context.error(result.toString());
            }
		} else if (actionName.equals("getContractOfferH5Data") && param != null) {
			String requestId = param.getString("offerId");
			//传递过来的id 和 在SDK缓存的数据id 一样，认为有效
			if (requestId.equals(OfferDataForContract.getInstance().getOfferId())) {
				result.setSuccess(true);
				// The reply still counts as a success when the ids match but no layout protocol is
				// cached; only the message reports it.
				if (!TextUtils.isEmpty(OfferDataForContract.getInstance().getLayoutProtocol())) {
					JSONObject protocolJsonObject = JSON.parseObject(
							OfferDataForContract.getInstance().getLayoutProtocol());
					result.data = protocolJsonObject;
				} else {
					result.message = "layoutProtocol is null";
				}
				context.success(result.toString());
			} else{
				result.setSuccess(false);
				result.message = "Id is error";
				context.error(result.toString());
			}
		}else if ("serviceComponent".equals(actionName)) {
			JSONObject offerDetailJson = null;
			// The offer JSON comes from the host when it is a provider. Otherwise the offer id is
			// taken from the activity's ark_container_content_url extra and looked up in
			// PageDataCache.
			if (mContext instanceof IOfferDetailInfoProvider) {
				offerDetailJson = ((IOfferDetailInfoProvider) mContext).getOfferDetailJson();
            }else if(mContext instanceof Activity){
				String offerId = ODHalfScreenUtils.INSTANCE.getOfferIDFromContentUrl(((Activity) mContext).getIntent().getStringExtra("ark_container_content_url"));
				offerDetailJson = PageDataCache.getInstance().getOfferJson(offerId);
			}
			if (null != offerDetailJson && !TextUtils.isEmpty(offerDetailJson.getString("layoutProtocol"))) {
				JSONObject protocolJsonObject = JSONObject.parseObject(offerDetailJson.getString("layoutProtocol"));
				JSONArray componentsArray = protocolJsonObject.getJSONArray("components");
				// The first component whose type contains detail_od_product_service wins, and the
				// reply carries its componentData.data. If none matches, or there is no protocol,
				// control falls through to the error reply below.
				for (int i = 0; i < componentsArray.size(); i++) {
					JSONObject item = componentsArray.getJSONObject(i);
					String componentType = item.getString("componentType");
					if (componentType != null && componentType.contains("detail_od_product_service")) {
						JSONObject componentData = item.getJSONObject("componentData");
						result.setData(componentData.getJSONObject("data"));
						result.setSuccess(true);
						context.success(result.toString());
						return true;
					}
				}
			}
			result.message = "layoutProtocol is null";
			result.setSuccess(false);
			context.error(result.toString());
		} else if ("getData".equals(actionName) && param != null) {
			// The local result shadows the field, so the field is reached through this.result.
			// getComponentData always adds the spm and url keys once the name is non-empty, so "No
			// Data." is sent only for a missing or empty componentName.
			JSONObject result = getComponentData(param.getString("componentName"),
					param.getString("offerId"),param.getBooleanValue("spm"),param.getBooleanValue("isLoginId"));
			if (result == null || result.isEmpty()) {
				this.result.message = "No Data.";
				this.result.setSuccess(false);
				context.error(this.result.toString());
			} else {
				this.result.setData(result);
				this.result.setSuccess(true);
				context.success(this.result.toString());
			}
		} else if ("notify".equals(actionName)) {
			// Only writes a flag into MemCache for other code to read; the page gets no data back.
			MemCache.getInstance().cacheData("h5OnODPagerChange", "true");
			context.success();
		} else if("getLightOfferOrderData".equals(actionName)&& param!=null){
			String offerId = param.getString("offerId");
			JSONObject orderData = LightOrderDataCache.INSTANCE.getOrderData(offerId);
			// A missing or empty order still goes through context.success, with success=false
			// inside the payload. Data is reset so an earlier order cannot be returned.
			if (orderData == null || orderData.isEmpty()) {
				this.result.setSuccess(false);
				this.result.setMessage("No Data.");
				this.result.setData(null);
			} else {
				this.result.setData(orderData);
				this.result.setSuccess(true);
			}
			context.success(this.result.toString());
		} else if ("notifyCouponApply".equals(actionName) && param!=null){
			EventBus.getDefault().post(new CouponApplyEvent(param.getBooleanValue("isSucceed")));
			context.success();
		} else if ("showShare".equals(actionName) && param != null){
			ShareModel shareModel = MenuInfoUtil.genShareModel(param);
			if (shareModel != null) {
				// The share intent is limited to the app's own package. If no share model can be
				// built from the params, the page gets an error.
				Intent intent = new Intent("com.alibaba.android.share.ShareActivity");
				intent.setPackage(AppUtil.getPackageName());
				intent.putExtra("shareModel", shareModel);
				IntentPackageAdapter.startActivity(getContext(), intent);
				context.success();
			} else {
				context.error();
			}
		} else if ("getSkuService".equals(actionName) && param != null) {
			//sku走这里分发，在回调中告诉h5取数据
			CacheInstallServiceUtils.getInstance().saveInstallService(param);
			// skuModuleType "mroSku" picks the mro callback key, and any other value picks the cbu
			// key. After running, the callback is replaced with null, so each registration fires
			// at most once.
			if ("mroSku".equals(param.getString("skuModuleType"))) {
				IGlobalCallback callback = CallbackManager.getInstance().getCallback("mro_sku_installService");
				if (callback != null) {
					callback.executeCallback(param);
					CallbackManager.getInstance().addCallback("mro_sku_installService", null);
				}
			} else {
				IGlobalCallback callback = CallbackManager.getInstance().getCallback("cbu_sku_installService");
				if (callback != null) {
					callback.executeCallback(param);
					CallbackManager.getInstance().addCallback("cbu_sku_installService", null);
				}
			}
			context.success();
		} else if ("getBackupSkuService".equals(actionName)&&param!=null) {
			// Returns whatever getSkuService last saved. When nothing is cached, the reply is an
			// empty JSON object, still sent as success.
			JSONObject cachedObject = CacheInstallServiceUtils.getInstance().getInstallService();
			if (cachedObject != null) {
				this.result.setSuccess(true);
				this.result.setData(cachedObject);
				context.success(this.result.toString());
			}else{
				context.success("{}");
			}
		}else if("notifyBannerItemChanged".equals(actionName)&&param!=null){
			String offerId = param.getString("offerId");
			// getIntValue yields 0 when index is absent. No event is posted without an offerId,
			// but the call still succeeds.
			int index = param.getIntValue("index");
			if (!TextUtils.isEmpty(offerId)) {
				EventBus.getDefault().post(new ChangeBannerItemEvent(offerId,index));
			}
			context.success();
		} else if ("setCalendar".equals(actionName)&&param!=null){
			String noticeTime = param.getString("noticeTime");
			String calendarTitle = param.getString("title");
			String calendarContent = param.getString("content");
			String toastTitle = param.getString("toastTitle");
		
			// The calendar fields are mapped onto an AddCartPopModel body and passed, with the
			// host context, to the service found under AddCartPopNoticeImp.
			IAddCartPopNotice service = ODServiceLocator.getInstance().get(AddCartPopNoticeImp.class);
			AddCartPopModel model = new AddCartPopModel();
			model.body = new AddCartPopModel.Body();
			model.toastTitle = toastTitle;
			model.body.title = calendarTitle;
			model.body.content = calendarContent;
			model.body.noticeTime = noticeTime;

			service.execute(mContext,model);
			context.success();
		} else if ("WTODPhoneCall".equals(actionName)&&param!=null){
			String offerId = param.getString("offerId");
			EventBus.getDefault().post(new WTODPhoneCallEvent(offerId));
			context.success();
		} else if ("saveSkuInfo".equals(actionName) && param != null){
			String offerId = param.getString("offerId");
			JSONObject skuInfo = param.getJSONObject("skuInfo");
			SkuInfoCache.getInstance().saveSkuInfo(offerId,skuInfo);
			context.success("{}");
		} else if ("getSkuInfo".equals(actionName) && param != null){
			String offerId = param.getString("offerId");
			JSONObject result = SkuInfoCache.getInstance().getSkuInfo(offerId,param.getBooleanValue("notOD"));
			// Uses a fresh WvResult rather than the shared field. notOD is passed through to the
			// cache lookup.
			WvResult finalResult = new WvResult();
			if (result == null || result.isEmpty()) {
				finalResult.message = "No Data.";
				finalResult.setSuccess(false);
				context.error(finalResult.toString());
			} else {
				finalResult.success = true;
				finalResult.setData(result);
				context.success(finalResult.toString());
			}
		} else if ("getDetailComponentData".equals(actionName) && param != null) {
			getDetailComponentData(param, context);
		} else if ("refreshPage".equals(actionName)) {
			// The event carries the host context, and the reply is a new, untouched WvResult.
			EventBus.getDefault().post(new OfferDetailPageRefreshEvent(mContext));
			context.success(new WvResult().toString());
		} else if ("refreshComponent".equals(actionName) && param != null) {
			String componentName = param.getString("componentName");
			EventBus.getDefault().post(new OfferDetailRefreshComponentEvent(getContext(), componentName));
			context.success();
		} else if ("expandDetail".equals(actionName) && param != null) {
			String offerId = param.getString("offerId");
			EventBus.getDefault().post(new ExpandDetailEvent(getContext(),offerId));
			context.success();
		} else if("toast".equals(actionName) && param != null){
			String content = param.getString("content");
			if (!TextUtils.isEmpty(content)) {
				ToastUtil.showToast(content);
			}
			context.success();
		} else {
			// Also reached when a branch's action name matches but param is null.
			return false;
		}
    	
    	return true;
    }
    
    /**
     * Builds the getData payload. The name "all" returns the whole cached offer JSON for offerId
     * under the key "all". Any other name returns the cached od_universal_popUp object under that
     * name. For example, componentName "popup" with a cached pop-up gives {"popup": {...}, "spm":
     * ..., "url": ...}.
     */
    private JSONObject getComponentData(String componentName, String offerId,boolean spm,boolean isLoginId) {
        if (TextUtils.isEmpty(componentName)) {
            return null;
        }

        JSONObject result = new JSONObject();
		if ("all".equals(componentName)) {
			JSONObject allData = PageDataCache.getInstance().getOfferJson(offerId);
			// An empty cache entry is left out rather than stored as an empty object.
			if (!ODJSONUtil.isEmpty(allData)) {
				result.put(componentName, allData);
			}
		} else {
			Object obj = MemCache.getInstance().getCache("od_universal_popUp");
			if (obj instanceof JSONObject) {
				JSONObject data = (JSONObject) obj;
				if (!data.isEmpty()) {
					result.put(componentName, data);
				}
			}
		}
        if (isLoginId) {
            AliMemberService memberService = ServiceManager.get(AliMemberService.class);
            // loginId is added only when the caller asks for it and the member service can be
            // obtained.
            if (memberService != null) {
                result.put("loginId", memberService.getLoginId());
            }
        }
        // The spm key is always stored, even when getPageSpm returns null or "", so the result is
        // never empty past this point.
        result.put("spm", getPageSpm());
        // The page URL values come from the top activity's intent, which need not be the host
        // context.
        Activity topActivity = ApmManager.getTopActivity();

		String spmData = topActivity.getIntent().getStringExtra("spm");
		String jumpUrlData = topActivity.getIntent().getStringExtra("jump_url");
		// spm-url is added only when the top activity is an OfferDetailFlowActivity; url is always
		// added.
		if (topActivity instanceof OfferDetailFlowActivity) {
			result.put("spm-url", spmData);
		}
		result.put("url", jumpUrlData);

        return result;
    }

    /**
     * Replies with the named component's data from the top activity. The page is checked first,
     * then the offer id, then the component name, and each failed check sends an error with an
     * errorMessage field and stops.
     */
    private void getDetailComponentData(JSONObject param, WVCallBackContext context) {
        String offerId = param.getString("offerId");
        String componentName = param.getString("componentName");

        Activity topActivity = ApmManager.getTopActivity();
        if (!(topActivity instanceof IOfferDetailInfoProvider)) {
            JSONObject errorMsg = new JSONObject();
            errorMsg.put("errorMessage", "当前页面非OD页面");
            context.error(errorMsg.toJSONString());
            return;
        }
        IOfferDetailInfoProvider page = (IOfferDetailInfoProvider)topActivity;
        // An empty offerId, or one that differs from the page's own offer id, is rejected before
        // the component name is checked.
        if (TextUtils.isEmpty(offerId) || !offerId.equals(page.getOfferId())) {
            JSONObject errorMsg = new JSONObject();
            errorMsg.put("errorMessage", "offerId与当前页面offerId不匹配");
            context.error(errorMsg.toJSONString());
            return;
        }

        if (TextUtils.isEmpty(componentName)) {
            JSONObject errorMsg = new JSONObject();
            errorMsg.put("errorMessage", "组件名不能为空");
            context.error(errorMsg.toJSONString());
            return;
        }

        // Whatever the page returns, including null, is sent back as success.
        JSONObject result = page.getComponentData(componentName);
        this.result.setData(result);
        this.result.setSuccess(true);
        context.success(this.result.toString());
    }

    /**
     * Projects sourceJson onto the key template in dataKey. Template keys missing from the source
     * are skipped. A template value that is an object copies only the listed fields from the
     * source's nested object. For example, template {"a":1,"b":{"x":1}} over source
     * {"a":5,"b":{"x":2,"y":3},"c":4} gives {"a":5,"b":{"x":2}}.
     */
    private JSONObject getDataByKey(JSONObject dataKey, JSONObject sourceJson) {
        JSONObject result = new JSONObject();
        Iterator<Map.Entry<String, Object>> iterator = dataKey.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            if (sourceJson.containsKey(key)) {
                if (entry.getValue() instanceof JSONObject) {
                    JSONObject newMap = new JSONObject();
                    JSONObject valObject = sourceJson.getJSONObject(key);
                    Iterator<Map.Entry<String, Object>> iteratorKey = ((JSONObject) entry.getValue()).entrySet().iterator();
                    while (iteratorKey.hasNext()) {
                        Map.Entry<String, Object> entryKey = iteratorKey.next();
                        String field = entryKey.getKey();
                        // When the source's nested value is null, the key is still written,
                        // holding an empty object.
                        if (null != valObject && valObject.containsKey(field)) {
                            newMap.put(field, valObject.get(field));
                        }
                    }
                    result.put(key, newMap);
                } else {
                    result.put(key, sourceJson.get(key));
                }
            }
        }
        return result;
    }

    /**
     * Reads spmb from the host's layoutProtocol string. Returns "" when the host is not a provider
     * or the protocol is missing or empty, and null when the protocol lacks spmb.
     */
    private String getPageSpm() {
        JSONObject offerDetailJson = null;
        if (mContext instanceof IOfferDetailInfoProvider) {
            offerDetailJson = ((IOfferDetailInfoProvider)mContext).getOfferDetailJson();
        }
        if (null != offerDetailJson && !TextUtils.isEmpty(offerDetailJson.getString("layoutProtocol"))) {
            JSONObject protocolJsonObject = JSONObject.parseObject(offerDetailJson.getString("layoutProtocol"));
            if (null != protocolJsonObject && !protocolJsonObject.isEmpty()) {
                return protocolJsonObject.getString("spmb");
            }
        }

        return "";
    }
    
    /**
     * Returns null unless the host context is a provider whose offer data has a detail model.
     * getOfferH5Data relies on that null to send its error reply.
     */
    public JSONObject getH5DataModel() {
    	if (mContext instanceof IOfferDetailInfoProvider) {
            DXOfferDetailData offerDetailData = ((IOfferDetailInfoProvider)mContext).getOfferDetailData();
            if (offerDetailData != null && offerDetailData.getDetailModel() != null) {
            	return offerDetailData.getDetailModel().getH5DataModel();
            }
    	}
    	return null;
    }

	@Override
	public WvResult handler(AliWvContext aliWvContext, String... strings) {
		return null;
	}
}
