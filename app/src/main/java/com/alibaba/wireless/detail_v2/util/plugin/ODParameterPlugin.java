/*
 * Bridges the Flutter SKU page and the native offer detail through the offer object that
 * ODFlutterUtilsV8 holds per offerId. skuData turns that object into JSON, reshapes it into one
 * offerModel payload with the SKU fields turned into strings, records the businessKey and attaches
 * any cached selection. finishSkuSelected takes the user's selection JSON and applies its buy
 * counts to a deep copy of the offer's SKU models. It then either validates them and posts an
 * add-to-cart or buy-now event, or, on cancel, caches the selection and posts a selection event.
 * The events carry the businessKey read back from ODFlutterUtilsV8, which setOfferParams stores
 * during skuData.
 */
package com.alibaba.wireless.detail_v2.util.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.tboot.plugin.IPlugin;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.util.PluginCallBackUtil;
import com.alibaba.wireless.sku.event.AddToManifestEvent;
import com.alibaba.wireless.sku.event.BuyNowEvent;
import com.alibaba.wireless.sku.event.SkuSelectEvent;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.util.SkuModelAdapter;
import com.alibaba.wireless.detail_v2.fav.util.ODToastUtil;
import com.alibaba.wireless.detail_v2.netdata.offer.OfferModel;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Flutter-side plugin "moreSku". It serves SKU data and receives the user's SKU choice for the
 * offer held in ODFlutterUtilsV8.
 */
public class ODParameterPlugin implements IPlugin {
    /**
     * Returned by getPluginName, so it is the name the plugin answers to.
     */
    public static final String NAME = "moreSku";

    /**
     * Success payload for every finishSkuSelected branch that replies.
     */
    private final String TYPE_CLOSE = "close";

    /**
     * Throws when no data is held for offerId or it cannot convert to a JSON object, so the
     * Flutter side gets a failure.
     */
    @Action(action = "skuData")
    public void skuData(@Param("offerId") String offerId, @CallbackParam IPluginCallback callback) throws Exception {
        // The held object may be a DXOfferDetailData, an OfferModel or an ODModelInterface, and
        // each takes a different path below.
        Object data = ODFlutterUtilsV8.getInstance().getData(offerId);
        JSONObject jsonData = null;
        try{
            // A failed conversion or a cast to JSONObject that does not fit is swallowed here and
            // leaves jsonData null, which the check below turns into a thrown Exception.
            jsonData = (JSONObject) JSONObject.toJSON(data);
        }catch (Exception e){
        }

        if(jsonData == null){
            throw new Exception();
        }

        // DX data is reshaped into the same offerModel layout as the legacy branch: baseDataModel,
        // industryOfferDetailModel, offerSkuModel and orderParamModel.
        if(data instanceof DXOfferDetailData){
            JSONObject parmas = new JSONObject();
            JSONObject offerModel = new JSONObject();
            JSONObject finalSkuInfo = new JSONObject();

            JSONObject baseDataModel = new JSONObject();
            // The DX JSON keeps its SKU data under skuModel. The normalized skuInfoMap is written
            // back into this same object before it becomes offerSkuModel.
            JSONObject skuModel = jsonData.getJSONObject("skuModel");
            JSONObject tempSkuInfo = skuModel.getJSONObject("skuInfoMap");
            formatSkuInfoMap(finalSkuInfo, tempSkuInfo);
            String offerIdStr = "";
            String offerUnit = "";
            // In DX data, offerId and offerUnit live in tempModel, and they are the only fields
            // copied into the new baseDataModel.
            JSONObject tempModel = jsonData.getJSONObject("tempModel");
            offerIdStr = tempModel.getString("offerId");
            offerUnit = tempModel.getString("offerUnit");
            baseDataModel.put("offerId",offerIdStr);
            baseDataModel.put("offerUnit",offerUnit);
            skuModel.put("skuInfoMap",finalSkuInfo);
            offerModel.put("baseDataModel",baseDataModel);
            offerModel.put("industryOfferDetailModel",jsonData.getJSONObject("industryOfferDetailModel"));
            offerModel.put("offerSkuModel",skuModel);
            // A missing orderParamModel throws NullPointerException here.
            offerModel.put("orderParamModel",jsonData.getJSONObject("orderParamModel").getJSONObject("orderParam"));
            parmas.put("offerModel",offerModel);
            // The root DX JSON is passed here, so businessKey and selectedSku are read from its
            // top level, while the legacy branch passes its nested offerModel.
            setOfferParams(offerId, jsonData, parmas,offerIdStr);
            PluginCallBackUtil.callSuccess(callback, parmas);
        }else {
            JSONObject parmas = new JSONObject();//最终数据处理
            JSONObject offerModel = new JSONObject();//最终
            JSONObject finalSkuInfo = new JSONObject();// 按照给的方式处理
            // Legacy JSON wraps every model in an offerModel object, and the payload reuses those
            // nested objects directly.
            JSONObject tempOfferModel = jsonData.getJSONObject("offerModel");
            JSONObject offerSkuModel = tempOfferModel.getJSONObject("offerSkuModel");

            //处理SpeciId问题
            JSONObject tempSkuInfo;
            tempSkuInfo = offerSkuModel.getJSONObject("skuInfoMap");
            formatSkuInfoMap(finalSkuInfo, tempSkuInfo);
            offerSkuModel.put("skuInfoMap",finalSkuInfo);

            //处理 baseModel
            JSONObject tempBaseDataModel = tempOfferModel.getJSONObject("baseDataModel");
            // getString returns the value as text, so putting it back stores a numeric offerId
            // such as 123 as "123".
            String offerIdStr = tempBaseDataModel.getString("offerId");
            tempBaseDataModel.put("offerId",offerIdStr);

            offerModel.put("baseDataModel",tempBaseDataModel);
            offerModel.put("industryOfferDetailModel",tempOfferModel.getJSONObject("industryOfferDetailModel"));
            offerModel.put("offerSkuModel",offerSkuModel);
            // Copied as is, whereas the DX branch unwraps the inner orderParam object.
            offerModel.put("orderParamModel",tempOfferModel.getJSONObject("orderParamModel"));
            parmas.put("offerModel", offerModel);
            setOfferParams(offerId, tempOfferModel, parmas,offerIdStr);
            PluginCallBackUtil.callSuccess(callback, parmas);
        }
    }

