/*
 * Routes taps and editor actions from the rows of the list screen to navigation, similar-item
 * searches, chat and SKU quantity changes. setRepidBaseOrder must be called first: it caches the
 * order model and its row list. Most branches then look up the row at the event position and cast
 * its POJO to the model for that view (member, cargo or SKU). Three navigation branches share one
 * debounce timestamp. The Done action on a quantity field parses the typed number, writes it into
 * the SKU model, requests new prices and hides the keyboard.
 */
package com.alibaba.wireless.v5.repid.onclick;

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
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.EditorActionEvent;
import com.alibaba.wireless.mvvm.support.ViewModelPOJO;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.repid.mtop.model.RepidBaseOrder;
import com.alibaba.wireless.v5.repid.mtop.model.RepidCargoListModel;
import com.alibaba.wireless.v5.repid.mtop.model.RepidListOrder;
import com.alibaba.wireless.v5.repid.mtop.model.RepidMemberMode;
import com.alibaba.wireless.v5.repid.mtop.model.RepidSkuModels;
import com.alibaba.wireless.widget.SafeHandler;

import java.util.Calendar;
import java.util.List;

/**
 * 扩展监听器
 */
public class RepidListOnclick extends RepidBaseOnclick {

    /** 本身对象*/
    public ViewModelPOJO viewModelPOJO;
    /**list列表对象*/
    public List<ViewModelPOJO> list;
    /**项的对象*/
    public RepidSkuModels repidSkuModels;
    /**补货实体的对象*/
    public RepidListOrder repidListOrder;
    /**最小的点击延时*/
    public final int MIN_CLICK_DELAY_TIME = 1000;
    /**最后一次点击的时间*/
    public long lastClickTime = 0;
    //用来获得的时间对象
    public long currentTime = 0;


    /**
     * Keeps the activity so it can start the SKU screen, supply its class name, set the soft input
     * mode and open the IWW page.
     */
    public RepidListOnclick(Activity activity) {
        this.activity = activity;
    }

    /**
     * (non-Javadoc)
     * @see com.alibaba.wireless.v5.repid.onclick.RepidBaseOnclick#setRepidBaseOrder(com.alibaba.wireless.v5.repid.mtop.model.RepidBaseOrder)
     */
    public void setRepidBaseOrder(RepidBaseOrder repidBaseOrder) {
        // The cast requires a RepidListOrder. The list stays null until this runs, so any click or
        // editor event that indexes by position before this call fails.
        this.repidListOrder = (RepidListOrder)repidBaseOrder;
        this.list = (List<ViewModelPOJO>) repidListOrder.list.get();
    }

