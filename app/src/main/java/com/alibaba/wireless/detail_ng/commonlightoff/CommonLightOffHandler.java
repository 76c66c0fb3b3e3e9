/*
 * Turns bridge calls from a web page into full-screen image, review and SKU quantity dialogs.
 * execute dispatches on the action name, and each branch parses the JSON params with fastjson,
 * fills an argument object carrying mContext (plus mWebView for SKU) and calls that dialog's
 * static showLightOff. Both review paths flatten the review list the same way: one ReviewsItem per
 * image, tagged with its review's 1-based page number and the first non-empty itemId seen. Only
 * the SKU path replies on the callback, with success after the dialog opens or error otherwise;
 * other parse failures are printed and dropped.
 */
package com.alibaba.wireless.detail_ng.commonlightoff;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.detail_ng.commonlightoff.h5detail.H5DetailDialog;
import com.alibaba.wireless.detail_ng.commonlightoff.reviews.ReviewsDialog;
import com.alibaba.wireless.detail_ng.commonlightoff.reviews.ReviewsItem;
import com.alibaba.wireless.detail_ng.commonlightoff.sku.SkuDialog;
import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuItem;
import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuQuantityTextData;
import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuRangePrice;
import com.alibaba.wireless.detail_ng.components.bigimage.PageItem;
import com.alibaba.wireless.zenlarex.AliWvApiPlugin;

import app.webview.WvResult;

import lightoff.DialogArgs;

import java.util.ArrayList;

import com.alibaba.wireless.detail_ng.commonlightoff.reviews.ReviewsParams;

import skuquantity.SkuQuantityState;

/**
 * ZenlaRex bridge plugin that opens full-screen light-off dialogs (H5 detail images, goods
 * reviews, shop reviews, SKU quantity) from page actions. Unknown actions and null params are
 * ignored but still reported as handled.
 */
public class CommonLightOffHandler extends AliWvApiPlugin {

    /**
     * 点击h5详情
     */
    private final String CLICK_H5DETAIL = "clickH5Detail";
    /**
     * 点击评价
     */
    private final String CLICK_GOODSREVIEWS = "clickGoodsReviews";

    /**
     * 点击店铺评价
     */
    private final String CLICK_SHOPREVIEWS = "clickShopReviews";

    /**
     * 点击sku
     */
    private final String CLICK_SKU = "clickSku";

