/*
 * Wraps a CheckBox as a template component whose checked state scripts read and write as the
 * "checked" field. Until the window has run onload, that state lives in mProparser.defaultChecked;
 * after onload it lives in the CheckBox itself. fillElementView copies the stored value into the
 * view.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alipay.android.app.template.ScriptPropertyType;
import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;

public class TCheckBox extends TButton implements CompoundButton.OnCheckedChangeListener {
    private CheckBox mCheckBox = null;

    public TCheckBox(TemplateLayoutParams proparser, TemplateWindow window) {
        super(proparser, window);
    }

    @Override
    void inflateView(Activity context) {
        mCheckBox = new CheckBox(context);
        // A CheckBox is a TextView, so it can stand in as mTextView for the inherited code.
        mTextView = mCheckBox;
        mProparser.view = mCheckBox;
    }

    @Override
    public void fillElementView(Activity context) {
        super.fillElementView(context);

        // The initial state is applied before the listener is attached, so it does not fire the
        // oninput script.
        mCheckBox.setChecked(mProparser.defaultChecked);
        if (!TextUtils.isEmpty(mProparser.onInputScript)) {
            mCheckBox.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void putJsConfig(TScriptConfigHelper configHelper, String jsObjName)
                                                                               throws NoSuchMethodException {
        super.putJsConfig(configHelper, jsObjName);

        // getMethod finds only public methods, so getCheckStatus and setCheck must stay public
        // under these names, or NoSuchMethodException is thrown.
        configHelper.putFieldConfig(jsObjName, "checked", getClass().getMethod("getCheckStatus"),
            getClass().getMethod("setCheck", boolean.class));
    }

    public boolean getCheckStatus() {
        if (mWindow.isExecutedOnload()) {
            // executeonload之后设置状态需要立马更新
            return mCheckBox.isChecked();
        } else {
            // 未执行onload前只更新属性。onload执行之后再更新到视图
            return mProparser.defaultChecked;
        }
    }

    public void setCheck(boolean check) {
        if (mWindow.isExecutedOnload()) {
            // executeonload之后设置状态需要立马更新
            mCheckBox.setChecked(check);
        } else {
            // 未执行onload前只更新属性。onload执行之后再更新到视图
            mProparser.defaultChecked = check;
        }
    }

    @Override
    public void setValue(String av) {
        // Boolean.valueOf gives true only for "true" in any letter case; null or any other text
        // gives false.
        setCheck(Boolean.valueOf(av));
    }

    @Override
    public String getValue() {
        // Reads the same state as getCheckStatus, so it matches what setValue stored.
        return String.valueOf(getCheckStatus());
    }

    @Override
    public void destroy() {
        super.destroy();

        mCheckBox = null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires on every state change once the listener is attached, including changes made by
        // setCheck after onload.
        mWindow.executePropertyScript(mProparser.onInputScript,
            ScriptPropertyType.oninput);
    }
}
