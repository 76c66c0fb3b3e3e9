/*
 * Carries the display data of one offer in the search list as a mutable bean: text, image and
 * price fields, counters, company badges, tag lists and several nested response objects, each with
 * a plain getter and setter. Numeric fields such as price, distance, dealNum, tradeNum, offerID
 * and offerIndex start at -1 rather than 0, so an unset value can be told apart from a real zero.
 * The two nested tag types are non-static inner classes and so need an enclosing instance to be
 * created. isTopicMarketType is the only method that derives a value, and it reads the theme info
 * object.
 */
package com.alibaba.wireless.v5.v6search.model;

import com.alibaba.wireless.widget.showcase.ShowcaseTagModel;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign;
import com.alibaba.wireless.v5.request.search.Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign;
import com.alibaba.wireless.v5.request.search.PriceSegment;
import com.alibaba.wireless.v5.request.search.WapShopDataVO;
import com.alibaba.wireless.v5.request.search.WapThemeInfoVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * V6 商品模型
 */
public class V6SearchOfferModel {
	/**
	 * 普通状态
	 */
	public static final int TONGKUAN_NORMAL = 0;//普通
	/**
	 * 显示同款
	 */
	public static final int TONGKUAN_SHOW = 1;//显示同款
	/**
	 * 忽略弹窗
	 */
	public static final int TONGKUAN_DISMISS = 2;//忽略弹窗

	/**
	 * Both colours are ARGB ints with the alpha byte FF, the same layout the TagData constructor
	 * expects for styleId. Because the top bit is set, each constant is a negative int.
	 */
	public static final int INT_TAGDATA_STYLE_BLUE = 0xFF93C0EB;
	public static final int INT_TAGDATA_STYLE_ORANGE = 0xFFF69933;

	private String loginId;
	private String bizType;
	/**
	 * These two flags are public and also reachable through isPriceLocked/setPriceLocked and
	 * isPicLocked/setPicLocked, so a direct write and a setter call change the same field.
	 */
	public boolean priceLocked;
	public boolean picLocked;
	private String title = null;
	private String imgUrl = null;
	/**
	 * -1 stays here until setPrice runs, which lets readers tell a missing price from a price of
	 * 0.
	 */
	private double price = -1;
	private String eurl = null;
	private String city = null;

	/**
	 * Public like the lock flags, so it can be written directly as well as through setTbProfit.
	 */
	public String tbProfit = null;
	private int tbProfitColor;

	/**
	 * distance, dealNum, tradeNum and offerID all start at -1 to mark "not provided"; code that
	 * formats them should check for that value before showing it.
	 */
	private float distance = -1;
	private long dealNum = -1;
	private long tradeNum = -1;
	private String unit = null;
	private long offerID = -1;
	private ShowcaseTagModel showcaseTagModel;
	/**
	 * Backs getIsShowPop and setShowPop, so the accessor names do not match this field's name.
	 */
	private boolean isShowSameSimilar;

	/**
	 * Declared as the concrete ArrayList type, so setTags accepts only an ArrayList. It stays null
	 * until set, not empty.
	 */
	private ArrayList<TagData> tags = null;
	private ShiliTag shiliTag = null;
	private String postCategory;//商品类目

	private String type = null;
	private String memberId = null;
	private String melleRelUrl;
	private List<SingleUserBsrIndexModel> singleUserBsrIndexs;

	/**
	 * The values are boxed Integers, so unboxing the result of a lookup on a key that is absent
	 * from a standard map throws NullPointerException.
	 */
	private Map<String,Integer> localServiceInfo;//本地生活信息
	private List<String> serviceTags;//本地商品服务

	/*公司信息*/
	private String companyName;//公司名字
	private boolean tpMember;//是否是诚信通
	private String tpYear;//诚信通几年
	private boolean factoryInspection;//验厂

	private boolean businessInspection;//查商
	private boolean isShowPicTag;//是否显示图片tag
	private String picTagURL;//图片Tag URL
	/**
	 * -1 means no position has been assigned through setOfferIndex.
	 */
	private int offerIndex =-1;//商品排序位置

	private String individualText;//个性化推荐文案
	private List<String> iecCertificates;//国际采购证书

	/**
	 * Meant to hold one of the TONGKUAN_* constants; its default of 0 equals TONGKUAN_NORMAL, so
	 * an offer that is never set reads as the normal state.
	 */
	private int showTongkuan;//是否显示同款

	private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign sameDesign;
	private Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign similarDesign;
	private List<String> buyerProtections;//特色服务
	private String shopRepurchaseRate;//回头率
	//主题市场
	private WapThemeInfoVO wapThemeInfoVO;

	private WapShopDataVO wapShopDataVO;

	private String custId;
	private String expoData;

