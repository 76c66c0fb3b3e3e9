/*
 * A two-state toggle shown as an ImageView whose background switches between the on and off
 * drawables from WeAppResourceManager. The starting state comes from the boolean "value" in the
 * data binding. Each click flips isOn, redraws the switch, and runs the DO's actionOn or actionOff
 * list on this component.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.WeAppResourceManager;
import com.taobao.weapp.action.WeAppActionManager;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;

import java.util.Map;

/**
 * ConfigurableView对象
 *
 * 封装了开关，负责提供一个开关的效果
 */
public class WeAppSwitch extends WeAppComponent {
    private WeAppComponentDO weAppViewDO;
    private boolean isOn;
    private WeAppComponent weAppView;
    public WeAppSwitch(Activity context, WeAppComponentDO wvd, View parent, WeAppEngine engine, Map<String,Object> data) {
        super(context, wvd, parent, engine, data);
        weAppViewDO = wvd;
        // view must already be non-null here, so it has to have been created during the super
        // constructor.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the state and then lets on() or off() set isOn again to the same value, so
                // redraw and state stay in step.
                isOn = !isOn;
                if (isOn) {
                    on();
                    WeAppActionManager.executeAll(weAppView,
                            weAppViewDO.actionOn);
                } else {
                    off();
                    WeAppActionManager.executeAll(weAppView,
                            weAppViewDO.actionOff);
                }
            }
        });
    }

    @Override
    protected void initView() {
        view = new ImageView(context);
        // Stored so that the click listener can pass this component to the action manager.
        weAppView = this;
    }


    @Override
    protected boolean bindingCSS() {
        return super.bindingCSS();
    }

    @Override
    protected void bindingData() {
        super.bindingData();
        boolean isSwtichOn = mDataManager.getBooleanFromDataBinding("value");
        if (isSwtichOn) {
            on();
        } else {
            off();
        }
    }

    protected void on() {
        int resId = WeAppResourceManager.getInstance().getSwitchOnResId();
        // A resource id of 0 leaves the current background in place, but isOn is still updated.
        if (resId != 0) {
            view.setBackgroundResource(resId);
        }
        isOn = true;
    }

    protected void off(){
        int resId = WeAppResourceManager.getInstance().getSwitchOffResId();
        if (resId != 0) {
            view.setBackgroundResource(resId);
        }
        isOn = false;
    }
}
