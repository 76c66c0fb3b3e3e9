/*
 * Turns a stream of task events into a list of detail-page visit records, one ODFeatureBean per
 * visit. Events 9 or 10 start a record in curPageFeature, event 12 adds button clicks to it while
 * the event's scene still matches curPageName, and event 11 computes the stay time, appends the
 * record to odFeatureBeans and resets the current page. A Flutter page opened right after a detail
 * page is treated as that detail page and reuses the last stored record. featureOutput serialises
 * the stored records in order.
 */
package com.alibaba.wireless.feature;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.wireless.util.TrackActionNames;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.ArrayList;
import java.util.Map;

import scheduleevent.TaskEvent;

public class ODFeatureCenter implements BaseFeatureCenter {
  private final String PAGE_NAME = "Page_Detail";  // convert original sceneName
                                                   // to final sceneName

  private static ODFeatureCenter instance = new ODFeatureCenter();

  public static ODFeatureCenter getInstance() { return instance; }

  private ArrayList<ODFeatureBean> odFeatureBeans;
  private ODFeatureBean curPageFeature;

  private String curPageName;
  private String prePageName;

  private ODFeatureCenter() {
    odFeatureBeans = new ArrayList<>();
    curPageName = "";
    prePageName = "";
  }

  /**
   * Returns the offerId query parameter, or null for an empty url or when the parameter is absent;
   * a url ending in ?offerId=42 gives "42".
   */
  private String getOfferIdInUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return null;
    }

    Uri uri = Uri.parse(url);
    if (!TextUtils.isEmpty(url)) {
      return uri.getQueryParameter("offerId");
    }
    return null;
  }

  @Override
  public void featureInput(TaskEvent taskEvent) {
    Map<String, Object> schema = taskEvent.getProperties();

    String sceneName = (String)schema.get("unifySceneName");

    // a Flutter page opened right after the detail page continues the last detail record
    boolean isAtPreviousPage = false;
    if (sceneName.equals("Page_CustomALiFlutter") &&
        prePageName.equals(PAGE_NAME)) {
      isAtPreviousPage = true;
      sceneName = PAGE_NAME;
    }

    switch (taskEvent.getEventId()) {
    case 9:
    case 10: {
      curPageName = sceneName;
      if (isAtPreviousPage) {
        // The last stored record becomes current again, so further clicks add to it.
        curPageFeature = odFeatureBeans.get(odFeatureBeans.size() - 1);
      } else {
        curPageFeature = new ODFeatureBean();

        String urlStr = (String)schema.get("url");

        String curPageOfferId = getOfferIdInUrl(urlStr);
        // Without an offerId in the url the record keeps empty ids and a zero enter time.
        if (curPageOfferId != null) {
          curPageFeature.setOfferId(curPageOfferId);
          curPageFeature.itemId = curPageOfferId;
          curPageFeature.setPageEnterTime(TimeStampManager.getServerTime());
        }

        curPageFeature.behaviorName = TrackActionNames.getActionTypeName(taskEvent.getEventId());
        curPageFeature.sceneName = curPageName;
      }
    } break;

    case 11: {
      if (odFeatureBeans != null) {
        if (isAtPreviousPage) {
          // The reused record is taken off the end and added back below, so it is not stored
          // twice.
          odFeatureBeans.remove(odFeatureBeans.size() - 1);
        } else {
          // A close without a prior open leaves curPageFeature null, so there is no record to close.
          if (curPageFeature == null) {
            break;
          }
          curPageFeature.calculateStayDur();
        }
        odFeatureBeans.add(curPageFeature);

        // prePageName is read by the next event to decide whether a Flutter page continues this
        // visit.
        prePageName = curPageName;
        curPageName = "";
        curPageFeature = null;
      }

    } break;

    case 12: {
      String buttonName = (String)schema.get("unifyArg1Name");
      // Clicks count only while the event's scene matches the open page; after a close curPageName
      // is empty, so stray clicks are dropped.
      if (buttonName == null || !sceneName.equals(curPageName)) {
        break;
      }

      switch (buttonName) {
      case "bar_favorite":
        curPageFeature.collectActionPlusOne();
        break;

      case "bar_purchase_list":
        curPageFeature.cartActionPlusOne();
        break;

      case "bar_order":
        curPageFeature.buyActionPlusOne();
        break;

      case "offerdetail_clicked_addcart":
        curPageFeature.skuCartActionPlusOne();
        break;

      case "offerdetail_clicked_order":
        curPageFeature.skuBuyActionPlusOne();
        break;

      default:
      }
    } break;
    default:
    }
  }

  @Override
  public JSONArray featureOutput() {
    JSONArray jsonArray = new JSONArray();

    if (odFeatureBeans != null) {
      for (ODFeatureBean bean : odFeatureBeans) {
        jsonArray.add(bean.getODFeatureBean());
      }
    }
    return jsonArray;
  }
}
