/*
 * Custom view for the order shipping form. getOrderInfo loads an order through DeliverBO, shows a
 * loading view, and on a bad result shows a no-data or no-network view whose retry reloads the
 * same order. On success, initView fills in the receiver and product details and looks up the
 * input fields. A single-choice dialog of six send ways picks which input section is visible, and
 * two text watchers keep character counters for the remark and the "other" reason. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, puts scanned tracking numbers
 * into the tracking field. The public getters read the fields that initView assigns, so they rely
 * on a successful load first.
 */
package com.alibaba.wireless.v5.deliver.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.library.omni.BaseView;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.deliver.activity.ChooseLogisticsCompanyActivity;
import com.alibaba.wireless.v5.deliver.activity.DeliverMainActivity;
import com.alibaba.wireless.v5.deliver.activity.DeliverOrderEntriesActivity;
import com.alibaba.wireless.v5.deliver.mtop.DeliverBO;
import com.alibaba.wireless.v5.deliver.mtop.GetOrderInfoResponseData;
import com.alibaba.wireless.v5.ma.AlibabaMaActivity;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class V5DeliverMainView extends BaseView {

    /**
     * Action the receiver is registered for in onCreate and checked again in onReceive; senders
     * put the decoded text in the BARCODE_RESULT extra.
     */
    public static final String ACTION_BAROCDE_DECOCE = "action_barcode_decode";
    public static final String BARCODE_RESULT = "barcode_result";

    private EditText mEtTrackingNo;
    private EditText mEtRemark;
    private TextView mTvChooseSendWay;
    private LinearLayout mLayoutLogisticsInfo;
    private LinearLayout mLayoutNoLogisticsTip;
    private LinearLayout mLayoutRemark;
    private LinearLayout mLayouDeliverThirdLogisticst;
    private EditText mEtDeliverThirdLogisticsName;
    private EditText mEtDeliverThirdLogisticsTel;
    private EditText mEtDeliverPriceInputTrackedNo;
    private LinearLayout mLayoutDeliverOld;
    private LinearLayout mLayoutDeliverSaler;
    private EditText mEtDeliverSalerName;
    private EditText mEtDeliverSalerTel;
    private LinearLayout mLayoutDeliverBuyer;
    private LinearLayout mLayoutDeliverOther;
    private EditText mEtDeliverOtherReason;
    private TextView mTvRemarkWordsCount;
    private TextView mTvDeliverOtherWordscount;
    /**
     * Index of the chosen send way, 0 to 5, matching the order of the dialog's item list; it stays
     * 0 until the user picks an item.
     */
    private int mSendWayType;
    /**
     * Built on the first call to showChooseSendWay and reused after that, so its adapter and item
     * list are set up only once.
     */
    private V5SingleChoiceAlertDialog mV5SingleChoiceAlertDialog;

    /**
     * The counters mark text above this length in red; isRemarkValid and isReasonValid use the
     * same value written as the literal 500.
     */
    private static final int REMARK_LIMIT_LENGTH = 500;
    private TextView mTvChooseCompany;
    /**
     * Set from the loaded order in initView and sent to the order-entries screen as the "orderId"
     * extra.
     */
    private long mOrderId;

    public V5DeliverMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showCommonView();
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_deliver_main_view;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From API 33 a receiver registered at runtime must state whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, and older versions use the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mBarcodeReceiver, new IntentFilter(ACTION_BAROCDE_DECOCE),
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mBarcodeReceiver, new IntentFilter(ACTION_BAROCDE_DECOCE));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two lifecycle calls must stay
        // matched.
        mContext.unregisterReceiver(mBarcodeReceiver);
    }

    private void initView(GetOrderInfoResponseData orderData) {
        // Stored first so later clicks on the product row can pass the id even though the rest of
        // the form is filled below.
        mOrderId = orderData.getId();

        ((DeliverMainActivity) mContext).validateOrderInfo(orderData.getOrderEntryIds());

        TextView contactName = (TextView) findViewByID(R.id.tv_deliver_receiver_name);
        contactName.setText(orderData.getReceiverName());

        TextView contactPhone = (TextView) findViewByID(R.id.tv_deliver_receiver_phone);
        contactPhone.setText(orderData.getReceiverContact());

        TextView contactAddress = (TextView) findViewByID(R.id.tv_deliver_receiver_address);
        contactAddress.setText(orderData.getReceiverAddress());

        ImageView mProductImg = (ImageView) findViewByID(R.id.iv_deliver_product_icon);
        String url = orderData.getImgUrl();
        ImageService loader = ServiceManager.get(ImageService.class);
        // The product thumbnail is requested at a 65dp square converted to pixels.
        loader.bindImage(mProductImg,url,DisplayUtil.dipToPixel(65),DisplayUtil.dipToPixel(65));

        TextView mProductTypeCount = (TextView) findViewByID(R.id.tv_deliver_product_type_count);
        mProductTypeCount.setText(orderData.getKinds() + "种");

        TextView mProductCount = (TextView) findViewByID(R.id.tv_deliver_products_total_count);

        // A whole quantity loses its decimal part: 3.0 with unit "件" shows "3件", while 2.5 keeps
        // the decimal and shows "2.5件".
        double mProductQuantity=orderData.getQuantity();
        if(mProductQuantity%1==0){
            mProductCount.setText(Double.valueOf(mProductQuantity).intValue()+orderData.getUnit());
        }else{
            mProductCount.setText(mProductQuantity+orderData.getUnit());
        }


        TextView partRefund = (TextView) findViewByID(R.id.tv_deliver_products_part_refund);
        // INVISIBLE rather than GONE keeps the label's space, so the row layout does not shift
        // between orders.
        partRefund.setVisibility(orderData.isPartRefund() ? View.VISIBLE : View.INVISIBLE);

        // The variable is reused for the partial-shipment label; the total-count text set above
        // has already been applied to the other view.
        mProductCount = (TextView) findViewByID(R.id.tv_deliver_products_part_send);
        mProductCount.setVisibility(orderData.isPartDeliver() ? View.VISIBLE : View.INVISIBLE);

        mEtTrackingNo = (EditText) findViewByID(R.id.et_deliver_input_tracking_no);
        mEtTrackingNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClick("fh_deliveryID_input");
            }
        });
        mEtRemark = (EditText) findViewByID(R.id.et_deliver_remark);
        mEtRemark.addTextChangedListener(mTextWatcher);
        
        //内容超过4行时由输入框自己处理滚动，抬起手指后交还给父布局
        mEtRemark.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        if (v.getId() == R.id.et_deliver_remark) {
		            // Only when the text is taller than four lines does the parent lose
		            // interception, so shorter text still lets the outer layout scroll.
		            if (mEtRemark.getLineCount() > 4) {
		                v.getParent().requestDisallowInterceptTouchEvent(true);
		            }
		            switch (event.getAction() & MotionEvent.ACTION_MASK) {
		                case MotionEvent.ACTION_UP:
		                    // On finger lift the parent may intercept again, so scrolling outside
		                    // the field returns to the outer layout.
		                    v.getParent().requestDisallowInterceptTouchEvent(false);
		                    break;
		            }
		        }
		        return false;
		    }
        });
        

        mTvChooseSendWay = (TextView) findViewByID(R.id.tv_deliver_choose_send_way);
        mTvChooseCompany = (TextView) findViewByID(R.id.tv_deliver_choose_company);

        mTvRemarkWordsCount = (TextView) findViewByID(R.id.tv_deliver_remark_wordscount);
        mTvDeliverOtherWordscount = (TextView) findViewByID(R.id.tv_deliver_other_wordscount);

        mEtDeliverThirdLogisticsName = (EditText) findViewByID(R.id.et_deliver_third_logistics_name);
        mEtDeliverThirdLogisticsTel = (EditText) findViewByID(R.id.et_deliver_third_logistics_tel);

        mEtDeliverPriceInputTrackedNo = (EditText) findViewByID(R.id.et_deliver_price_input_tracked_no);

        mEtDeliverSalerName = (EditText) findViewByID(R.id.et_deliver_saler_name);
        mEtDeliverSalerTel = (EditText) findViewByID(R.id.et_deliver_saler_tel);

        mEtDeliverOtherReason = (EditText) findViewByID(R.id.et_deliver_other_reason);
        mEtDeliverOtherReason.addTextChangedListener(mTvDeliverOtherWordscountWatcher);
        // Same touch handling as the remark field, applied to the free-text reason of the "other"
        // send way.
        mEtDeliverOtherReason.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_deliver_other_reason) {
                	if (mEtDeliverOtherReason.getLineCount() > 4) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
			}
		});

        mLayoutLogisticsInfo = (LinearLayout) findViewByID(R.id.layout_deliver_logistics_info);
        mLayoutNoLogisticsTip = (LinearLayout) findViewByID(R.id.layout_deliver_no_logistics_tip);
        mLayoutRemark = (LinearLayout) findViewByID(R.id.layout_deliver_remark);
        mLayouDeliverThirdLogisticst = (LinearLayout) findViewByID(R.id.layout_deliver_third_logistics);
        mLayoutDeliverOld = (LinearLayout) findViewByID(R.id.layout_deliver_old);
        mLayoutDeliverSaler = (LinearLayout) findViewByID(R.id.layout_deliver_saler);
        mLayoutDeliverBuyer = (LinearLayout) findViewByID(R.id.layout_deliver_buyer);
        mLayoutDeliverOther = (LinearLayout) findViewByID(R.id.layout_deliver_other);
    }

    public void onClickDeliverView(View view) {
        int id = view.getId();

        // Opens the entry list with the current selection; results come back to the activity under
        // request code 1001.
        if (id == R.id.layout_deliver_products) {
            UTLog.pageButtonClick("fh_goods_list_click");
            Intent intent = new Intent(mContext, DeliverOrderEntriesActivity.class);
            intent.putExtra("orderId", mOrderId);
            intent.putExtra("key_choosed_order_entry_ids", ((DeliverMainActivity) mContext).getOrderEntryIdsToSend());
            mActivity.startActivityForResult(intent, 1001);
        } else if (id == R.id.tv_deliver_choose_send_way) {
            showChooseSendWay();
        } else if (id == R.id.tv_deliver_choose_company) {
            // The company chosen there comes back through the activity under request code 4096 and
            // reaches validateLogisticsCompanyName.
            mActivity.startActivityForResult(new Intent(mContext, ChooseLogisticsCompanyActivity.class), 4096);
        } else if (id == R.id.iv_deliver_input_tracking_no) {
            UTLog.pageButtonClick("fh_deliveryID_scan");
            Intent intent = new Intent(mContext, AlibabaMaActivity.class);
            // Started without a request code; the scanned value arrives through the
            // ACTION_BAROCDE_DECOCE broadcast instead.
            mContext.startActivity(intent);
        }
    }

    private void showChooseSendWay() {
        if (mV5SingleChoiceAlertDialog == null) {
            mV5SingleChoiceAlertDialog = new V5SingleChoiceAlertDialog(mActivity, R.style.dialog_pop_animation_style);
            // Item positions are the send-way codes: 0 own logistics, 1 third party, 2 freight or
            // price top-up, 3 seller delivers, 4 buyer picks up, 5 other.
            final List<String> sendWayItems = Arrays.asList(new String[]{"自己联系物流",
                    "其他第三方（如小型物流商）", "补运费/差价", "卖家配送", "买家自提", "其他方式"});

            V5SingleChoiceDialogAdapter adapter = new V5SingleChoiceDialogAdapter(mContext,
                    new V5SingleChoiceDialogAdapter.OnSingleChoiceDialogItemClickListener() {

                        @Override
                        public void onItemClick(int position) {
                            mV5SingleChoiceAlertDialog.dismiss();

                            // Each position shows exactly one section and hides the others;
                            // position 0 also shows the remark box, for example picking 3 shows
                            // only the seller name and phone section.
                            mSendWayType = position;
                            mLayoutLogisticsInfo.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                            mLayoutRemark.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                            mLayouDeliverThirdLogisticst.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                            mLayoutDeliverOld.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
                            mLayoutDeliverSaler.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
                            mLayoutDeliverBuyer.setVisibility(position == 4 ? View.VISIBLE : View.GONE);
                            mLayoutDeliverOther.setVisibility(position == 5 ? View.VISIBLE : View.GONE);
                            mTvChooseSendWay.setText(sendWayItems.get(position));
                        }
                    });
            adapter.setList(sendWayItems);
            // With the buttons hidden, a tap on an item is the only way to choose, and onItemClick
            // closes the dialog.
            mV5SingleChoiceAlertDialog.hiddenButtons().setTitle("选择发货方式");
            mV5SingleChoiceAlertDialog.initSingleChoiceDialog(mContext, adapter);
        }

        mV5SingleChoiceAlertDialog.show();
    }

    private TextWatcher mTvDeliverOtherWordscountWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The counter shows the length used, not the remaining count: 120 characters gives
            // "120 / 500", while 520 makes remaingRemark -20 and shows a bold red "520 / 500".
            int remaingRemark = REMARK_LIMIT_LENGTH - s.length();
            // The string is passed through Html.fromHtml, so the font tag becomes styling instead
            // of literal text.
            String format = remaingRemark < 0 ? "<b><font color='red'>%d</font></b>" : "%d";
            format += " / " + REMARK_LIMIT_LENGTH;
            mTvDeliverOtherWordscount.setText(Html.fromHtml(String.format(Locale.getDefault(), format, s.length())));
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Remark
            int remaingRemark = REMARK_LIMIT_LENGTH - s.length();
            String format = remaingRemark < 0 ? "<b><font color='red'>%d</font></b>" : "%d";
            format += " / " + REMARK_LIMIT_LENGTH;
            mTvRemarkWordsCount.setText(Html.fromHtml(String.format(Locale.getDefault(), format, s.length())));
        }
    };

    public void getOrderInfo(final long orderId) {
        setVisibility(View.VISIBLE);
        // Makes this view visible and covers it with a loading view until one of the callbacks
        // below runs.
        show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在加载订单信息...");

        DeliverBO.instance().getOrderInfo(orderId, new V5RequestListener2<GetOrderInfoResponseData>() {

            @Override
            public void onUINoData() {
                ((DeliverMainActivity) mContext).getWormHoleView().getConfirmButton().setVisibility(View.GONE);
                show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {

                    @Override
                    public void tryAgainHandler() {
                        // Retry removes the error view and calls getOrderInfo again with the same
                        // id, which shows the loading view again.
                        dismiss();
                        getOrderInfo(orderId);

                    }
                });
            }

            @Override
            public void onUINoNet() {
                ((DeliverMainActivity) mContext).getWormHoleView().getConfirmButton().setVisibility(View.GONE);
                show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {

                    @Override
                    public void tryAgainHandler() {
                        dismiss();
                        getOrderInfo(orderId);

                    }
                });
            }

            @Override
            public void onUIProgress(Object apicontext, String phase, int progress, int total) {
            }

            @Override
            public void onUIDataArrive(Object apicontext, GetOrderInfoResponseData data) {
                ((DeliverMainActivity) mContext).getWormHoleView().getConfirmButton().setVisibility(View.VISIBLE);
                dismiss();
                // Only a non-null response with a positive id counts as an order; anything else is
                // treated as no data, so initView never gets an empty order.
                if (data != null && data.getId() > 0) {
                    initView(data);
                } else {
                    onUINoData();
                }
            }
        });
    }

    public void validateLogisticsCompanyName(String name) {
        // The activity can call this before initView has run, so the field is looked up here when
        // it is still null.
        if (mTvChooseCompany == null) {
            mTvChooseCompany = (TextView) findViewByID(R.id.tv_deliver_choose_company);
        }

        if (mTvChooseCompany != null) {
            mTvChooseCompany.setText(name);
        }
    }

    public void validateLogisticsTracingNO(String trackingNo) {
        // Clearing and then appending leaves the cursor after the new text, which setText alone
        // does not do.
        mEtTrackingNo.setText("");
        mEtTrackingNo.append(trackingNo);
    }

    private BroadcastReceiver mBarcodeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter passes only this action, so the check repeats what registration already
            // ensures.
            if (intent.getAction().equals(ACTION_BAROCDE_DECOCE)) {
                String logisticsTracingNO = intent.getStringExtra(BARCODE_RESULT);
                // A broadcast without the result extra is ignored, leaving the current tracking
                // number as it was.
                if (logisticsTracingNO == null) {
                    return;
                }
                validateLogisticsTracingNO(logisticsTracingNO);
            }
        }
    };

    /**
     * Read by the host when submitting to decide which fields apply; it stays 0 if no choice was
     * made.
     */
    public int getSendWayType() {
        return mSendWayType;
    }

    public String getTrackingNo() {
        return mEtTrackingNo.getText().toString();
    }

    public String getRemark() {
        return mEtRemark.getText().toString();
    }

    /**
     * True for any non-empty remark, including one made only of spaces.
     */
    public boolean hasRemark() {
        return !TextUtils.isEmpty(getRemark());
    }
    
    public boolean isRemarkValid() {
        String remark = getRemark();
        // An empty remark is valid; otherwise it must be at most 500 characters, the same limit at
        // which the counter turns red.
        return !hasRemark() || remark.length() <= 500;
    }

    public String getDeliverThirdLogisticsName() {
        return mEtDeliverThirdLogisticsName.getText().toString();
    }

    public String getDeliverThirdLogisticsTel() {
        return mEtDeliverThirdLogisticsTel.getText().toString();
    }

    /**
     * Uses the same clear-then-append step as validateLogisticsTracingNO, for the tracking field
     * of the freight or price top-up section.
     */
    public void validatetDeliverPriceInputTrackedNo(String trackedNo) {
        mEtDeliverPriceInputTrackedNo.setText("");
        mEtDeliverPriceInputTrackedNo.append(trackedNo);
    }

    public String getDeliverPriceInputTrackedNo() {
        return mEtDeliverPriceInputTrackedNo.getText().toString();
    }

    public String getDeliverSalerName() {
        return mEtDeliverSalerName.getText().toString();
    }

    public String getDeliverSalerTel() {
        return mEtDeliverSalerTel.getText().toString();
    }

    public String getReason() {
        return mEtDeliverOtherReason.getText().toString();
    }

    public boolean hasReason() {
        return !TextUtils.isEmpty(getReason());
    }

    public boolean isReasonValid() {
        String reason = getReason();
        // Same rule as isRemarkValid: an empty reason passes, and a non-empty one must be at most
        // 500 characters.
        return !hasReason() || reason.length() <= 500;
    }
}
