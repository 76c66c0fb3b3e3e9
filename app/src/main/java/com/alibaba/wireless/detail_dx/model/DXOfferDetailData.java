/*
 * Carries the offer-detail payload that DXOfferDetailResponse exposes as its data, implementing
 * IMTOPDataObject: module models (SKU, layout protocol, top bar, detail, temp, order parameters,
 * filter, share, bottom bar, industry), standalone models (reserve, pre-sale, freight, add-cart
 * popup, pricing parameters) and the raw globalData JSON. Every accessor except the bottom-bar
 * pair first asks the static $surgeonFlag handler, via InstrumentAPI.support, whether it handles
 * that method's numbered key, and if so returns the handler's dispatch result instead of touching
 * the field. A few getters derive values lazily and cache them in fields: spmb from globalData,
 * the offer id from tempModel or detailModel, and a JSON object parsed from the layout protocol
 * string. Once a cache is set (non-empty spmb, non-null offer id or parsed object), replacing its
 * source through a setter does not update it.
 */
package com.alibaba.wireless.detail_dx.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFilterTypeModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail_dx.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_dx.model.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.detail_dx.model.reserve.PreSaleModel;
import com.alibaba.wireless.detail_dx.model.reserve.ReservePeriodModel;
import com.alibaba.wireless.detail_dx.model.reserve.ReserveScaleModel;
import com.alibaba.wireless.detail_dx.model.sku.OfferSkuModel;
import com.alibaba.wireless.detail_dx.util.ODJSONUtil;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 将所有的模块模型放到了这里
 *       ↓ data
 *  DXOfferDetailResponse
 */
public class DXOfferDetailData implements IMTOPDataObject {

    /**
     * Static handler shared by all instances and read afresh on each call; each instrumented
     * accessor has its own key, "1" through "43", so a handler can take over one getter or setter
     * without affecting the others.
     */
    private static transient ISurgeon $surgeonFlag;

    // region 一、新结构数据模型

    // 1.selectSku
    public List<SkuBOModel> selectedSku;

    // 2.sku
    private OfferSkuModel skuModel;

    // region tempModel

    // 3.layoutProtocol
    private String layoutProtocol;

    // 4.topBar
    private DXTopBarModel topBarModel;

    // 5.detailModel
    private DXDetailModel detailModel;

    // 6.tempModel
    private DXTempModel tempModel;

    // endregion

    // 7.orderParamModel
    private DXOrderParamModel orderParamModel;

    // 8.filterModel
    private OfferFilterTypeModel filterModel;

    // 9.shareModel
    private DXShareModel shareModel;

    // 底部栏
    private BottomBarModel bottomBarModel;

    // 10.产业信息
    private IndustryOfferDetailModelData industryOfferDetailModel;
    // endregion

    // region 二、单独使用的数据模型

    private JSONObject offerSigns;

    // 优惠信息数据
    private ReserveScaleModel reserveScaleModel;
    private ReservePeriodModel reservePeriodModel;
    private PreSaleModel preSaleModel;

    // 运费信息数据
    private OfferFreightInfoModel freightModel;

    private AddCartPopModel addCartPop;

    // 计价参数
    private SelleVioParam selleVioParam;

    // endregion

    // region 三、一些对于数据的*扩展*属性
    private String mOfferId_Ext;
    /**
     * Holds the result of parsing layoutProtocol; it is filled by getLayoutProtocolObject and no
     * setter here resets it.
     */
    private JSONObject mLayoutProtocolJson_Ext;

    /**
     * Raw global section; getSpmb reads its "spmb" string while the spmb field is still empty.
     */
    private JSONObject globalData;

    // 为空时由 globalData 中 spmb 的前两段得到
    private String spmb = "";

    // 数据来源，默认 network
    private String mDataFrom_Ext = "network";

    // endregion

    // region 区块1：业务功能模块model

    public List<SkuBOModel> getSelectedSku() {
        // The handler is read once into a local so the support check and the dispatch below use
        // the same reference even if the static field changes in between.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // When the key is supported, the handler is called with this as its only argument, its
            // result is cast to the return type and the field is not read; the other keyed getters
            // follow this pattern.
            return (List<SkuBOModel>) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return selectedSku;
    }

