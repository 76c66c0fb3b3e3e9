/*
 * Holds the decoded detail data of one offer as a mutable bean, and derives display values and
 * ordering input from it. Every method first asks InstrumentAPI.support whether its key string is
 * handled by the shared $surgeonFlag. When it is, the method returns whatever surgeon$dispatch
 * returns and skips its own body. Besides plain accessors, the class formats SKU text and counts
 * and assembles SkuOfferModel objects for the regular and the sample SKU flows. The selectedSku
 * list is the shared state: getSkuOfferModel fills it lazily from skuProps, skuInfoMap and the
 * sale info, and the count and text methods read it. Those methods therefore return 0 or an empty
 * string until the list has been set or filled.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.consign.ConsignModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.banner.BizImageModel;
import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.book.BookPeriodModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.book.PreBookModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.comment.OfferCommentModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.consign.FxConsignModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.limit.LimitModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuButtonInfo;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuValueModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.OfferSceneModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.video.WirelessVideoInfo;
import com.alibaba.wireless.detail.util.SkuUtil;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 商品详情信息
 */
public class OfferModel implements IMTOPDataObject {

    /**
     * Static, so a single flag is shared by every instance and checked at the top of each method;
     * nothing in this class assigns it.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 商品id
     */
    private long offerId;

    /**
     * 商品主题
     */
    private String subject;

    /**
     * sk商品外链
     */
    private String sk;

    /**
     * 商品图片
     */
    private List<OfferImg> offerImgList;
    /**
     * 商品属性
     */
    private List<SkuModel> skuProps;

    /**
     * sku名称组合及销售属性
     */
    private List<SkuButtonInfo> skuButtonList;

    /**
     * sku价格信息
     */
    private List<PriceModel> skuRangePrices;

    /**
     * 商品价格信息
     */
    private OfferPriceModel offerPriceModel;

    /**
     * 商品所在地
     */
    private String location;

    /**
     * 物流跟踪
     */
    private String comDetailUrl;

    /**
     * 合计条件
     */
    private String skuPriceScale;

    /**
     * 活动打标
     */
    private ShowcaseTagModel showcaseTagModel;

    /**
     * 营销
     */
    private BigPromModel bigPromModel;

    /**
     * 是否有无线专享
     */
    private boolean hasWP;

    /**
     * 是否流转至云无线
     */
    private boolean isYunOffer;
    /**
     * 详情操作栏（1688详情：色卡，包装，短信加工）
     */
    private List<OfferOperateBar> offerOperateBar;

    private String processType;

    private String postCategoryId;

    /**
     * 人气组件(收藏，发货量，收货量，订货量)
     */
    private OfferSaleInfoModel offerSaleInfoModel;

    /**
     * 商品单位
     */
    private String offerUnit;

    /**
     * 商品经营模式
     */
    private OfferFilterTypeModel offerFilterTypeModel;

    /**
     * The field keeps the is- prefix while its accessors are isSupportMix and setSupportMix. Its
     * value is copied into orderParamModel each time getOrderParamModel runs.
     */
    private boolean isSupportMix;

    /**
     * 店铺模型
     */
    private OfferStoreModel offerStoreModel;

    /**
     * 当前商品sku选中列表
     */
    private List<SkuBOModel> selectedSku;

    /**
     * Its own getter changes it: getOrderParamModel writes the current support-mix flag into it
     * before returning it. As a result, both SKU builders hand out an order model that matches
     * isSupportMix at the time of the call.
     */
    private OrderParamModel orderParamModel;

    /**
     * Keyed SKU details that SkuUtil.parseSku combines with skuProps when getSkuOfferModel has to
     * build the selection list. getSkuOfferModel reads this field directly, not through
     * getSkuInfoMap.
     */
    private Map<String, SkuInfoModel> skuInfoMap;

    private List<PromotionModel> promotionList;

    private OfferCommentModel offerCommentModel;

    private FreeSampleModel sampleModel;

    private TempActivityModel tempActivityModel;

    private DxSwitchModel dxSwitchModel;

    private ApplyConsignModel dxApplyModel;

    private CouponListModel couponInfoModel;

    public static final String TYPE_FILTER = "filter";

    public static final String TYPE_TEMPLATE = "template";

    private List<TopNavbar> topNavbarList;

    private List<OfferGuaranteeModel> guaranteeLogoList;

    /**
     * 商品是否属于营销活动
     */
    private boolean hasActivity;

    /**
     * Handed only to the sample SkuOfferModel built by getSampleSkuModel; the regular flow parses
     * skuInfoMap instead.
     */
    private Map<String, SkuInfoModel> sampleSkuMap;

    /**
     * Sample counterpart of selectedSku. No method here assigns it, and getSampleSkuModel passes
     * it on as it stands, without the lazy parsing that the regular flow applies to selectedSku.
     */
    private List<SkuBOModel> sampleSku;

    /**
     * 声势角标
     */
    private OfferSign offerSign;

    /**
     * 无线视频
     */
    private WirelessVideoInfo wirelessVideoInfo;

    /**
     * 活动信息
     */
    private OfferAcInfoModel offerAcInfoModel;

    //所有的tags
    private List<OfferTag> offerTagList;

    /**
     * getSampleSkuModel reads this through getTaoSampleModel, so a dispatched getter result, not
     * necessarily this field, reaches the sample model.
     */
    private TaoSampleModel taoSampleModel;

    private FxConsignModel fxConsignModel;

    private List<OfferStoreRecommend> storeRecommend;

    private List<OfferFeature> productFeatureList;

    private LimitModel limitInfoModel;

    private DxInfoModel dxInfoModel;

    //预约信息
    private PreBookModel preBookModel;

    private ConsignModel consignOpeModel;

    private String userId;

    private BizImageModel bizImageModel;

    private String detailUrl;

    private String loginId;

    private String memberId;

    private OfferFareModel offerFareModel;

    private String activityId;

    private String sceneKey;

    private OfferSceneModel offerSceneModel;

    private List<String> dataList;

    /**
     * Forwarded as the book period of the regular SkuOfferModel built by getSkuOfferModel; the
     * sample model does not receive it.
     */
    private BookPeriodModel reservePeriodModel;

    public FxConsignModel getFxConsignModel() {
        // When support reports key "1" for the shared flag, the dispatched object is cast and
        // returned, and the field is never read. Every method below repeats this guard with its
        // own key, numbered from "1" to "129" in file order, one key per method.
        if(InstrumentAPI.support($surgeonFlag,"1")){
            return (FxConsignModel)$surgeonFlag.surgeon$dispatch("1",new Object[]{this});
        }
        return fxConsignModel;
    }

