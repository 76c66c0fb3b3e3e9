/*
 * Exposes a bridge action that opens a city picker over the calling activity and replies with the
 * picked city's name and code. The action runs on the UI executor, applies the picker theme to the
 * activity, then builds the picker through a chained builder ending in show. Caller flags decide
 * whether the hot city and located city sections are displayed, and the reply is sent from the
 * pick listener, not when the action returns.
 */
package com.alibaba.triver.basic.city;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.basic.city.adapter.TRCTOnPickListener;
import com.alibaba.triver.basic.city.model.TRCity;
import com.alibaba.triver.basic.city.widget.TRCityPicker;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

public class ChooseCityBridgeExtension implements BridgeExtension {
    static {
        Dog.watch(464, "com.taobao.android:triver_api_basic");
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
    }

    /**
     * The UI executor is requested because setTheme and showing the picker work on the activity's
     * views.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getCities(@BindingNode(App.class) App app,
                                    @BindingApiContext(required = true) final ApiContext apiContext,
                                    @BindingParam(name = "needHotCity", booleanDefault = true) boolean needHotCity,
                                    @BindingParam(name = "showLocatedCity", booleanDefault = false) boolean showLocatedCity,
                                    @BindingParam(name = "customCities") Object[] customCities,
                                    @BindingParam(name = "customHotCities") Object[] customHotCities,
                                    @BindingCallback final BridgeCallback bridgeCallback) {
        // The activity must be a FragmentActivity; any other type makes the cast below throw
        // ClassCastException.
        Activity activity = apiContext.getActivity();
        // setTheme changes the theme of the whole calling activity, so it must happen before the
        // picker is built from it.
        activity.setTheme(R.style.TRDefaultCityPickerTheme);
        TRCityPicker.from((FragmentActivity) activity)
                .enableAnimation(true)
                .setLocatedCity(null)
                .setHotCities(null)
                .setShowHotCities(needHotCity)
                .setShowLocationCity(showLocatedCity)
                .setOnPickListener(new TRCTOnPickListener() {
                    @Override
                    public void onPick(int position, TRCity data) {
                        // The reply has the form {city: name, adCode: code}, both read from the
                        // TRCity the user picked.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("city", data.getName());
                        jsonObject.put("adCode", data.getCode());
                        // The bridge callback is answered here once per pick; locating and
                        // cancelling send no reply.
                        bridgeCallback.sendJSONResponse(jsonObject);
                    }

                    @Override
                    public void onLocate() {

                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