    /**
     * Records businessKey and attaches any cached selection. The cache is read only when the data
     * carries a selectedSku array, and is cleared otherwise.
     */
    private void setOfferParams(@Param("offerId") String offerId, JSONObject jsonData, JSONObject parmas,String offerIdStr) {
        //记录businessKey
        ODFlutterUtilsV8.getInstance().setBusinessKey(offerIdStr, jsonData.getString("businessKey"));

        // Whether the data carries a selectedSku array decides if a cached selection is used or
        // the cache is cleaned.
        JSONArray selectedSku = jsonData.getJSONArray("selectedSku");
        String selectedSkuParam = "";
        if(selectedSku != null){
            // The cache is looked up by the request offerId, the same key the Cancel branch of
            // finishSkuSelected saves under.
            selectedSkuParam = ODFlutterUtilsV8.getInstance().getCacheSelectedSku(offerId);
        }else {
            // Called without a key, unlike the keyed read above.
            ODFlutterUtilsV8.getInstance().cleanCacheSelectedSku();
        }
        // parseObject of "" returns null, so no cacheSelectedSku is added when nothing was cached.
        JSONObject savedSelectedSku = JSONObject.parseObject(selectedSkuParam);
        if(savedSelectedSku != null){
            // Only the selectSkus array is forwarded, which is the same field getSkuBOModels reads
            // from the params string the Cancel branch caches.
            parmas.put("cacheSelectedSku",savedSelectedSku.getJSONArray("selectSkus"));
        }
    }

    /**
     * Copies each SKU entry and re-puts the listed fields as strings, for example price 12.5
     * becomes "12.5". The source entries are modified in place.
     */
    private void formatSkuInfoMap(JSONObject finalSkuInfo, JSONObject tempSkuInfo) {
        // Keys are kept unchanged, so finalSkuInfo ends up with the same keys pointing to the same
        // entry objects as tempSkuInfo.
        for (String key : tempSkuInfo.keySet()) {
            JSONObject singleSkuInfoMap = tempSkuInfo.getJSONObject(key);
            singleSkuInfoMap.put("specId",singleSkuInfoMap.getString("specId"));
            //其他需要字段
            singleSkuInfoMap.put("price",singleSkuInfoMap.getString("price"));
            singleSkuInfoMap.put("saleCount",singleSkuInfoMap.getString("saleCount"));
            singleSkuInfoMap.put("discountPrice",singleSkuInfoMap.getString("discountPrice"));
            singleSkuInfoMap.put("canBookCount",singleSkuInfoMap.getString("canBookCount"));
            singleSkuInfoMap.put("skuId",singleSkuInfoMap.getString("skuId"));
            finalSkuInfo.put(key, singleSkuInfoMap);
        }
    }

