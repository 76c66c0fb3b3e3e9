/*
 * Serves SKU data for the plugin name "moreSku" and handles the end of SKU selection, with shared
 * state kept in the ODFlutterUtilsV8 singleton and keyed by offerId. skuData loads the cached
 * offer data, converts it to JSON and builds one offerModel response from either of two source
 * layouts: DXOfferDetailData (dynamic template) or a nested offerModel (static template).
 * setOfferParams then records the business key and attaches any cached selection.
 * finishSkuSelected rebuilds SkuBOModel lists from the selected SKUs over a deep copy of the
 * SkuOfferModel, validates them with SkuUtil and posts add-to-cart or buy-now events on EventBus.
 * On cancel it saves the selection so the next skuData call can restore it.
 */
package com.alibaba.wireless.plugin;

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
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_dx.dataadapter.SkuModelAdapter;
import com.alibaba.wireless.detail_dx.fav.util.ODToastUtil;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.sku.event.AddToManifestEvent;
import com.alibaba.wireless.sku.event.BuyNowEvent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class ODParameterPlugin implements IPlugin {

    public static final String NAME = "moreSku";
    private final String TYPE_CLOSE = "close";

    static {
        Dog.watch(559, "com.alibaba.wireless:cbu_offerdetail");
        Dog.watch(35, "com.alibaba.tboot:mibezo_plugin");
    }

    @Action(action = "skuData")
    public void skuData(@Param(value = "offerId") String offerId, @CallbackParam IPluginCallback callback) throws Exception {
        // Conversion errors are swallowed; a null result then surfaces as a bare Exception thrown
        // to the plugin caller.
        Object data = ODFlutterUtilsV8.getInstance().getData(offerId);

        JSONObject obj = null;
        try {
           obj = (JSONObject) JSONObject.toJSON(data);
        }catch (Exception e){

        }
        if(obj==null){
            throw new Exception();
        }
        // The dynamic layout has no baseDataModel, so one is built from tempModel's offerId and
        // offerUnit, and the order parameters come from orderParamModel.orderParam.
        if(data instanceof DXOfferDetailData){//动态模板
            JSONObject json=new JSONObject();
            JSONObject offerModel=new JSONObject();
            JSONObject skuInfoMap=new JSONObject();
            JSONObject baseDataModel=new JSONObject();

            JSONObject offerSkuModel = obj.getJSONObject("skuModel");
            JSONObject sourceSkuInfoMap=offerSkuModel.getJSONObject("skuInfoMap");
            formatSkuInfoMap(skuInfoMap,sourceSkuInfoMap);

            JSONObject tempModel=obj.getJSONObject("tempModel");
            String tempOfferId = tempModel.getString("offerId");
            String offerUnit = tempModel.getString("offerUnit");

            baseDataModel.put("offerId",tempOfferId);
            baseDataModel.put("offerUnit",offerUnit);

            offerSkuModel.put("skuInfoMap",skuInfoMap);

            offerModel.put("baseDataModel",baseDataModel);
            offerModel.put("industryOfferDetailModel",obj.getJSONObject("industryOfferDetailModel"));
            offerModel.put("offerSkuModel",offerSkuModel);

            JSONObject jsonObject = obj.getJSONObject("orderParamModel").getJSONObject("orderParam");

            offerModel.put("orderParamModel",jsonObject);

            json.put("offerModel",offerModel);

            setOfferParams(offerId, obj, json, tempOfferId);

            PluginCallBackUtil.callSuccess(callback, json);
        }else{//静态模板

            // The static layout already nests everything under offerModel; its parts are regrouped
            // into a fresh response object.
            JSONObject json=new JSONObject();
            JSONObject offerModel=new JSONObject();
            JSONObject skuInfoMap=new JSONObject();
            JSONObject offerModelData= obj.getJSONObject("offerModel");
            JSONObject offerSkuModel =  offerModelData.getJSONObject("offerSkuModel");
            JSONObject sourceSkuInfoMap=offerSkuModel.getJSONObject("skuInfoMap");

            formatSkuInfoMap(skuInfoMap,sourceSkuInfoMap);

            offerSkuModel.put("skuInfoMap",skuInfoMap);

            JSONObject baseDataModel = offerModelData.getJSONObject("baseDataModel");
            String tempOfferId = baseDataModel.getString("offerId");

            baseDataModel.put("offerId",tempOfferId);

            offerModel.put("baseDataModel",baseDataModel);
            offerModel.put("industryOfferDetailModel",offerModelData.getJSONObject("industryOfferDetailModel"));
            offerModel.put("offerSkuModel",offerSkuModel);
            offerModel.put("orderParamModel",offerModelData.getJSONObject("orderParamModel"));


            json.put("offerModel",offerModel);

            // In this branch businessKey and selectedSku are read from the inner offerModel, not
            // from the top-level JSON.
            setOfferParams(offerId, offerModelData, json, tempOfferId);

            PluginCallBackUtil.callSuccess(callback, json);
        }
    }

    /**
     * Records the business key under the offer's own ID, which is what the event posting in
     * finishSkuSelected later looks up by offerId.
     */
    private void setOfferParams(@Param(value = "offerId") String offerId, JSONObject obj, JSONObject json, String tempOfferId) {
        //添加businessKey
        String businessKey = obj.getString("businessKey");
        ODFlutterUtilsV8.getInstance().setBusinessKey(tempOfferId,businessKey);
        //恢复选中的sku
        JSONArray array = obj.getJSONArray("selectedSku");
        String cacheSelectedSku;
        // The cached selection is used only when the offer data carries a selectedSku array;
        // otherwise the whole selection cache is cleared and an empty string is parsed instead.
        if(array!=null){//可能为多规格
            cacheSelectedSku = ODFlutterUtilsV8.getInstance().getCacheSelectedSku(offerId);
        }else{//清空以前选择的多规格缓存
            ODFlutterUtilsV8.getInstance().cleanCacheSelectedSku();
            cacheSelectedSku="";
        }
        JSONObject cacheObj = JSONObject.parseObject(cacheSelectedSku);
        // Adds cacheSelectedSku only when a cached object parsed; it holds the selectSkus array,
        // the same shape that a cancel in finishSkuSelected saved.
        if(cacheObj!=null){
            JSONArray selectSkus = cacheObj.getJSONArray("selectSkus");
            json.put("cacheSelectedSku",selectSkus);

        }
    }

    /**
     * Each source item is the same object placed in the target map, so the source is rewritten
     * too. Six fields are re-stored as strings, e.g. a numeric price 12.5 becomes "12.5", and a
     * missing field is stored with a null value.
     */
    private void formatSkuInfoMap(JSONObject skuInfoMap, JSONObject sourceSkuInfoMap) {

        Set<String> keySet=sourceSkuInfoMap.keySet();

        for(String key:keySet){
            JSONObject skuItem = sourceSkuInfoMap.getJSONObject(key);
            skuItem.put("specId",skuItem.getString("specId"));
            skuItem.put("price",skuItem.getString("price"));
            skuItem.put("saleCount",skuItem.getString("saleCount"));
            skuItem.put("discountPrice",skuItem.getString("discountPrice"));
            skuItem.put("canBookCount",skuItem.getString("canBookCount"));
            skuItem.put("skuId",skuItem.getString("skuId"));
            skuInfoMap.put(key,skuItem);
        }

    }

    /**
     * skuView 结束dialog的回调
     */
    @Action(action = "finishSkuSelected")
    public void finishSkuSelected(@Param(value = "type") String type, @Param(value = "params") String params, @Param(value = "offerId") String offerId, @CallbackParam IPluginCallback callback) {

            // Built before the type check and null whenever conversion failed. Add-to-cart and
            // order also need non-empty params, and when checkSku fails the callback is never
            // called, leaving the dialog open after the toast.
            List<SkuBOModel> list = madeOrderData(offerId, params);
            if (type.equals(ODFlutterUtilsV8.ACTION_TYPE_ADD_CART) && !TextUtils.isEmpty(params)) {
                if (checkSku(SkuUtil.ACTION_ADD, list, getSkuOfferModel(offerId))) {
                    EventBus.getDefault().post(new AddToManifestEvent(ODFlutterUtilsV8.getInstance().getBusinessKey(offerId), list));
                    PluginCallBackUtil.callSuccess(callback, TYPE_CLOSE);
                }
            } else if (type.equals(ODFlutterUtilsV8.ACTION_TYPE_ORDER) && !TextUtils.isEmpty(params)) {
                if (checkSku(SkuUtil.ACTION_BUY, list, getSkuOfferModel(offerId))) {
                    EventBus.getDefault().post(new BuyNowEvent(ODFlutterUtilsV8.getInstance().getBusinessKey(offerId), list,null));
                    PluginCallBackUtil.callSuccess(callback, TYPE_CLOSE);
                }
            } else if (type.equals(ODFlutterUtilsV8.ACTION_TYPE_CANCEL)) {
                // Cancel keeps the raw selection JSON per offer so skuData can restore it next
                // time. The getData result here is discarded.
                ODFlutterUtilsV8.getInstance().saveCacheSelectedSku(offerId,params);
                ODFlutterUtilsV8.getInstance().getData(offerId);
                PluginCallBackUtil.callSuccess(callback, TYPE_CLOSE);
            }

    }

    /**
     * Only dynamic-template data is adapted; any other data yields null.
     */
    private SkuOfferModel getSkuOfferModel(String offerId) {
        Object data = ODFlutterUtilsV8.getInstance().getData(offerId);
        if(data instanceof DXOfferDetailData){
            return SkuModelAdapter.update((DXOfferDetailData) data,false);
        }
        return null;
    }


    /**
     * Any exception yields a null list. This includes the null model returned for non-dynamic
     * data, which clones to null and then fails in getSkuBOModels.
     */
    private List<SkuBOModel> madeOrderData(String offerId, String skuJson) {
        List<SkuBOModel> list = null;
        try {
            // The deep copy keeps the select counts written in getSkuBOModels off the object the
            // adapter returned.
            List<SkuBOModel> models = getSkuBOModels(skuJson, clone(getSkuOfferModel(offerId)));
            list = models;
        } catch (Exception e) {
        }

        return list;
    }

    /**
     * Every SKU item in every group gets a select count. An item matching a selection entry on
     * name, skuId (compared as a string) and specId takes its buyCount, e.g. {name "Red", skuId
     * "101", specId "s1", buyCount 3} sets 3; all others are reset to 0, as are all items when the
     * JSON has no selectSkus.
     */
    private List<SkuBOModel> getSkuBOModels(String skuJson, SkuOfferModel skuOfferModel) {
        JSONObject skuObj = JSONObject.parseObject(skuJson);
        JSONArray selectSkus=null;
        if(skuObj!=null){
            selectSkus = skuObj.getJSONArray("selectSkus");
        }
        List<SkuBOModel> skuBOModels = skuOfferModel.getSkuBOModels();
        for(SkuBOModel model:skuBOModels){
            List<SkuBOInfoMap> skuItems = model.getSkuItems();
            for(SkuBOInfoMap item:skuItems){
                boolean isFind=false;
                if(selectSkus!=null){
                    for(int i=0;i<selectSkus.size();i++){
                        JSONObject selectSku = selectSkus.getJSONObject(i);
                        String name = selectSku.getString("name");
                        String skuId = selectSku.getString("skuId");
                        int buyCount = selectSku.getIntValue("buyCount");
                        String specId = selectSku.getString("specId");
                        //比较规格名称，skuId和specId
                        if(item.getSkuItemName().equals(name)&&String.valueOf(item.getSkuInfo().getSkuId()).equals(skuId)&&item.getSkuInfo().getSpecId().equals(specId)){
                            item.getSkuInfo().setSelectCount(buyCount);
                            isFind=true;
                            break;
                        }
                    }
                }
                if(!isFind){
                    item.getSkuInfo().setSelectCount(0);
                }
            }
        }

        return skuBOModels;
    }


    /**
     * Deep-copies through a serialization round trip, so every object reachable from obj must be
     * Serializable or writeObject throws. A null input comes back as null.
     */
    public <T extends Serializable> T clone(T obj) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bout);
        oos.writeObject(obj);
        ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());
        ObjectInputStream ois = new ObjectInputStream(bin);
        return (T) ois.readObject();
    }

    /**
     * Shows the check's message whenever one is present, even on success, and returns the check's
     * verdict unchanged.
     */
    private boolean checkSku(int action, List<SkuBOModel> skuBOModels, SkuOfferModel skuOfferModel) {
        SkuUtil.CheckResult checkResult = SkuUtil.checkSku(skuBOModels, skuOfferModel, action);
        if (!TextUtils.isEmpty(checkResult.message)) {

                ODToastUtil.showToast(checkResult.message);
        }
            return checkResult.result;
    }


    @Override
    public PluginScope getPluginScope() {
        return PluginScope.PLUGIN_SCOPE_GLOBAL;
    }

    @Override
    public String getPluginName() {
        return NAME;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
