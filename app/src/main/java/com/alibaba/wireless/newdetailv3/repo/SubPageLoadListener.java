package com.alibaba.wireless.newdetailv3.repo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.support.BaseResponse;

import java.util.Map;

import logging.AppLog;

import org.jetbrains.annotations.Nullable;

import report.ErrorReporter;

/**
 * Handles the reply to a sub-page request for one list item. On success it takes the first element
 * of the response data's "items" array, merges that page's components and child exposure entries
 * into a clone of the item's Component data, stores the clone back and has the AdapterHolder's
 * adapter redraw the item at position. A null or failed result is logged and reported, while
 * missing data or empty items end the call with no change. Both callbacks first check
 * $surgeonFlag, and when InstrumentAPI.support accepts the key the call goes to surgeon$dispatch
 * instead of the body.
 */
public final class SubPageLoadListener
  implements NetDataListener
{
  private static transient ISurgeon $surgeonFlag;
  public final AdapterHolder feature;
  public final Component component;
  public final int position;
  
  public SubPageLoadListener(int position, AdapterHolder feature, Component component)
  {
    this.position = position;
    this.feature = feature;
    this.component = component;
  }
  
  @Override
  public final void onDataArrive(@Nullable NetResult paramNetResult)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "2"))
    {
      localISurgeon.surgeon$dispatch("2", new Object[] { this, paramNetResult });
      return;
    }
    int j = position;
    if ((paramNetResult != null) && (paramNetResult.isSuccess()))
    {
      Object data = paramNetResult.data;
      BaseResponse response;
      // A payload that is not a POJOResponse counts as missing, so the call returns at the null
      // check below without logging anything.
      if (data instanceof POJOResponse) {
        response = (POJOResponse)data;
      } else {
        response = null;
      }
      JSONObject responseData;
      if (response != null) {
        responseData = (JSONObject)response.getData();
      } else {
        responseData = null;
      }
      if (responseData == null) {
        return;
      }
      JSONArray items = responseData.getJSONArray("items");
      if ((items == null) || (items.isEmpty()))
      {
        AppLog.warnText("SubPageLoadHelper", "loadSubPage: no items at " + j);
        return;
      }
      // Only the first page in items is merged and any further elements are ignored. A null first
      // element also ends the call silently.
      JSONObject page = items.getJSONObject(0);
      if (page == null) {
        return;
      }
      AppLog.logInfo("SubPageLoadHelper", "loadSubPage finish: position = " + j);
      JSONObject currentData = component.getData();
      Object copy;
      // The merge works on a clone, and the Component sees it only through setData. A Component
      // with null data, or a clone that is not a JSONObject, gets no update and no adapter
      // notification.
      if (currentData != null) {
        copy = currentData.clone();
      } else {
        copy = null;
      }
      JSONObject merged;
      if (copy instanceof JSONObject) {
        merged = (JSONObject)copy;
      } else {
        merged = null;
      }
      if (merged != null)
      {
        // Merge the sub page's components and exposure entries into a copy of the current data.
        Map<String, Object> components = merged.getJSONObject("components");
        // If the current data has no components object, the page's components are dropped rather
        // than added.
        if (components != null)
        {
          JSONObject pageComponents = page.getJSONObject("components");
          if (pageComponents != null)
          {
            for (String key : pageComponents.keySet())
            {
              Object value = pageComponents.get(key);
              if (value == null) {
                continue;
              }
              // put replaces an entry with the same key, so the sub page wins on duplicates. Null
              // values are skipped and leave the current entry as it is.
              components.put(key, value);
            }
          }
        }
        JSONObject trackInfo = merged.getJSONObject("trackInfo");
        JSONArray expoList;
        if (trackInfo != null) {
          expoList = trackInfo.getJSONArray("childExpoList");
        } else {
          expoList = null;
        }
        // Page exposure entries are appended in order after the existing ones; if the current data
        // has no childExpoList, nothing is added.
        if (expoList != null)
        {
          JSONObject pageTrackInfo = page.getJSONObject("trackInfo");
          JSONArray pageExpoList = null;
          if (pageTrackInfo != null) {
            pageExpoList = pageTrackInfo.getJSONArray("childExpoList");
          }
          if (pageExpoList != null)
          {
            for (Object entry : pageExpoList) {
              expoList.add(entry);
            }
          }
        }
        component.setData(merged);
        // The item is notified after setData so that the rebound view reads the merged data.
        feature.getAdapter().notifyItemChanged(j);
      }
      return;
    }
    AppLog.warnText("SubPageLoadHelper", "loadSubPage: onDataArrive failed at " + j);
    // Reached for a null result or one whose isSuccess is false; both cases log the position
    // before reporting.
    ErrorReporter.report(50003, "request failed", null, 12);
  }
  
  @Override
  public final void onProgress(@Nullable String paramString, int paramInt1, int paramInt2)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    // Without a dispatch this callback does nothing, and the progress values go unused.
    if (InstrumentAPI.support(localISurgeon, "1")) {
      localISurgeon.surgeon$dispatch("1", new Object[] { this, paramString, Integer.valueOf(paramInt1), Integer.valueOf(paramInt2) });
    }
  }
}
