/*
 * Dispatches clicks and editor actions from a list of sellers, offers and SKUs by the source
 * view's id. setRepidBaseOrder must run before any event that reads a position, because it caches
 * the order and its list. Most branches fetch the ViewModelPOJO at the event position and cast its
 * payload to the type expected for that view. The company, offer-detail and more-offers branches
 * share one lastClickTime, so a tap on any of them within a second of the last accepted one is
 * dropped.
 */
package com.alibaba.wireless.divine_repid.onclick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.divine_repid.mtop.model.RepidBaseOrder;
import com.alibaba.wireless.divine_repid.mtop.model.RepidCargoListModel;
import com.alibaba.wireless.divine_repid.mtop.model.RepidListOrder;
import com.alibaba.wireless.divine_repid.mtop.model.RepidMemberMode;
import com.alibaba.wireless.divine_repid.mtop.model.RepidSkuModels;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.EditorActionEvent;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.SafeHandler;

import java.util.Calendar;
import java.util.List;

/**
 * MARK ALL Onclick Events  In here
 */
public class RepidListOnclick extends RepidBaseOnclick {
    public RepidListOrder repidListOrder;
    public ViewModelPOJO viewModelPOJO;
    /**
     * This is the list value read once in setRepidBaseOrder; if the order's observable list is
     * later replaced, positions still index into this cached one.
     */
    public List list;
    public RepidSkuModels repidSkuModels;
    // 防止连续切换
    public final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Shared by the three debounced branches; starting at 0 lets the first tap through, since the
     * current time in milliseconds is far above 1000.
     */
    public long lastClickTime = 0;
    public long currentTime = 0;