	private List<String> relaviteWords; //联想词

	private PriceSegment gmvModel;

	private PriceSegment gmvValue30Days;//30天gmv

	/**
	 * Because this inner class is not static, an instance has to be built from an existing offer,
	 * as offer.new TagData(id, name, style), and it keeps a reference to that offer.
	 */
	public class TagData {
		private String id = null;
		private String name = null;
		/**
		 * The -1 initializer is always replaced, since the one constructor assigns styleId.
		 */
		private int styleId = -1;

		//styleId 为颜色值，透明度1Byte, RGB 3Byte
		public TagData(String id, String name, String styleId) {
			super();
			this.id = id;
			this.name = name;
			// Integer.valueOf parses base-10 text only and throws NumberFormatException on null or
			// on hex text such as "FF93C0EB". An opaque colour must therefore arrive as its signed
			// decimal form: 0xFF93C0EB is sent as "-7094037".
			this.styleId = Integer.valueOf(styleId);
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getStyleId() {
			return styleId;
		}

		public void setStyleId(int styleId) {
			this.styleId = styleId;
		}
	}

	/**
	 * Also a non-static inner class, built with the default constructor as offer.new ShiliTag().
	 * enable stays false and the strings stay null until their setters run.
	 */
	public class ShiliTag {
		private boolean enable = false;
		private String name = null;
		private String type = null;
		private String typeText = null;

		public boolean isEnable() {
			return enable;
		}

		public void setEnable(boolean enable) {
			this.enable = enable;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getTypeText() {
			return typeText;
		}

		public void setTypeText(String typeText) {
			this.typeText = typeText;
		}

	}


	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public boolean isPriceLocked() {
		return priceLocked;
	}

	public void setPriceLocked(boolean priceLocked) {
		this.priceLocked = priceLocked;
	}

	public boolean isPicLocked() {
		return picLocked;
	}

	public void setPicLocked(boolean picLocked) {
		this.picLocked = picLocked;
	}

	public String getTbProfit() {
		return tbProfit;
	}

	public void setTbProfit(String tbProfit) {
		this.tbProfit = tbProfit;
	}

	public int getTbProfitColor() {
		return tbProfitColor;
	}

