/*
 * Sets up the Dinamic v2 rendering library once per process. init starts Dinamic with the
 * application and then calls registerDinamicV2, which registers custom view constructors by name,
 * swaps in a replacement constructor through reflection, and registers named event handlers. The
 * static sInit flag, read and written only inside the synchronized init, keeps repeated calls from
 * running the setup again. Every method first checks the static $surgeonFlag through
 * InstrumentAPI.support with its own key ("1", "2", "3"); when that check passes, the call goes to
 * surgeon$dispatch and the method's own body is skipped.
 */
package com.alibaba.wireless.cybertron;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.bundle.pop.event.DinamicPopUpCloseEventHandler;
import com.alibaba.wireless.cybertron.bundle.pop.event.DinamicPopUpOpenEventHandler;
import com.alibaba.wireless.cybertron.constructor.DRichTextView;
import com.alibaba.wireless.cybertron.dinamic.event.CloseBottomComponentEvent;
import com.alibaba.wireless.cybertron.dinamic.event.DismissFloatComponentEventHandler;
import com.alibaba.wireless.cybertron.dinamic.event.ScrollToComponentEventHandler;
import com.alibaba.wireless.roc.pelrito.D1688CountDownTimerConstructor;
import com.alibaba.wireless.roc.pelrito.DGifViewConstructor;
import com.alibaba.wireless.roc.pelrito.DImageViewConstructor;
import com.alibaba.wireless.roc.pelrito.HTextViewConstructor;
import com.alibaba.wireless.roc.event.ClickTrackEventHandler;
import com.alibaba.wireless.roc.event.CustomClickEventHandler;
import com.alibaba.wireless.roc.event.EventCenterHandler;
import com.alibaba.wireless.roc.event.OpenUrlEventHandler;
import com.alibaba.wireless.roc.event.OpenUrlWithP4PEventHandler;
import com.alibaba.wireless.roc.event.P4PClickEventHandler;
import com.alibaba.wireless.roc.event.ToastEventHandler;
import com.alibaba.wireless.roc.event.UTClickEventHandler;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;

import java.lang.reflect.Field;
import java.util.Map;

public class CyberTV2Config {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Set to true only after Dinamic.init and registerDinamicV2 both return, so if either throws,
     * the flag stays false and the next init call repeats the whole setup.
     */
    private static boolean sInit;

    /**
     * Synchronized on the class, so two threads calling init for the first time cannot both see
     * sInit as false and run Dinamic.init twice.
     */
    public static synchronized void init() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[0]);
        } else if (!sInit) {
            Dinamic.init(AppUtil.getApplication(), false);
            registerDinamicV2();
            sInit = true;
        }
    }

    private static void registerDinamicV2() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[0]);
            return;
        }
        // Each registration sits in its own try block, so a name the library rejects with an
        // exception is logged and skipped while the remaining views and handlers are still
        // registered.
        try {
            Dinamic.registerView("HImageView", new DImageViewConstructor());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerView("HGifView", new DGifViewConstructor());
        } catch (DinamicException e2) {
            e2.printStackTrace();
        }
        try {
            Dinamic.registerView("HTextView", new HTextViewConstructor());
        } catch (DinamicException e3) {
            e3.printStackTrace();
        }
        try {
            Dinamic.registerView("D1688CountDownTimerView", new D1688CountDownTimerConstructor());
        } catch (DinamicException e4) {
            e4.printStackTrace();
        }
        try {
            Dinamic.registerView("DALIRichTextView", new DRichTextView());
        } catch (DinamicException e5) {
            e5.printStackTrace();
        }
        // Runs after the five registerView calls and before any event handler is registered; it
        // maps the library's own "DCountDownTimerView" name, not the "D1688CountDownTimerView"
        // name registered above, to the same constructor type.
        overrideDinamicConstructor();
        try {
            Dinamic.registerEventHandler("toast", new ToastEventHandler());
        } catch (DinamicException e6) {
            e6.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("open_url", new OpenUrlEventHandler());
        } catch (DinamicException e7) {
            e7.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("ut_click", new UTClickEventHandler());
        } catch (DinamicException e8) {
            e8.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("clickTrack", new ClickTrackEventHandler());
        } catch (DinamicException e9) {
            e9.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("custom_click", new CustomClickEventHandler());
        } catch (DinamicException e10) {
            e10.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("open_url_with_p4p", new OpenUrlWithP4PEventHandler());
        } catch (DinamicException e11) {
            e11.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("requestP4PUrl", new P4PClickEventHandler());
        } catch (DinamicException e12) {
            e12.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("closeBottomComponent", new CloseBottomComponentEvent());
        } catch (DinamicException e13) {
            e13.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("dismissFloatComponent", new DismissFloatComponentEventHandler());
        } catch (DinamicException e14) {
            e14.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("sendEvent", new EventCenterHandler());
        } catch (Exception e15) {
            e15.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("PopPageClose", new DinamicPopUpCloseEventHandler());
        } catch (DinamicException e16) {
            e16.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("PopPageOpen", new DinamicPopUpOpenEventHandler());
        } catch (Exception e17) {
            e17.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("scrollTo", new ScrollToComponentEventHandler());
        } catch (Exception e18) {
            e18.printStackTrace();
        }
    }

    private static void overrideDinamicConstructor() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[0]);
            return;
        }
        try {
            // Looks up the static viewConstructors field of the library's DinamicViewHelper class
            // by its string name, which is why this lookup can fail with the three checked
            // exceptions caught below.
            Field declaredField = Class.forName("com.taobao.android.dinamic.DinamicViewHelper").getDeclaredField("viewConstructors");
            declaredField.setAccessible(true);
            // The field is static, so null is passed as the target; the entry is added only when
            // the value is a Map, and otherwise nothing changes.
            Object obj = declaredField.get(null);
            if (obj instanceof Map) {
                ((Map) obj).put("DCountDownTimerView", new D1688CountDownTimerConstructor());
                // Writes the same map object back into the field; the put above has already
                // changed that map in place.
                declaredField.set(null, obj);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        }
    }
}