    /**
     * @param actionType AddCart、Order、Cancel
     */
    @Action(action = "finishSkuSelected")
    public void finishSkuSelected(@Param("type") String actionType, @Param("params") String params, @Param("offerId") String offerId, @CallbackParam IPluginCallback callback) {
        // Built before the branch. A null list reaches checkSku when parsing or cloning fails.
        List<SkuBOModel> skuBOModels = madeOrderData(offerId,params);
        // Add-cart and order only proceed with non-empty params and a passing check. On failure
        // the toast is shown and no callback is sent.
        if(actionType.equals(ODFlutterUtilsV8.ACTION_TYPE_ADD_CART)){
            // Empty params ends the branch silently, with no event and no callback. An actionType
            // that matches none of the three constants also gets no reply.
            if(!TextUtils.isEmpty(params)){
                // The selection is validated against the SKU model from getSkuOfferModel, not
                // against the cloned models that carry the counts.
                if(checkSku(SkuUtil.ACTION_ADD,skuBOModels,getSkuOfferModel(offerId))){
                    // Subscribers receive the businessKey and the cloned models with their
                    // selectCount values set.
                    EventBus.getDefault().post(new AddToManifestEvent(ODFlutterUtilsV8.getInstance().getBusinessKey(offerId), skuBOModels));
                    PluginCallBackUtil.callSuccess(callback, TYPE_CLOSE);
                }
            }
        }else if(actionType.equals(ODFlutterUtilsV8.ACTION_TYPE_ORDER)){
            if(!TextUtils.isEmpty(params)){
                if(checkSku(SkuUtil.ACTION_BUY,skuBOModels,getSkuOfferModel(offerId))){
                    // Same flow as add-cart, but with the buy action and a BuyNowEvent whose third
                    // argument is null.
                    EventBus.getDefault().post(new BuyNowEvent(ODFlutterUtilsV8.getInstance().getBusinessKey(offerId), skuBOModels,null));
                    PluginCallBackUtil.callSuccess(callback, TYPE_CLOSE);
                }
            }
        }else if(actionType.equals(ODFlutterUtilsV8.ACTION_TYPE_CANCEL)){
            //先保存缓存
            ODFlutterUtilsV8.getInstance().saveCacheSelectedSku(offerId,params);
            // The cache is saved first, even when params is empty, so a later skuData for this
            // offer can offer the selection back.
            Object data = ODFlutterUtilsV8.getInstance().getData(offerId);
            if(data instanceof ODModelInterface){
                ODModelInterface newData = (ODModelInterface) data;
                // Each branch takes the credit installment model from the SKU model of its data
                // type, and these casts follow the same order as getSkuOfferModel.
                EventBus.getDefault().post(new SkuSelectEvent(ODFlutterUtilsV8.getInstance().getBusinessKey(offerId),skuBOModels,newData.getOfferModel().getSkuOfferModel().getSkuCreditInstallmentModel()));
            }else if(data instanceof OfferModel){
                OfferModel newData = (OfferModel) data;
                EventBus.getDefault().post(new SkuSelectEvent(ODFlutterUtilsV8.getInstance().getBusinessKey(offerId),skuBOModels,newData.getSkuOfferModel().getSkuCreditInstallmentModel()));
            }else if(data instanceof DXOfferDetailData){
                // DX data has no stored SkuOfferModel, so the adapter result from getSkuOfferModel
                // supplies the installment model.
                EventBus.getDefault().post(new SkuSelectEvent(ODFlutterUtilsV8.getInstance().getBusinessKey(offerId),skuBOModels,getSkuOfferModel(offerId).getSkuCreditInstallmentModel()));
            }
            // Cancel always replies close, even when the held data matches none of the types and
            // no event was posted.
            PluginCallBackUtil.callSuccess(callback, TYPE_CLOSE);
        }
    }

    /**
     * Returns null when nothing is held for offerId or the type is unknown.
     */
    private SkuOfferModel getSkuOfferModel(String offerId) {
        Object data = ODFlutterUtilsV8.getInstance().getData(offerId);
        // ODModelInterface is tested before OfferModel, and this order matches the Cancel branch
        // of finishSkuSelected.
        if(data instanceof ODModelInterface){
            ODModelInterface newData = (ODModelInterface) data;
            return newData.getOfferModel().getSkuOfferModel();
        }else if(data instanceof OfferModel){
            OfferModel newData = (OfferModel) data;
            return newData.getSkuOfferModel();
        }else if(data instanceof DXOfferDetailData){
            DXOfferDetailData newDxData = (DXOfferDetailData) data;
            // DX data is converted into a SkuOfferModel by the adapter rather than read from a
            // field.
            return SkuModelAdapter.update(newDxData,false);
        }
        return null;
    }