	public void setTbProfitColor(int tbProfitColor) {
		this.tbProfitColor = tbProfitColor;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getPostCategory() {
		return postCategory;
	}

	public void setPostCategory(String postCategory) {
		this.postCategory = postCategory;
	}

	public void setShowcaseTagModel(ShowcaseTagModel showcaseTagModel){
		this.showcaseTagModel = showcaseTagModel;
	}

	public List<SingleUserBsrIndexModel> getSingleUserBsrIndexs() {
		return singleUserBsrIndexs;
	}

	public void setSingleUserBsrIndexs(List<SingleUserBsrIndexModel> singleUserBsrIndexs) {
		this.singleUserBsrIndexs = singleUserBsrIndexs;
	}

	public boolean isBusinessInspection() {
		return businessInspection;
	}

	public void setBusinessInspection(boolean businessInspection) {
		this.businessInspection = businessInspection;
	}

	public boolean isFactoryInspection() {
		return factoryInspection;
	}

	public void setFactoryInspection(boolean factoryInspection) {
		this.factoryInspection = factoryInspection;
	}

	public String getIndividualText() {
		return individualText;
	}

	public void setIndividualText(String individualText) {
		this.individualText = individualText;
	}

	public List<String> getRelaviteWords() {
		return relaviteWords;
	}

	public void setRelaviteWords(List<String> relaviteWords) {
		this.relaviteWords = relaviteWords;
	}

	public PriceSegment getGmvModel() {
		return gmvModel;
	}

	public void setGmvModel(PriceSegment gmvModel) {
		this.gmvModel = gmvModel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public long getDealNum() {

		return dealNum;
	}

	public void setDealNum(long dealNum) {
		this.dealNum = dealNum;
	}

	public long getTradeNum() {

		return tradeNum;
	}

	public void setTradeNum(long tradeNum) {
		this.tradeNum = tradeNum;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public long getOfferID() {

		return offerID;
	}

	public void setOfferID(long offerID) {
		this.offerID = offerID;
	}

	/**
	 * Returns isShowSameSimilar; the "pop" naming here and in setShowPop refers to that same
	 * field.
	 */
	public boolean getIsShowPop() {
		return isShowSameSimilar;
	}

	public void setShowPop(boolean isShow){
		this.isShowSameSimilar = isShow;
	}

	public String getType() {
		return type;
	}

	public List<String> getServiceTags() {
		return serviceTags;
	}

	public void setServiceTags(List<String> serviceTags) {
		this.serviceTags = serviceTags;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEurl() {
		return eurl;
	}

	public void setEurl(String eurl) {
		this.eurl = eurl;
	}

	public ShiliTag getShiliTag() {
		return shiliTag;
	}

	public void setShiliTag(ShiliTag shiliTag) {
		this.shiliTag = shiliTag;
	}

	public boolean isShowPicTag() {
		return isShowPicTag;
	}

	public void setIsShowPicTag(boolean isShowPicTag) {
		this.isShowPicTag = isShowPicTag;
	}

	public String getPicTagURL() {
		return picTagURL;
	}

	public void setPicTagURL(String picTagURL) {
		this.picTagURL = picTagURL;
	}

	/**
	 * The setter stores any int unchecked, so values outside TONGKUAN_NORMAL..TONGKUAN_DISMISS
	 * pass through unchanged.
	 */
	public int getShowTongkuan() {
		return showTongkuan;
	}

	public void setShowTongkuan(int showTongkuan) {
		this.showTongkuan = showTongkuan;
	}

	public ArrayList<TagData> getTags() {
		return tags;
	}

	public void setTags(ArrayList<TagData> tags) {
		this.tags = tags;
	}

	public Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign getSameDesign() {
		return sameDesign;
	}

	public void setSameDesign(Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSameDesign sameDesign) {
		this.sameDesign = sameDesign;
	}

	public Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign getSimilarDesign() {
		return similarDesign;
	}

	public void setSimilarDesign(Mtop1688OfferServiceGetOffersResponseDataWapOfferResultOffersSimilarDesign similarDesign) {
		this.similarDesign = similarDesign;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public boolean getTpMember() {
		return tpMember;
	}

	public void setTpMember(boolean tpMember) {
		this.tpMember = tpMember;
	}

	public String getTpYear() {
		return tpYear;
	}

	public void setTpYear(String tpYear) {
		this.tpYear = tpYear;
	}

	public List<String> getBuyerProtections() {
		return buyerProtections;
	}

	public void setBuyerProtections(List<String> buyerProtections) {
		this.buyerProtections = buyerProtections;
	}

	public ShowcaseTagModel getShowcaseTagModel() {
		return showcaseTagModel;
	}

	public String getShopRepurchaseRate() {
		return shopRepurchaseRate;
	}

	public void setShopRepurchaseRate(String repurchaseRate) {
		this.shopRepurchaseRate = repurchaseRate;
	}

	public WapThemeInfoVO getWapThemeInfoVO() {
		return wapThemeInfoVO;
	}

	public void setWapThemeInfoVO(WapThemeInfoVO wapThemeInfoVO) {
		this.wapThemeInfoVO = wapThemeInfoVO;
	}

	public WapShopDataVO getWapShopDataVO() {
		return wapShopDataVO;
	}

	public void setWapShopDataVO(WapShopDataVO wapShopDataVO) {
		this.wapShopDataVO = wapShopDataVO;
	}

	/**
	 * Gives true only when theme info is present and its themeOffer flag is set. If the theme info
	 * is null, the && stops before the field access, so the method returns false instead of
	 * throwing. Example: with no theme info the result is false, and with theme info whose
	 * themeOffer is false the result is also false.
	 */
	public boolean isTopicMarketType(){
		return getWapThemeInfoVO() != null && getWapThemeInfoVO().themeOffer;
	}

	public String getCustId() {
		return custId;
	}

	public void setCustId(String custId) {
		this.custId = custId;
	}

	public String getExpoData() {
		return expoData;
	}

	public void setExpoData(String expoData) {
		this.expoData = expoData;
	}

	public List<String> getIecCertificates() {
		return iecCertificates;
	}

	public void setIecCertificates(List<String> iecCertificates) {
		this.iecCertificates = iecCertificates;
	}

	/**
	 * offerIndex keeps -1 unless this is called, so readers should treat a negative index as
	 * unplaced.
	 */
	public void setOfferIndex(int offerIndex) {
		this.offerIndex = offerIndex;
	}

	public int getOfferIndex() {
		return offerIndex;
	}

	public String getMelleRelUrl() {
		return melleRelUrl;
	}

	public void setMelleRelUrl(String melleRelUrl) {
		this.melleRelUrl = melleRelUrl;
	}

	public PriceSegment getGmvValue30Days() {
		return gmvValue30Days;
	}

	public void setGmvValue30Days(PriceSegment gmvValue30Days) {
		this.gmvValue30Days = gmvValue30Days;
	}

	/**
	 * Returns the stored map itself, so edits by the caller change this offer's data directly.
	 */
	public Map<String, Integer> getLocalServiceInfo() {
		return localServiceInfo;
	}

	public void setLocalServiceInfo(Map<String, Integer> localServiceInfo) {
		this.localServiceInfo = localServiceInfo;
	}
}