    /**
     * Only the activity is set here; clicks that read a position need setRepidBaseOrder first, or
     * list is null.
     */
    public RepidListOnclick(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setRepidBaseOrder(RepidBaseOrder repidBaseOrder) {
        // Overrides without calling super, so the base repidBaseOrder field stays null; any order
        // that is not a RepidListOrder throws ClassCastException.
        repidListOrder = (RepidListOrder) repidBaseOrder;
        list = repidListOrder.list.get();
    }

    @Override
    public void onClick(ClickEvent event) {

        int id = event.getSource().getId();
        if (id == R.id.repid_list_wxid) {
            // MARK UT
            UTLog.pageButtonClick("replenish_tab_offer_ww_click");
            viewModelPOJO = (ViewModelPOJO) list.get(event.getPosition());
            RepidMemberMode repidMemberMode = (RepidMemberMode) viewModelPOJO.getPojo();
            // The service lookup may give null when the chat service is not available, and then
            // the tap only logs the UT event.
            IWW ww = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
            if (ww != null) {
                ww.startWWPage(activity, "cnalichn" + repidMemberMode.loginId, 2);
            }
        } else if (id == R.id.repid_company_info_area) {
            viewModelPOJO = (ViewModelPOJO) list.get(event.getPosition());
            RepidMemberMode repidMemberMode = (RepidMemberMode) viewModelPOJO.getPojo();
            // Debounce example: with lastClickTime 4500, a tap at 5000 differs by 500, which is
            // not above 1000, so it is ignored without updating lastClickTime; a tap at 5600
            // differs by 1100 and goes through.
            currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                // MARK UT 从补货车跳转到公司页面
                UTLog.pageButtonClick("replenish_tab_company_company_click");
                // String.format writes a null memberId as the text "null" into the URL.
                Nav.from(event.getSource().getContext()).to(Uri.parse(String.format("http://mellerel.m.1688.com/page/index.html?memberId=%s", repidMemberMode.memberId)));
            }
        } else if (id == R.id.repid_list_sku_decrease) {
            viewModelPOJO = (ViewModelPOJO) list.get(event.getPosition());
            repidSkuModels = (RepidSkuModels) viewModelPOJO.getPojo();
            repidSkuModels.setDecreaseRepquantity();
        } else if (id == R.id.repid_list_sku_increase) {
            viewModelPOJO = (ViewModelPOJO) list.get(event.getPosition());
            repidSkuModels = (RepidSkuModels) viewModelPOJO.getPojo();
            // Unlike decrease, an increase also notifies the order data through setRepidaddsingle.
            repidSkuModels.setIncreaseRepquantity();
            repidListOrder.data.setRepidaddsingle();
        } else if (id == R.id.repid_list_sku_counter_edittext) {
            SafeHandler safeHandler = new SafeHandler();
            // A new handler is made for each tap; after 100 ms the window switches to
            // SOFT_INPUT_ADJUST_PAN, so it pans instead of resizing when the keyboard is shown.
            safeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }, 100);
        } else if (id == R.id.repid_listfrag_sku_graphid) {
            viewModelPOJO = (ViewModelPOJO) list.get(event.getPosition());
            repidSkuModels = (RepidSkuModels) viewModelPOJO.getPojo();
            // MARK UT 同款功能起点
            UTLog.pageButtonClick("n-cartSimilarOffer");
            Intent intent = new Intent("com.alibaba.wirless.action.favorite.same");
            // The activity is started from the application context, which Android allows only with
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("offerName", repidSkuModels.repidCargoListModel.name);
            // The SKU's current price is sent as text, whereas the offer_same_paragraphid branch
            // below sends an empty price for the same action.
            intent.putExtra("offerPrice", String.valueOf(repidSkuModels.currentPrice));
            intent.putExtra("headUrl", repidSkuModels.repidCargoListModel.image);
            intent.putExtra("offerId", repidSkuModels.repidCargoListModel.offerId);
            intent.putExtra("fromPurchase", true);
            IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);
        } else if (id == R.id.all_order_onclickid) {
            // MARK UT 跳转到订单
            UTLog.pageButtonClick("myali_btn_buyer_orderlist_click");
            Nav.from(null).to(Uri.parse("http://trade.m.market.example/page/buyerOrderList.html?status="));
        } else if (id == R.id.repid_list_sku_checkbox) {
            viewModelPOJO = (ViewModelPOJO) list.get(event.getPosition());
            repidSkuModels = (RepidSkuModels) viewModelPOJO.getPojo();
            // Each tap toggles the SKU's selection through its model.
            repidSkuModels.setSelectChage();
        // MARK 点击offer去 offer Detail
        } else if (id == R.id.repid_offer_onclickid) {
            viewModelPOJO = (ViewModelPOJO) list.get(event.getPosition());
            RepidCargoListModel repidCargoListModel = (RepidCargoListModel) viewModelPOJO.getPojo();
            currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                // MARK UT 点击补货车Offer跳转detail
                UTLog.pageButtonClick("n-cartToOfferDetail");
                Nav.from(event.getSource().getContext()).to(Uri.parse(String.format("http://detail.m.1688.com/page/index.html?offerId=%s", repidCargoListModel.offerId)));
            }

        } else if (id == R.id.repid_offer_moreid) {
            // Here the debounce is checked before the position is read, so a dropped tap never
            // touches the list.
            currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                // 更多offer
                Intent navIntent = new Intent("com.alibaba.wireless.v5.repid.activity.repidsingleproduct");
                viewModelPOJO = (ViewModelPOJO) list.get(event.getPosition());
                RepidCargoListModel repidCargoListModel = (RepidCargoListModel) viewModelPOJO.getPojo();
                // lastClickTime is already updated at this point, so after a null payload another
                // tap within a second is still dropped.
                if (repidCargoListModel == null) {
                    return;
                }
                navIntent.putExtra("offerId", repidCargoListModel.offerId);
                navIntent.putExtra("channelStockCode", repidCargoListModel.channelStockCode);
                navIntent.putExtra("activityName", activity.getClass().getSimpleName());
                // The clicked position and offer are stored on the shared order object before the
                // single-product screen is launched.
                repidListOrder.cruuentPost = event.getPosition();
                repidListOrder.currentOfferModel = repidCargoListModel;
                IntentPackageAdapter.startActivity(activity, navIntent);
            }
        } else if (id == R.id.offer_same_paragraphid) {
            viewModelPOJO = (ViewModelPOJO) list.get(event.getPosition());
            RepidCargoListModel repidCargoListModel = (RepidCargoListModel) viewModelPOJO.getPojo();
            // MARK UT 同款功能
            UTLog.pageButtonClick("n-cartSimilarOffer");
            Intent intent_1 = new Intent("com.alibaba.wirless.action.favorite.same");
            intent_1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_1.putExtra("offerName", repidCargoListModel.name);
            // The price extra is empty here, while the SKU image branch above sends currentPrice.
            intent_1.putExtra("offerPrice","");
            intent_1.putExtra("headUrl",repidCargoListModel.image);
            intent_1.putExtra("offerId",repidCargoListModel.offerId);
            intent_1.putExtra("fromPurchase",true);
            IntentPackageAdapter.startActivity(AppUtil.getApplication(),intent_1);
        }
    }

    @Override
    public void onEditorAction(EditorActionEvent editorActionEvent) {
        // Only the Done action on the quantity field is handled; other fields and IME actions fall
        // through untouched.
        if (editorActionEvent.getSource().getId() == R.id.repid_list_sku_counter_edittext) {
            if (editorActionEvent.getActionId() == EditorInfo.IME_ACTION_DONE) {
                EditText editText = (EditText) editorActionEvent.getSource();
                Toast repToa = null;
                String edittext = editText.getText().toString();
                // Empty text, zero or a number too big for an int is rejected with a toast, and
                // the SKU model stays unchanged.
                int number = 0;
                try {
                    // Negative input such as "-3" parses to -3, which is neither empty nor zero,
                    // so it passes the check below and is stored as the quantity.
                    number = Integer.parseInt(edittext);
                } catch (NumberFormatException e) {
                    number = 0;
                }
                if (TextUtils.isEmpty(edittext) || number == 0) {
                    repToa = Toast.makeText(editText.getContext(), "请输入有效的数字", Toast.LENGTH_SHORT);
                } else {
                    viewModelPOJO = (ViewModelPOJO) list.get(editorActionEvent.getPosition());
                    repidSkuModels = (RepidSkuModels) viewModelPOJO.getPojo();
                    // historyQuantity is set first and the observable repidreprepquantity is then
                    // filled from it, so both hold the same accepted number before the price
                    // request.
                    repidSkuModels.historyQuantity = number;
                    repidSkuModels.repidreprepquantity.set(repidSkuModels.historyQuantity);
                    // MARK Visibiliy
                    repidSkuModels.setIsVisibleError();
                    repidSkuModels.requestSkuPrices();
                    // MARK 隐藏键盘
                    editText.setText(String.valueOf(number));
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // getSystemService may give null, in which case the keyboard is left open but
                    // the quantity is still applied.
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                }
                // repToa is only created on the rejection path, so accepted input shows no toast.
                if (repToa != null) {
                    repToa.setGravity(Gravity.CENTER, 0, 0);
                    repToa.show();
                }
            }
        }
    }
}