    /**
     * selectedSku is public, so code that assigns the field directly bypasses this setter and its
     * handler check.
     */
    public void setSelectedSku(List<SkuBOModel> selectedSku) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // Keyed setters pass this and the new value to the handler and return early, so the
            // field keeps its old value when the handler takes the call.
            surgeon.surgeon$dispatch("2", new Object[]{this, selectedSku});
            return;
        }
        this.selectedSku = selectedSku;
    }

    public OfferSkuModel getSkuModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (OfferSkuModel) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return skuModel;
    }

    public void setSkuModel(OfferSkuModel skuModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, skuModel});
            return;
        }
        this.skuModel = skuModel;
    }

    public String getLayoutProtocol() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // TextUtils.isEmpty treats null and "" alike, so this getter returns "" rather than null
        // when no protocol was set.
        return TextUtils.isEmpty(layoutProtocol) ? "" : layoutProtocol;
    }

    /**
     * Setting a new protocol leaves mLayoutProtocolJson_Ext untouched; if getLayoutProtocolObject
     * already parsed an earlier string, it keeps returning that object.
     */
    public void setLayoutProtocol(String layoutProtocol) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, layoutProtocol});
            return;
        }
        this.layoutProtocol = layoutProtocol;
    }

    public DXTopBarModel getTopBarModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (DXTopBarModel) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return topBarModel;
    }

    public void setTopBarModel(DXTopBarModel topBarModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, topBarModel});
            return;
        }
        this.topBarModel = topBarModel;
    }

    public DXDetailModel getDetailModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (DXDetailModel) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return detailModel;
    }

    public void setDetailModel(DXDetailModel detailModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, detailModel});
            return;
        }
        this.detailModel = detailModel;
    }

    public DXTempModel getTempModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (DXTempModel) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return tempModel;
    }

    /**
     * getOfferId caches its id on first success, so swapping tempModel or detailModel afterwards
     * does not change it; getBusinessKey and getSK, by contrast, read tempModel on every call.
     */
    public void setTempModel(DXTempModel tempModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, tempModel});
            return;
        }
        this.tempModel = tempModel;
    }

    public DXOrderParamModel getOrderParamModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (DXOrderParamModel) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return orderParamModel;
    }

    public void setOrderParamModel(DXOrderParamModel orderParamModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, orderParamModel});
            return;
        }
        this.orderParamModel = orderParamModel;
    }

    public OfferFilterTypeModel getFilterModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (OfferFilterTypeModel) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return filterModel;
    }

    public void setFilterModel(OfferFilterTypeModel filterModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, filterModel});
            return;
        }
        this.filterModel = filterModel;
    }

    /**
     * This pair has no surgeon key and always reads or writes the field directly.
     */
    public BottomBarModel getBottomBarModel() {
        return bottomBarModel;
    }

    public void setBottomBarModel(BottomBarModel bottomBarModel) {
        this.bottomBarModel = bottomBarModel;
    }

    public DXShareModel getShareModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (DXShareModel) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        return shareModel;
    }

    public void setShareModel(DXShareModel shareModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, shareModel});
            return;
        }
        this.shareModel = shareModel;
    }

    public IndustryOfferDetailModelData getIndustryOfferDetailModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (IndustryOfferDetailModelData) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return industryOfferDetailModel;
    }

    public void setIndustryOfferDetailModel(IndustryOfferDetailModelData industryOfferDetailModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, industryOfferDetailModel});
            return;
        }
        this.industryOfferDetailModel = industryOfferDetailModel;
    }
    // endregion

    // region 区块2：单独使用的数据模型

    public JSONObject getOfferSigns() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (JSONObject) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return offerSigns;
    }

    public void setOfferSigns(JSONObject offerSigns) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, offerSigns});
            return;
        }
        this.offerSigns = offerSigns;
    }

    public ReserveScaleModel getReserveScaleModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (ReserveScaleModel) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        return reserveScaleModel;
    }

    public void setReserveScaleModel(ReserveScaleModel reserveScaleModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, reserveScaleModel});
            return;
        }
        this.reserveScaleModel = reserveScaleModel;
    }

    public ReservePeriodModel getReservePeriodModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (ReservePeriodModel) surgeon.surgeon$dispatch("25", new Object[]{this});
        }
        return reservePeriodModel;
    }

    public void setReservePeriodModel(ReservePeriodModel reservePeriodModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26", new Object[]{this, reservePeriodModel});
            return;
        }
        this.reservePeriodModel = reservePeriodModel;
    }

    public PreSaleModel getPreSaleModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            return (PreSaleModel) surgeon.surgeon$dispatch("27", new Object[]{this});
        }
        return preSaleModel;
    }

    public void setPreSaleModel(PreSaleModel preSaleModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            surgeon.surgeon$dispatch("28", new Object[]{this, preSaleModel});
            return;
        }
        this.preSaleModel = preSaleModel;
    }

    public OfferFreightInfoModel getFreightModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            return (OfferFreightInfoModel) surgeon.surgeon$dispatch("29", new Object[]{this});
        }
        return freightModel;
    }

    public void setFreightModel(OfferFreightInfoModel freightModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30", new Object[]{this, freightModel});
            return;
        }
        this.freightModel = freightModel;
    }

    public AddCartPopModel getAddCartPop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            return (AddCartPopModel) surgeon.surgeon$dispatch("31", new Object[]{this});
        }
        return addCartPop;
    }

    public void setAddCartPop(AddCartPopModel addCartPop) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32", new Object[]{this, addCartPop});
            return;
        }
        this.addCartPop = addCartPop;
    }

    public SelleVioParam getSelleVioParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            return (SelleVioParam) surgeon.surgeon$dispatch("33", new Object[]{this});
        }
        return selleVioParam;
    }

    public void setSelleVioParam(SelleVioParam selleVioParam) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon.surgeon$dispatch("34", new Object[]{this, selleVioParam});
            return;
        }
        this.selleVioParam = selleVioParam;
    }
    // endregion

    // region 区块3：globalData 以及 global 下的数据 和 一些 util

    public JSONObject getGlobalData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            return (JSONObject) surgeon.surgeon$dispatch("35", new Object[]{this});
        }
        return globalData;
    }

    /**
     * Replacing globalData affects spmb only while the cached spmb is still empty, because getSpmb
     * stops deriving once it holds a value.
     */
    public void setGlobalData(JSONObject globalData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon.surgeon$dispatch("36", new Object[]{this, globalData});
            return;
        }
        this.globalData = globalData;
    }

    /**
     * No setter exists for spmb, so apart from its "" initializer the field is only assigned by
     * this method.
     */
    public String getSpmb() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            return (String) surgeon.surgeon$dispatch("37", new Object[]{this});
        }
        // Derivation runs only while spmb is empty and globalData exists; it goes through
        // getGlobalData, so a handler on key "35" supplies the source object.
        if (TextUtils.isEmpty(spmb) && getGlobalData() != null) {
            // fastjson's getString yields null for a missing key, which TextUtils.isEmpty below
            // treats like an empty value.
            String spmbTemp = getGlobalData().getString("spmb");
            if (!TextUtils.isEmpty(spmbTemp)) {
                // split takes a regex, hence the escaped dot; String.split also drops trailing
                // empty pieces, so a value such as "a." yields one piece and is skipped.
                String[] split = spmbTemp.split("\\.");
                if (split.length > 1) {
                    // Keeps the first two segments: "a.b.c.d" becomes "a.b". With fewer than two
                    // segments spmb stays "" and the next call tries again.
                    spmb = split[0] + "." + split[1];
                }
            }
        }

        return spmb;
    }

    /**
     * 由 tempModel 的 offerId 与 hashCode 拼接成的唯一标识
     */
    public String getBusinessKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            return (String) surgeon.surgeon$dispatch("38", new Object[]{this});
        }
        // hashCode is not overridden in this class, so it is Object's and two instances with the
        // same offer id get different keys. Example: offer id "123" and hash 456 give "123456"; a
        // null offer id gives "null456"; with no tempModel the result is just "456".
        return tempModel != null ? tempModel.getOfferId() + hashCode() : hashCode() + "";
    }

    /**
     * 懒加载 offerId，优先取 tempModel，其次取 detailModel
     */
    public String getOfferId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            return (String) surgeon.surgeon$dispatch("39", new Object[]{this});
        }
        // Lookup happens only while the cache is null, and tempModel takes precedence over
        // detailModel. If both are null, or the chosen model returns null, null is returned and
        // the lookup repeats next call; an empty string is cached like any other value.
        if (mOfferId_Ext == null) {
            if (tempModel != null) {
                mOfferId_Ext = tempModel.getOfferId();
            } else if (detailModel != null) {
                mOfferId_Ext = detailModel.getOfferId();
            }
        }

        return mOfferId_Ext;
    }

    /**
     * tempModel 为空时返回 null
     */
    public String getSK() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            return (String) surgeon.surgeon$dispatch("40", new Object[]{this});
        }
        // Unlike getOfferId, this reads tempModel each time and ignores detailModel.
        if (tempModel != null) {
            return tempModel.getSk();
        }
        return null;
    }

    public JSONObject getLayoutProtocolObject() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            return (JSONObject) surgeon.surgeon$dispatch("41", new Object[]{this});
        }
        // Uses getLayoutProtocol, so the value is never null and a handler on key "5" also decides
        // what gets parsed.
        final String layoutProtocol = getLayoutProtocol();
        // Parsing happens once per instance: an existing cached object is returned even if
        // layoutProtocol has since changed, and with no cache and an empty protocol the method
        // returns null.
        if (mLayoutProtocolJson_Ext == null && !TextUtils.isEmpty(layoutProtocol)) {
            // If parseObjectSafety yields null, the cache stays null and the next call parses
            // again.
            mLayoutProtocolJson_Ext = ODJSONUtil.parseObjectSafety(layoutProtocol);
        }

        return mLayoutProtocolJson_Ext;
    }

    public String getDataFrom() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "42")) {
            return (String) surgeon.surgeon$dispatch("42", new Object[]{this});
        }
        // Starts as "network" from the field initializer until setDataFrom replaces it.
        return mDataFrom_Ext;
    }

    public void setDataFrom(String dataFrom_Ext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "43")) {
            surgeon.surgeon$dispatch("43", new Object[]{this, dataFrom_Ext});
            return;
        }
        // Any value is stored, null included, and getDataFrom then returns it unchanged.
        this.mDataFrom_Ext = dataFrom_Ext;
    }
    // endregion
}
