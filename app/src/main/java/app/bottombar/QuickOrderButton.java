/*
 * Bottom-bar ordering button that, when clicked, either opens an H5 quick-order popup page or
 * falls back to a native SKU order popup. attach registers the item on the page state's event bus
 * and detach unregisters it and resets the popup state, so QuickOrderEvent callbacks arrive only
 * between those two calls. The popupShown flag is shared: showH5Popup sets it and both detach and
 * onQuickOrderEvent clear it. Each method apart from the constructor first asks the static
 * ISurgeon hook whether it handles that method's key and, if so, hands the call over and skips its
 * own body.
 */
package app.bottombar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail_ng.components.bottombar.BottomBar;
import com.alibaba.wireless.detail_ng.components.bottombar.item.quickorder.QuickOrderEvent;
import com.alibaba.wireless.detail_ng.components.bottombar.model.BottomBarModel;
import com.alibaba.wireless.detail_ng.components.bottombar.view.ButtonView;
import com.alibaba.wireless.detail_ng.components.bottombar.view.CountDownButtonView;
import com.alibaba.wireless.detail_ng.widget.odyacht.ODPopPageWindow;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import app.detail4.DetailPageState;
import app.url.OfferUtil;
import app.order3.QuickOrderHelper;
import bottombar.BottomBarItem;
import barmodel.BarItemModel;

public final class QuickOrderButton extends BottomBarItem {

    /**
     * Static hook checked at the start of each method; while it supports a method's key, that
     * method's own body never runs.
     */
    private transient static ISurgeon $surgeonFlag;
    /**
     * True from just before the H5 popup is shown until detach or event state 2334 or 2335; while
     * true, showH5Popup returns without opening anything.
     */
    public boolean popupShown;
    public ODPopPageWindow popupWindow;

    public QuickOrderButton(DetailPageState detailState) {
        super(detailState);
    }

    @Override
    public void attach(BottomBar bottomBar, String spm) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, bottomBar, spm});
            return;
        }
        super.attach(bottomBar, spm);
        // Registering lets onQuickOrderEvent receive events from the page's bus; detach undoes it.
        this.detailState.getEventBus().register(this);
    }

    @Override
    public void detach() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.detach();
        // Clearing the flag lets a re-attached button open the popup again.
        this.popupShown = false;
        this.popupWindow = null;
        this.detailState.getEventBus().unregister(this);
    }

    @Override
    public void onItemClick(View view, Context context, BottomBarModel bottomBarModel, BarItemModel barItemModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, view, context, bottomBarModel, barItemModel});
            return;
        }
        DetailPageState detailPageState = this.detailState;
        JSONObject globalData = detailPageState.getModel().getJSONObject("globalData");
        String h5Url = null;
        boolean isQuickOrder = false;
        // A non-empty h5CommonSkuUrl wins and forces the quick-order path; otherwise
        // quickOrderLink is used and the page's isQuickOrder flag decides.
        if (OfferUtil.isValid(globalData)) {
            if (!TextUtils.isEmpty(globalData.getString("h5CommonSkuUrl"))) {
                h5Url = globalData.getString("h5CommonSkuUrl");
                isQuickOrder = true;
            } else {
                h5Url = globalData.getString("quickOrderLink");
                isQuickOrder = globalData.getBooleanValue("isQuickOrder");
            }
        }
        // check show popupWindow or not
        if (isQuickOrder && !TextUtils.isEmpty(h5Url)) {
            showH5Popup(context, h5Url);
        } else {
            // Reached when globalData is not valid, quick order is off, or the chosen URL is
            // empty.
            addToCart();
        }
    }

    private void showH5Popup(Context context, String h5Url) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, context, h5Url});
            return;
        }
        // Stops a second popup from opening while one is already shown.
        if (popupShown) {
            return;
        }
        if (context == null) {
            return;
        }

        DetailPageState detailPageState = this.detailState;
        QuickOrderHelper.INSTANCE.applyBatchCoupon(detailPageState);
        // Parameters are joined with '&', so h5Url is expected to already carry a query string;
        // with URL prefix P the spm becomes Pbottombar/h5quickorder.1.
        h5Url = h5Url + "&scene=" + "nativeOD" + "&spm=" + detailPageState.getUrlPrefix() + "bottombar/" + "h5quickorder";
        h5Url = h5Url + "." + 1 + "&actionType=" + "quickOrder" + "&clickTime=" + System.currentTimeMillis();
        // The cast requires context to be an Activity; any other Context throws
        // ClassCastException.
        popupWindow = ODPopPageWindow.create((Activity) context, h5Url);
        popupWindow.useQuickOrderSku();
        popupWindow.enableShowNow();
        popupShown = true;
        popupWindow.show();
        detailPageState.markInitialized();
    }

    @Override
    public ButtonView createButtonView(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (ButtonView) iSurgeon.surgeon$dispatch("9", new Object[]{this, context});
        }
        return new CountDownButtonView(context);
    }

    public void addToCart() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Default spm, replaced by the tracking parameters' spm-cnt when that key is present.
        String spm = "a262eq.8239380/24V2.bottom_bar.addCart";
        if (this.trackParams != null && this.trackParams.containsKey("spm-cnt")) {
            spm = this.trackParams.get("spm-cnt");
        }
        QuickOrderHelper.INSTANCE.showSkuOrderPopup(detailState, "order", spm);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onQuickOrderEvent(QuickOrderEvent event) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, event});
            return;
        }
        // State 2334 only re-enables the popup; 2335 re-enables it and falls back to the native
        // order popup; any other state is ignored.
        switch (event.getState()) {
            case 2334:
                popupShown = false;
                break;
            case 2335:
                popupShown = false;
                addToCart();
                break;
            default:
                break;
        }
    }
}