    /**
     * Works on a deep copy so select counts never touch the cached model. Any exception yields
     * null.
     */
    private List<SkuBOModel> madeOrderData(String offerId, String params) {
        List<SkuBOModel> result = null;
        try {
            // When getSkuOfferModel returns null, the clone is null and getSkuBOModels throws, so
            // the catch leaves result null.
            result = getSkuBOModels(params, clone(getSkuOfferModel(offerId)));
        }catch (Exception e){

        }
        return result;
    }

    /**
     * A SKU item gets buyCount only when name, skuId and specId all match an entry. Every other
     * item is reset to 0.
     */
    private List<SkuBOModel> getSkuBOModels(String params, SkuOfferModel skuOfferModel) {
        // Empty or unparsable-to-null params leaves selectSkus null, so every SKU item is reset to
        // 0.
        JSONObject selectSkusJson = JSONObject.parseObject(params);
        JSONArray selectSkus = null;
        if(selectSkusJson != null){
            selectSkus = selectSkusJson.getJSONArray("selectSkus");
        }
        // These are the cloned models, and they are changed in place and returned as the same
        // list.
        List<SkuBOModel> skuBOModels = skuOfferModel.getSkuBOModels();
        for (SkuBOModel skuBOModel: skuBOModels) {
            for (SkuBOInfoMap skuBOInfoMap:skuBOModel.getSkuItems()) {
                boolean checkFlag = false;
                if(selectSkus != null){
                    for (int i = 0; i < selectSkus.size(); i++) {
                        JSONObject singSku = selectSkus.getJSONObject(i);
                        String name = singSku.getString("name");
                        String skuId = singSku.getString("skuId");
                        // getIntValue gives 0 when buyCount is absent, so an entry without it
                        // selects 0.
                        int buyCount = singSku.getIntValue("buyCount");
                        String specId = singSku.getString("specId");
                        // 做验证
                        if (skuBOInfoMap.getSkuItemName().equals(name)
                                && String.valueOf(skuBOInfoMap.getSkuInfo().getSkuId()).equals(skuId)
                                && skuBOInfoMap.getSkuInfo().getSpecId().equals(specId)) {
                            skuBOInfoMap.getSkuInfo().setSelectCount(buyCount);
                            checkFlag = true;
                            // The first matching entry wins, and later duplicates for the same
                            // item are ignored.
                            break;
                        }
                    }
                }
                // Unmatched items are set to 0 so counts already held in the copied model do not
                // carry into the order.
                if(!checkFlag){
                    skuBOInfoMap.getSkuInfo().setSelectCount(0);
                }
            }
        }
        return skuBOModels;
    }

    /**
     * Deep copy by Java serialization. The whole object graph must be Serializable.
     */
    public <T extends Serializable> T clone(T obj) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bout);
        // Writes the whole reachable graph, and any member that is not Serializable throws
        // NotSerializableException, which is an IOException.
        out.writeObject(obj);

        // 将流序列化成对象
        ByteArrayInputStream bin = new ByteArrayInputStream(
                bout.toByteArray());
        ObjectInputStream in = new ObjectInputStream(bin);
        // Unchecked cast, which holds because the object read back is a copy of obj.
        return (T) in.readObject();
    }


    /**
     * Shows the check message as a toast whenever one is given, even when the check passes.
     */
    private boolean checkSku(int actionAdd, List<SkuBOModel> skuBOModels,SkuOfferModel skuOfferModel) {
        // actionAdd passes through whichever action the caller chose, SkuUtil.ACTION_ADD or
        // SkuUtil.ACTION_BUY.
        SkuUtil.CheckResult checkResult = SkuUtil.checkSku(skuBOModels, skuOfferModel, actionAdd);
        if(!TextUtils.isEmpty(checkResult.message)){
            ODToastUtil.showToast(checkResult.message);
        }
        // The result alone decides whether the caller posts its event, whatever toast was shown.
        return checkResult.result;
    }

    /**
     * No setup is needed, since all state lives in ODFlutterUtilsV8.
     */
    @Override
    public void onCreate() {

    }

    /**
     * Nothing is released here, so cached data and selections stay in ODFlutterUtilsV8.
     */
    @Override
    public void onDestroy() {

    }

    @Override
    public PluginScope getPluginScope() {
        // The plugin is registered with global scope.
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        // Same value as NAME, "moreSku".
        return NAME;
    }
}
