/*
 * Holds the SKU-panel data of one offer as a Serializable bean, with a getter and setter for each
 * field: seller, category, price lists, SKU option lists, promotions, coupon, shipping and sample
 * data. Every accessor first copies the static $surgeonFlag into a local and asks
 * InstrumentAPI.support whether that object handles the accessor's string id. If it does, the call
 * goes to surgeon$dispatch with an Object array that starts with this, and the cast result
 * replaces the field access. The one derived value, the SKU vector count, is computed from
 * skuBOModels, cached in mSkuVector and cleared when that list is replaced.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.sku;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.OfferSaleInfoModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.OrderParamModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.TaoSampleModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.book.BookPeriodModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;
import com.alibaba.wireless.detail_dx.model.CouponInfo;
import com.alibaba.wireless.detail_dx.model.LiveOfferModel;
import com.alibaba.wireless.detail_dx.model.PromotionItem;
import com.alibaba.wireless.detail_dx.model.SelleVioParam;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Because it implements Serializable, the instance fields form the serialized state; each
 * referenced model object, list and map must itself be serializable for writing to succeed.
 */
public class SkuOfferModel implements Serializable {
    /**
     * Static, so one dispatch object serves every instance; each accessor reads it into a local
     * once, so the support check and the dispatch act on the same reference.
     */
    private static transient ISurgeon $surgeonFlag;
    private String spmInfo;
    private String sellerUserId;
    private String sellerLoginId;
    private String categoryId;
    private String skuPriceScale;
    private String subject;
    /**
     * The only String field whose getter replaces null, returning "" instead.
     */
    private String offerUnit;
    private String offerImg;
    /**
     * A primitive, so it reads 0 until setOfferId is called, never null.
     */
    private long offerId;
    private String industryIcon;
    private String receiveAddressCode;
    private String sendAddressCode;
    private String freeEndAmount;
    private String skuPromotionText;
    private OfferSaleInfoModel offerSaleInfoModel;
    private BookPeriodModel bookPeriodModel;
    private SkuCreditInstallmentModel skuCreditInstallmentModel;
    private List<PriceModel> skuRangePrice;
    /**
     * The only field that feeds a derived value; setSkuBOModels also resets mSkuVector when it
     * stores a new list.
     */
    private List<SkuBOModel> skuBOModels;
    private List<SkuButtonInfo> skuButtonList;
    private List<PromotionItem> promotionItems;
    private List<SkuModel> skuProps;
    private TaoSampleModel taoSampleModel;
    private SelleVioParam selleVioParam;
    private OrderParamModel orderParamModel;
    private LiveOfferModel liveOfferModel;
    private String relationMessage;
    private CouponInfo couponInfo;
    private String businessKey;
    private String cardMessage;
    /**
     * A primitive that defaults to false until setCardStatus is called.
     */
    private boolean cardStatus;
    private String postFreeText;
    private Map<String, SkuInfoModel> sampleSkuMap;

    /**
     * Cache for getSkuVectorCount, where -1 means not yet computed. getSkuVectorCountInternal also
     * returns -1 for a null or empty list, so that result is never kept as cached and is worked
     * out again on each call.
     */
    private int mSkuVector = -1;

