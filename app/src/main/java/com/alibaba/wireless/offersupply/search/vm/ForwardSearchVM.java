/*
 * Paging view model for the search screen, tying ForwardSearchModel to an observable list of
 * ForwardSearchItemVM rows. search stores the keywords in the model, starts loading and shows the
 * list; the paging object built by newPaging counts processed responses to produce the next
 * load-more page and ends paging when a response says hasMore is false. removeItem submits a
 * single id through ForwardModel.submitFollow and, only on success, removes the matching rows from
 * both the list and the model.
 */
package com.alibaba.wireless.offersupply.search.vm;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.OBListField;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.APagingVM;
import com.alibaba.wireless.pick.publish.mvvm.viewmodel.paging.IPaging;
import com.alibaba.wireless.offersupply.main.activity.ForwardModel;
import com.alibaba.wireless.offersupply.search.ForwardSearchModel;
import com.alibaba.wireless.offersupply.support.databinding.DataBinding;
import com.alibaba.wireless.offersupply.util.ForwardToastUtil;
import com.alibaba.wireless.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ForwardSearchVM extends APagingVM<JSONObject, JSONObject, ForwardSearchItemVM, ForwardSearchModel> {


    protected OBListField list = new OBListField();
    protected OBField<Integer> showList = new OBField<>(View.GONE);

    public ForwardSearchVM() {
        setModel(new ForwardSearchModel());
    }

    protected IPaging newPaging() {
        return new IPaging<JSONObject, JSONObject>() {
            boolean endPaging = false;
            // Starts at 0, the page refresh loads, so load-more pages start at 1. The counter goes
            // up once per processed response.
            int page = 0;

            public void processItem(JSONObject jsonObject, JSONObject jsonObject2) {

            }

            public void processData(JSONObject jsonObject) {
                page++;
                // Each response resets the flag; paging ends only when hasMore is present and is
                // not "true" (case-insensitive), so a response without hasMore keeps load-more
                // enabled.
                endPaging = false;
                DataBinding dataBinding = new DataBinding(AppUtil.getApplication(), jsonObject);
                if (jsonObject != null && !TextUtils.isEmpty(dataBinding.getString("hasMore"))) {
                    endPaging = !Boolean.parseBoolean(dataBinding.getString("hasMore"));
                }
            }

            public String getRefreshPage() {
                // Refresh does not parse this value, since the model always requests page 0 for
                // it.
                return "";
            }

            public String getLoadMorePage() {
                return page + "";
            }

            public boolean endPaging() {
                return endPaging;
            }
        };
    }


    public OBListField getOBListField() {
        return list;
    }

    public void onDataBind(Mode mode, JSONObject data) {
        super.onDataBind(mode, data);
    }

    public ForwardSearchItemVM item2ItemVM(JSONObject itemData) {
        return new ForwardSearchItemVM(itemData);
    }

    public void search(String keywords) {
        getModel().setKeywords(keywords);
        loadData();
        // The list is shown right after loadData() returns, not after results arrive.
        showList.set(View.VISIBLE);
    }

    public void removeItem(String id) {
        final List<String> selectedIds = new ArrayList<>();
        selectedIds.add(id);
        // submitFollow gets its own copy, so removeItems emptying selectedIds leaves the submitted
        // list untouched.
        ForwardModel.submitFollow(new ArrayList<>(selectedIds), new ForwardModel.OnFollowCallback() {
            @Override
            public void onSuccess() {
                ForwardToastUtil.showToast("删除成功");
                removeItems(selectedIds);
            }

            @Override
            public void onFaild(String msg) {
                ForwardToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Removes rows of type 0 whose id is in selectedIds from both the observable list and the
     * model, and removes each matched id from the caller's list; stops early once every id is
     * found.
     */
    public void removeItems(List<String> selectedIds) {
        for(int i = 0; i<list.get().size();i++){
            ViewModelPOJO vm = (ViewModelPOJO) list.get().get(i);
            ForwardSearchItemVM forwardFollowAllItemVM = (ForwardSearchItemVM) vm.getPojo();
            if (forwardFollowAllItemVM.getData().getIntValue("type") == 0 ) {
                if(selectedIds.contains(forwardFollowAllItemVM.getData().getString("id"))){
                    list.remove(vm);
                    getModel().remove(forwardFollowAllItemVM.getData().getString("id"));
                    selectedIds.remove(forwardFollowAllItemVM.getData().getString("id"));
                    // Steps back because removing the row shifts the next row into index i.
                    i--;
                    if(selectedIds.size() == 0){
                        break;
                    }
                }
            }
        }
    }
}
