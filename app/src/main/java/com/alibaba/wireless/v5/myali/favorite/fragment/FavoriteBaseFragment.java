/*
 * Adds multi-select editing and page-index paging to the base list page for favorite lists. Items
 * live as JSONObjects in the model's model.modelList. changTitleState turns edit mode on and off,
 * setSelected toggles each item's isSelected flag, and getSelectedArray, getSelectedIds and
 * removeArray read or drop the selected items. Each change to the list is followed by
 * notifyChanged so bound views refresh. Paging uses the pageIndex API key and the model's string
 * totalCount, which updateCount keeps in step after removals.
 */
package com.alibaba.wireless.v5.myali.favorite.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.library.ioc.mvc.core.IROCModel;
import com.alibaba.wireless.library.ioc.mvc.core.ROCXPath;
import com.alibaba.wireless.library.ioc.mvc.model.AbsROCModel;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.v5.myali.favorite.FavoriteActivity;
import com.alibaba.wireless.v5.widget.tabpager.TabPagerItem;

import java.util.HashSet;
import java.util.Set;

/**
 * 收藏相关
 */
public abstract class FavoriteBaseFragment extends BaseRocFragment {
	
	protected String title;
	protected TabPagerItem tabItem;
	protected boolean isEdit;
	
	/**
	 * Only stores the values; nothing in this class reads title or tabItem.
	 */
	public void setTablItem(String title, TabPagerItem tabItem){
		this.tabItem = tabItem;
		this.title = title;
	}
	
	protected void changTitleState(boolean isEdit){
		this.isEdit = isEdit;
		// The host must be a FavoriteActivity, or the cast throws; the title bar is updated before
		// the list data.
		FavoriteActivity activity = (FavoriteActivity) getActivity();
		activity.updateTitleView(isEdit); 
		IROCModel model = controller.getModel();
		if(model instanceof AbsROCModel){
			AbsROCModel amodel = (AbsROCModel) model;
			JSONArray modelList = (JSONArray) amodel.getValue(new ROCXPath("model.modelList"));
			if(modelList == null){
				// 没有数据
			}else {
				for(int i = 0; i < modelList.size(); i++){
					JSONObject objectTemp = modelList.getJSONObject(i);
					if(isEdit){
						// Every item gets the string visible or invisible, and the whole model is
						// refreshed from ROOT, not just the list path.
						objectTemp.put("showCheckBox", "visible");
					}else {
						objectTemp.put("showCheckBox", "invisible");
					}
				}
				amodel.notifyChanged(ROCXPath.ROOT);
			}
		}
	}
	
	protected void setSelected(int pos, boolean init){
		IROCModel model = controller.getModel();
		if(model instanceof AbsROCModel){
			AbsROCModel amodel = (AbsROCModel) model;
			JSONArray modelList = (JSONArray) amodel.getValue(new ROCXPath("model.modelList"));
			if(modelList == null){
				// 没有数据
			}else {
				// init clears every flag to false. Otherwise only item pos flips: a missing flag
				// becomes true, true becomes false, and a non-Boolean value stays as it is. pos
				// must be within the list.
				if(init){
					for(int i = 0; i < modelList.size(); i++){
						JSONObject objectTemp = modelList.getJSONObject(i);
						objectTemp.put("isSelected", false);
					}
				}else {
					JSONObject object = modelList.getJSONObject(pos);
					if(object.get("isSelected") == null){
						 object.put("isSelected", true);
					}else {
						Object isCheckObject = object.get("isSelected");
						if(isCheckObject instanceof Boolean){
							boolean isCheck = (Boolean) isCheckObject;
							if(isCheck){
								object.put("isSelected", false);
							}else {
								object.put("isSelected", true);
							}
						}
					}
				}
				
				amodel.notifyChanged(new ROCXPath("model.modelList"));
			}
		}
	}
	
	protected JSONArray getSelectedArray(){
		JSONArray selectedArray = new JSONArray();
		AbsROCModel model = (AbsROCModel) controller.getModel();
		JSONArray modelList = (JSONArray) model.getValue(new ROCXPath("model.modelList"));
		if(modelList != null){
			for(int i = 0; i < modelList.size(); i++){
				JSONObject objectTemp = modelList.getJSONObject(i);
				Object isSelectedObject = objectTemp.get("isSelected");
				if(isSelectedObject instanceof Boolean){
					// Only a Boolean true counts, so items never touched by setSelected, or
					// holding another type, are left out.
					if((boolean) isSelectedObject){
						selectedArray.add(objectTemp);
					}
				}
			}
		}
		return selectedArray;
	}
	