    /**
     * (non-Javadoc)
     * @see com.alibaba.wireless.v5.repid.onclick.RepidBaseOnclick#onClick(com.alibaba.wireless.mvvm.event.ClickEvent)
     */
    @Override
    public void onClick(ClickEvent clickEvent) {
        // Dispatches on the id of the view that was tapped. Taps on views not listed below do
        // nothing.
        int id = clickEvent.getSource().getId();
        // 跳转到公司首页
        if (id == R.id.repid_company_info_area) {
                //得到该对象
                viewModelPOJO = this.list.get(clickEvent.getPosition());
                RepidMemberMode repidMemberMode = (RepidMemberMode)viewModelPOJO.getPojo();
                // Debounce: the company, offer and more-SKU branches share lastClickTime, so a tap
                // on any of them within 1000 ms of the last accepted one is dropped. Example: if
                // the last tap was accepted at 5000 ms, a tap at 5800 gives 800, which is not
                // above 1000, so it is ignored; a tap at 6001 gives 1001 and passes.
                currentTime = Calendar.getInstance().getTimeInMillis();
                if(currentTime - lastClickTime >MIN_CLICK_DELAY_TIME){
                    lastClickTime = currentTime;
                    //url 为公司首页
                    UTLog.pageButtonClick("replenish_tab_company_company_click");
                    // The member id is formatted into the company page address, which is opened
                    // through Nav using the tapped view's context.
                    String uri = String.format("http://mellerel.m.1688.com/page/index.html?memberId=%s",repidMemberMode.memberId);
                    Nav.from(clickEvent.getSource().getContext()).to(Uri.parse(uri));
                }
        // offer首页选项
        } else if (id == R.id.repid_offer_onclickid) {
                viewModelPOJO = this.list.get(clickEvent.getPosition());
                RepidCargoListModel cargoListModel = (RepidCargoListModel)viewModelPOJO.getPojo();
                currentTime = Calendar.getInstance().getTimeInMillis();
                if(currentTime - lastClickTime >MIN_CLICK_DELAY_TIME){
                    lastClickTime = currentTime;
                    UTLog.pageButtonClick("n-cartToOfferDetail");
                    // The offer id fills the detail page address, behind the same shared debounce.
                    String uri = String.format("http://detail.m.1688.com/page/index.html?offerId=%s", cargoListModel.offerId);
                    Nav.from(clickEvent.getSource().getContext()).to(Uri.parse(uri));
                }
        // 跳转到更多的sku选择界面
        } else if (id == R.id.repid_offer_moreid) {
                currentTime = Calendar.getInstance().getTimeInMillis();
                // Here the row is looked up only after the debounce check passes, so dropped taps
                // never touch the list.
                if(currentTime - lastClickTime >MIN_CLICK_DELAY_TIME){
                    lastClickTime = currentTime;
                    Intent intent = new Intent("com.alibaba.wireless.v5.repid.activity.repidsingleproduct");
                    viewModelPOJO = this.list.get(clickEvent.getPosition());
                    RepidCargoListModel currentOfferModel = (RepidCargoListModel)viewModelPOJO.getPojo();
                    // The screen starts only for a non-null model. The clicked position and model
                    // are stored on the order before the start, and activityName carries the host
                    // activity's simple class name.
                    if(null != currentOfferModel){
                        intent.putExtra("offerId",currentOfferModel.offerId);
                        intent.putExtra("channelStockCode",currentOfferModel.channelStockCode);
                        intent.putExtra("activityName",activity.getClass().getSimpleName());
                        repidListOrder.cruuentPost = clickEvent.getPosition();
                        repidListOrder.currentOfferModel = currentOfferModel;
                        activity.startActivity(intent);
                    }
                }
        // 查找同款商品
        } else if (id == R.id.offer_same_paragraphid) {
                viewModelPOJO = this.list.get(clickEvent.getPosition());
                RepidCargoListModel repidCargoListModel = (RepidCargoListModel)viewModelPOJO.getPojo();
                UTLog.pageButtonClick("n-cartSimilarOffer");
                Intent intentd = new Intent("com.alibaba.wirless.action.favorite.same");
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity.
                intentd.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentd.putExtra("offerName", repidCargoListModel.name);
                // An offer row sends an empty price, while the SKU-image branch below sends the
                // SKU's current price.
                intentd.putExtra("offerPrice", "");
                intentd.putExtra("headUrl", repidCargoListModel.image);
                intentd.putExtra("offerId", repidCargoListModel.offerId);
                intentd.putExtra("fromPurchase", true);
                AppUtil.getApplication().startActivity(intentd);
        //根据图片查找相似的产品
        } else if (id == R.id.repid_listfrag_sku_graphid) {
               //跳转到图片的查找详情
               viewModelPOJO = this.list.get(clickEvent.getPosition());
               // This row is a SKU, so its name, image and offer id come from its parent cargo
               // model.
               repidSkuModels = (RepidSkuModels)viewModelPOJO.getPojo();
               UTLog.pageButtonClick("n-cartSimilarOffer");
               Intent intentf = new Intent("com.alibaba.wirless.action.favorite.same");
               intentf.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               intentf.putExtra("offerName", repidSkuModels.repidCargoListModel.name);
               intentf.putExtra("offerPrice", String.valueOf(repidSkuModels.currentPrice));
               intentf.putExtra("headUrl", repidSkuModels.repidCargoListModel.image);
               intentf.putExtra("offerId", repidSkuModels.repidCargoListModel.offerId);
               intentf.putExtra("fromPurchase", true);
               AppUtil.getApplication().startActivity(intentf);
        } else if (id == R.id.repid_list_sku_checkbox) {
                // 点击checkbox事件
                viewModelPOJO = this.list.get(clickEvent.getPosition());
                repidSkuModels = (RepidSkuModels)viewModelPOJO.getPojo();
                // The state change lives in the SKU model; this branch only routes the tap to the
                // row.
                repidSkuModels.setSelectChage();
        } else if (id == R.id.repid_list_sku_decrease) {
                // 点击递减事件
                viewModelPOJO = this.list.get(clickEvent.getPosition());
                repidSkuModels = (RepidSkuModels)viewModelPOJO.getPojo();
                repidSkuModels.setDecreaseRepquantity();
        } else if (id == R.id.repid_list_sku_increase) {
                // 增加购买数量
                viewModelPOJO = this.list.get(clickEvent.getPosition());
                repidSkuModels = (RepidSkuModels)viewModelPOJO.getPojo();
                repidSkuModels.setIncreaseRepquantity();
                // Only the increase path also notifies the order data through setRepidaddsingle;
                // the decrease path does not.
                repidListOrder.data.setRepidaddsingle();
        // 点击全部订单进入到订单信息
        } else if (id == R.id.all_order_onclickid) {
                UTLog.pageButtonClick("myali_btn_buyer_orderlist_click");
                String uri = "http://trade.m.market.example/page/buyerOrderList.html?status=";
                // Opens the buyer order list through Nav; this branch has no debounce.
                Nav.from(null).to(Uri.parse(uri));
        // 输入框点击弹出键盘
        } else if (id == R.id.repid_list_sku_counter_edittext) {
                // 延迟设置键盘弹出时窗口的调整方式
                SafeHandler handler=new SafeHandler();
                // After a 100 ms delay, switches the window to SOFT_INPUT_ADJUST_PAN, so the
                // window pans to keep the focused field visible instead of being resized.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

                    }
                }, 100);
        //跳转到旺旺
        } else if (id == R.id.repid_list_wxid) {
                UTLog.pageButtonClick("replenish_tab_offer_ww_click");
                viewModelPOJO = this.list.get(clickEvent.getPosition());
                RepidMemberMode repidMemberMode1 = (RepidMemberMode)viewModelPOJO.getPojo();
                // The IWW service may be absent, so the chat page opens only when the lookup
                // returns non-null; the login id is given a fixed prefix before being passed.
                IWW ww = (IWW) ApplicationBundleContext.getInstance().getService(IWW.class);
                if (ww != null) {
                    ww.startWWPage(activity, "cnalichn" + repidMemberMode1.loginId, 2);
                }
        }
    }

    @Override
    public void onEditorAction(EditorActionEvent editorActionEvent) {
        //回车键--->
        if(editorActionEvent.getSource().getId()==R.id.repid_list_sku_counter_edittext&&editorActionEvent.getActionId()== EditorInfo.IME_ACTION_DONE){
            Toast toast = null;
            EditText editText = (EditText)editorActionEvent.getSource();
            String textString = editText.getText().toString();
            // Empty text, zero or a number too big for an int is rejected with a toast.
            int historyQuantity = 0;
            // Example: "12" parses to 12 and is accepted, while "abc" or "" throws, falls back to
            // 0 and then fails the check below.
            try {
                historyQuantity = Integer.parseInt(textString);
            } catch (NumberFormatException e) {
                historyQuantity = 0;
            }
            if(!TextUtils.isEmpty(textString) && historyQuantity != 0) {
                // 取出当前这条SKU数据
                viewModelPOJO = this.list.get(editorActionEvent.getPosition());
                repidSkuModels = (RepidSkuModels)viewModelPOJO.getPojo();
                //直接赋值为用户输入
                repidSkuModels.historyQuantity = historyQuantity;
                // The typed amount goes into both historyQuantity and the observable quantity, so
                // the bound counter shows the same value.
                repidSkuModels.repidreprepquantity.set(repidSkuModels.historyQuantity);
                //设置其的可显示性
                repidSkuModels.setIsVisibleError();
                // Error visibility is recomputed before prices are requested for the new quantity.
                repidSkuModels.requestSkuPrices();
                //强制刷新UI
                editText.setText(String.valueOf(historyQuantity));
                // The keyboard is hidden only once the value is accepted; after a rejection it
                // stays open and the toast is shown instead.
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(inputManager != null) {
                    inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }else{
                // 需要提示
                toast = Toast.makeText(editText.getContext(), "请输入有效的数字", Toast.LENGTH_SHORT);
            }
            // toast stays null on the accepted path, so only rejected input shows a message.
            if (toast != null) {
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }
}
