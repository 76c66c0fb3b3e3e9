/*
 * Eagerly built singleton that sends the category requests through AliApiProxy and hands results
 * back by callback. Root and child categories use the same query request with different dsId
 * values. Child results are also cached per parent id in SubCategoryStoreService. History is
 * written without reading the reply and is read back into a listener. A helper joins child names
 * for display.
 */
package com.alibaba.wireless.v5.category.pull;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.common.modules.category.model.Category;
import com.alibaba.wireless.common.modules.category.store.SubCategoryStoreService;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.device.DeviceIDManager;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.category.activity.SubCategoryActivity;
import com.alibaba.wireless.v5.category.view.FavoriteCategoryBaseView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryBO{
	/**
	 * Built when the class loads, so instance() never returns null and needs no locking.
	 */
	private static CategoryBO instance=new CategoryBO();
	private CategoryBO(){}
	public static final CategoryBO instance(){
		return instance;
	}
	
	/**
	 * 获取根项目
	 * @param listener
	 */
	public void getRootCategories(final SubCategoryActivity.OnCategoryLoadListener listener){
		MtopAliWdcQueryRequest inputDO=new MtopAliWdcQueryRequest();
		// The root query sends no paramMap, only this data-source id.
		inputDO.setDsId(4187);
		AliApiProxy apiProxy=new AliApiProxy();
		apiProxy.asyncApiCacheCall(inputDO, MtopAliWdcQueryResponse.class, new NetDataListener(){

			@Override
			public void onProgress(String arg0, int arg1, int arg2) {
			}

			@Override
			public void onDataArrive(NetResult netResult) {
				if(listener!=null){
					listener.onRootLoad(netResult);
				}
			}
		});
	}
	
	/**
	 * 获取子项目
	 * @param pCategory	父项目
	 * @param listener	回调
	 */
	public void getChildCategoryByParent(final Category pCategory,final SubCategoryActivity.OnCategoryLoadListener listener){
		HashMap<String,String> map=new HashMap<String,String>();
		// The parent id becomes a JSON parameter; an id of 12 gives paramMap {"cateId":"12"}, sent
		// as a string.
		map.put("cateId", pCategory.getId());
		MtopAliWdcQueryRequest inputDO=new MtopAliWdcQueryRequest();
		inputDO.setDsId(4188);
		inputDO.setParamMap(JSON.toJSONString(map));
		AliApiProxy apiProxy=new AliApiProxy();
		apiProxy.asyncApiCacheCall(inputDO, MtopAliWdcQueryResponse.class, new NetDataListener(){

			@Override
			public void onProgress(String arg0, int arg1, int arg2) {
			}

			@Override
			public void onDataArrive(NetResult netResult) {
				// The listener hears every reply, failures included, before anything is cached.
				if(listener!=null){
					listener.onChildLoad(netResult,pCategory);
				}
				MtopAliWdcQueryResponse response=(MtopAliWdcQueryResponse)netResult.getData();
				// The cache is written only when the call succeeded and both the response and its
				// data are present; a null content list is stored as it is.
				if(netResult.isSuccess() && response!=null){
					MtopAliWdcQueryResponseData mtopAliWdcQueryResponseData=response.getResultData();
					if(mtopAliWdcQueryResponseData!=null){
						Map<String,List<Category>> map=new HashMap<String,List<Category>>();
						// The key is the parent id, so loading the same parent again replaces its
						// earlier entry.
						map.put(String.valueOf(pCategory.getId()), mtopAliWdcQueryResponseData.content);
						SubCategoryStoreService.instance().putBatchSubCategories(map);
					}
				}
			}
		});
	}
	
	/**
	 * 添加分类历史记录
	 * @param userid
	 * @param category_id
	 */
	public void addCategoryHistory(String userid, String category_id) {
		AddCategoryHistoryRequest inputDO = new AddCategoryHistoryRequest();
		// An empty or null user id leaves userId null, so only the device id names the requester.
		if (!TextUtils.isEmpty(userid)) {
			inputDO.userId = userid;
		}
		String deviceId = DeviceIDManager.getInstance().getLocalDeviceID(AliBaseApplication.getInstance());
		inputDO.deviceId = deviceId;
		// String.valueOf turns a null category_id into the text "null" rather than leaving
		// objectId null.
		inputDO.objectId = String.valueOf(category_id);
		AliApiProxy apiProxy=new AliApiProxy();
		apiProxy.asyncApiCacheCall(inputDO, GetCategoryHistoryResponse.class, new NetDataListener(){
			@Override
			public void onProgress(String step, int total, int loc) {
			}

			// The reply is ignored, so callers get no sign of success or failure.
			@Override
			public void onDataArrive(NetResult netResult) {
			}
		});
	}
	
	/**
	 * 获取历史记录
	 * @param subject
	 * @param listener
	 */
	public void getCategoryHistory(String subject,final FavoriteCategoryBaseView.OnCategoryHistoryLoadListener listener){
		GetCategoryHistoryRequest inputDO=new GetCategoryHistoryRequest();
		inputDO.setSubject(subject);
		AliApiProxy apiProxy=new AliApiProxy();
		apiProxy.asyncApiCacheCall(inputDO, GetCategoryHistoryResponse.class, new NetDataListener(){
			@Override
			public void onProgress(String step, int total, int loc) {
			}

			@Override
			public void onDataArrive(NetResult netResult) {
				if(listener!=null){
					listener.onCategoryHistoryLoaded(netResult);
				}
			}
		});
	}
	
	/**
	 * rootCategory must not be null. Names are joined with two tabs: children A, B, C give
	 * "A\t\tB\t\tC"; no children or a null list give "".
	 */
	public String getSubCategoryString(Category rootCategory){
		List<Category> subCategories=rootCategory.getChilds();
		StringBuilder sb=new StringBuilder();
		if(subCategories!=null){
			for(Category category:subCategories){
				// The separator is added only once something is already in the builder, so no tabs
				// lead or trail.
				if(sb.length()>0){
					sb.append("\t\t");
				}
				sb.append(category.getName());
			}
		}
		return sb.toString();
	}
}
