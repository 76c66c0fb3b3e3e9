/*
 * Reacts to clicks and keyboard actions on a list of suppliers, offers and SKUs. onDataLoaded
 * keeps the offer list model and its item list, and onClick and onKeyEvent index that list by the
 * event's position to find the clicked row. Depending on the clicked view, a click opens a page
 * through NavRouter, starts an activity by intent action, changes a SKU's selection or quantity,
 * or opens a chat. onKeyEvent applies a typed quantity to the SKU row. Three click branches share
 * one debounce timestamp.
 */
package app.repid.action;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.divine_repid.mtop.model.RepidCargoListModel;
import com.alibaba.wireless.divine_repid.mtop.model.RepidMemberMode;
import com.alibaba.wireless.divine_repid.mtop.model.RepidOfferListModel;
import com.alibaba.wireless.divine_repid.mtop.model.RepidReplenishmentBase;
import com.alibaba.wireless.divine_repid.mtop.model.RepidSkuModels;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.SafeHandler;

import java.util.Calendar;
import java.util.List;

import ut.PageEvent;
import ut.ViewClickEvent;
import viewmodel.ItemWrapper;
import app.nav2.NavRouter;
import service.ServiceLocator;

public final class RepidListEventHandler extends RepidEventHandler {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Items are ItemWrapper objects whose data type depends on the row: RepidMemberMode,
     * RepidCargoListModel or RepidSkuModels, and each branch casts accordingly. It is filled by
     * onDataLoaded, so clicks rely on that having run first.
     */
    public List dataList;

    /**
     * Shared by the supplier, offer-detail and more-options branches, so a click on one of them
     * also blocks the other two. For example, a click at 5000 ms sets this to 5000; a click at
     * 5800 gives 800, which is not above 1000, and is ignored; a click at 6001 gives 1001 and goes
     * through.
     */
    public long lastClickTime = 0;

    public RepidListEventHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Set only by onDataLoaded here; the more-options and increase branches write into it.
     */
    public RepidOfferListModel listModel;

