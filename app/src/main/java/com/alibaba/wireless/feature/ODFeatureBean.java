/*
 * Records one detail-page visit: a product id, counters for five kinds of button clicks and the
 * time spent on the page. The enter time is stamped when the id is set, calculateStayDur subtracts
 * it from the current server time, and getODFeatureBean copies every field into a JSONObject.
 */
package com.alibaba.wireless.feature;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

public class ODFeatureBean extends BaseFeatureBean {
  private String offerId;
  private String spm_url;
  private long stayDur;
  private int buy;
  private int collect;
  private int cart;
  private int skuCart;
  private int skuBuy;
  private long pageEnterTime;

  public ODFeatureBean() {
    super();
    offerId = "";
    spm_url = "";
    stayDur = 0L;
    buy = 0;
    collect = 0;
    cart = 0;
    skuCart = 0;
    skuBuy = 0;
    pageEnterTime = 0L;
  }

  public void buyActionPlusOne() { buy++; }

  public void calculateStayDur() {
    long timeStamp = TimeStampManager.getServerTime();
    // Stay duration is server time now minus pageEnterTime; a page entered at 1000 and closed at
    // 4500 gives 3500.
    stayDur = timeStamp - pageEnterTime;
  }

  public void cartActionPlusOne() { cart++; }

  public void collectActionPlusOne() { collect++; }

  public JSONObject getODFeatureBean() {
    JSONObject json = new JSONObject();
    json.put("offerId", offerId);
    json.put("spm_url", spm_url);
    json.put("stayDur", stayDur);
    json.put("buy", buy);
    json.put("collect", collect);
    json.put("cart", cart);
    json.put("skuBuy", skuBuy);
    json.put("skuCart", skuCart);
    json.put("pageEnterTime", pageEnterTime);
    return json;
  }

  /**
   * Setting the id also restarts the visit clock.
   */
  public void setOfferId(String id) {
    offerId = id;
    pageEnterTime = TimeStampManager.getServerTime();
  }

  public void setPageEnterTime(long time) { pageEnterTime = time; }

  public void setSpm_url(String spmUrl) { spm_url = spmUrl; }

  public void skuBuyActionPlusOne() { skuBuy++; }

  public void skuCartActionPlusOne() {
    skuCart++;
  }
}
