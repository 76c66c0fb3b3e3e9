/*
 * OfferModel holds the data for one offer's detail page: base offer data, title, images, prices,
 * SKUs, order parameters, promotions, reservation and assorted banner models, each held in its own
 * field. Most members simply store and return those parts, but a few derive values from them.
 * getPreSaleInfoModel stamps the offer unit onto the pre-sale model, and the SKU helpers count and
 * describe the buyer's selection. getSkuOfferModel and getSampleSkuModel assemble a SkuOfferModel
 * for the SKU panel from several of these parts, so baseDataModel, offerTitleModel, offerSkuModel
 * and the order parameters must be set before either is called. The credit installment data keeps
 * a current value alongside a default value.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferAcInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFeature;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFilterTypeModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferGuaranteeModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferImg;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferOperateBar;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferSaleInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferStoreModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.TaoSampleModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.TopNavbar;
import com.alibaba.wireless.detail.netdata.offerdatanet.banner.BizImageModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.comment.OfferCommentModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.limit.LimitModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuCreditInstallmentModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.sku.SkuValueModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.tab.OfferSceneModel;
import com.alibaba.wireless.detail.util.SkuUtil;
import com.alibaba.wireless.detail_v2.component.cyb.CybUserComponentVM;
import com.alibaba.wireless.detail_v2.netdata.dataadapter.BookPeriodModelAdapter;
import com.alibaba.wireless.detail_v2.netdata.dataadapter.OfferSaleInfoModelAdapter;
import com.alibaba.wireless.detail_v2.netdata.dataadapter.OrderParamModelAdapter;
import com.alibaba.wireless.detail_v2.netdata.offer.cht.ChtCollectInfoModel;
import com.alibaba.wireless.detail_v2.netdata.offer.cht.ChtDetailInfoModel;
import com.alibaba.wireless.detail_v2.netdata.offer.fxconsign.FxConsignModel;
import com.alibaba.wireless.detail_v2.netdata.offer.fxconsign.FxRelationApplyModel;
import com.alibaba.wireless.detail_v2.netdata.offer.fxconsign.MemWYRightsModel;
import com.alibaba.wireless.detail_v2.netdata.offer.industryod.IndustryOfferDetailModelData;
import com.alibaba.wireless.detail_v2.netdata.offer.reserve.PreSaleModel;
import com.alibaba.wireless.detail_v2.netdata.offer.reserve.ReservePeriodModel;
import com.alibaba.wireless.detail_v2.netdata.offer.reserve.ReserveScaleModel;
import com.alibaba.wireless.detail_v2.netdata.offer.sku.OfferSkuModel;
import com.alibaba.wireless.detail_v2.netdata.offer.sku.OrderParamModel;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Every field starts as null, and each plain getter returns whatever was last set. ComponentData
 * and IMTOPDataObject are the interfaces the surrounding framework and network layer use to accept
 * this object.
 */