    /**
     * Actions are tested in order, and only the clickSku branch uses callbackContext, so the other
     * actions send the page no reply.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if (CLICK_H5DETAIL.equals(action) && params != null) {
            String imgUrl = null;
            ArrayList<String> imgList = null;
            try {
                JSONObject jsonObject = JSON.parseObject(params);
                imgUrl = jsonObject.getString("href");
                JSONArray jsonArray = jsonObject.getJSONArray("imgList");
                if(jsonArray != null && jsonArray.size() > 0){
                    int size = jsonArray.size();
                    imgList = new ArrayList<String>(size);
                    for(int i=0; i< size; i++){
                        String imgUrlItem = jsonArray.getString(i);
                        // Keeps the first occurrence of each URL so indexOf below finds one
                        // position; e.g. [a, b, a] becomes [a, b].
                        if(!imgList.contains(imgUrlItem)){
                            imgList.add(imgUrlItem);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Without a clicked image there is nothing to open.
            if (TextUtils.isEmpty(imgUrl)) {//imgurl为空
                return true;
            }

            if (imgList == null) {
                imgList = new ArrayList<>();
            }
            // The pager starts on the clicked image; if it is not in the list it is put first,
            // e.g. href c with list [a, b] gives [c, a, b] at index 0.
            int index = imgList.indexOf(imgUrl);
            if (index < 0) {
                imgList.add(0,imgUrl);
                index = 0;
            }

            // One PageItem per URL in list order, so defaultIndex points at the same image in
            // items.
            ArrayList<PageItem> items = new ArrayList<>();
            for (String url : imgList) {
                items.add(new PageItem(url, false, ""));//暂时没有video
            }
            DialogArgs args = new DialogArgs();
            args.mediaList = items;
            args.context = mContext;
            args.defaultIndex = index;
            H5DetailDialog.showLightOff(args);
        } else if (CLICK_GOODSREVIEWS.equals(action) && params != null) {
            navToReviewsDialog(params);

        } else if (CLICK_SHOPREVIEWS.equals(action) && params != null) {
            navToShopDialog(params);

        } else if (CLICK_SKU.equals(action) && params != null) {
            navToSkuLightOff(params, callbackContext);
        }
        return true;
    }

    /**
     * quantity comes from the "index" key and selected from "loop"; an absent key reads as 0 or
     * false. Any exception, including a missing "data" array, ends in the error reply.
     */
    private void navToSkuLightOff(String params, WVCallBackContext callbackContext) {
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            SkuQuantityState skuQuantityState = new SkuQuantityState();
            skuQuantityState.context = mContext;
            skuQuantityState.webView = mWebView;
            skuQuantityState.quantity = jsonObject.getIntValue("index");
            skuQuantityState.selected = jsonObject.getBooleanValue("loop");
            //设置textdata对象
            if (jsonObject.containsKey("texts")) {
                // Each text is copied only when its key exists, so absent texts keep
                // SkuQuantityTextData's defaults; a "texts" key holding null throws on the next
                // line and ends in the error reply.
                JSONObject TextsJsonObj = jsonObject.getJSONObject("texts");
                SkuQuantityTextData data = new SkuQuantityTextData();
                if (TextsJsonObj.containsKey("soldoutText")) {
                    data.soldoutText = TextsJsonObj.getString("soldoutText");
                }
                if (TextsJsonObj.containsKey("lessThanOneText")) {
                    data.lessThanOneText = TextsJsonObj.getString("lessThanOneText");
                }

                if (TextsJsonObj.containsKey("moreThanMaxText")) {
                    data.moreThanMaxText = TextsJsonObj.getString("moreThanMaxText");
                }

                if (TextsJsonObj.containsKey("nonStepText")) {
                    data.nonStepText = TextsJsonObj.getString("nonStepText");
                }
                skuQuantityState.quantityText = data;
            }
            JSONArray array = jsonObject.getJSONArray("data");
            skuQuantityState.skuItems = new ArrayList<SkuItem>();
            // Concatenation is left to right, so the millis and the item position are joined as
            // digits, not added; e.g. timeDiff 1000 and i = 3 give "?timestamp=10003". This makes
            // each image URL differ per call and per item.
            long timeDiff = System.currentTimeMillis();
            for (int i = 0; i < array.size(); i++) {
                JSONObject json = array.getJSONObject(i);
                // Items without "src" get an empty URL with no timestamp.
                String src = "";
                if (json.containsKey("src")) {
                    src = json.getString("src") + "?timestamp=" + timeDiff + i;
                }
                SkuItem skuItem = new SkuItem(src, false, "");
                skuItem.key = json.getString("key");
                skuItem.price = json.getString("price");


                //设置剩余可售库存，它和saleout标识是互斥的，一票否决
                if (json.containsKey("quantity")) {//有这个属性就是在售状态
                    // saleOut and showQuantityArea are always set opposite; a sold-out item keeps
                    // SkuItem's default quantity.
                    skuItem.saleOut = false;
                    skuItem.showQuantityArea = true;
                    skuItem.quantity = json.getIntValue("quantity");

                } else {
                    skuItem.showQuantityArea = false;
                    skuItem.saleOut = true;
                }

                if (json.containsKey("maxQuantity")) {//有最大数量限制
                    skuItem.hasMaxQuantity = true;
                    skuItem.maxQuantity = json.getIntValue("maxQuantity");
                } else {
                    // maxQuantity is left at its default when there is no limit, so readers must
                    // check hasMaxQuantity first.
                    skuItem.hasMaxQuantity = false;
                }

                skuItem.minQuantity = json.getIntValue("minQuantity");
                skuItem.isRangePrice = json.getBooleanValue("isRangePrice");
                skuItem.totalQuantity = json.getIntValue("totalQuantity");
                // A missing or zero step is stored as 1; any other value is kept, e.g. absent → 1,
                // 5 → 5, -2 → -2.
                int stepNumber = json.getIntValue("step");
                skuItem.step = stepNumber == 0 ? 1 : json.getIntValue("step");
                skuItem.desc = json.getString("desc");
                // Absent unit and sellUnit become "" rather than null.
                skuItem.unit = json.containsKey("unit") ? json.getString("unit") : "";
                skuItem.sellUnit = json.containsKey("sellUnit") ? json.getString("sellUnit") : "";

                ArrayList<SkuRangePrice> priceRanges = new ArrayList<>();
                if (json.containsKey("priceRanges")) {
                    JSONArray priceRangesJson = json.getJSONArray("priceRanges");
                    for (int j = 0; j < priceRangesJson.size(); j++) {
                        JSONObject rangesJsonObject = priceRangesJson.getJSONObject(j);
                        SkuRangePrice skuRangePrice = new SkuRangePrice();
                        // Ranges keep JSON order; a missing beginAmount reads as 0, and price
                        // stays unset when its key is absent.
                        skuRangePrice.setBeginAmount(rangesJsonObject.getIntValue("beginAmount"));
                        if (rangesJsonObject.containsKey("price")) {
                            skuRangePrice.setPrice(rangesJsonObject.getString("price").isEmpty() ? "" : rangesJsonObject.getString("price"));
                        }

                        priceRanges.add(skuRangePrice);
                    }
                }
                // An item without "priceRanges" gets an empty list, never null.
                skuItem.rangePriceList = priceRanges;
                skuQuantityState.skuItems.add(skuItem);
            }

            skuQuantityState.selectedItems = new ArrayList<SkuItem>();
            ArrayList<SkuItem> testlist = skuQuantityState.skuItems;
            // With selected ("loop") true the whole SKU list is appended 1000 times, e.g. 3 SKUs
            // give 3000 entries; otherwise one copy. The entries are the same SkuItem objects as
            // in skuItems.
            if (skuQuantityState.selected) {
                if (testlist.isEmpty()) {

                } else {
                    for (int i = 0; i < 1000; i++) {
                        skuQuantityState.selectedItems.addAll(testlist);
                    }
                }
            } else {
                skuQuantityState.selectedItems.addAll(testlist);
            }
            // The dialog opens only when "data" held at least one SKU; an empty array falls to the
            // error reply.
            if (!skuQuantityState.selectedItems.isEmpty()) {
                SkuDialog.showLightOff(skuQuantityState);
                WvResult wvResult = new WvResult();
                wvResult.success = true;
                callbackContext.success(wvResult.toString());
            } else {
                errorJsBridgeCallBack(callbackContext);
            }
        } catch (Exception e) {
            errorJsBridgeCallBack(callbackContext);
            e.printStackTrace();
        }

    }

    /**
     * The message is the same fixed text whatever the cause.
     */
    private void errorJsBridgeCallBack(WVCallBackContext callbackContext) {
        WvResult wvResult = new WvResult();
        wvResult.success = false;
        wvResult.message = "Id is error";
        callbackContext.error(wvResult.toString());
    }

    /**
     * 点击评价图片，弹框商品评价
     */
    private void navToReviewsDialog(String params) {
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            ReviewsParams reviewsParams = new ReviewsParams();
            reviewsParams.context = mContext;//设置上下文
            reviewsParams.tagType = jsonObject.getString("tagType");//设置tagtype
            reviewsParams.tagName = jsonObject.getString("tagName");//设置tagname
            reviewsParams.loginId = jsonObject.getString("loginId");//loginid
            jsonObject.getString("itemId");
            reviewsParams.picNum = jsonObject.getIntValue("picNum");//maximgnum
            // cPicNum is a 1-based picture position turned into a 0-based start index; values
            // below 1, including an absent key, give 0, e.g. 3 → 2, 0 → 0.
            int currentPageNum = jsonObject.getIntValue("cPicNum");
            if(currentPageNum >=1){
                reviewsParams.index = currentPageNum-1;//起始图片位置为从零开始
            }else{
                reviewsParams.index = 0;//起始图片位置为从零开始
            }
            reviewsParams.scene = jsonObject.getString("scene");//enterscene
            // A missing listData gives an empty list, because the parser catches the failure
            // itself, and the dialog is still shown.
            reviewsParams.listData = parseGoodReviewsListData(jsonObject.getJSONArray("listData"));//设置list数据
            ReviewsDialog.showLightOff(reviewsParams);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入shopdialog
     */
    private void navToShopDialog(String params) {
        try {
            JSONObject jsonObject = JSON.parseObject(params);
            ReviewsParams reviewsParams = new ReviewsParams();
            reviewsParams.context = mContext;//设置上下文
            reviewsParams.tagType = jsonObject.getString("tagType");//设置tagtype
            reviewsParams.tagName = jsonObject.getString("tagName");//设置tagname
            reviewsParams.loginId = jsonObject.getString("loginId");//loginid
            jsonObject.getString("itemId");

            // Here "index" is the review's position in listData and "picNum" the image's position
            // inside that review; the parser below turns them into one absolute start index.
            reviewsParams.index = jsonObject.getIntValue("index");//起始图片位置为从零开始
            reviewsParams.picNum = jsonObject.getIntValue("picNum");//maximgnum
            jsonObject.getIntValue("cPicNum");//目前不需要借助cPicNum来定位起点图的index
            reviewsParams.scene = jsonObject.getString("scene");//enterscene
            // This must run before showLightOff, because the parser rewrites reviewsParams.index
            // to the matching image's position among all flattened images; if nothing matches,
            // index keeps its raw value.
            reviewsParams.listData = parseShopReviewsListData(jsonObject.getJSONArray("listData"), reviewsParams);//设置list数据
            ReviewsDialog.showLightOff(reviewsParams);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 解析listdata,生成reviewsitem
     */
    private ArrayList<ReviewsItem> parseGoodReviewsListData(JSONArray array) {
        ArrayList<ReviewsItem> reviewsItemList = new ArrayList<>();
        // Counted for every JSON object entry, with or without images, so reviews [2 images, none,
        // 1 image] give pageIndex 1, 1, 3; entries that are not objects are not counted.
        int index = 0;//用于标定显示第几页
        String itemID = "";
        try {
            for (int i = 0; i < array.size(); i++) {
                if (array.get(i) instanceof JSONObject) {
                    JSONObject reviewItemJsonObject = (JSONObject) array.get(i);
                    JSONArray itemMediaList = reviewItemJsonObject.getJSONArray("images");
                    index++;
                    //只处理图片
                    if (itemMediaList != null && itemMediaList.size() > 0) {
                        for (int j = 0; j < itemMediaList.size(); j++) {
                            JSONObject mediaJsonObject = itemMediaList.getJSONObject(j);
                            // Null media entries are skipped and produce no item.
                            if (mediaJsonObject != null) {
                                ReviewsItem reviewsItem = new ReviewsItem();
                                reviewsItem.reviewsData = reviewItemJsonObject;//rowdata
                                reviewsItem.pageIndex = index;//标定pageindex
                                reviewsItem.mediaUrl = wrapMediaUrl(mediaJsonObject.getString("url"));//设置url
                                // itemID sticks to the first non-empty value found; items built
                                // before it keep "", e.g. review 1 without itemId and review 2
                                // with "X" give "", then "X" for every later item.
                                if (TextUtils.isEmpty(itemID)
                                        && !TextUtils.isEmpty(reviewItemJsonObject.getString("itemId"))) {
                                    itemID = reviewItemJsonObject.getString("itemId");
                                }
                                reviewsItem.itemId = itemID;
                                reviewsItemList.add(reviewsItem);

                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return reviewsItemList;
    }

    /**
     * 解析shop列表的list数据
     */
    private ArrayList<ReviewsItem> parseShopReviewsListData(JSONArray array, ReviewsParams reviewsParams) {
        ArrayList<ReviewsItem> reviewsItemList = new ArrayList<>();
        int index = 0;//用于标定显示第几页
        // abIndex counts only items actually added, while the match below compares raw positions i
        // and j, which also count non-object reviews and null images.
        int abIndex = 0;//用于绝对定位显示第几页,此index为将全部的img按照顺序排布的index，此index不与pageindex等同
        boolean found = false;//是否已定位起始图
        String itemID = "";
        try {

            for (int i = 0; i < array.size(); i++) {
                if (array.get(i) instanceof JSONObject) {
                    JSONObject reviewItemJsonObject = (JSONObject) array.get(i);
                    JSONArray itemMediaList = reviewItemJsonObject.getJSONArray("images");

                    index++;

                    //只处理图片
                    if (itemMediaList != null && itemMediaList.size() > 0) {
                        for (int j = 0; j < itemMediaList.size(); j++) {

                            JSONObject mediaJsonObject = itemMediaList.getJSONObject(j);
                            if (mediaJsonObject != null) {
                                ReviewsItem reviewsItem = new ReviewsItem();
                                reviewsItem.reviewsData = reviewItemJsonObject;//rowdata
                                reviewsItem.pageIndex = index;//标定pageindex
                                reviewsItem.mediaUrl = wrapMediaUrl(mediaJsonObject.getString("url"));//设置url
                                if (TextUtils.isEmpty(itemID)
                                        && !TextUtils.isEmpty(reviewItemJsonObject.getString("itemId"))) {
                                    itemID = reviewItemJsonObject.getString("itemId");
                                }
                                reviewsItem.itemId = itemID;

                                //定位起始图片在全部图片中的位置
                                if (!found && (reviewsParams.index == i) && (reviewsParams.picNum == j)) {
                                    reviewsParams.index = abIndex;
                                    found = true;
                                }
                                abIndex++;
                                reviewsItemList.add(reviewsItem);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return reviewsItemList;
    }

    /**
     * 包装一下media的url
     */
    private String wrapMediaUrl(String urlstr) {
        if (TextUtils.isEmpty(urlstr)) {
            return "";
        } else {
            if (urlstr.startsWith("http")) {
                return urlstr;
            } else {
                return "https:" + urlstr;
            }
        }
    }
}