    public void setFxConsignModel(FxConsignModel fxConsignModel) {
        // Setters pass this and the new value as the dispatch arguments and then return at once,
        // so when the guard fires the field keeps its old value.
        if(InstrumentAPI.support($surgeonFlag,"2")){
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,fxConsignModel});
            return;
        }

        this.fxConsignModel = fxConsignModel;
    }

    public PreBookModel getPreBookModel() {
        if(InstrumentAPI.support($surgeonFlag,"3")){
            return (PreBookModel)$surgeonFlag.surgeon$dispatch("3",new Object[]{this});
        }
        return preBookModel;
    }

    public void setPreBookModel(PreBookModel preBookModel) {
        if(InstrumentAPI.support($surgeonFlag,"4")){
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,preBookModel});
            return;
        }

        this.preBookModel = preBookModel;
    }

    public LimitModel getLimitInfoModel() {
        if(InstrumentAPI.support($surgeonFlag,"5")){
            return (LimitModel)$surgeonFlag.surgeon$dispatch("5",new Object[]{this});
        }

        return limitInfoModel;
    }

    public void setLimitInfoModel(LimitModel limitInfoModel) {
        if(InstrumentAPI.support($surgeonFlag,"6")){
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this,limitInfoModel});
            return;
        }
        this.limitInfoModel = limitInfoModel;
    }

    public BizImageModel getBizImageModel() {
        if(InstrumentAPI.support($surgeonFlag,"7")){
            return (BizImageModel)$surgeonFlag.surgeon$dispatch("7",new Object[]{this});
        }
        return bizImageModel;
    }

    public void setBizImageModel(BizImageModel bizImageModel) {
        if(InstrumentAPI.support($surgeonFlag,"8")){
            $surgeonFlag.surgeon$dispatch("8",new Object[]{this,bizImageModel});
            return;
        }

        this.bizImageModel = bizImageModel;
    }

    public ConsignModel getConsignOpeModel() {
        if(InstrumentAPI.support($surgeonFlag,"9")){
            return (ConsignModel)$surgeonFlag.surgeon$dispatch("9",new Object[]{this});
        }
        return consignOpeModel;
    }

    public void setConsignOpeModel(ConsignModel consignOpeModel) {
        if(InstrumentAPI.support($surgeonFlag,"10")){
            $surgeonFlag.surgeon$dispatch("10",new Object[]{this,consignOpeModel});
            return;
        }
        this.consignOpeModel = consignOpeModel;
    }

    /**
     * The cast of the dispatched object to List<String> is unchecked, so an element of the wrong
     * type would only fail when that element is read.
     */
    public List<String> getDataList() {
        if(InstrumentAPI.support($surgeonFlag,"11")){
            return (List<String>)$surgeonFlag.surgeon$dispatch("11",new Object[]{this});
        }
        return dataList;
    }

    public void setDataList(List<String> dataList) {
        if(InstrumentAPI.support($surgeonFlag,"12")){
            $surgeonFlag.surgeon$dispatch("12",new Object[]{this,dataList});
            return;
        }
        this.dataList = dataList;
    }

    /**
     * getSkuOfferModel reads the period through this getter, so a dispatched result replaces the
     * field in the regular SkuOfferModel too.
     */
    public BookPeriodModel getReservePeriodModel() {
        if(InstrumentAPI.support($surgeonFlag,"13")){
            return (BookPeriodModel)$surgeonFlag.surgeon$dispatch("13",new Object[]{this});
        }
        return reservePeriodModel;
    }

    public void setReservePeriodModel(BookPeriodModel reservePeriodModel) {
        if(InstrumentAPI.support($surgeonFlag,"14")){
            $surgeonFlag.surgeon$dispatch("14",new Object[]{this,reservePeriodModel});
            return;
        }
        this.reservePeriodModel = reservePeriodModel;
    }

    public OfferSceneModel getOfferSceneModel() {
        if(InstrumentAPI.support($surgeonFlag,"15")){
            return (OfferSceneModel)$surgeonFlag.surgeon$dispatch("15",new Object[]{this});
        }
        return offerSceneModel;
    }

    public void setOfferSceneModel(OfferSceneModel offerSceneModel) {
        if(InstrumentAPI.support($surgeonFlag,"16")){
            $surgeonFlag.surgeon$dispatch("16",new Object[]{this,offerSceneModel});
            return;
        }
        this.offerSceneModel = offerSceneModel;
    }

    /**
     * getSampleSkuModel reads the sampleSkuMap field directly, so a result dispatched here does
     * not reach the sample SkuOfferModel.
     */
    public Map<String, SkuInfoModel> getSampleSkuMap() {
        if(InstrumentAPI.support($surgeonFlag,"17")){
            return (Map<String, SkuInfoModel>)$surgeonFlag.surgeon$dispatch("17",new Object[]{this});
        }
        return sampleSkuMap;
    }

    public void setSampleSkuMap(Map<String, SkuInfoModel> sampleSkuMap) {
        if(InstrumentAPI.support($surgeonFlag,"18")){
            $surgeonFlag.surgeon$dispatch("18",new Object[]{this,sampleSkuMap});
            return;
        }

        this.sampleSkuMap = sampleSkuMap;
    }

    public TaoSampleModel getTaoSampleModel() {
        if(InstrumentAPI.support($surgeonFlag,"19")){
            return (TaoSampleModel)$surgeonFlag.surgeon$dispatch("19",new Object[]{this});
        }
        return taoSampleModel;
    }

    public void setTaoSampleModel(TaoSampleModel taoSampleModel) {
        if(InstrumentAPI.support($surgeonFlag,"20")){
            $surgeonFlag.surgeon$dispatch("20",new Object[]{this,taoSampleModel});
            return;
        }
        this.taoSampleModel = taoSampleModel;
    }

    public ApplyConsignModel getDxApplyModel() {
        if(InstrumentAPI.support($surgeonFlag,"21")){
            return (ApplyConsignModel)$surgeonFlag.surgeon$dispatch("21",new Object[]{this});
        }
        return dxApplyModel;
    }

    public void setDxApplyModel(ApplyConsignModel dxApplyModel) {
        if(InstrumentAPI.support($surgeonFlag,"22")){
            $surgeonFlag.surgeon$dispatch("22",new Object[]{this,dxApplyModel});
            return;
        }
        this.dxApplyModel = dxApplyModel;
    }

    public DxSwitchModel getDxSwitchModel() {
        if(InstrumentAPI.support($surgeonFlag,"23")){
            return (DxSwitchModel)$surgeonFlag.surgeon$dispatch("23",new Object[]{this});
        }
        return dxSwitchModel;
    }

    public void setDxSwitchModel(DxSwitchModel dxSwitchModel) {
        if(InstrumentAPI.support($surgeonFlag,"24")){
            $surgeonFlag.surgeon$dispatch("24",new Object[]{this,dxSwitchModel});
            return;
        }
        this.dxSwitchModel = dxSwitchModel;
    }

    public TempActivityModel getTempActivityModel() {
        if(InstrumentAPI.support($surgeonFlag,"25")){
            return (TempActivityModel)$surgeonFlag.surgeon$dispatch("25",new Object[]{this});
        }
        return tempActivityModel;
    }

    public void setTempActivityModel(TempActivityModel tempActivityModel) {
        if(InstrumentAPI.support($surgeonFlag,"26")){
            $surgeonFlag.surgeon$dispatch("26",new Object[]{this,tempActivityModel});
            return;
        }
        this.tempActivityModel = tempActivityModel;
    }

    public FreeSampleModel getSampleModel() {
        if(InstrumentAPI.support($surgeonFlag,"27")){
            return (FreeSampleModel)$surgeonFlag.surgeon$dispatch("27",new Object[]{this});
        }
        return sampleModel;
    }

    public void setSampleModel(FreeSampleModel sampleModel) {
        if(InstrumentAPI.support($surgeonFlag,"28")){
            $surgeonFlag.surgeon$dispatch("28",new Object[]{this,sampleModel});
            return;
        }
        this.sampleModel = sampleModel;
    }

    public String getComDetailUrl() {
        if(InstrumentAPI.support($surgeonFlag,"29")){
            return (String)$surgeonFlag.surgeon$dispatch("29",new Object[]{this});
        }
        return comDetailUrl;
    }

    public void setComDetailUrl(String comDetailUrl) {
        if(InstrumentAPI.support($surgeonFlag,"30")){
            $surgeonFlag.surgeon$dispatch("30",new Object[]{this,comDetailUrl});
            return;
        }
        this.comDetailUrl = comDetailUrl;
    }

    public ShowcaseTagModel getShowcaseTagModel() {
        if(InstrumentAPI.support($surgeonFlag,"31")){
            return (ShowcaseTagModel)$surgeonFlag.surgeon$dispatch("31",new Object[]{this});
        }
        return showcaseTagModel;
    }

    public void setShowcaseTagModel(ShowcaseTagModel showcaseTagModel) {
        if(InstrumentAPI.support($surgeonFlag,"32")){
            $surgeonFlag.surgeon$dispatch("32",new Object[]{this,showcaseTagModel});
            return;
        }
        this.showcaseTagModel = showcaseTagModel;
    }

    public CouponListModel getCouponInfoModel() {
        if(InstrumentAPI.support($surgeonFlag,"33")){
            return (CouponListModel)$surgeonFlag.surgeon$dispatch("33",new Object[]{this});
        }
        return couponInfoModel;
    }

    public void setCouponInfoModel(CouponListModel couponInfoModel) {
        if(InstrumentAPI.support($surgeonFlag,"34")){
            $surgeonFlag.surgeon$dispatch("34",new Object[]{this,couponInfoModel});
            return;
        }
        this.couponInfoModel = couponInfoModel;
    }

    public BigPromModel getBigPromModel() {
        if(InstrumentAPI.support($surgeonFlag,"35")){
            return (BigPromModel)$surgeonFlag.surgeon$dispatch("35",new Object[]{this});
        }
        return bigPromModel;
    }

    public void setBigPromModel(BigPromModel bigPromModel) {
        if(InstrumentAPI.support($surgeonFlag,"36")){
            $surgeonFlag.surgeon$dispatch("36",new Object[]{this,bigPromModel});
            return;
        }
        this.bigPromModel = bigPromModel;
    }

    /**
     * Normalizes the stored text for callers. Null or empty gives "", a value whose trimmed form
     * is exactly the literal ${sk} also gives "", and anything else is returned untrimmed. For
     * example, "  ${sk} " yields "", while " abc " comes back as " abc ".
     */
    public String getSk() {
        if(InstrumentAPI.support($surgeonFlag,"37")){
            return (String)$surgeonFlag.surgeon$dispatch("37",new Object[]{this});
        }
        if(!TextUtils.isEmpty(sk)){
            // Trimming applies only to this comparison, so the literal is still recognized with
            // spaces around it, and the returned value is never trimmed.
            if(sk.trim().equals("${sk}")){
                return "";
            }else{
                return sk;
            }
        }
        // Reached for both null and zero-length input, because TextUtils.isEmpty is true for both.
        return "";
    }

    public void setSk(String sk) {
        if(InstrumentAPI.support($surgeonFlag,"38")){
            $surgeonFlag.surgeon$dispatch("38",new Object[]{this,sk});
            return;
        }
        // Stored raw; the literal check runs on every read in getSk rather than here.
        this.sk = sk;
    }

    public DxInfoModel getDxInfoModel() {
        if(InstrumentAPI.support($surgeonFlag,"39")){
            return (DxInfoModel)$surgeonFlag.surgeon$dispatch("39",new Object[]{this});
        }
        return dxInfoModel;
    }

    public void setDxInfoModel(DxInfoModel dxInfoModel) {
        if(InstrumentAPI.support($surgeonFlag,"40")){
            $surgeonFlag.surgeon$dispatch("40",new Object[]{this,dxInfoModel});
            return;
        }
        this.dxInfoModel = dxInfoModel;
    }

    public String getSkuPriceScale() {
        if(InstrumentAPI.support($surgeonFlag,"41")){
            return (String)$surgeonFlag.surgeon$dispatch("41",new Object[]{this});
        }
        return skuPriceScale;
    }

    public void setSkuPriceScale(String skuPriceScale) {
        if(InstrumentAPI.support($surgeonFlag,"42")){
            $surgeonFlag.surgeon$dispatch("42",new Object[]{this,skuPriceScale});
            return;
        }
        this.skuPriceScale = skuPriceScale;
    }

    /**
     * getSkuOfferModel reads this through the getter, so the regular SkuOfferModel sees any
     * dispatched result. The sample model receives no prices.
     */
    public List<PriceModel> getSkuRangePrices() {
        if(InstrumentAPI.support($surgeonFlag,"43")){
            return (List<PriceModel>)$surgeonFlag.surgeon$dispatch("43",new Object[]{this});
        }
        return skuRangePrices;
    }

    public void setSkuRangePrices(List<PriceModel> skuRangePrices) {
        if(InstrumentAPI.support($surgeonFlag,"44")){
            $surgeonFlag.surgeon$dispatch("44",new Object[]{this,skuRangePrices});
            return;
        }
        this.skuRangePrices = skuRangePrices;
    }

    /**
     * The button list goes only into the regular SkuOfferModel; getSampleSkuModel does not set
     * one.
     */
    public List<SkuButtonInfo> getSkuButtonList() {
        if(InstrumentAPI.support($surgeonFlag,"45")){
            return (List<SkuButtonInfo>)$surgeonFlag.surgeon$dispatch("45",new Object[]{this});
        }
        return skuButtonList;
    }

    public void setSkuButtonList(List<SkuButtonInfo> skuButtonList) {
        if(InstrumentAPI.support($surgeonFlag,"46")){
            $surgeonFlag.surgeon$dispatch("46",new Object[]{this,skuButtonList});
            return;
        }
        this.skuButtonList = skuButtonList;
    }

    public String getProcessType() {
        if(InstrumentAPI.support($surgeonFlag,"47")){
            return (String)$surgeonFlag.surgeon$dispatch("47",new Object[]{this});
        }
        return processType;
    }

    public void setProcessType(String processType) {
        if(InstrumentAPI.support($surgeonFlag,"48")){
            $surgeonFlag.surgeon$dispatch("48",new Object[]{this,processType});
            return;
        }
        this.processType = processType;
    }

    public OfferFilterTypeModel getOfferFilterTypeModel() {
        if(InstrumentAPI.support($surgeonFlag,"49")){
            return (OfferFilterTypeModel)$surgeonFlag.surgeon$dispatch("49",new Object[]{this});
        }
        return offerFilterTypeModel;
    }

    public void setOfferFilterTypeModel(OfferFilterTypeModel offerFilterTypeModel) {
        if(InstrumentAPI.support($surgeonFlag,"50")){
            $surgeonFlag.surgeon$dispatch("50",new Object[]{this,offerFilterTypeModel});
            return;
        }
        this.offerFilterTypeModel = offerFilterTypeModel;
    }

    /**
     * The dispatched value is cast to Boolean and unboxed, so the dispatch result for this key
     * must be a non-null Boolean.
     */
    public boolean isSupportMix() {
        if(InstrumentAPI.support($surgeonFlag,"51")){
            return (Boolean)$surgeonFlag.surgeon$dispatch("51",new Object[]{this});
        }
        return isSupportMix;
    }

    /**
     * A change here reaches orderParamModel only when getOrderParamModel is next called, because
     * that getter does the copying.
     */
    public void setSupportMix(boolean supportMix) {
        if(InstrumentAPI.support($surgeonFlag,"52")){
            $surgeonFlag.surgeon$dispatch("52",new Object[]{this,supportMix});
            return;
        }
        isSupportMix = supportMix;
    }

    public List<PromotionModel> getPromotionList() {
        if(InstrumentAPI.support($surgeonFlag,"53")){
            return (List<PromotionModel>)$surgeonFlag.surgeon$dispatch("53",new Object[]{this});
        }
        return promotionList;
    }

    public void setPromotionList(List<PromotionModel> promotionList) {
        if(InstrumentAPI.support($surgeonFlag,"54")){
            $surgeonFlag.surgeon$dispatch("54",new Object[]{this,promotionList});
            return;
        }
        this.promotionList = promotionList;
    }

    public OfferCommentModel getOfferCommentModel() {
        if(InstrumentAPI.support($surgeonFlag,"55")){
            return (OfferCommentModel)$surgeonFlag.surgeon$dispatch("55",new Object[]{this});
        }
        return offerCommentModel;
    }

    public void setOfferCommentModel(OfferCommentModel offerCommentModel) {
        if(InstrumentAPI.support($surgeonFlag,"56")){
            $surgeonFlag.surgeon$dispatch("56",new Object[]{this,offerCommentModel});
            return;
        }
        this.offerCommentModel = offerCommentModel;
    }

    /**
     * Returns the 310x310 URL of the first image, or an empty string when the list is null or
     * empty. Both SKU builders use this as the offer image.
     */
    public String getDetaultOfferImage() {
        if(InstrumentAPI.support($surgeonFlag,"57")){
            return (String)$surgeonFlag.surgeon$dispatch("57",new Object[]{this});
        }
        return (offerImgList != null && offerImgList.size() > 0) ? offerImgList.get(0).getSize310x310URL() : "";
    }

    /**
     * Joins offerId and this instance's hashCode with no separator: offerId 123 and hash 456 give
     * "123456", and a negative hash keeps its sign, as in "123-456". OfferModel declares no
     * hashCode of its own, so two instances for the same offer get different keys, while one
     * instance keeps the same key.
     */
    public String getBusinessKey() {
        if(InstrumentAPI.support($surgeonFlag,"58")){
            return (String)$surgeonFlag.surgeon$dispatch("58",new Object[]{this});
        }
        // Reads the offerId field directly rather than through getOfferId, so a dispatched id does
        // not change this key.
        return offerId + "" + this.hashCode();
    }

    /**
     * Builds a new SkuOfferModel on every call for the sample flow. Identity, image, subject, unit
     * and order parameters come through getters, while sampleSkuMap, sampleSku and skuProps are
     * read from the fields. Unlike getSkuOfferModel, it sets no prices, sale info, button list or
     * book period.
     */
    public SkuOfferModel getSampleSkuModel() {
        if(InstrumentAPI.support($surgeonFlag,"59")){
            return (SkuOfferModel)$surgeonFlag.surgeon$dispatch("59",new Object[]{this});
        }
        SkuOfferModel skuOfferModel = new SkuOfferModel();
        skuOfferModel.setOfferId(getOfferId());
        skuOfferModel.setOfferImg(getDetaultOfferImage());
        skuOfferModel.setSubject(getSubject());
        // Going through getOrderParamModel also writes the support-mix flag into the order model
        // before it is handed over.
        skuOfferModel.setOrderParamModel(getOrderParamModel());
        skuOfferModel.setOfferUnit(getOfferUnit());
        skuOfferModel.setTaoSampleModel(getTaoSampleModel());
        skuOfferModel.setSampleSkuMap(sampleSkuMap);
        skuOfferModel.setSkuBOModels(sampleSku);
        skuOfferModel.setSkuProps(skuProps);
        // Uses the same key as the regular builder, so both models built from one instance carry
        // an equal business key unless dispatch intervenes.
        skuOfferModel.setBusinessKey(getBusinessKey());
        return skuOfferModel;
    }

    /**
     * Builds the regular SkuOfferModel after first making sure selectedSku holds a selection list.
     * A new model is created on each call, but the selection list is the one kept on this
     * instance, so every call hands out that same list.
     */
    public SkuOfferModel getSkuOfferModel() {
        if(InstrumentAPI.support($surgeonFlag,"60")){
            return (SkuOfferModel)$surgeonFlag.surgeon$dispatch("60",new Object[]{this});
        }
        // Parses only when the list is missing or empty, so a non-empty list given through
        // setSelectedSku is kept. If parseSku returns an empty list, the next call parses again.
        if (selectedSku == null || selectedSku.size() == 0) {
            // Reads offerSaleInfoModel without a null check, so it must be set before the first
            // call that needs parsing. Its bookable amount is the third input to the parse.
            selectedSku = SkuUtil.parseSku(skuProps, skuInfoMap, offerSaleInfoModel.getCanBookedAmount());
        }
        SkuOfferModel skuOfferModel = new SkuOfferModel();
        skuOfferModel.setOfferId(getOfferId());
        skuOfferModel.setOfferImg(getDetaultOfferImage());
        skuOfferModel.setSubject(getSubject());
        skuOfferModel.setSkuRangePrice(getSkuRangePrices());
        skuOfferModel.setSkuPriceScale(getSkuPriceScale());
        skuOfferModel.setOrderParamModel(getOrderParamModel());
        // Sale info goes in through its getter here, although the parse above read the field.
        skuOfferModel.setOfferSaleInfoModel(getOfferSaleInfoModel());
        skuOfferModel.setOfferUnit(getOfferUnit());
        // Goes through getSelectedSku, so when key "66" is dispatched, the dispatched list rather
        // than the one just parsed goes into the model.
        skuOfferModel.setSkuBOModels(getSelectedSku());
        skuOfferModel.setSkuButtonList(getSkuButtonList());
        skuOfferModel.setBusinessKey(getBusinessKey());
        skuOfferModel.setBookPeriodModel(getReservePeriodModel());
        return skuOfferModel;
    }

    /**
     * True only when the summed select count is positive; a list whose items all have count 0
     * counts as not selected.
     */
    public boolean isSkuSelected() {
        if(InstrumentAPI.support($surgeonFlag,"61")){
            return (Boolean)$surgeonFlag.surgeon$dispatch("61",new Object[]{this});
        }

        return selectedSku != null && getSelectedSkuCount() > 0;
    }

    /**
     * Adds up getSelectCount over every item of every SKU group. For one group with item counts 2
     * and 0 and another with 3, the result is 5. A null list gives 0, and so does an empty one,
     * since the loop never runs.
     */
    public int getSelectedSkuCount() {
        if(InstrumentAPI.support($surgeonFlag,"62")){
            return (Integer)$surgeonFlag.surgeon$dispatch("62",new Object[]{this});
        }
        if (selectedSku == null) {
            return 0;
        }
        int count = 0;
        for (SkuBOModel skuBOModel : selectedSku) {
            for (SkuBOInfoMap skuBOInfoMap : skuBOModel.getSkuItems()) {
                // Each group must return a non-null item list, and each item a non-null SkuInfo;
                // the loop has no guard for either.
                count += skuBOInfoMap.getSkuInfo().getSelectCount();
            }
        }
        return count;
    }

    /**
     * Number of SKU property dimensions, taken from skuProps; null counts as 0.
     */
    public int getSkuVectorCount() {
        if(InstrumentAPI.support($surgeonFlag,"63")){
            return (Integer)$surgeonFlag.surgeon$dispatch("63",new Object[]{this});
        }
        return skuProps != null ? skuProps.size() : 0;
    }

    /**
     * Formats one SKU dimension as its property name, then " : ", then each decoded value followed
     * by " ; ". A prop 颜色 with values 红 and 蓝 gives "颜色 : 红 ; 蓝 ; ".
     */
    public String getSkuDimension(int index) {
        if(InstrumentAPI.support($surgeonFlag,"64")){
            return (String)$surgeonFlag.surgeon$dispatch("64",new Object[]{this,index});
        }
        int maxCount = getSkuVectorCount();
        // Checked before the index, so with no dimensions every index, even an out-of-range one,
        // returns "默认".
        if (maxCount == 0) {
            return "默认";
        }
        // An index past the end gives an empty string, while a negative one is clamped to the
        // first dimension, so -3 reads dimension 0.
        if (index >= maxCount) {
            return "";
        } else if (index < 0) {
            index = 0;
        }
        StringBuilder result = new StringBuilder();
        SkuModel skuModel = skuProps.get(index);
        result.append(skuModel.getProp()).append(" : ");
        // The value list of the chosen dimension must be non-null; an empty one leaves only the
        // name and " : ".
        for (SkuValueModel sku : skuModel.getValue()) {
            result.append(sku.getDecodedName()).append(" ; ");
        }
        // A trailing " ; " stays after the last value, so a caller that shows the text as a
        // sentence has to strip it.
        return result.toString();
    }

    /**
     * Describes the current selection as text. It is empty when there is no selection list. It is
     * "默认" when the list has exactly one group named 默认, whatever that group's counts. Otherwise
     * it is "group/item ; " for each item with a positive count.
     */
    public String getSelectedSkuStr() {
        if(InstrumentAPI.support($surgeonFlag,"65")){
            return (String)$surgeonFlag.surgeon$dispatch("65",new Object[]{this});
        }
        if (selectedSku == null || selectedSku.size() == 0) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        // getSkuName is called on the single group without a null check, so that group needs a
        // name.
        if (selectedSku.size() == 1 && selectedSku.get(0).getSkuName().equals("默认")) {
            result.append("默认");
        } else {
            for (SkuBOModel skuModel : selectedSku) {
                for (SkuBOInfoMap item : skuModel.getSkuItems()) {
                    // Items with count 0 are skipped, so groups 颜色 {红:2, 蓝:0} and 尺码 {M:1} give
                    // "颜色/红 ; 尺码/M ; ".
                    if (item.getSkuInfo().getSelectCount() > 0) {
                        result.append(skuModel.getSkuName()).append("/").append(item.getSkuItemName()).append(" ; ");
                    }
                }
            }
        }
        // When several groups exist but no item has a positive count, the loop appends nothing and
        // the result is an empty string, just as for a missing list.
        return result.toString();
    }

    public List<SkuBOModel> getSelectedSku() {
        if(InstrumentAPI.support($surgeonFlag,"66")){
            return (List<SkuBOModel>)$surgeonFlag.surgeon$dispatch("66",new Object[]{this});
        }
        return selectedSku;
    }

    /**
     * Replacing the list changes what the count, text and regular-model methods read. A non-empty
     * list set here also stops getSkuOfferModel from parsing.
     */
    public void setSelectedSku(List<SkuBOModel> selectedSku) {
        if(InstrumentAPI.support($surgeonFlag,"67")){
            $surgeonFlag.surgeon$dispatch("67",new Object[]{this,selectedSku});
            return;
        }
        this.selectedSku = selectedSku;
    }

    public OrderParamModel getOrderParamModel() {
        if(InstrumentAPI.support($surgeonFlag,"68")){
            return (OrderParamModel)$surgeonFlag.surgeon$dispatch("68",new Object[]{this});
        }
        // Copies the current isSupportMix value onto the held order model on every read, so
        // reading changes that model's state. A null model is returned as null with nothing
        // synced.
        if (orderParamModel != null) {
            orderParamModel.setSupportMix(isSupportMix());
        }
        return orderParamModel;
    }

    public void setOrderParamModel(OrderParamModel orderParamModel) {
        if(InstrumentAPI.support($surgeonFlag,"69")){
            $surgeonFlag.surgeon$dispatch("69",new Object[]{this,orderParamModel});
            return;
        }
        this.orderParamModel = orderParamModel;
    }

    public Map<String, SkuInfoModel> getSkuInfoMap() {
        if(InstrumentAPI.support($surgeonFlag,"70")){
            return (Map<String, SkuInfoModel>)$surgeonFlag.surgeon$dispatch("70",new Object[]{this});
        }
        return skuInfoMap;
    }

    public void setSkuInfoMap(Map<String, SkuInfoModel> skuInfoMap) {
        if(InstrumentAPI.support($surgeonFlag,"71")){
            $surgeonFlag.surgeon$dispatch("71",new Object[]{this,skuInfoMap});
            return;
        }
        this.skuInfoMap = skuInfoMap;
    }

    public List<SkuModel> getSkuProps() {
        if(InstrumentAPI.support($surgeonFlag,"72")){
            return (List<SkuModel>)$surgeonFlag.surgeon$dispatch("72",new Object[]{this});
        }
        return skuProps;
    }

    /**
     * Replacing the props does not clear a selectedSku that was already parsed from the old props,
     * because getSkuOfferModel parses only while the selection list is missing or empty.
     */
    public void setSkuProps(List<SkuModel> skuProps) {
        if(InstrumentAPI.support($surgeonFlag,"73")){
            $surgeonFlag.surgeon$dispatch("73",new Object[]{this,skuProps});
            return;
        }
        this.skuProps = skuProps;
    }

    public void setLoginId(String loginId) {
        if(InstrumentAPI.support($surgeonFlag,"74")){
            $surgeonFlag.surgeon$dispatch("74",new Object[]{this,loginId});
            return;
        }
        this.loginId = loginId;
    }

    public void setOfferId(long offerId) {
        if(InstrumentAPI.support($surgeonFlag,"75")){
            $surgeonFlag.surgeon$dispatch("75",new Object[]{this,offerId});
            return;
        }
        this.offerId = offerId;
    }

    public void setSubject(String subject) {
        if(InstrumentAPI.support($surgeonFlag,"76")){
            $surgeonFlag.surgeon$dispatch("76",new Object[]{this,subject});
            return;
        }
        this.subject = subject;
    }

    /**
     * Paired with getOfferImg rather than a same-named getter. The first element of this list is
     * what getDetaultOfferImage reads.
     */
    public void setOfferImgList(List<OfferImg> offerImgList) {
        if(InstrumentAPI.support($surgeonFlag,"77")){
            $surgeonFlag.surgeon$dispatch("77",new Object[]{this,offerImgList});
            return;
        }
        this.offerImgList = offerImgList;
    }

    public String getLoginId() {
        if(InstrumentAPI.support($surgeonFlag,"78")){
            return (String)$surgeonFlag.surgeon$dispatch("78",new Object[]{this});
        }
        return loginId;
    }

    /**
     * The dispatched result is unboxed from Long, so it must not be null. Both SKU builders read
     * the id through this getter, whereas getBusinessKey reads the field.
     */
    public long getOfferId() {
        if(InstrumentAPI.support($surgeonFlag,"79")){
            return (Long)$surgeonFlag.surgeon$dispatch("79",new Object[]{this});
        }
        return offerId;
    }

    public List<OfferImg> getOfferImg() {
        if(InstrumentAPI.support($surgeonFlag,"80")){
            return (List<OfferImg>)$surgeonFlag.surgeon$dispatch("80",new Object[]{this});
        }
        return offerImgList;
    }

    public String getSubject() {
        if(InstrumentAPI.support($surgeonFlag,"81")){
            return (String)$surgeonFlag.surgeon$dispatch("81",new Object[]{this});
        }
        return subject;
    }

    public OfferPriceModel getOfferPriceModel() {
        if(InstrumentAPI.support($surgeonFlag,"82")){
            return (OfferPriceModel)$surgeonFlag.surgeon$dispatch("82",new Object[]{this});
        }
        return offerPriceModel;
    }

    public void setOfferPriceModel(OfferPriceModel offerPriceModel) {
        if(InstrumentAPI.support($surgeonFlag,"83")){
            $surgeonFlag.surgeon$dispatch("83",new Object[]{this,offerPriceModel});
            return;
        }
        this.offerPriceModel = offerPriceModel;
    }

    /**
     * Like the other boolean getters, this casts the dispatched result to Boolean before unboxing
     * it.
     */
    public boolean isHasWP() {
        if(InstrumentAPI.support($surgeonFlag,"84")){
            return (Boolean)$surgeonFlag.surgeon$dispatch("84",new Object[]{this});
        }
        return hasWP;
    }

    public void setHasWP(boolean hasWP) {
        if(InstrumentAPI.support($surgeonFlag,"85")){
            $surgeonFlag.surgeon$dispatch("85",new Object[]{this,hasWP});
            return;
        }
        this.hasWP = hasWP;
    }

    /**
     * The field and the getter keep the is- prefix, while the setter drops it and is named
     * setYunOffer.
     */
    public boolean isYunOffer() {
        if(InstrumentAPI.support($surgeonFlag,"86")){
            return (Boolean)$surgeonFlag.surgeon$dispatch("86",new Object[]{this});
        }
        return isYunOffer;
    }

    /**
     * The boolean is autoboxed into the dispatch argument array, as in the other primitive
     * setters.
     */
    public void setYunOffer(boolean yunOffer) {
        if(InstrumentAPI.support($surgeonFlag,"87")){
            $surgeonFlag.surgeon$dispatch("87",new Object[]{this,yunOffer});
            return;
        }
        isYunOffer = yunOffer;
    }

    public List<OfferOperateBar> getOfferOperateBar() {
        if(InstrumentAPI.support($surgeonFlag,"88")){
            return (List<OfferOperateBar>)$surgeonFlag.surgeon$dispatch("88",new Object[]{this});
        }
        return offerOperateBar;
    }

    public void setOfferOperateBar(List<OfferOperateBar> offerOperateBar) {
        if(InstrumentAPI.support($surgeonFlag,"89")){
            $surgeonFlag.surgeon$dispatch("89",new Object[]{this,offerOperateBar});
            return;
        }
        this.offerOperateBar = offerOperateBar;
    }

    public OfferStoreModel getOfferStoreModel() {
        if(InstrumentAPI.support($surgeonFlag,"90")){
            return (OfferStoreModel)$surgeonFlag.surgeon$dispatch("90",new Object[]{this});
        }
        return offerStoreModel;
    }

    public void setOfferStoreModel(OfferStoreModel offerStoreModel) {
        if(InstrumentAPI.support($surgeonFlag,"91")){
            $surgeonFlag.surgeon$dispatch("91",new Object[]{this,offerStoreModel});
            return;
        }
        this.offerStoreModel = offerStoreModel;
    }

    public boolean isHasActivity() {
        if(InstrumentAPI.support($surgeonFlag,"92")){
            return (Boolean)$surgeonFlag.surgeon$dispatch("92",new Object[]{this});
        }
        return hasActivity;
    }

    public void setHasActivity(boolean hasActivity) {
        if(InstrumentAPI.support($surgeonFlag,"93")){
            $surgeonFlag.surgeon$dispatch("93",new Object[]{this,hasActivity});
            return;
        }
        this.hasActivity = hasActivity;
    }

    public OfferAcInfoModel getOfferAcInfoModel() {
        if(InstrumentAPI.support($surgeonFlag,"94")){
            return (OfferAcInfoModel)$surgeonFlag.surgeon$dispatch("94",new Object[]{this});
        }
        return offerAcInfoModel;
    }

    public void setOfferAcInfoModel(OfferAcInfoModel offerAcInfoModel) {
        if(InstrumentAPI.support($surgeonFlag,"95")){
            $surgeonFlag.surgeon$dispatch("95",new Object[]{this,offerAcInfoModel});
            return;
        }
        this.offerAcInfoModel = offerAcInfoModel;
    }

    /**
     * Its own body never returns null: a missing unit becomes "", which both SKU builders pass on.
     */
    public String getOfferUnit() {
        if(InstrumentAPI.support($surgeonFlag,"96")){
            return (String)$surgeonFlag.surgeon$dispatch("96",new Object[]{this});
        }
        return offerUnit == null ? "" : offerUnit;
    }

    public void setOfferUnit(String offerUnit) {
        if(InstrumentAPI.support($surgeonFlag,"97")){
            $surgeonFlag.surgeon$dispatch("97",new Object[]{this,offerUnit});
            return;
        }
        this.offerUnit = offerUnit;
    }

    /**
     * Returned as stored and possibly null. getSkuOfferModel reads the field itself and needs it
     * non-null when it parses the selection.
     */
    public OfferSaleInfoModel getOfferSaleInfoModel() {
        if(InstrumentAPI.support($surgeonFlag,"98")){
            return (OfferSaleInfoModel)$surgeonFlag.surgeon$dispatch("98",new Object[]{this});
        }
        return offerSaleInfoModel;
    }

    /**
     * Setting this before the first getSkuOfferModel call supplies the bookable amount used when
     * parsing the selection.
     */
    public void setOfferSaleInfoModel(OfferSaleInfoModel offerSaleInfoModel) {
        if(InstrumentAPI.support($surgeonFlag,"99")){
            $surgeonFlag.surgeon$dispatch("99",new Object[]{this,offerSaleInfoModel});
            return;
        }
        this.offerSaleInfoModel = offerSaleInfoModel;
    }

    public List<OfferGuaranteeModel> getGuaranteeLogoList() {
        if(InstrumentAPI.support($surgeonFlag,"100")){
            return (List<OfferGuaranteeModel>)$surgeonFlag.surgeon$dispatch("100",new Object[]{this});
        }
        return guaranteeLogoList;
    }

    public void setGuaranteeLogoList(List<OfferGuaranteeModel> guaranteeLogoList) {
        if(InstrumentAPI.support($surgeonFlag,"101")){
            $surgeonFlag.surgeon$dispatch("101",new Object[]{this,guaranteeLogoList});
            return;
        }
        this.guaranteeLogoList = guaranteeLogoList;
    }

    public List<OfferStoreRecommend> getStoreRecommend() {
        if(InstrumentAPI.support($surgeonFlag,"102")){
            return (List<OfferStoreRecommend>)$surgeonFlag.surgeon$dispatch("102",new Object[]{this});
        }
        return storeRecommend;
    }

    public void setStoreRecommend(List<OfferStoreRecommend> storeRecommend) {
        if(InstrumentAPI.support($surgeonFlag,"103")){
            $surgeonFlag.surgeon$dispatch("103",new Object[]{this,storeRecommend});
            return;
        }
        this.storeRecommend = storeRecommend;
    }

    /**
     * A plain accessor: unlike getOfferUnit and getSk, it returns null when nothing was stored.
     */
    public String getUserId() {
        if(InstrumentAPI.support($surgeonFlag,"104")){
            return (String)$surgeonFlag.surgeon$dispatch("104",new Object[]{this});
        }
        return userId;
    }

    public void setUserId(String userId) {
        if(InstrumentAPI.support($surgeonFlag,"105")){
            $surgeonFlag.surgeon$dispatch("105",new Object[]{this,userId});
            return;
        }
        this.userId = userId;
    }

    public List<OfferFeature> getProductFeatureList() {
        if(InstrumentAPI.support($surgeonFlag,"106")){
            return (List<OfferFeature>)$surgeonFlag.surgeon$dispatch("106",new Object[]{this});
        }
        return productFeatureList;
    }

    public void setProductFeatureList(List<OfferFeature> productFeatureList) {
        if(InstrumentAPI.support($surgeonFlag,"107")){
            $surgeonFlag.surgeon$dispatch("107",new Object[]{this,productFeatureList});
            return;
        }
        this.productFeatureList = productFeatureList;
    }

    public OfferSign getOfferSign() {
        if(InstrumentAPI.support($surgeonFlag,"108")){
            return (OfferSign)$surgeonFlag.surgeon$dispatch("108",new Object[]{this});
        }
        return offerSign;
    }

    public void setOfferSign(OfferSign offerSign) {
        if(InstrumentAPI.support($surgeonFlag,"109")){
            $surgeonFlag.surgeon$dispatch("109",new Object[]{this,offerSign});
            return;
        }
        this.offerSign = offerSign;
    }

    public WirelessVideoInfo getWirelessVideoInfo() {
        if(InstrumentAPI.support($surgeonFlag,"110")){
            return (WirelessVideoInfo)$surgeonFlag.surgeon$dispatch("110",new Object[]{this});
        }
        return wirelessVideoInfo;
    }

    public void setWirelessVideoInfo(WirelessVideoInfo wirelessVideoInfo) {
        if(InstrumentAPI.support($surgeonFlag,"111")){
            $surgeonFlag.surgeon$dispatch("111",new Object[]{this,wirelessVideoInfo});
            return;
        }
        this.wirelessVideoInfo = wirelessVideoInfo;
    }

    public List<TopNavbar> getTopNavbarList() {
        if(InstrumentAPI.support($surgeonFlag,"112")){
            return (List<TopNavbar>)$surgeonFlag.surgeon$dispatch("112",new Object[]{this});
        }
        return topNavbarList;
    }

    public void setTopNavbarList(List<TopNavbar> topNavbarList) {
        if(InstrumentAPI.support($surgeonFlag,"113")){
            $surgeonFlag.surgeon$dispatch("113",new Object[]{this,topNavbarList});
            return;
        }
        this.topNavbarList = topNavbarList;
    }

    public List<OfferTag> getOfferTagList() {
        if(InstrumentAPI.support($surgeonFlag,"114")){
            return (List<OfferTag>)$surgeonFlag.surgeon$dispatch("114",new Object[]{this});
        }
        return offerTagList;
    }

    public void setOfferTagList(List<OfferTag> offerTagList) {
        if(InstrumentAPI.support($surgeonFlag,"115")){
            $surgeonFlag.surgeon$dispatch("115",new Object[]{this,offerTagList});
            return;
        }
        this.offerTagList = offerTagList;
    }

    public String getDetailUrl() {
        if(InstrumentAPI.support($surgeonFlag,"116")){
            return (String)$surgeonFlag.surgeon$dispatch("116",new Object[]{this});
        }
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        if(InstrumentAPI.support($surgeonFlag,"117")){
            $surgeonFlag.surgeon$dispatch("117",new Object[]{this,detailUrl});
            return;
        }
        this.detailUrl = detailUrl;
    }

    public String getLocation() {
        if(InstrumentAPI.support($surgeonFlag,"118")){
            return (String)$surgeonFlag.surgeon$dispatch("118",new Object[]{this});
        }
        return location;
    }

    public void setLocation(String location) {
        if(InstrumentAPI.support($surgeonFlag,"119")){
            $surgeonFlag.surgeon$dispatch("119",new Object[]{this,location});
            return;
        }
        this.location = location;
    }

    public OfferFareModel getOfferFareModel() {
        if(InstrumentAPI.support($surgeonFlag,"120")){
            return (OfferFareModel)$surgeonFlag.surgeon$dispatch("120",new Object[]{this});
        }
        return offerFareModel;
    }

    public void setOfferFareModel(OfferFareModel offerFareModel) {
        if(InstrumentAPI.support($surgeonFlag,"121")){
            $surgeonFlag.surgeon$dispatch("121",new Object[]{this,offerFareModel});
            return;
        }
        this.offerFareModel = offerFareModel;
    }

    public String getActivityId() {
        if(InstrumentAPI.support($surgeonFlag,"122")){
            return (String)$surgeonFlag.surgeon$dispatch("122",new Object[]{this});
        }
        return activityId;
    }

    public void setActivityId(String activityId) {
        if(InstrumentAPI.support($surgeonFlag,"123")){
            $surgeonFlag.surgeon$dispatch("123",new Object[]{this,activityId});
            return;
        }
        this.activityId = activityId;
    }

    public String getSceneKey() {
        if(InstrumentAPI.support($surgeonFlag,"124")){
            return (String)$surgeonFlag.surgeon$dispatch("124",new Object[]{this});
        }
        return sceneKey;
    }

    public void setSceneKey(String sceneKey) {
        if(InstrumentAPI.support($surgeonFlag,"125")){
            $surgeonFlag.surgeon$dispatch("125",new Object[]{this,sceneKey});
            return;
        }
        this.sceneKey = sceneKey;
    }

    /**
     * Stored and returned as a String without parsing, so the value passes through unchanged
     * whatever its content.
     */
    public String getPostCategoryId() {
        if(InstrumentAPI.support($surgeonFlag,"126")){
            return (String)$surgeonFlag.surgeon$dispatch("126",new Object[]{this});
        }
        return postCategoryId;
    }

    public void setPostCategoryId(String postCategoryId) {
        if(InstrumentAPI.support($surgeonFlag,"127")){
            $surgeonFlag.surgeon$dispatch("127",new Object[]{this,postCategoryId});
            return;
        }
        this.postCategoryId = postCategoryId;
    }

    public String getMemberId() {
        if(InstrumentAPI.support($surgeonFlag,"128")){
            return (String)$surgeonFlag.surgeon$dispatch("128",new Object[]{this});
        }
        return memberId;
    }

    /**
     * Like the other String setters, this stores null as given, and the matching getter applies no
     * fallback on read.
     */
    public void setMemberId(String memberId) {
        if(InstrumentAPI.support($surgeonFlag,"129")){
            $surgeonFlag.surgeon$dispatch("129",new Object[]{this,memberId});
            return;
        }
        this.memberId = memberId;
    }
}
