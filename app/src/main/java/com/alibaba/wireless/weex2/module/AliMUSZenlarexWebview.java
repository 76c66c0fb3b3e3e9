/*
 * A web view hosted by a MUS instance that lets pages reach native plugins and send events back to
 * the instance. Plugin registration happens once, when the class is first loaded, from
 * key-to-class-name pairs in a properties asset. Each view tags its MUSInstance with its own
 * hashCode so that the instance can be matched to the view. fireEvent flattens the page's JSON
 * values to strings and forwards them to the instance. destroy clears the instance reference.
 */
package com.alibaba.wireless.weex2.module;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.webkit.ValueCallback;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.weex2.container.Weex2Activity;
import com.alibaba.wireless.weex2.widget.loading.LoadingDialog;
import com.taobao.android.weex_ability.zenlarex.MUSZenlaRexWebView;
import com.taobao.android.weex_framework.MUSInstance;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * ZenlaRex web view hosted in a MUS instance. It registers plugins from an asset, passes loadUrl
 * on to a hosting Weex2Activity and shows a LoadingDialog.
 */
public class AliMUSZenlarexWebview extends MUSZenlaRexWebView {
    /**
     * Every method checks this first: when InstrumentAPI.support reports true for the method's
     * index, the call goes to this object and the body below is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Tag key under which the constructor stores this view's hashCode on its MUSInstance.
     */
    public static final String HASH_TAG = "AliMUSZenlarexWebview_HASHCODE";
    private MUSInstance instance;
    private LoadingDialog loadingDialog;

    static {
        // Runs once per class load, before any view is built, so every instance shares one plugin
        // registration.
        readAsset();
    }

    public AliMUSZenlarexWebview(MUSInstance instance) {
        super(instance);
        this.instance = instance;
        instance.setTag(HASH_TAG, hashCode());
    }

    public void loadUrl(String url) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, url});
            return;
        }
        // The base load runs first, then a hosting Weex2Activity gets the same url through reload.
        super.loadUrl(url);
        if (getContext() instanceof Weex2Activity) {
            ((Weex2Activity) getContext()).reload(url);
        }
    }

    public void evaluateJavascript(String code) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, code});
            return;
        }
        super.evaluateJavascript(code);
    }

    public void evaluateJavascript(String code, ValueCallback<String> resultCallback) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, code, resultCallback});
            return;
        }
        super.evaluateJavascript(code, resultCallback);
    }

    public void fireEvent(String name, String data) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, name, data});
            return;
        }
        JSONObject resultJSON = new JSONObject();
        JSONObject parse = (JSONObject) JSONObject.parse(data);
        if (parse != null) {
            for (String key : parse.keySet()) {
                // Each value is read through getString, so data {"n":1} is forwarded as {"n":"1"}.
                resultJSON.put(key, parse.getString(key));
            }
        }
        // Uses the instance kept from the constructor; destroy sets it to null.
        this.instance.fireEvent(1, name, resultJSON);
    }

    public void showLoadingView() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.showLoadingView();
        if (getContext() instanceof Activity) {
            // A new dialog is made on every call; an earlier one is dismissed and replaced.
            // Non-Activity contexts get no dialog.
            if (this.loadingDialog != null) {
                // Dismissing first keeps at most one dialog from this view on screen when
                // showLoadingView is called twice.
                this.loadingDialog.dismiss();
            }
            this.loadingDialog = new LoadingDialog(getContext());
            this.loadingDialog.show();
        }
    }

    public void hideLoadingView() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.hideLoadingView();
        // Only dismisses; the field keeps the dismissed dialog until the next showLoadingView
        // replaces it.
        if ((getContext() instanceof Activity) && this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    public void destroy() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        super.destroy();
        this.instance = null;
    }

    private static void readAsset() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[0]);
            return;
        }
        Properties prop = new Properties();
        // try-with-resources closes the stream. If the asset is missing or unreadable, the error
        // is printed and prop stays empty, so nothing is registered.
        try (InputStream in = AppUtil.getApplication().getAssets().open("aliwvjsbridge.properties")) {
            prop.load(in);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        Enumeration<Object> it = prop.keys();
        while (it.hasMoreElements()) {
            String key = it.nextElement().toString();
            String cls = prop.getProperty(key);
            // Keys with an empty class name are skipped.
            if (cls != null && !cls.equals("")) {
                try {
                    // A class that cannot be found or registered is printed and skipped, and the
                    // remaining entries are still processed.
                    WVPluginManager.registerPlugin(key, (Class) Class.forName(cls));
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
        }
    }
}