public class OfferModel implements ComponentData, IMTOPDataObject {
    /**
     * Read by getPreSaleInfoModel for the unit, by getBusinessKey for the offer id, and by both
     * SKU builders for offer id, unit, seller user id and top category id.
     */
    private BaseDataModel baseDataModel;
    private OfferFilterTypeModel offerFilterTypeModel;
    private OfferSceneModel offerSceneModel;
    private List<TopNavbar> topNavbarList;
    private OfferTitleModel offerTitleModel;
    private OfferWindowImgModel offerWindowImgModel; //橱窗主图信息
    private VideoInfoModel videoInfoModel;
    private OfferPriceModel cbuOfferPriceModel;
    private OfferLogisticsModel offerLogisticsModel;
    private List<TradeDataItem> dataList;
    private CouponInfoModelV2 aggregatePromotionInfo; // 聚合营销数据
    private CouponInfoModel couponInfoModel; // 优惠券信息
    /**
     * Source of SKU properties, info maps, price scales, buttons and sample SKUs.
     * getSkuVectorCount dereferences it without a null check, so it must be set before any SKU
     * helper runs.
     */
    private OfferSkuModel offerSkuModel;
    private List<OfferFeature> productFeatureList;
    private OfferAcInfoModel offerAcInfoModel;
    private BizImageModel bizImageModel;
    private List<OfferGuaranteeModel> guaranteeLogoList;
    private List<ServiceItem> paymentList;
    private OfferCommentModel offerCommentModel;
    private LimitModel limitInfoModel;
    private OfferStoreModel offerStoreModel;
    private List<OfferOperateBar> offerOperateBar;
    private BigPromModel bigPromModel;
    private TempActivityModel tempActivityModel;
    private ReserveScaleModel reserveScaleModel;
    private ReservePeriodModel reservePeriodModel;
    private PreSaleModel preSaleModel;
    private FxConsignModel fxConsignModel; // 分销商品分销售卖规则
    private MemWYRightsModel memWYRightsModel; // 微页面权益模块
    private FxRelationApplyModel fxRelationApplyModel; // 下游供应商通过申请模块
    private TaoSampleModel taoSampleModel; //淘货源样本
    /**
     * The order parameters used by getSkuOfferModel(false) and by getSampleSkuModel.
     */
    private OrderParamModel orderParamModel; //提交订单时的参数
    /**
     * Used instead of orderParamModel only when getSkuOfferModel is called with original set to
     * true.
     */
    private OrderParamModel originalOrderParamModel; //原始订单数据
    private MemberRightModel offerMemberRightModel; //用户权益信息
    private NewOfferInfoModel newOfferInfoModel; //新微详数据
    private DpInfoModel dpInfoModel;
    private JSONObject h5DataModel;
    private BigPromAtmModel bigPromAtmModel;
    /**
     * Filled lazily by getSkuOfferModel when it is null or empty. Once it holds entries it is
     * reused as is by later calls, whichever order parameters those calls pick.
     */
    private List<SkuBOModel> selectedSku; //选中sku
    private HotSaleModel hotSaleModel;//全网热销汇总模块（发现卖家）
    private CybUserComponentVM msDiversionModel;
    private ProcessSwitchModel nProcessSwitchModel;//模块申请管理
    private ExperienceVipBannerModel experienceVipBannerModel; //金供权益模块
    private PromotionBenefitBannerModel promotionBenefitBannerModel; //促营权益模块
    private IndustryOfferDetailModelData industryOfferDetailModel; //终端商品打标模块
    /**
     * Public with no accessor, so other code reads and writes it directly.
     */
    public JSONObject offerSigns;//商品signs信息
    private VoteBannerModel voteBannerModel;
    /**
     * When null, getSkuOfferModel passes an empty industry icon instead of reading from it.
     */
    private IndustrySuperBuyerInfoModel industrySuperBuyerInfo;
    /**
     * Its unit is overwritten on every getPreSaleInfoModel call, so any unit set elsewhere does
     * not survive a read.
     */
    private PreSaleInfoModel preSaleInfoModel;
    private ChtDetailInfoModel chtDetailInfoModel;
    private ChtCollectInfoModel chtCollectInfoModel;
    private LiveHouseModel liveHouseModel;

    public IndustryOfferDetailModelData getIndustryOfferDetailModel() {
        return industryOfferDetailModel;
    }

    public void setIndustryOfferDetailModel(IndustryOfferDetailModelData industryOfferDetailModel) {
        this.industryOfferDetailModel = industryOfferDetailModel;
    }

    public ExperienceVipBannerModel getExperienceVipBannerModel() {
        return experienceVipBannerModel;
    }

    public void setExperienceVipBannerModel(ExperienceVipBannerModel experienceVipBannerModel) {
        this.experienceVipBannerModel = experienceVipBannerModel;
    }

    public PromotionBenefitBannerModel getPromotionBenefitBannerModel() {
        return promotionBenefitBannerModel;
    }

    public void setPromotionBenefitBannerModel(PromotionBenefitBannerModel promotionBenefitBannerModel) {
        this.promotionBenefitBannerModel = promotionBenefitBannerModel;
    }

    public ProcessSwitchModel getnProcessSwitchModel() {
        return nProcessSwitchModel;
    }

    public void setnProcessSwitchModel(ProcessSwitchModel nProcessSwitchModel) {
        this.nProcessSwitchModel = nProcessSwitchModel;
    }

    public CybUserComponentVM getMsDiversionModel() {
        return msDiversionModel;
    }

    public void setMsDiversionModel(CybUserComponentVM msDiversionModel) {
        this.msDiversionModel = msDiversionModel;
    }

    public HotSaleModel getHotSaleModel() {
        return hotSaleModel;
    }

