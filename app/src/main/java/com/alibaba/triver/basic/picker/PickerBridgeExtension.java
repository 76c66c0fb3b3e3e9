/*
 * Serves two bridge calls that show native pickers and send the user's choice back through the
 * bridge callback. beehiveOptionsPicker reads one or two option columns from the request and
 * records each column's latest value and index in a DataSet as the dialog reports changes. On
 * confirm it replies with those values; on cancel it replies with empty fields. It chooses between
 * two dialog classes from the app's bizType, a TROrangeController setting, the host app and the
 * device brand. beehiveMultilevelSelect hands a JSON tree to MultiLevelSelectDialog and replies
 * with the names along the chosen path, or with success false on cancel.
 */
package com.alibaba.triver.basic.picker;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.picker.tb.OptionSelectDialog;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.wireless.belrevia.Dog;

import java.util.ArrayList;

public class PickerBridgeExtension implements BridgeExtension {

    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    /**
     * Latest value and index reported for each picker column. An index of -1 means no change has
     * been reported for that column.
     */
    private class DataSet<T>{

        private T firstData;
        private int firstIndex = -1;
        private int secondIndex = -1;

        private T secondData;

        public T getFirstData() {
            return firstData;
        }

        public void setFirstIndex(int firstIndex) {
            this.firstIndex = firstIndex;
        }

        public void setSecondIndex(int secondIndex) {
            this.secondIndex = secondIndex;
        }

        public int getFirstIndex() {
            return firstIndex;
        }

        public int getSecondIndex() {
            return secondIndex;
        }

        public void setFirstData(T firstData) {
            this.firstData = firstData;
        }

        public T getSecondData() {
            return secondData;
        }

        public void setSecondData(T secondData) {
            this.secondData = secondData;
        }
    }

    @ActionFilter
    public void beehiveOptionsPicker(@BindingApiContext ApiContext apiContext,
                                     @BindingRequest JSONObject json,
                                     @BindingNode(App.class) App app,
                                     @BindingCallback BridgeCallback callback) {
        // Final so the anonymous listeners below can capture it; both listeners share this one
        // instance.
        final DataSet<String> dataSet = new DataSet();
        String title = null;
        String confirmText = null;
        String cancelText = null;
        String[] optionsOne = null;
        String[] optionsTwo = null;
        int selectedOneIndex = 0;
        int selectedTwoIndex = 0;
        boolean single = true;

        title = json.getString("title");
        JSONArray optionsOneJson = json.getJSONArray("optionsOne");
        // toArray fills the given array when it is large enough, so sizing it to
        // optionsOneJson.size() gives one string per option.
        String[] tempOne = new String[optionsOneJson.size()];
        optionsOneJson.toArray(tempOne);
        optionsOne = tempOne;

        JSONArray optionsTwoJson = json.getJSONArray("optionsTwo");
        // A missing or empty optionsTwo leaves optionsTwo null, which makes the picker
        // single-column.
        int addtwoSize = optionsTwoJson == null? -1 : optionsTwoJson.size();
        if (addtwoSize > 0){
            optionsTwo = new String[addtwoSize];
            optionsTwoJson.toArray(optionsTwo);
            single = false;
        }

        // getIntValue gives 0 when the key is missing, so the first option is preselected by
        // default.
        selectedOneIndex = json.getIntValue("selectedOneIndex");

        selectedTwoIndex = json.getIntValue("selectedTwoIndex");

        confirmText = json.getString("positiveString");

        cancelText = json.getString("negativeString");

        if (optionsTwo == null){
            single = true;
        } else {
            single = false;
        }


        // Fallback title and button labels for when the request omits them.
        title = title == null?"选择器":title;

        confirmText = confirmText == null?"确定":confirmText;

        cancelText = cancelText == null?"取消":cancelText;

        // Starting from empty strings means a confirm before any change reports "" rather than
        // null for the options.
        dataSet.setFirstData("");
        dataSet.setSecondData("");

        Activity activity = apiContext.getActivity();
        PickerFragment.OnDataChangedListener dataChangedListener = new PickerFragment.OnDataChangedListener() {
            @Override
            public void onDataChanged(boolean isFirst, String data, int index) {
                if (isFirst){
                    dataSet.setFirstData(data);
                    dataSet.setFirstIndex(index);
                } else{
                    dataSet.setSecondData(data);
                    dataSet.setSecondIndex(index);
                }
            }
        };
        // Effectively final copy of single so the confirm listener can capture it.
        boolean finalSingle = single;
        PickerFragment.OnConfirmListener confirmListener = new PickerFragment.OnConfirmListener() {
            @Override
            public void onConfirmClick(boolean confirm) {
                if (confirm){
                    JSONObject data = new JSONObject();
                    // An index still at -1 is sent as an empty string instead of a number. For
                    // example, confirming after only the first column reported index 2 gives
                    // selectedOneIndex 2 and, for two columns, selectedTwoIndex "".
                    data.put("selectedOneIndex",dataSet.getFirstIndex() == -1? "":dataSet.getFirstIndex());
                    data.put("selectedOneOption",dataSet.getFirstData());
                    if (!finalSingle){
                        data.put("selectedTwoIndex",dataSet.getSecondIndex() == -1? "":dataSet.getSecondIndex());
                        data.put("selectedTwoOption",dataSet.getSecondData());
                    }
                    if (callback != null){
                        callback.sendJSONResponse(data);
                    }
                } else {
                    // Cancel sends all four keys as empty strings, even for a single-column
                    // picker.
                    JSONObject data = new JSONObject();
                    data.put("selectedOneIndex","");
                    data.put("selectedOneOption","");
                    data.put("selectedTwoIndex","");
                    data.put("selectedTwoOption","");
                    if (callback != null){
                        callback.sendJSONResponse(data);
                    }
                }

            }
        };

        // With no activity nothing is shown and the callback is never called.
        if (activity != null){
            // All four conditions must hold for OptionSelectDialog to be used; otherwise
            // PickerFragment is shown. Both receive the same settings and listeners, so the reply
            // format is the same either way.
            if (isTbBizeType(app) && TROrangeController.useTbStylePicker() && TRiverUtils.isTaobaoApp() && !isHuaweiPhone()){
                OptionSelectDialog optionSelectDialog = new OptionSelectDialog();

                optionSelectDialog.setTitleText(title);
                optionSelectDialog.setConfirmText(confirmText);
                optionSelectDialog.setCancelText(cancelText);
                optionSelectDialog.setOptionsOne(optionsOne);
                optionSelectDialog.setOptionsTwo(optionsTwo);
                optionSelectDialog.setSelectedOneIndex(selectedOneIndex);
                optionSelectDialog.setSelectedTwoIndex(selectedTwoIndex);
                optionSelectDialog.setSingle(single);
                optionSelectDialog.setDataChangedListener(dataChangedListener);
                optionSelectDialog.setConfirmListener(confirmListener);
                optionSelectDialog.show(activity.getFragmentManager(),"Picker");
            } else {
                PickerFragment fragment = new PickerFragment();
                fragment.setTitleText(title);
                fragment.setConfirmText(confirmText);
                fragment.setCancelText(cancelText);
                fragment.setOptionsOne(optionsOne);
                fragment.setOptionsTwo(optionsTwo);
                fragment.setSelectedOneIndex(selectedOneIndex);
                fragment.setSelectedTwoIndex(selectedTwoIndex);
                fragment.setSingle(single);
                fragment.setDataChangedListener(dataChangedListener);
                fragment.setConfirmListener(confirmListener);
                fragment.show(activity.getFragmentManager(),"Picker");
            }
        }
    }