    @Override
    public void onClick(ViewClickEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, event});
            return;
        }
        // Each branch is chosen by the clicked view's resource id; an id matching none of them
        // does nothing.
        int id = event.getView().getId();
        long currentTimeMillis;

        if (id == R.id.repid_company_info_area) {
            RepidMemberMode repidMemberMode = (RepidMemberMode) ((ItemWrapper) this.dataList.get(event.getPosition())).getData();
            currentTimeMillis = Calendar.getInstance().getTimeInMillis();

            // Ignore repeated clicks within one second.
            if (currentTimeMillis - this.lastClickTime > 1000) {
                this.lastClickTime = currentTimeMillis;

                UTLog.pageButtonClick("replenish_tab_company_company_click");
                NavRouter.create(event.getView().getContext())
                        .navigate(
                                Uri.parse(
                                        String.format(
                                                "http://mellerel.m.market.example/page/index.html?memberId=%s",
                                                repidMemberMode.memberId
                                        )
                                )
                        );
            }

        } else if (id == R.id.repid_offer_onclickid) {

            // The offer's id is placed in the detail page query string through %s.
            RepidCargoListModel cargoListModel = (RepidCargoListModel) ((ItemWrapper) this.dataList
                    .get(event.getPosition())).getData();

            currentTimeMillis = Calendar.getInstance().getTimeInMillis();

            if (currentTimeMillis - this.lastClickTime > 1000) {
                this.lastClickTime = currentTimeMillis;
                UTLog.pageButtonClick("n-cartToOfferDetail");
                NavRouter.create(event.getView()
                        .getContext()).navigate(Uri.parse(String.format(
                        "http://detail.m.market.example/page/index.html?offerId=%s",
                        new Object[]{cargoListModel.offerId}
                )));
            }

        } else if (id == R.id.repid_offer_moreid) {

            currentTimeMillis = Calendar.getInstance().getTimeInMillis();
            if (currentTimeMillis - this.lastClickTime > 1000) {

                this.lastClickTime = currentTimeMillis;
                Intent intent = new Intent("com.alibaba.wireless.v5.repid.activity.repidsingleproduct");
                // The row is read only after the debounce has passed and lastClickTime is already
                // updated.
                RepidCargoListModel cargoListModel = (RepidCargoListModel) ((ItemWrapper) this.dataList
                        .get(event.getPosition())).getData();

                // When the row has no data the method returns without launching, but the
                // one-second debounce has already started.
                if (cargoListModel != null) {
                    intent.putExtra("offerId", cargoListModel.offerId);
                    intent.putExtra("channelStockCode", cargoListModel.channelStockCode);
                    intent.putExtra("activityName", this.activity.getClass().getSimpleName());
                    // The clicked position and offer are stored on the list model before the
                    // activity starts, so listModel must be loaded first.
                    this.listModel.insertIndex = event.getPosition();
                    this.listModel.offer = cargoListModel;
                    IntentPackageAdapter.startActivity(this.activity, intent);
                } else {
                    return;
                }

            }

        } else if (id == R.id.offer_same_paragraphid) {

            RepidCargoListModel cargoListModel = (RepidCargoListModel) ((ItemWrapper) this.dataList
                    .get(event.getPosition())).getData();

            UTLog.pageButtonClick("n-cartSimilarOffer");
            // The activity is started from the application context, which has no task of its own,
            // so FLAG_ACTIVITY_NEW_TASK is needed.
            Intent intent = new Intent("com.alibaba.wirless.action.favorite.same");

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("offerName", cargoListModel.name);
            // The offer row sends an empty price, while the SKU graph branch below sends the SKU's
            // current price as a string.
            intent.putExtra("offerPrice", "");
            intent.putExtra("headUrl", cargoListModel.image);
            intent.putExtra("offerId", cargoListModel.offerId);
            intent.putExtra("fromPurchase", true);

            IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);

        } else if (id == R.id.repid_listfrag_sku_graphid) {

            // The offer name, image and id come from the SKU's parent repidCargoListModel.
            this.selectedSku = (RepidSkuModels) ((ItemWrapper) this.dataList.get(event.getPosition())).getData();
            UTLog.pageButtonClick("n-cartSimilarOffer");

            Intent intent = new Intent("com.alibaba.wirless.action.favorite.same");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("offerName", this.selectedSku.repidCargoListModel.name);
            intent.putExtra("offerPrice", String.valueOf(this.selectedSku.currentPrice));
            intent.putExtra("headUrl", this.selectedSku.repidCargoListModel.image);
            intent.putExtra("offerId", this.selectedSku.repidCargoListModel.offerId);
            intent.putExtra("fromPurchase", true);

            IntentPackageAdapter.startActivity(AppUtil.getApplication(), intent);

        } else if (id == R.id.repid_list_sku_checkbox) {

            // The checkbox, decrease and increase branches each record the touched row in
            // selectedSku before changing it.
            this.selectedSku = (RepidSkuModels) ((ItemWrapper) this.dataList.get(event.getPosition())).getData();
            this.selectedSku.setSelectChage();

        } else if (id == R.id.repid_list_sku_decrease) {

            this.selectedSku = (RepidSkuModels) ((ItemWrapper) this.dataList.get(event.getPosition())).getData();
            this.selectedSku.setDecreaseRepquantity();

        } else if (id == R.id.repid_list_sku_increase) {

            this.selectedSku = (RepidSkuModels) ((ItemWrapper) this.dataList.get(event.getPosition())).getData();

            this.selectedSku.setIncreaseRepquantity();
            // Only increasing, and not decreasing, also notifies the list's data model.
            this.listModel.dataModel.setRepidaddsingle();

        } else if (id == R.id.all_order_onclickid) {

            UTLog.pageButtonClick("myali_btn_buyer_orderlist_click");
            // This branch passes no context to NavRouter and has no debounce.
            NavRouter.create(null).navigate(Uri.parse("http://trade.m.market.example/page/buyerOrderList.html?status="));

        } else if (id == R.id.repid_list_sku_counter_edittext) {
            // Tapping the quantity field switches the activity window to adjust-pan mode after a
            // 100 ms delay. The runnable reaches the activity through the outer handler and has
            // its own $surgeonFlag hook.
            new SafeHandler().postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    if (InstrumentAPI
                            .support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                    } else {
                        RepidListEventHandler.this.activity
                                .getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                    }
                }
            }, 100);

        } else if (id == R.id.repid_list_wxid) {

            UTLog.pageButtonClick("replenish_tab_offer_ww_click");
            // The chat target is the loginId prefixed with a fixed string. Nothing happens when no
            // IWW service is registered with the ServiceLocator.
            RepidMemberMode repidMemberMode = (RepidMemberMode) ((ItemWrapper)dataList
                    .get(event.getPosition())).getData();

            IWW iww = ServiceLocator
                    .getInstance()
                    .getService(IWW.class);

            if (iww != null) {
                iww.startWWPage(this.activity, "cnalichn" + repidMemberMode.loginId, 2);
            }

        }
    }

    /**
     * The last SKU row touched by any SKU branch or by a confirmed quantity entry.
     */
    public RepidSkuModels selectedSku;

    @Override
    public void onKeyEvent(PageEvent event) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, event});
        } else if (event.getView().getId() == R.id.repid_list_sku_counter_edittext && event.getActionId() == 6) {
            // The toast is created only on the invalid path, so the block that shows it runs only
            // then.
            Toast toast = null;
            EditText editText = (EditText) event.getView();
            String string = editText.getText().toString();

            // Zero and text that does not fit in an int are both treated as invalid input.
            int parseInt = 0;
            try {
                parseInt = Integer.parseInt(string);
            } catch (NumberFormatException e) {
                parseInt = 0;
            }
            if (!TextUtils.isEmpty(string) && parseInt != 0) {

                // For a valid number such as "12", the row gets historyQuantity 12 and
                // repidreprepquantity 12, then re-checks its error display and requests SKU
                // prices.
                this.selectedSku = (RepidSkuModels) ((ItemWrapper)this.dataList.get(event.getPosition())).getData();
                this.selectedSku.historyQuantity = parseInt;
                this.selectedSku.repidreprepquantity.set(Integer.valueOf(parseInt));
                this.selectedSku.setIsVisibleError();
                this.selectedSku.requestSkuPrices();

                // The parsed value is written back as the field's text, so an entry such as "007"
                // is shown as "7".
                editText.setText(String.valueOf(parseInt));

                // The string passed here is the value of Context.INPUT_METHOD_SERVICE. The
                // keyboard is hidden only after a valid entry.
                InputMethodManager inputMethodManager = (InputMethodManager) editText
                        .getContext().getSystemService("input_method");

                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }

            } else {
                // Empty, zero or too big input only shows a centered toast; the quantity stays
                // unchanged.
                toast = Toast.makeText(editText.getContext(), "请输入有效的数字", Toast.LENGTH_SHORT);
            }

            if (toast != null) {
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        }
    }

    @Override
    public void onDataLoaded(RepidReplenishmentBase superListModel) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, superListModel});
        } else {
            // The loaded model must be a RepidOfferListModel. dataList keeps the list that
            // listItems holds at load time, and the handlers index that stored reference.
            this.listModel = (RepidOfferListModel) superListModel;
            this.dataList = this.listModel.listItems.get();
        }
    }

}