    public void setHotSaleModel(HotSaleModel hotSaleModel) {
        this.hotSaleModel = hotSaleModel;
    }

    public void setChtCollectInfoModel(ChtCollectInfoModel chtCollectInfoModel) {
        this.chtCollectInfoModel = chtCollectInfoModel;
    }
    public ChtCollectInfoModel getChtCollectInfoModel() {
        return chtCollectInfoModel;
    }
    public void setChtDetailInfoModel(ChtDetailInfoModel chtDetailInfoModel) {
        this.chtDetailInfoModel = chtDetailInfoModel;
    }
    public ChtDetailInfoModel getChtDetailInfoModel() {
        return chtDetailInfoModel;
    }
    public void setPreSaleInfoModel(PreSaleInfoModel preSaleInfoModel) {
        this.preSaleInfoModel = preSaleInfoModel;
    }
    /**
     * Mutates the held model on each read so its unit follows baseDataModel at call time. A
     * non-empty offer unit is copied over, and a missing baseDataModel or an empty unit falls back
     * to "件". If preSaleInfoModel is null, nothing is written and null is returned.
     */
    public PreSaleInfoModel getPreSaleInfoModel() {
        // TextUtils.isEmpty treats a null unit and an empty unit alike, so both cases take the
        // fallback branch.
        if (baseDataModel != null && !TextUtils.isEmpty(baseDataModel.getOfferUnit())) {
            if (preSaleInfoModel != null) {
                preSaleInfoModel.setUnit(baseDataModel.getOfferUnit());
            }
        } else {
            if (preSaleInfoModel != null) {
                preSaleInfoModel.setUnit("件");
            }
        }
        return preSaleInfoModel;
    }

    public IndustrySuperBuyerInfoModel getIndustrySuperBuyerInfo() {
        return industrySuperBuyerInfo;
    }

    public void setIndustrySuperBuyerInfo(IndustrySuperBuyerInfoModel industrySuperBuyerInfo) {
        this.industrySuperBuyerInfo = industrySuperBuyerInfo;
    }

    public VoteBannerModel getVoteBannerModel() {
        return voteBannerModel;
    }

    public void setVoteBannerModel(VoteBannerModel voteBannerModel) {
        this.voteBannerModel = voteBannerModel;
    }

    public OfferFilterTypeModel getOfferFilterTypeModel() {
        return offerFilterTypeModel;
    }

    public void setOfferFilterTypeModel(OfferFilterTypeModel offerFilterTypeModel) {
        this.offerFilterTypeModel = offerFilterTypeModel;
    }

    public BaseDataModel getBaseDataModel() {
        return baseDataModel;
    }

    public void setBaseDataModel(BaseDataModel baseDataModel) {
        this.baseDataModel = baseDataModel;
    }

    public OfferSceneModel getOfferSceneModel() {
        return offerSceneModel;
    }
    public void setOfferSceneModel(OfferSceneModel offerSceneModel) {
        this.offerSceneModel = offerSceneModel;
    }
    public List<TopNavbar> getTopNavbarList() {
        return topNavbarList;
    }
    public void setTopNavbarList(List<TopNavbar> topNavbarList) {
        this.topNavbarList = topNavbarList;
    }
    public OfferTitleModel getOfferTitleModel() {
        return offerTitleModel;
    }

    public void setOfferTitleModel(OfferTitleModel offerTitleModel) {
        this.offerTitleModel = offerTitleModel;
    }

    public OfferWindowImgModel getOfferWindowImgModel() {
        return offerWindowImgModel;
    }

    public void setOfferWindowImgModel(OfferWindowImgModel offerWindowImgModel) {
        this.offerWindowImgModel = offerWindowImgModel;
    }

    public VideoInfoModel getVideoInfoModel() {
        return videoInfoModel;
    }

    public void setVideoInfoModel(VideoInfoModel videoInfoModel) {
        this.videoInfoModel = videoInfoModel;
    }

    public OfferPriceModel getCbuOfferPriceModel() {
        return cbuOfferPriceModel;
    }
    public void setCbuOfferPriceModel(OfferPriceModel cbuOfferPriceModel) {
        this.cbuOfferPriceModel = cbuOfferPriceModel;
    }

    public OfferLogisticsModel getOfferLogisticsModel() {
        return offerLogisticsModel;
    }

    public void setOfferLogisticsModel(OfferLogisticsModel offerLogisticsModel) {
        this.offerLogisticsModel = offerLogisticsModel;
    }