    @ActionFilter
    public void beehiveMultilevelSelect(@BindingParam("title") final String title,
                                               @BindingParam("list") JSONArray list,
                                               @BindingApiContext ApiContext context,
                                               @BindingCallback final BridgeCallback callback){
        // A null or empty list is rejected with error code -1 before any dialog is created.
        if (list == null || list.size() == 0){
            callback.sendBridgeResponse(new BridgeResponse.Error(-1,"data list is empty !"));
            return;
        } else {
            MultiLevelSelectPicker.MultiLevelSelectDialog dialog = new MultiLevelSelectPicker.MultiLevelSelectDialog();
            dialog.setListData(list);
            dialog.setTitle(title);
            dialog.setDataSelectListener(new MultiLevelSelectPicker.MultiLevelSelectDialog.OnDataSelectListener() {
                @Override
                public void onDataSelected(ArrayList<JSONObject> dataList) {
                    JSONArray result = new JSONArray();
                    // Only each level's name is returned, and subList and other keys are dropped.
                    // A path Z > Y > X gives result [{name:Z},{name:Y},{name:X}].
                    for (JSONObject data : dataList){
                        JSONObject selectObject = new JSONObject();
                        selectObject.put("name",data.getString("name"));
                        result.add(selectObject);
                    }
                    JSONObject callBackResult = new JSONObject();
                    callBackResult.put("result",result);
                    callBackResult.put("success",Boolean.valueOf(true));
                    callback.sendJSONResponse(callBackResult);
                }

                @Override
                public void cancle() {
                    JSONObject sBridgeResponse = new JSONObject();
                    // Cancel replies with success false and no result key.
                    sBridgeResponse.put("success",Boolean.valueOf(false));
                    callback.sendJSONResponse(sBridgeResponse);
                }
            });
            dialog.show(context.getActivity().getFragmentManager(),"beehiveMultilevelSelect");
        }
    }

    /**
     * Any exception while reading extendInfos, for instance a NullPointerException when a step
     * returns null, leaves the empty string.
     */
    private String getAppBizType(App app){
        String bizType = "";
        try {
            bizType = app.getData(AppModel.class).getExtendInfos().getString("bizType");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bizType;
    }

    private boolean isTbBizeType(App app){
        String bizType = getAppBizType(app);
        if (android.text.TextUtils.isEmpty(bizType)){
            return false;
        }
        // Only the exact strings "4" and "2" count; an empty or missing bizType gives false.
        return ("4".equals(bizType) || "2".equals(bizType))?true:false;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    /**
     * Compares Build.BRAND after lower-casing it, so differences in letter case do not matter. An
     * empty or null brand never matches.
     */
    private boolean isHuaweiPhone(){
        String brand = Build.BRAND;
        if (android.text.TextUtils.isEmpty(brand)){
            return false;
        }
        brand = brand.toLowerCase();
        return "huawei".equals(brand);
    }

    @Override
    public Permission permit() {
        return null;
    }
}
