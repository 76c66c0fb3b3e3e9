/*
 * Holds the data of one offer detail page as fields, filled through setters and read back through
 * getters. It also derives views for the sku picker. getSkuOfferModel and getSampleSkuModel each
 * build a new SkuOfferModel from the offer's id, first image, subject, unit, order parameters and
 * business key. getSkuOfferModel also parses selectedSku on demand and then reuses it, so the
 * counts chosen in that list persist across calls. getSelectedSkuCount, isSkuSelected and
 * getSelectedSkuStr read the same list. getOrderParamModel copies isSupportMix into the order
 * parameters each time it is read. When selectedSku is null or empty, offerSaleInfoModel must be
 * set before getSkuOfferModel runs.
 */
package com.alibaba.wireless.v5.detail.netdata.offerdatanet;

import com.alibaba.wireless.detail.netdata.offerdatanet.ApplyConsignModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.CouponListModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.DxSwitchModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.FreeSampleModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferAcInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferFeature;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferGuaranteeModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferTag;
import com.alibaba.wireless.detail.netdata.offerdatanet.PromotionModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.TaoSampleModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.TopNavbar;
import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;

import android.text.TextUtils;

import com.alibaba.wireless.v5.detail.netdata.offerdatanet.comment.OfferCommentModel;
import com.alibaba.wireless.detail.netdata.consign.ConsignModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.price.OfferPriceModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuBOInfoMap;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuBOModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuButtonInfo;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuInfoModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuOfferModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.sku.SkuValueModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.video.WirelessVideoInfo;
import com.alibaba.wireless.v5.detail.util.SkuUtil;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * <pre>
 * 1.Product information on {MTOP_API_NEW_DETAIL_DX detail.
 * </pre>
 */
public class OfferModel implements IMTOPDataObject {

    // ///////////////////// 返回列表视图处理 start //////////////////////
    public static final String TYPE_TEMPLATE = "template";
    public static final String TYPE_FILTER = "filter";

    private List<String> dataList;

    public List<String> getDataList() {
        return dataList;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    // ///////////////////// 返回列表视图处理end //////////////////////

    /** 原力报名 **/
    private TempActivityModel tempActivityModel;

    /** 申请委托 **/
    private ConsignModel consignOpeModel;

    /** 协议价信息 **/
    private CouponListModel couponInfoModel;

    /** 产品中隐藏的T页面链接 */
    private String comDetailUrl;

    /** 大促 */
    private BigPromModel bigPromModel;

    /** 验证码 */
    private String sk;

    /** 多比价信息 **/
    private DxInfoModel dxInfoModel;

    /** 申请数量范围 **/
    private ApplyConsignModel dxApplyModel;

    /** 多比价开关 **/
    private DxSwitchModel dxSwitchModel;

    /** 库内免费报名 **/
    private FreeSampleModel sampleModel;

    /** 供应商的橱窗推荐 */
    private ShowcaseTagModel showcaseTagModel;

    /** [dx]最后展现的售卖价格和数量 */
    private String skuPriceScale;

    /** [dx]阶梯价 **/
    private List<PriceModel> skuRangePrices;

    /** [Dx]拍档按钮 **/
    private List<SkuButtonInfo> skuButtonList;

    /** 样品信息 **/
    private Map<String, SkuInfoModel> sampleSkuMap;

    private List<OfferFeature> productFeatureList;

    /** 动态标识物信息 */
    private OfferSign offerSign;

    /** 详情视频 */
    private WirelessVideoInfo wirelessVideoInfo;

    /** TOP顶级栏 */
    private List<TopNavbar> topNavbarList;

    /** 采购商分组信息 */
    private OfferFilterTypeModel offerFilterTypeModel;

    /** 操作栏信息 */
    private List<OfferOperateBar> offerOperateBar;

    private String processType;

    /**
     * Passed on only by getSampleSkuModel; getSkuOfferModel does not copy it into the model it
     * builds.
     */
    private TaoSampleModel taoSampleModel;

    /** 服务标签 **/
    private List<OfferTag> offerTagList;

    public ConsignModel getConsignOpeModel() {
        return consignOpeModel;
    }

    public void setConsignOpeModel(ConsignModel consignOpeModel) {
        this.consignOpeModel = consignOpeModel;
    }

    public Map<String, SkuInfoModel> getSampleSkuMap() {
        return sampleSkuMap;
    }

    public void setSampleSkuMap(Map<String, SkuInfoModel> sampleSkuMap) {
        this.sampleSkuMap = sampleSkuMap;
    }

    public TaoSampleModel getTaoSampleModel() {
        return taoSampleModel;
    }

    public void setTaoSampleModel(TaoSampleModel taoSampleModel) {
        this.taoSampleModel = taoSampleModel;
    }

    public ApplyConsignModel getDxApplyModel() {
        return dxApplyModel;
    }

    public void setDxApplyModel(ApplyConsignModel dxApplyModel) {
        this.dxApplyModel = dxApplyModel;
    }

    public DxSwitchModel getDxSwitchModel() {
        return dxSwitchModel;
    }

    public void setDxSwitchModel(DxSwitchModel dxSwitchModel) {
        this.dxSwitchModel = dxSwitchModel;
    }

    public TempActivityModel getTempActivityModel() {
        return tempActivityModel;
    }

    public void setTempActivityModel(TempActivityModel tempActivityModel) {
        this.tempActivityModel = tempActivityModel;
    }

    public FreeSampleModel getSampleModel() {
        return sampleModel;
    }

    public void setSampleModel(FreeSampleModel sampleModel) {
        this.sampleModel = sampleModel;
    }

    public String getComDetailUrl() {
        return comDetailUrl;
    }

    public void setComDetailUrl(String comDetailUrl) {
        this.comDetailUrl = comDetailUrl;
    }

    public ShowcaseTagModel getShowcaseTagModel() {
        return showcaseTagModel;
    }

    public void setShowcaseTagModel(ShowcaseTagModel showcaseTagModel) {
        this.showcaseTagModel = showcaseTagModel;
    }

    public CouponListModel getCouponInfoModel() {
        return couponInfoModel;
    }

    public void setCouponInfoModel(CouponListModel couponInfoModel) {
        this.couponInfoModel = couponInfoModel;
    }

    public BigPromModel getBigPromModel() {
        return bigPromModel;
    }

    public void setBigPromModel(BigPromModel bigPromModel) {
        this.bigPromModel = bigPromModel;
    }

    /**
     * Returns "" when sk is null or empty, or when its trimmed text is the literal "${sk}", which
     * is treated as unset; any other value comes back untrimmed, so " abc " stays " abc " while "
     * ${sk} " gives "".
     */
    public String getSk() {
        return !TextUtils.isEmpty(this.sk) ? this.sk.trim().equals("${sk}") ? "" : this.sk : "";
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public DxInfoModel getDxInfoModel() {
        return dxInfoModel;
    }

    public void setDxInfoModel(DxInfoModel dxInfoModel) {
        this.dxInfoModel = dxInfoModel;
    }

    public String getSkuPriceScale() {
        return skuPriceScale;
    }

    public void setSkuPriceScale(String skuPriceScale) {
        this.skuPriceScale = skuPriceScale;
    }

    public List<PriceModel> getSkuRangePrices() {
        return skuRangePrices;
    }

    public void setSkuRangePrices(List<PriceModel> skuRangePrices) {
        this.skuRangePrices = skuRangePrices;
    }

    public List<SkuButtonInfo> getSkuButtonList() {
        return skuButtonList;
    }

    public void setSkuButtonList(List<SkuButtonInfo> skuButtonList) {
        this.skuButtonList = skuButtonList;
    }

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public OfferFilterTypeModel getOfferFilterTypeModel() {
        return offerFilterTypeModel;
    }

    public void setOfferFilterTypeModel(OfferFilterTypeModel offerFilterTypeModel) {
        this.offerFilterTypeModel = offerFilterTypeModel;
    }

    /**
     * Read by getOrderParamModel, which copies this flag into orderParamModel on every call.
     */
    public boolean isSupportMix() {
        return isSupportMix;
    }

    public void setSupportMix(boolean isSupportMix) {
        this.isSupportMix = isSupportMix;
    }

    /**
     * Defaults to false until setSupportMix is called.
     */
    private boolean isSupportMix;

    public List<PromotionModel> getPromotionList() {
        return promotionList;
    }

    public void setPromotionList(List<PromotionModel> promotionList) {
        this.promotionList = promotionList;
    }

    private List<PromotionModel> promotionList;

    private OfferCommentModel offerCommentModel;

    public OfferCommentModel getOfferCommentModel() {
        return offerCommentModel;
    }

    public void setOfferCommentModel(OfferCommentModel offerCommentModel) {
        this.offerCommentModel = offerCommentModel;
    }

    /**
     * Uses only the first image and its 310x310 URL, and returns "" rather than null when the list
     * is null or empty; both SkuOfferModel builders take their image from here.
     */
    public String getDetaultOfferImage() {
        if (offerImgList != null && offerImgList.size() > 0) {
            return offerImgList.get(0).getSize310x310URL();
        }
        return "";
    }

    /**
     * Joins offerId and this object's hashCode as text with no separator; OfferModel does not
     * override hashCode, so two instances of the same offer get different keys. For example,
     * offerId 123 and hash 456 give "123456".
     */
    public String getBusinessKey() {
        return offerId + "" + hashCode();
    }

    /**
     * Builds a new model on every call for the sample flow. It carries sampleSku as the sku list,
     * together with sampleSkuMap, skuProps and taoSampleModel. It leaves out the range prices,
     * price scale, sale info and button list that getSkuOfferModel sets.
     */
    public SkuOfferModel getSampleSkuModel() {
        SkuOfferModel skuOfferModel = new SkuOfferModel();
        skuOfferModel.setOfferId(getOfferId());
        skuOfferModel.setOfferImg(getDetaultOfferImage());
        skuOfferModel.setSubject(getSubject());
        // Calling the getter instead of reading the field makes sure the current isSupportMix
        // value is written into the order parameters first.
        skuOfferModel.setOrderParamModel(getOrderParamModel());
        skuOfferModel.setOfferUnit(getOfferUnit());
        skuOfferModel.setTaoSampleModel(getTaoSampleModel());
        skuOfferModel.setSampleSkuMap(sampleSkuMap);
        skuOfferModel.setSkuBOModels(sampleSku);
        skuOfferModel.setSkuProps(skuProps);
        skuOfferModel.setBusinessKey(getBusinessKey());
        return skuOfferModel;
    }

    /**
     * Builds a new model on every call, but the sku list it hands over is the cached selectedSku
     * itself. Selection counts changed in that list therefore show up in later calls and in
     * getSelectedSkuCount.
     */
    public SkuOfferModel getSkuOfferModel() {
        if (null == selectedSku || 0 == selectedSku.size()) {
            // Parses only while nothing is cached, using the sku properties, the sku info map and
            // the bookable amount from offerSaleInfoModel. A list set through setSelectedSku, or
            // one parsed earlier, is kept.
            selectedSku = SkuUtil.parseSku(skuProps, skuInfoMap, offerSaleInfoModel.getCanBookedAmount());
        }

        SkuOfferModel skuOfferModel = new SkuOfferModel();
        skuOfferModel.setOfferId(getOfferId());
        skuOfferModel.setOfferImg(getDetaultOfferImage());
        skuOfferModel.setSubject(getSubject());
        skuOfferModel.setSkuRangePrice(getSkuRangePrices());
        skuOfferModel.setSkuPriceScale(getSkuPriceScale());
        skuOfferModel.setOrderParamModel(getOrderParamModel());
        skuOfferModel.setOfferSaleInfoModel(getOfferSaleInfoModel());
        skuOfferModel.setOfferUnit(getOfferUnit());
        // Hands over the list cached above, not a copy.
        skuOfferModel.setSkuBOModels(getSelectedSku());
        skuOfferModel.setSkuButtonList(getSkuButtonList());
        skuOfferModel.setBusinessKey(getBusinessKey());
        return skuOfferModel;
    }

    /**
     * True only when the summed selectCount is above zero; a list with entries but no chosen
     * quantity counts as not selected.
     */
    public boolean isSkuSelected() {
        return selectedSku != null && 0 < getSelectedSkuCount();
    }

    /**
     * Sums selectCount over every item of every sku group. For example, groups with items counting
     * 2 and 0, and 3, give 5; a null list gives 0.
     */
    public int getSelectedSkuCount() {
        int skuCount = 0;

        if (null == selectedSku) {
            skuCount = 0;
        } else {
            for (SkuBOModel sbm : selectedSku) {
                for (SkuBOInfoMap sbim : sbm.getSkuItems()) {
                    skuCount += sbim.getSkuInfo().getSelectCount();
                }
            }
        }
        return skuCount;
    }

    /**
     * Gives the number of sku dimensions (properties); a null property list counts as 0.
     */
    public int getSkuVectorCount() {
        return (skuProps == null) ? 0 : skuProps.size();
    }

    // 获取sku的第N维 的字符串,0开始
    public String getSkuDimension(int dimension) {
        // Returns "默认" when there are no sku properties, and "" when dimension is at or past the
        // count. A negative dimension is clamped to 0.
        int vectorCount = getSkuVectorCount();
        String dimensionStr = "";

        if (vectorCount == 0) {
            return "默认";
        }

        if (dimension >= vectorCount) {
            return "";
        }

        int index = dimension < 0 ? 0 : dimension;

        StringBuilder sb = new StringBuilder();
        SkuModel sm = skuProps.get(index);
        // Produces "prop : value ; value ; " with a trailing separator. For example, a "color"
        // prop with red and blue gives "color : red ; blue ; ".
        sb.append(sm.getProp()).append(" : ");
        for (SkuValueModel svm : sm.getValue()) {
            sb.append(svm.getDecodedName()).append(" ; ");
        }
        dimensionStr = sb.toString();
        return dimensionStr;
    }

    /**
     * Returns "" when nothing is cached. A single group named "默认" returns "默认". Otherwise it
     * lists "group/item ; " for each item with a count above zero, so color/red at 2 and
     * color/blue at 0 give "color/red ; ".
     */
    public String getSelectedSkuStr() {
        String selectedSkuStr = "";
        if (null == selectedSku || 0 == selectedSku.size()) {
            return selectedSkuStr;
        }

        StringBuilder sb = new StringBuilder();
        // A single group named "默认" is reported as "默认" whatever its item counts are.
        if (1 == selectedSku.size() && selectedSku.get(0).getSkuName().equals("默认")) {
            sb.append("默认");
            selectedSkuStr = sb.toString();
            return selectedSkuStr;
        }
        // If no item has a positive count, the loop appends nothing and the result is "".
        for (SkuBOModel sbm : selectedSku) {
            for (SkuBOInfoMap sbim : sbm.getSkuItems()) {
                if (sbim.getSkuInfo().getSelectCount() > 0) {
                    sb.append(sbm.getSkuName()).append("/").append(sbim.getSkuItemName()).append(" ; ");
                }
            }
        }
        selectedSkuStr = sb.toString();
        return selectedSkuStr;
    }

    public List<SkuBOModel> getSelectedSku() {
        return selectedSku;
    }

    public void setSelectedSku(List<SkuBOModel> skuList) {
        selectedSku = skuList;
    }

    /**
     * Writes the current isSupportMix into the held orderParamModel before returning it, changing
     * that shared object. It returns null when no order parameters were set.
     */
    public OrderParamModel getOrderParamModel() {
        if (orderParamModel != null) {
            orderParamModel.setSupportMix(isSupportMix());
        }
        return orderParamModel;
    }

    public void setOrderParamModel(OrderParamModel orderParamModel) {
        this.orderParamModel = orderParamModel;
    }

    public Map<String, SkuInfoModel> getSkuInfoMap() {
        return skuInfoMap;
    }

    public void setSkuInfoMap(Map<String, SkuInfoModel> skuInfoMap) {
        this.skuInfoMap = skuInfoMap;
    }

    public List<SkuModel> getSkuProps() {
        return skuProps;
    }

    public void setSkuProps(List<SkuModel> skuProps) {
        this.skuProps = skuProps;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setOfferId(long offerId) {
        this.offerId = offerId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * Read back through getOfferImg and getDetaultOfferImage.
     */
    public void setOfferImgList(List<OfferImg> offerImgList) {
        this.offerImgList = offerImgList;
    }

    /**
     * 供应商id
     */
    private String loginId;
    /**
     * 商品id
     */
    private long offerId;
    /**
     * 商品标题
     */
    private String subject;
    /**
     * @see OfferSaleInfoModel
     */
    private OfferSaleInfoModel offerSaleInfoModel;
    /**
     * 商品Sku属性列表
     */
    private List<SkuModel> skuProps;
    /**
     * Sku详情列表
     */
    private Map<String, SkuInfoModel> skuInfoMap;
    /**
     * 最新的选择Sku列表
     */
    private List<SkuBOModel> selectedSku;
    /**
     * 商品图片链接
     */
    private List<OfferImg> offerImgList;

    /**
     * 下单需要的参数
     */
    private OrderParamModel orderParamModel;

    /**
     * sample类型的sku info
     */
    private List<SkuBOModel> sampleSku;

    /**
     * Offer的单位
     */
    private String offerUnit;

    private boolean isYunOffer;

    private boolean hasWP;

    private OfferPriceModel offerPriceModel;
    private OfferStoreModel offerStoreModel;

    private OfferFareModel offerFareModel;

    public String getLoginId() {
        return this.loginId;
    }

    public long getOfferId() {
        return this.offerId;
    }

    /**
     * The getter for offerImgList; callers get the list itself, which may be null.
     */
    public List<OfferImg> getOfferImg() {
        return offerImgList;
    }

    public String getSubject() {
        return this.subject;
    }

    public OfferPriceModel getOfferPriceModel() {
        return offerPriceModel;
    }

    public void setOfferPriceModel(OfferPriceModel offerPriceModel) {
        this.offerPriceModel = offerPriceModel;
    }

    public boolean isHasWP() {
        return hasWP;
    }

    public void setHasWP(boolean hasWP) {
        this.hasWP = hasWP;
    }

    public boolean isYunOffer() {
        return isYunOffer;
    }

    public void setYunOffer(boolean isYunOffer) {
        this.isYunOffer = isYunOffer;
    }

    public List<OfferOperateBar> getOfferOperateBar() {
        return offerOperateBar;
    }

    public void setOfferOperateBar(List<OfferOperateBar> offerOperateBar) {
        this.offerOperateBar = offerOperateBar;
    }

    public OfferStoreModel getOfferStoreModel() {
        return offerStoreModel;
    }

    public void setOfferStoreModel(OfferStoreModel offerStoreModel) {
        this.offerStoreModel = offerStoreModel;
    }

    private boolean hasActivity;

    public boolean isHasActivity() {
        return hasActivity;
    }

    public void setHasActivity(boolean hasActivity) {
        this.hasActivity = hasActivity;
    }

    private OfferAcInfoModel offerAcInfoModel;

    public OfferAcInfoModel getOfferAcInfoModel() {
        return offerAcInfoModel;
    }

    public void setOfferAcInfoModel(OfferAcInfoModel offerAcInfoModel) {
        this.offerAcInfoModel = offerAcInfoModel;
    }

    /**
     * Returns "" instead of null, so both SkuOfferModel builders always pass a non-null unit.
     */
    public String getOfferUnit() {
        return offerUnit == null ? "" : offerUnit;
    }

    public void setOfferUnit(String offerUnit) {
        this.offerUnit = offerUnit;
    }

    public OfferSaleInfoModel getOfferSaleInfoModel() {
        return offerSaleInfoModel;
    }

    public void setOfferSaleInfoModel(OfferSaleInfoModel offerSaleInfoModel) {
        this.offerSaleInfoModel = offerSaleInfoModel;
    }

    public List<OfferGuaranteeModel> getGuaranteeLogoList() {
        return guaranteeLogoList;
    }

    public void setGuaranteeLogoList(List<OfferGuaranteeModel> guaranteeLogoList) {
        this.guaranteeLogoList = guaranteeLogoList;
    }

    public List<OfferStoreRecommend> getStoreRecommend() {
        return storeRecommend;
    }

    public void setStoreRecommend(List<OfferStoreRecommend> storeRecommend) {
        this.storeRecommend = storeRecommend;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<OfferFeature> getProductFeatureList() {
        return productFeatureList;
    }

    public void setProductFeatureList(List<OfferFeature> productFeatureList) {
        this.productFeatureList = productFeatureList;
    }

    public OfferSign getOfferSign() {
        return offerSign;
    }

    public void setOfferSign(OfferSign offerSign) {
        this.offerSign = offerSign;
    }

    public WirelessVideoInfo getWirelessVideoInfo() {
        return wirelessVideoInfo;
    }

    public void setWirelessVideoInfo(WirelessVideoInfo wirelessVideoInfo) {
        this.wirelessVideoInfo = wirelessVideoInfo;
    }

    public List<TopNavbar> getTopNavbarList() {
        return topNavbarList;
    }

    public void setTopNavbarList(List<TopNavbar> topNavbarList) {
        this.topNavbarList = topNavbarList;
    }

    public List<OfferTag> getOfferTagList() {
        return this.offerTagList;
    }


    public void setOfferTagList(List<OfferTag> offerTagList) {
        this.offerTagList = offerTagList;
    }

    private List<OfferGuaranteeModel> guaranteeLogoList;
    private List<OfferStoreRecommend> storeRecommend;

    private String userId;
    private String detailUrl;
    private String location;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public OfferFareModel getOfferFareModel() {
        return offerFareModel;
    }

    public void setOfferFareModel(OfferFareModel offerFareModel) {
        this.offerFareModel = offerFareModel;
    }

    /**
     * 详情分配项目的唯一标识key
     */
    private String sceneKey;
    /**
     * 发布分类名称
     */
    private String postCategoryId;
    /**
     * detail activity uuid
     */
    private String activityId;

    private String memberId;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getSceneKey() {
        return sceneKey;
    }

    public void setSceneKey(String sceneKey) {
        this.sceneKey = sceneKey;
    }

    public String getPostCategoryId() {
        return postCategoryId;
    }

    public void setPostCategoryId(String postCategoryId) {
        this.postCategoryId = postCategoryId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }


}