    /**
     * The id passed to both InstrumentAPI.support and surgeon$dispatch is the only value in the
     * call that names this accessor, since the argument array carries just this; each accessor
     * uses a different id.
     */
    public BookPeriodModel getBookPeriodModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            // The dispatched result is cast to the getter's return type, so whatever handles id 17
            // must return a BookPeriodModel or null, or a ClassCastException is thrown here.
            return (BookPeriodModel)surgeon.surgeon$dispatch("17",new Object[]{this});
        }
        return bookPeriodModel;
    }

    public String getBusinessKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "31")) {
            return (String)surgeon.surgeon$dispatch("31",new Object[]{this});
        }
        return businessKey;
    }

    public String getCardMessage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "29")) {
            return (String)surgeon.surgeon$dispatch("29",new Object[]{this});
        }
        return cardMessage;
    }

    public String getCategoryId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String)surgeon.surgeon$dispatch("13",new Object[]{this});
        }
        return categoryId;
    }

    public CouponInfo getCouponInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (CouponInfo)surgeon.surgeon$dispatch("7",new Object[]{this});
        }
        return couponInfo;
    }

    public String getFreeEndAmount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "59")) {
            return (String)surgeon.surgeon$dispatch("59",new Object[]{this});
        }
        return freeEndAmount;
    }

    public String getIndustryIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "54")) {
            return (String)surgeon.surgeon$dispatch("54",new Object[]{this});
        }
        return industryIcon;
    }

    public LiveOfferModel getLiveOfferModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (LiveOfferModel)surgeon.surgeon$dispatch("5",new Object[]{this});
        }
        return liveOfferModel;
    }

    /**
     * Returns the primitive field, so an offer that was never given an id yields 0.
     */
    public long getOfferId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "39")) {
            // For a primitive return, the dispatch result is cast to Long and unboxed with
            // longValue(), so the handler for id 39 must return a non-null Long.
            return ((Long)surgeon.surgeon$dispatch("39",new Object[]{this})).longValue();
        }
        return offerId;
    }

    public String getOfferImg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "49")) {
            return (String)surgeon.surgeon$dispatch("49",new Object[]{this});
        }
        return offerImg;
    }

    public OfferSaleInfoModel getOfferSaleInfoModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "43")) {
            return (OfferSaleInfoModel)surgeon.surgeon$dispatch("43",new Object[]{this});
        }
        return offerSaleInfoModel;
    }

    public String getOfferUnit() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "51")) {
            return (String)surgeon.surgeon$dispatch("51",new Object[]{this});
        }
        // Unlike the other String getters, this one turns a null offerUnit into "", so callers can
        // concatenate or measure it without a null check; a dispatched call skips this and returns
        // whatever id 51 yields.
        return offerUnit==null?"":offerUnit;
    }

    public OrderParamModel getOrderParamModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "45")) {
            return (OrderParamModel)surgeon.surgeon$dispatch("45",new Object[]{this});
        }
        return orderParamModel;
    }

    public String getPostFreeText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "61")) {
            return (String)surgeon.surgeon$dispatch("61",new Object[]{this});
        }
        return postFreeText;
    }

    public List<PromotionItem> getPromotionItems() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // The cast to List<PromotionItem> is unchecked because of generic erasure, so a list
            // holding other element types passes here and fails only when an element is read as a
            // PromotionItem.
            return (List<PromotionItem>)surgeon.surgeon$dispatch("3",new Object[]{this});
        }
        // Returns the stored list itself, so changes a caller makes to it show up in this model.
        return promotionItems;
    }

    public String getReceiveAddressCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "55")) {
            return (String)surgeon.surgeon$dispatch("55",new Object[]{this});
        }
        return receiveAddressCode;
    }

    public String getRelationMessage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            return (String)surgeon.surgeon$dispatch("25",new Object[]{this});
        }
        return relationMessage;
    }

    public Map<String, SkuInfoModel> getSampleSkuMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (Map<String, SkuInfoModel>)surgeon.surgeon$dispatch("19",new Object[]{this});
        }
        // Returns the stored map itself, keyed by String; changes a caller makes to it reach this
        // model.
        return sampleSkuMap;
    }

    public String getSellerLoginId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String)surgeon.surgeon$dispatch("11",new Object[]{this});
        }
        return sellerLoginId;
    }

    public String getSellerUserId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String)surgeon.surgeon$dispatch("9",new Object[]{this});
        }
        return sellerUserId;
    }

    public String getSendAddressCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "57")) {
            return (String)surgeon.surgeon$dispatch("57",new Object[]{this});
        }
        return sendAddressCode;
    }

    public List<SkuBOModel> getSkuBOModels() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "41")) {
            return (List<SkuBOModel>)surgeon.surgeon$dispatch("41",new Object[]{this});
        }
        // Returns the list that getSkuVectorCountInternal counts; changing its contents in place
        // does not reset mSkuVector, so a cached count can then differ from the list.
        return skuBOModels;
    }

    public List<SkuButtonInfo> getSkuButtonList() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "37")) {
            return (List<SkuButtonInfo>)surgeon.surgeon$dispatch("37",new Object[]{this});
        }
        return skuButtonList;
    }

    public SelleVioParam getSelleVioParam() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "63")) {
            return (SelleVioParam)surgeon.surgeon$dispatch("63",new Object[]{this});
        }
        return selleVioParam;
    }

    public SkuCreditInstallmentModel getSkuCreditInstallmentModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (SkuCreditInstallmentModel)surgeon.surgeon$dispatch("15",new Object[]{this});
        }
        return skuCreditInstallmentModel;
    }

    public String getSkuPriceScale() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "33")) {
            return (String)surgeon.surgeon$dispatch("33",new Object[]{this});
        }
        return skuPriceScale;
    }

    public String getSkuPromotionText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "65")) {
            return (String)surgeon.surgeon$dispatch("65",new Object[]{this});
        }
        return skuPromotionText;
    }

    public List<SkuModel> getSkuProps() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (List<SkuModel>)surgeon.surgeon$dispatch("21",new Object[]{this});
        }
        return skuProps;
    }

    public List<PriceModel> getSkuRangePrice() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "35")) {
            return (List<PriceModel>)surgeon.surgeon$dispatch("35",new Object[]{this});
        }
        return skuRangePrice;
    }

    /**
     * Returns the cached count when one is stored and otherwise computes and stores it; a
     * dispatched call on id 67 skips both the cache read and the store.
     */
    public int getSkuVectorCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "67")) {
            return ((Integer)surgeon.surgeon$dispatch("67",new Object[]{this})).intValue();
        }
        // Zero counts as cached, so an offer with a single default-named entry is computed once;
        // only the -1 marker forces a new computation.
        if (mSkuVector >= 0) {
            return mSkuVector;
        }
        // The cache is filled only here and is reset by setSkuBOModels, so a new list gets its
        // own count.
        mSkuVector = getSkuVectorCountInternal();
        return mSkuVector;
    }

    /**
     * Derives a count from skuBOModels without reading or writing the cache, so calling it
     * directly always reflects the current list. A null or empty list gives -1, a list with
     * several entries gives its size, and a single entry gives 0, 1 or 2, as traced below.
     */
    public int getSkuVectorCountInternal() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "68")) {
            return ((Integer)surgeon.surgeon$dispatch("68",new Object[]{this})).intValue();
        }
        // The size check keeps get(0) from running on an empty list, where it would throw
        // IndexOutOfBoundsException.
        if (skuBOModels != null && skuBOModels.size() > 0) {
            if (skuBOModels.size() == 1) {
                // A single entry whose name is exactly "默认" yields 0, whatever its value model
                // holds.
                if (skuBOModels.get(0).getSkuName().equals("默认")) {
                    return 0;
                } else {
                    // Any other lone entry yields 1 when getSkuValueModel() is null and 2 when it
                    // is set, so 2 comes both from one entry with a value model and from a list of
                    // exactly two entries.
                    if (skuBOModels.get(0).getSkuValueModel() == null) {
                        return 1;
                    } else {
                        return 2;
                    }
                }

            } else {
                // With two or more entries the count is the list size, regardless of names or
                // value models; for example, four entries give 4.
                return skuBOModels.size();
            }
        }
        // The result here is the same as the cache's unset marker, so getSkuVectorCount stores it
        // but treats it as missing on the next call.
        return -1;
    }

    public String getSpmInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String)surgeon.surgeon$dispatch("1",new Object[]{this});
        }
        return spmInfo;
    }

    public String getSubject() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "47")) {
            return (String)surgeon.surgeon$dispatch("47",new Object[]{this});
        }
        return subject;
    }

    public TaoSampleModel getTaoSampleModel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (TaoSampleModel)surgeon.surgeon$dispatch("23",new Object[]{this});
        }
        return taoSampleModel;
    }

    public boolean isCardStatus() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "27")) {
            // The dispatch result is cast to Boolean and unboxed, so the handler for id 27 must
            // return a non-null Boolean.
            return ((Boolean)surgeon.surgeon$dispatch("27",new Object[]{this})).booleanValue();
        }
        return cardStatus;
    }

    /**
     * Each setter passes the new value as the second array element after this; when id 18 is
     * handled, the method returns before the field is written, so the stored value stays as it
     * was.
     */
    public void setBookPeriodModel(BookPeriodModel bookPeriodModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18",new Object[]{this, bookPeriodModel});
            return;
        }
        this.bookPeriodModel = bookPeriodModel;
    }

    public void setBusinessKey(String businessKey) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "32")) {
            surgeon.surgeon$dispatch("32",new Object[]{this, businessKey});
            return;
        }
        this.businessKey = businessKey;
    }

    public void setCardMessage(String cardMessage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30")) {
            surgeon.surgeon$dispatch("30",new Object[]{this, cardMessage});
            return;
        }
        this.cardMessage = cardMessage;
    }

    public void setCardStatus(boolean cardStatus) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "28")) {
            // The boolean is boxed with Boolean.valueOf because the dispatch argument array holds
            // only objects.
            surgeon.surgeon$dispatch("28",new Object[]{this, Boolean.valueOf(cardStatus)});
            return;
        }
        this.cardStatus = cardStatus;
    }

    public void setCategoryId(String categoryId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14",new Object[]{this, categoryId});
            return;
        }
        this.categoryId = categoryId;
    }

    public void setCouponInfo(CouponInfo couponInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8",new Object[]{this, couponInfo});
            return;
        }
        this.couponInfo = couponInfo;
    }

    public void setFreeEndAmount(String freeEndAmount) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "60")) {
            surgeon.surgeon$dispatch("60",new Object[]{this, freeEndAmount});
            return;
        }
        this.freeEndAmount = freeEndAmount;
    }

    public void setIndustryIcon(String industryIcon) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "53")) {
            surgeon.surgeon$dispatch("53",new Object[]{this, industryIcon});
            return;
        }
        this.industryIcon = industryIcon;
    }

    public void setLiveOfferModel(LiveOfferModel liveOfferModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6",new Object[]{this, liveOfferModel});
            return;
        }
        this.liveOfferModel = liveOfferModel;
    }

    public void setOfferId(long offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "40")) {
            // As with the boolean setter, offerId is boxed as a Long so it can sit in the Object
            // argument array.
            surgeon.surgeon$dispatch("40",new Object[]{this, Long.valueOf(offerId)});
            return;
        }
        this.offerId = offerId;
    }

    public void setOfferImg(String offerImg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "50")) {
            surgeon.surgeon$dispatch("50",new Object[]{this, offerImg});
            return;
        }
        this.offerImg = offerImg;
    }

    public void setOfferSaleInfoModel(OfferSaleInfoModel offerSaleInfoModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "44")) {
            surgeon.surgeon$dispatch("44",new Object[]{this, offerSaleInfoModel});
            return;
        }
        this.offerSaleInfoModel = offerSaleInfoModel;
    }

    /**
     * Stores null as given; the "" substitution happens only when getOfferUnit reads the field, so
     * the field itself can still be null.
     */
    public void setOfferUnit(String offerUnit) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "52")) {
            surgeon.surgeon$dispatch("52",new Object[]{this, offerUnit});
            return;
        }
        this.offerUnit = offerUnit;
    }

    public void setOrderParamModel(OrderParamModel orderParamModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "46")) {
            surgeon.surgeon$dispatch("46",new Object[]{this, orderParamModel});
            return;
        }
        this.orderParamModel = orderParamModel;
    }

    public void setPostFreeText(String postFreeText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "62")) {
            surgeon.surgeon$dispatch("62",new Object[]{this, postFreeText});
            return;
        }
        this.postFreeText = postFreeText;
    }

    public void setPromotionItems(List<PromotionItem> promotionItems) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4",new Object[]{this, promotionItems});
            return;
        }
        this.promotionItems = promotionItems;
    }

    public void setReceiveAddressCode(String receiveAddressCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "56")) {
            surgeon.surgeon$dispatch("56",new Object[]{this, receiveAddressCode});
            return;
        }
        this.receiveAddressCode = receiveAddressCode;
    }

    public void setRelationMessage(String relationMessage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "26")) {
            surgeon.surgeon$dispatch("26",new Object[]{this, relationMessage});
            return;
        }
        this.relationMessage = relationMessage;
    }

    /**
     * Stores the caller's map reference as it is, null included, so later changes the caller makes
     * to that map are seen through getSampleSkuMap.
     */
    public void setSampleSkuMap(Map<String, SkuInfoModel> sampleSkuMap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20",new Object[]{this, sampleSkuMap});
            return;
        }
        this.sampleSkuMap = sampleSkuMap;
    }

    public void setSellerLoginId(String sellerLoginId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12",new Object[]{this, sellerLoginId});
            return;
        }
        this.sellerLoginId = sellerLoginId;
    }

    public void setSellerUserId(String sellerUserId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10",new Object[]{this, sellerUserId});
            return;
        }
        this.sellerUserId = sellerUserId;
    }

    public void setSendAddressCode(String sendAddressCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "58")) {
            surgeon.surgeon$dispatch("58",new Object[]{this, sendAddressCode});
            return;
        }
        this.sendAddressCode = sendAddressCode;
    }

    public void setSkuBOModels(List<SkuBOModel> skuBOModels) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "42")) {
            // When id 42 is handled, the early return skips both the list store and the cache
            // reset below, so mSkuVector keeps any count computed earlier.
            surgeon.surgeon$dispatch("42",new Object[]{this, skuBOModels});
            return;
        }
        // Storing a new list here clears mSkuVector, so the vector count is recalculated from this
        // list on the next call.
        this.skuBOModels = skuBOModels;
        mSkuVector = -1;
    }

    public void setSkuButtonList(List<SkuButtonInfo> skuButtonList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "38")) {
            surgeon.surgeon$dispatch("38",new Object[]{this, skuButtonList});
            return;
        }
        this.skuButtonList = skuButtonList;
    }

    public void setSelleVioParam(SelleVioParam selleVioParam) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "64")) {
            surgeon.surgeon$dispatch("64",new Object[]{this, selleVioParam});
            return;
        }
        this.selleVioParam = selleVioParam;
    }

    public void setSkuCreditInstallmentModel(SkuCreditInstallmentModel skuCreditInstallmentModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16",new Object[]{this, skuCreditInstallmentModel});
            return;
        }
        this.skuCreditInstallmentModel = skuCreditInstallmentModel;
    }

    public void setSkuPriceScale(String skuPriceScale) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "34")) {
            surgeon.surgeon$dispatch("34",new Object[]{this, skuPriceScale});
            return;
        }
        this.skuPriceScale = skuPriceScale;
    }

    public void setSkuPromotionText(String skuPromotionText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "66")) {
            surgeon.surgeon$dispatch("66",new Object[]{this, skuPromotionText});
            return;
        }
        this.skuPromotionText = skuPromotionText;
    }

    /**
     * Stores the given list as it is; the vector count reads only skuBOModels, so replacing
     * skuProps leaves mSkuVector unchanged.
     */
    public void setSkuProps(List<SkuModel> skuProps) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22",new Object[]{this, skuProps});
            return;
        }
        this.skuProps = skuProps;
    }

    /**
     * Stores the price list reference as it is, with no cache to reset, so getSkuRangePrice
     * returns exactly this list unless id 35 is handled.
     */
    public void setSkuRangePrice(List<PriceModel> skuRangePrice) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "36")) {
            surgeon.surgeon$dispatch("36",new Object[]{this, skuRangePrice});
            return;
        }
        this.skuRangePrice = skuRangePrice;
    }

    public void setSpmInfo(String spmInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2",new Object[]{this, spmInfo});
            return;
        }
        this.spmInfo = spmInfo;
    }

    public void setSubject(String subject) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "48")) {
            surgeon.surgeon$dispatch("48",new Object[]{this, subject});
            return;
        }
        this.subject = subject;
    }

    /**
     * None of the setters checks its argument, so null is stored like any other value and
     * getTaoSampleModel returns what was last set unless id 23 is handled.
     */
    public void setTaoSampleModel(TaoSampleModel taoSampleModel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24",new Object[]{this, taoSampleModel});
            return;
        }
        this.taoSampleModel = taoSampleModel;
    }
}