	protected void removeArray(){
		AbsROCModel model = (AbsROCModel) controller.getModel();
		JSONArray modelList = (JSONArray) model.getValue(new ROCXPath("model.modelList"));
		JSONArray selectedArray = new JSONArray();
		if(modelList != null){
			for(int i = 0; i < modelList.size(); i++){
				JSONObject objectTemp = modelList.getJSONObject(i);
				Object isSelectedObject = objectTemp.get("isSelected");
				if(isSelectedObject instanceof Boolean){
					if((boolean) isSelectedObject){
						selectedArray.add(objectTemp);
					}
				}
			}
			// The selected items are removed from the model's own array, so the change is visible
			// to every reader of model.modelList. The notify runs even when nothing was selected.
			modelList.removeAll(selectedArray);
			model.notifyChanged(new ROCXPath("model.modelList"));
		}
	}
	
	protected Set<Long> getSelectedIds(){
		Set<Long> selectedIds = new HashSet<Long>();
		JSONArray selectedArray = getSelectedArray();
		for (Object object : selectedArray) {
			if(object instanceof JSONObject){
				// contentId must be a String of digits; another type throws ClassCastException and
				// non-digits throw NumberFormatException. Equal ids collapse into one entry in the
				// set.
				String contentId = (String) ((JSONObject) object).get("contentId");
				if(contentId != null)
					selectedIds.add(Long.parseLong(contentId + ""));
			}
		}
		return selectedIds;
	}
	
	@Override
	public void loadModel() {
		// Both loaders do nothing while controller is null, i.e. before onCreateView has run;
		// otherwise paging restarts at pageIndex 1.
		if(controller != null){
			ROCMtopModel model = (ROCMtopModel) controller.getModel();
			MtopApi mtopApi = model.getApi();
		    mtopApi.put("pageIndex", 1);
			super.loadModel();
		}
	}
	
	@Override
	public void reLoadModel() {
		if(controller != null){
			ROCMtopModel model = (ROCMtopModel) controller.getModel();
			MtopApi mtopApi = model.getApi();
		    mtopApi.put("pageIndex", 1);
			super.reLoadModel();
		}
	}

	@Override
	public void loadMore() {
		if(controller != null){
			ROCMtopModel model = (ROCMtopModel) controller.getModel();
			MtopApi mtopApi = model.getApi();
			Integer pageInt = (Integer) mtopApi.get("pageIndex");
			String totalCountString = (String) model.getValue(new ROCXPath("model.totalCount"));
			int totalCount = 0;
			if(!TextUtils.isEmpty(totalCountString)){
				totalCount = Integer.parseInt(totalCountString);
			}
			// Example: totalCount "25" gives 2.5. At pageIndex 2 the check passes and page 3 is
			// requested; at pageIndex 3 the toast is shown and the refresh ends.
			double totalPageCount = totalCount/(double)10;
			if(pageInt < totalPageCount){
				if (null != pageInt) {
					mtopApi.put("pageIndex", pageInt + 1);
				}
				ROCXPath path = new ROCXPath("model.modelList");
				// The base loadMore(path) leaves pageIndex alone, so the page advanced above stays
				// advanced whatever the result.
				super.loadMore(path);
			}else {
				Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
				mRocLayout.completePullToRefresh();
			}
		}
	}
	
	protected void updateCount(int dvalue){
		AbsROCModel model = (AbsROCModel) controller.getModel();
		Object totalCountObject = model.getValue(new ROCXPath("model.totalCount"));
		if(totalCountObject != null){
			// totalCount is kept as a String because loadMore parses it that way. Example: "25"
			// with dvalue 3 becomes "22".
			int totalCount = Integer.parseInt((String) totalCountObject);
			totalCount -= dvalue;
			JSONObject object = (JSONObject) controller.getModel().getValue(new ROCXPath("model"));
			object.put("totalCount", String.valueOf(totalCount));
			model.notifyChanged(new ROCXPath("model.totalCount"));
		}
	}

	@Override
	public void onClickCommonUIButton(View v) {
		switch (v.getId()) {
		case R.id.v5_no_net_set_button:
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			startActivity(intent);
			break;
		case R.id.v5_try_btn_nonet:
		case R.id.v5_try_btn_nodata:
			// Retry goes through the overridden loadModel, so paging restarts at pageIndex 1.
			loadModel();
			break;
		}
	}
		
	public boolean getIsEdit(){
		// Returns the last state set through changTitleState; it is false until that method is
		// first called.
		return isEdit;
	}

}