    public List<TradeDataItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<TradeDataItem> dataList) {
        this.dataList = dataList;
    }

    public void setAggregatePromotionInfo(CouponInfoModelV2 aggregatePromotionInfo) {
        this.aggregatePromotionInfo = aggregatePromotionInfo;
    }

    public CouponInfoModelV2 getAggregatePromotionInfo() {
        return aggregatePromotionInfo;
    }

    public CouponInfoModel getCouponInfoModel() {
        return couponInfoModel;
    }

    public void setCouponInfoModel(CouponInfoModel couponInfoModel) {
        this.couponInfoModel = couponInfoModel;
    }

    public OfferSkuModel getOfferSkuModel() {
        return offerSkuModel;
    }

    public void setOfferSkuModel(OfferSkuModel offerSkuModel) {
        this.offerSkuModel = offerSkuModel;
    }

    public List<OfferFeature> getProductFeatureList() {
        return productFeatureList;
    }

    public void setProductFeatureList(List<OfferFeature> productFeatureList) {
        this.productFeatureList = productFeatureList;
    }

    public OfferAcInfoModel getOfferAcInfoModel() {
        return offerAcInfoModel;
    }

    public void setOfferAcInfoModel(OfferAcInfoModel offerAcInfoModel) {
        this.offerAcInfoModel = offerAcInfoModel;
    }

    public BizImageModel getBizImageModel() {
        return bizImageModel;
    }

    public void setBizImageModel(BizImageModel bizImageModel) {
        this.bizImageModel = bizImageModel;
    }

    public List<OfferGuaranteeModel> getGuaranteeLogoList() {
        return guaranteeLogoList;
    }

    public void setGuaranteeLogoList(List<OfferGuaranteeModel> guaranteeLogoList) {
        this.guaranteeLogoList = guaranteeLogoList;
    }

    public List<ServiceItem> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<ServiceItem> paymentList) {
        this.paymentList = paymentList;
    }

    public OfferCommentModel getOfferCommentModel() {
        return offerCommentModel;
    }

    public void setOfferCommentModel(OfferCommentModel offerCommentModel) {
        this.offerCommentModel = offerCommentModel;
    }

    public LimitModel getLimitInfoModel() {
        return limitInfoModel;
    }

    public void setLimitInfoModel(LimitModel limitInfoModel) {
        this.limitInfoModel = limitInfoModel;
    }

    public OfferStoreModel getOfferStoreModel() {
        return offerStoreModel;
    }

    public void setOfferStoreModel(OfferStoreModel offerStoreModel) {
        this.offerStoreModel = offerStoreModel;
    }

    public List<OfferOperateBar> getOfferOperateBar() {
        return offerOperateBar;
    }

    public void setOfferOperateBar(List<OfferOperateBar> offerOperateBar) {
        this.offerOperateBar = offerOperateBar;
    }

    public BigPromModel getBigPromModel() {
        return bigPromModel;
    }

    public void setBigPromModel(BigPromModel bigPromModel) {
        this.bigPromModel = bigPromModel;
    }

    public TempActivityModel getTempActivityModel() {
        return tempActivityModel;
    }

    public void setTempActivityModel(TempActivityModel tempActivityModel) {
        this.tempActivityModel = tempActivityModel;
    }

    public ReserveScaleModel getReserveScaleModel() {
        return reserveScaleModel;
    }

    public void setReserveScaleModel(ReserveScaleModel reserveScaleModel) {
        this.reserveScaleModel = reserveScaleModel;
    }

    public ReservePeriodModel getReservePeriodModel() {
        return reservePeriodModel;
    }

    public void setReservePeriodModel(ReservePeriodModel reservePeriodModel) {
        this.reservePeriodModel = reservePeriodModel;
    }

    public PreSaleModel getPreSaleModel() {
        return preSaleModel;
    }

    public void setPreSaleModel(PreSaleModel preSaleModel) {
        this.preSaleModel = preSaleModel;
    }

    public FxConsignModel getFxConsignModel() {
        return fxConsignModel;
    }

    public void setFxConsignModel(FxConsignModel fxConsignModel) {
        this.fxConsignModel = fxConsignModel;
    }

    public MemWYRightsModel getMemWYRightsModel() {
        return memWYRightsModel;
    }

    public void setMemWYRightsModel(MemWYRightsModel memWYRightsModel) {
        this.memWYRightsModel = memWYRightsModel;
    }

    public FxRelationApplyModel getFxRelationApplyModel() {
        return fxRelationApplyModel;
    }

    public void setFxRelationApplyModel(FxRelationApplyModel fxRelationApplyModel) {
        this.fxRelationApplyModel = fxRelationApplyModel;
    }

    public TaoSampleModel getTaoSampleModel() {
        return taoSampleModel;
    }

    public void setTaoSampleModel(TaoSampleModel taoSampleModel) {
        this.taoSampleModel = taoSampleModel;
    }

    public OrderParamModel getOrderParamModel() {
        return orderParamModel;
    }

    public void setOrderParamModel(OrderParamModel orderParamModel) {
        this.orderParamModel = orderParamModel;
    }

    public OrderParamModel getOriginalOrderParamModel() {
        return originalOrderParamModel;
    }

    public void setOriginalOrderParamModel(OrderParamModel originalOrderParamModel) {
        this.originalOrderParamModel = originalOrderParamModel;
    }

    public MemberRightModel getOfferMemberRightModel() {
        return offerMemberRightModel;
    }

    public void setOfferMemberRightModel(MemberRightModel offerMemberRightModel) {
        this.offerMemberRightModel = offerMemberRightModel;
    }

    public NewOfferInfoModel getNewOfferInfoModel() {
        return newOfferInfoModel;
    }

    public void setNewOfferInfoModel(NewOfferInfoModel newOfferInfoModel) {
        this.newOfferInfoModel = newOfferInfoModel;
    }

    public DpInfoModel getDpInfoModel() {
        return dpInfoModel;
    }

    public void setDpInfoModel(DpInfoModel dpInfoModel) {
        this.dpInfoModel = dpInfoModel;
    }

    public JSONObject getH5DataModel() {
        return h5DataModel;
    }

    public void setH5DataModel(JSONObject h5DataModel) {
        this.h5DataModel = h5DataModel;
    }

    public BigPromAtmModel getBigPromAtmModel() {
        return bigPromAtmModel;
    }

    public void setBigPromAtmModel(BigPromAtmModel bigPromAtmModel) {
        this.bigPromAtmModel = bigPromAtmModel;
    }

    /**
     * Joins the offer id and this object's identity hash with no separator. For example, offer id
     * 123 and hash 4567 give "1234567", and without baseDataModel the key is just "4567". Two
     * OfferModel instances for the same offer therefore get different keys.
     */
    public String getBusinessKey() {
        return baseDataModel != null ? (baseDataModel.getOfferId() + "") + hashCode() : hashCode() + "";
    }

    /**
     * Returns the 310x310 URL of the first window image. It returns "" when the image model is
     * missing, its list is null, or its list is empty.
     */
    public String getDetaultOfferImage() {
        if (null == offerWindowImgModel || null == offerWindowImgModel.getOfferImgList() || offerWindowImgModel.getOfferImgList().isEmpty()) {
            return "";
        }
        OfferImg img = offerWindowImgModel.getOfferImgList().get(0);
        return img.getSize310x310URL();
    }

    public List<SkuBOModel> getSelectedSku() {
        return selectedSku;
    }

    public void setSelectedSku(List<SkuBOModel> selectedSku) {
        this.selectedSku = selectedSku;
    }

    /**
     * True only when the summed select count across all selected SKU items is above zero. A
     * non-empty list whose items all have a count of 0 yields false.
     */
    public boolean isSkuSelected(){
        return selectedSku != null && getSelectedSkuCount()>0;
    }

    /**
     * Sums selectCount over every item of every SKU group. For example, groups with item counts
     * {2, 0} and {3} give 5. Each group's item list and each item's info must be non-null.
     */
    public int getSelectedSkuCount() {
        if (selectedSku == null) {
            return 0;
        }
        int totalSelectCount = 0;
        for (SkuBOModel sbm : selectedSku) {
            for (SkuBOInfoMap sbm2 : sbm.getSkuItems()) {
                totalSelectCount += sbm2.getSkuInfo().getSelectCount();
            }
        }
        return totalSelectCount;
    }

    /**
     * Builds a label for the selection: "" for no groups, "默认" for a lone default group, and
     * otherwise "group/item ; " for each item with a count above 0. For example, Color/Red with
     * count 2 alone gives "Color/Red ; ". The trailing separator is kept, and if no count is
     * positive the result is "".
     */
    public String getSelectedSkuStr() {
        if (selectedSku == null || selectedSku.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // The default check ignores select counts entirely and calls equals on the group name, so
        // that name must be non-null.
        if (selectedSku.size() == 1 && selectedSku.get(0).getSkuName().equals("默认")) {
            sb.append("默认");
        } else {
            for (SkuBOModel sbm : selectedSku) {
                for (SkuBOInfoMap sbm2 : sbm.getSkuItems()) {
                    if (sbm2.getSkuInfo().getSelectCount() > 0) {
                        sb.append(sbm.getSkuName()).append("/").append(sbm2.getSkuItemName()).append(" ; ");
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Describes one SKU property as "prop : v1 ; v2 ; ". With no properties it returns "默认", and
     * an index at or past the property count returns "". A negative index is clamped to 0. For
     * example, properties [Color(Red, Blue), Size] with index 0 or -3 both give "Color : Red ;
     * Blue ; ".
     */
    public String getSkuDimension(int index) {
        int vectorCount = getSkuVectorCount();
        if (vectorCount == 0) {
            return "默认";
        } else if (index >= vectorCount) {
            return "";
        }
        index = index < 0 ? 0 : index;
        StringBuilder stringBuilder = new StringBuilder();
        SkuModel sku = offerSkuModel.getSkuProps().get(index);
        stringBuilder.append(sku.getProp()).append(" : ");
        for (SkuValueModel s : sku.getValue()) {
            stringBuilder.append(s.getDecodedName()).append(" ; ");
        }
        return stringBuilder.toString();
    }

    /**
     * Number of SKU property dimensions, which is 0 when the property list is null. offerSkuModel
     * itself must not be null.
     */
    public int getSkuVectorCount() {
        return offerSkuModel.getSkuProps() != null ? offerSkuModel.getSkuProps().size() : 0;
    }

    /**
     * Uses the current order parameters and the current SKU info map rather than the original
     * ones.
     */
    public SkuOfferModel getSkuOfferModel() {
        return getSkuOfferModel(false);
    }

    /**
     * Builds a new model from the sample SKUs on every call, for the sample SKU screen: the sample
     * map and sample SKU list in place of the normal selection, with no range prices, price scale
     * or sale info. baseDataModel, offerTitleModel, offerSkuModel and orderParamModel must be
     * non-null here.
     */
    public SkuOfferModel getSampleSkuModel() {
        SkuOfferModel skuOfferModel = new SkuOfferModel();
        skuOfferModel.setOfferId(baseDataModel.getOfferId());
        skuOfferModel.setOfferImg(getDetaultOfferImage());
        skuOfferModel.setSubject(offerTitleModel.getSubject());
        // The SKU model receives the output of OrderParamModelAdapter, not the orderParamModel
        // field itself.
        skuOfferModel.setOrderParamModel(new OrderParamModelAdapter().adapter(orderParamModel));
        skuOfferModel.setOfferUnit(baseDataModel.getOfferUnit());
        skuOfferModel.setTaoSampleModel(taoSampleModel);
        // The sample map and sample SKU list stand in for the buyer's selection. selectedSku is
        // neither read nor changed here.
        skuOfferModel.setSampleSkuMap(offerSkuModel.getSampleSkuMap());
        skuOfferModel.setSkuBOModels(offerSkuModel.getSampleSku());
        skuOfferModel.setSkuProps(offerSkuModel.getSkuProps());
        skuOfferModel.setBusinessKey(getBusinessKey());
        return skuOfferModel;
    }

    /**
     * Builds a fresh SkuOfferModel on every call. The original flag chooses both the order
     * parameters and the SKU info map and price scale variants. The call has a side effect: it may
     * fill selectedSku. The chosen order parameters, offerSkuModel, baseDataModel and
     * offerTitleModel must all be non-null.
     */
    public SkuOfferModel getSkuOfferModel(boolean original) {
        // This local shadows the field, so every later use in this method refers to the chosen
        // variant.
        OrderParamModel orderParamModel = original ? this.originalOrderParamModel : this.orderParamModel;
        // The sale info is built first because its bookable amount is passed to SkuUtil.parseSku
        // below.
        OfferSaleInfoModel saleInfoModel = new OfferSaleInfoModelAdapter().adapter(orderParamModel.getCanBookedAmount());
        // Parsing happens only when nothing is selected yet. After that, a call with the other
        // flag keeps the earlier list rather than re-parsing from the other info map.
        if (selectedSku == null || selectedSku.size() == 0) {
            // With original set, the original SKU info map is parsed; otherwise the current map is
            // used. Both parses use the same property list and bookable amount.
            selectedSku = original ? SkuUtil.parseSku(offerSkuModel.getSkuProps(), offerSkuModel.getSkuInfoMapOriginal(), saleInfoModel.getCanBookedAmount()) : SkuUtil.parseSku(offerSkuModel.getSkuProps(), offerSkuModel.getSkuInfoMap(), saleInfoModel.getCanBookedAmount());
        }
        SkuOfferModel skuOfferModel = new SkuOfferModel();
        skuOfferModel.setOfferId(baseDataModel.getOfferId());
        skuOfferModel.setOfferImg(getDetaultOfferImage());
        skuOfferModel.setSubject(offerTitleModel.getSubject());
        // Range prices come from the chosen order parameters' SKU parameters, which must be
        // non-null.
        skuOfferModel.setSkuRangePrice(orderParamModel.getSkuParam().getSkuRangePrices());
        skuOfferModel.setSkuPriceScale(original ? offerSkuModel.getSkuPriceScaleOriginal() : offerSkuModel.getSkuPriceScale());
        skuOfferModel.setOrderParamModel(new OrderParamModelAdapter().adapter(orderParamModel));
        skuOfferModel.setOfferSaleInfoModel(saleInfoModel);
        skuOfferModel.setOfferUnit(baseDataModel.getOfferUnit());
        skuOfferModel.setSkuBOModels(getSelectedSku());
        skuOfferModel.setSkuButtonList(offerSkuModel.getSkuButtonList());
        skuOfferModel.setBusinessKey(getBusinessKey());
        // Reservation scale and period are combined by the adapter. Either of them may be null as
        // far as this method is concerned.
        skuOfferModel.setBookPeriodModel(new BookPeriodModelAdapter().adapter(reserveScaleModel, reservePeriodModel));
        // Sends the current installment data, which may differ from the default after
        // updateCreditInstallmentModel.
        skuOfferModel.setSkuCreditInstallmentModel(getCreditInstallmentModel());
        // A missing buyer info model maps to an empty icon string rather than null.
        skuOfferModel.setIndustryIcon(industrySuperBuyerInfo == null ? "" : industrySuperBuyerInfo.getIndustryIcon());
        skuOfferModel.setSellerUserId(baseDataModel.getUserId());
        skuOfferModel.setCategoryId(baseDataModel.getTopCategoryId());
        return skuOfferModel;
    }

    /**
     * The installment data currently in effect, read by getSkuOfferModel.
     */
    private SkuCreditInstallmentModel creditInstallmentModel;
    private SkuCreditInstallmentModel defaultCreditInstallmentModel;// 默认分期数据

    public SkuCreditInstallmentModel getCreditInstallmentModel() {
        return creditInstallmentModel;
    }

    /**
     * Sets both the current and the default value to the same object, so changes made to that
     * object are visible through both getters.
     */
    public void setCreditInstallmentModel(SkuCreditInstallmentModel creditInstallmentModel) {
        this.creditInstallmentModel = creditInstallmentModel;
        setDefaultCreditInstallmentModel(creditInstallmentModel);
    }

    /**
     * Replaces only the current value. The default keeps the object from the last
     * setCreditInstallmentModel or setDefaultCreditInstallmentModel call.
     */
    public void updateCreditInstallmentModel(SkuCreditInstallmentModel creditInstallmentModel) {
        this.creditInstallmentModel = creditInstallmentModel;
    }

    /**
     * Can be called directly to replace the default without touching the current value.
     */
    public void setDefaultCreditInstallmentModel(SkuCreditInstallmentModel creditInstallmentModel) {
        this.defaultCreditInstallmentModel = creditInstallmentModel;
    }

    public SkuCreditInstallmentModel getDefaultCreditInstallmentModel() {
        return defaultCreditInstallmentModel;
    }

    public LiveHouseModel getLiveHouseModel() {
        return liveHouseModel;
    }

    public void setLiveHouseModel(LiveHouseModel liveHouseModel) {
        this.liveHouseModel = liveHouseModel;
    }

}
