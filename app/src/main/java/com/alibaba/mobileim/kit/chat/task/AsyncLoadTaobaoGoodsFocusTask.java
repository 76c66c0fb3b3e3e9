/*
 * Fetches summary details for one goods id off the UI thread and returns them through a listener.
 * doInBackground builds an item page URL from the id, and the shared TaobaoItemUrlMatch turns it
 * into the URL actually requested. queryGoodsDetail parses the JSON reply into a GoodsDetailInfo.
 * onPostExecute stores a non-null result in the caller's map under the id and passes the result,
 * possibly null, to the listener.
 */
package com.alibaba.mobileim.kit.chat.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.gingko.model.goods.GoodsDetailInfo;
import com.alibaba.mobileim.utility.UserContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncLoadTaobaoGoodsFocusTask extends AsyncTask<String, Void, GoodsDetailInfo> {
	private static final String TAG = "AsyncLoadTaobaoGoodsFocusTask";
	private Map<String, GoodsDetailInfo> goodsFocusMap;
	private Context context;
	private UserContext mUserContext;
	private String mGoodsId;
	private OnGoodsRefreshListener refreshListener;
	/**
	 * Static and shared by all tasks; init runs with this task's context at the start of each
	 * doInBackground.
	 */
	public static final TaobaoItemUrlMatch mMatcher = new TaobaoItemUrlMatch();

	static {
		ReportUtil.addClassCallTime(1857719619);
	}

	public AsyncLoadTaobaoGoodsFocusTask(UserContext userContext,Map<String, GoodsDetailInfo> goodsMap, OnGoodsRefreshListener listener, Context context){
		this.mUserContext = userContext;
		goodsFocusMap = goodsMap;
		refreshListener = listener;
		this.context = context;
	}
	@Override
	protected GoodsDetailInfo doInBackground(String... params) {
		mMatcher.init(context);
		// Exactly one goods id is accepted; anything else yields null.
		if(params == null || params.length != 1){
			return null;
		}
		mGoodsId = params[0];
		// This URL is only input to matchItemUrl, whose return value is what gets requested.
		String itemUrl = "https://item.taobao.com/item.htm?id="+mGoodsId;
		//fake item url
		String url = mMatcher.matchItemUrl(mUserContext, itemUrl);
		GoodsDetailInfo goodsDetailInfo = queryGoodsDetail(url);
		if (goodsDetailInfo!=null) {
			goodsDetailInfo.setGoodsId(mGoodsId);
		}
		return goodsDetailInfo;
	}
	
	private GoodsDetailInfo queryGoodsDetail(String url) {
		GoodsDetailInfo goodsInfo = new GoodsDetailInfo();
		String response = HttpChannel.getInstance().simpleHttpGetRequest(url);
		// An empty reply, a non-zero status or a missing required key (getString/getInt throw
		// JSONException) each produce null.
		if(TextUtils.isEmpty(response)){
			WxLog.i(TAG, "get goods info fail url:"+url);
			return null;
		}
		try {
			JSONObject json = new JSONObject(response);
			int status = json.getInt("status");
			if (status == 0) {
				goodsInfo.setPicUrl(json.getString("picUrl"));
				goodsInfo.setName(json.getString("name"));
				// online defaults to 1 when absent, while cateId and subCateId stay unset.
				if (json.has("online")) {
					goodsInfo.setOnline(json.getInt("online"));
				}else {
					goodsInfo.setOnline(1);
				}
				
				goodsInfo.setPostFeeAsString(json.getString("postFeeAsString"));
				goodsInfo.setPricingAsString(json.getString("pricingAsString"));
				goodsInfo.setPriceAsString(json.getString("priceAsString"));
				goodsInfo.setSalesCount(json.getInt("salesCount"));
				if (json.has("cateId")) {
					goodsInfo.setCategory(json.getInt("cateId"));
				}
				if (json.has("subCateId")) {
					goodsInfo.setLeafCategory(json.getInt("subCateId"));
				}
				return goodsInfo;
			} else {
				return null;
			}
		} catch (JSONException e) {
			return null;
		}
	}
	
	@Override
	protected void onPostExecute(GoodsDetailInfo result) {
		//更新缓存
		if (result!=null) {
			goodsFocusMap.put(mGoodsId, result);
		}
		// The listener is called even when result is null.
		if(refreshListener!=null){
			refreshListener.refresh(result);
		}
		super.onPostExecute(result);
	}
	public interface OnGoodsRefreshListener{
		public void refresh(GoodsDetailInfo goodsInfo);
	}
}
