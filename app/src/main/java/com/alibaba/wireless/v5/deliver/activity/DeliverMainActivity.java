/*
 * Runs the shipping screen for one order. The order id comes from the launch intent, and the order
 * info loads once a login session exists; otherwise a login listener is registered and login
 * starts. On confirm, the screen builds either an offline request (logistics company plus tracking
 * number) or a no-logistics request chosen by the send-way type. It validates the inputs with
 * toasts, locks the button, shows a loading view and sends the request through DeliverBO. The
 * result is shown in a dialog, and success reloads the current web view and finishes the screen.
 * State shared across these steps is the order id, the entry ids to send and the chosen logistics
 * company, and the device IP is attached to every request.
 */
package com.alibaba.wireless.v5.deliver.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.V5RequestListener2;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.v5.deliver.db.LogisticsModel;
import com.alibaba.wireless.v5.deliver.mtop.DeliverBO;
import com.alibaba.wireless.v5.deliver.mtop.SendDummyOrderRequest;
import com.alibaba.wireless.v5.deliver.mtop.SendOfflineOrderRequest;
import com.alibaba.wireless.v5.deliver.mtop.SendOrderResponseData;
import com.alibaba.wireless.v5.deliver.view.V5DeliverMainView;
import com.alibaba.wireless.v5.deliver.view.V5DeliverTitleView;
import com.alibaba.wireless.v5.search.view.V5SearchWormHoleView;
import com.alibaba.wireless.widget.dialog.AlibabaAlertDialog;
import com.alibaba.wireless.zenlarex.AliWvAppMgr;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import java.io.Serializable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * App发货主页面
 */
public class DeliverMainActivity extends V5BaseActivity {

    private V5DeliverTitleView mV5DeliverTitleView;
    private V5DeliverMainView mV5DeliverMainView;
    /**
     * Read as a string extra and parsed to a long; when it is absent or empty, mOrderId stays 0.
     */
    public static final String KEY_ORDER_ID = "orderId";
    /**
     * Extra key for the entry ids returned by the ORDER_ENTRY_RESULT_ACTIVITY_REQUEST_CODE screen;
     * it is also used as the log tag.
     */
    public static final String KEY_ORDER_ENTRY_IDS_TO_SEND = "key_order_ids_to_send";
    private V5SearchWormHoleView mV5SearchWormHoleView;
    /**
     * Passed to getOrderInfo and, converted with String.valueOf, into both send requests.
     */
    private long mOrderId;
    /**
     * Only matched in onActivityResult together with RESULT_OK; any other result code leaves the
     * entry ids unchanged.
     */
    public static final int ORDER_ENTRY_RESULT_ACTIVITY_REQUEST_CODE = 1001;
    /**
     * Set from the picker result and cleared by resetChoosedLogisticsCompany. While null,
     * deliverOfflineOrder refuses to send.
     */
    private LogisticsModel mChoosedLogisticsModel;

    /**
     * Sent with every request. validateOrderInfo treats null or empty as already fully shipped.
     */
    private String mOrderEntryIdsToSend;
    /**
     * Non-null only when onCreate started a login, so onDestroy knows there is a listener to
     * remove.
     */
    private LoginListener loginListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_activity_deliver_main);

        // handleIntent must run before either getOrderInfo call, because both pass mOrderId.
        handleIntent();
        initUI();
        // With a session, the order loads at once. Otherwise the listener is added before login
        // starts, so its success callback can do the load.
        if (hasLogin()) {
            mV5DeliverMainView.getOrderInfo(mOrderId);
        } else {
            loginListener = getLoginListener();
            AliMemberHelper.getService().addLoginListener(loginListener);
            AliMemberHelper.getService().login(true);
        }
    }

    private void handleIntent() {
        String orderId = getIntent().getStringExtra(KEY_ORDER_ID);
        // A missing or empty extra leaves mOrderId at its default of 0.
        if (!TextUtils.isEmpty(orderId)) {
            mOrderId = Long.valueOf(orderId);
        }
    }

    private void initUI() {
        mV5DeliverTitleView = (V5DeliverTitleView) findViewById(R.id.v5_deliver_title);
        mV5DeliverTitleView.setVisibility(View.VISIBLE);
        mV5DeliverTitleView.setTitle("发货");

        mV5DeliverMainView = (V5DeliverMainView) findViewById(R.id.v5_deliver_main_view);
        mV5DeliverMainView.setVisibility(View.VISIBLE);
        // The net result of the two calls is INVISIBLE, so the main view keeps its layout space
        // while hidden.
        mV5DeliverMainView.setVisibility(View.INVISIBLE);

        mV5SearchWormHoleView = (V5SearchWormHoleView) findViewById(R.id.v5_search_filter_worm_hole);
        mV5SearchWormHoleView.setVisibility(View.VISIBLE);
        mV5SearchWormHoleView.getConfirmButton().setText("确定发货");

        mV5SearchWormHoleView.setOnWormHoleClickLinstener(new V5SearchWormHoleView.OnWormHoleClickLinstener() {
            @Override
            public void handler(View v) {
                UTLog.pageButtonClick("fh_confirm");
                // Type 0 takes the platform-logistics path. Every other value goes to
                // deliverDummyOrder, which acts only on types 1 to 5.
                if (mV5DeliverMainView.getSendWayType() == 0) {
                    deliverOfflineOrder();
                    // This event is logged after deliverOfflineOrder returns, whether or not its
                    // validation passed.
                    UTLog.pageButtonClick("fh_delivery_mode_booked_logistics_click");
                } else {
                    deliverDummyOrder();
                }
            }
        });
    }

    /**
     * mFirstInit marks the first handled layout pass. mScreenHeightFit records whether the root
     * view then reached exactly the bottom of the display.
     */
    private boolean mFirstInit = true;
    private boolean mScreenHeightFit = true;
    /**
     * Each call registers a listener that handles one layout pass. The pass compares root top plus
     * height with the display height to show or hide the bottom bar. Example: top 0 and height
     * 1920 on a 1920 display matches, so the bar is shown; if the root shrinks to 1100, 0 + 1100
     * differs and the bar is hidden.
     */
    private void listenKeyboardShow() {
        final View activityRootView = findViewById(R.id.layout_deliver_main);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older versions only have
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= 16) {
                    activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    activityRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int[] location = new int[2];
                activityRootView.getLocationInWindow(location);

                int contentHeight = activityRootView.getHeight();
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int displayHeight = getWindowManager().getDefaultDisplay().getHeight();

                // Only the first handled pass sets the baseline. If the root did not fill the
                // display then, later passes never change the bar.
                if (mFirstInit) {
                    // initial, check height is fit
                    mScreenHeightFit = (location[1] + contentHeight == displayHeight);
                    mFirstInit = false;
                }

                if (mScreenHeightFit) {
                    if (location[1] + contentHeight == displayHeight) {
                       mV5SearchWormHoleView.setVisibility(View.VISIBLE);
                    } else {
                       mV5SearchWormHoleView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public V5SearchWormHoleView getWormHoleView() {
        return mV5SearchWormHoleView;
    }

    public String getOrderEntryIdsToSend() {
        return mOrderEntryIdsToSend;
    }

    /**
     * The ids come from the caller. A null or empty value hides the confirm button and opens a
     * non-cancelable notice that closes the screen.
     */
    public void validateOrderInfo(String orderEntryIds) {
        mOrderEntryIdsToSend = orderEntryIds;

        final boolean hasDeliverOut = TextUtils.isEmpty(mOrderEntryIdsToSend);
        mV5SearchWormHoleView.getConfirmButton().setVisibility(hasDeliverOut ? View.GONE : View.VISIBLE);

        if (hasDeliverOut) {
            final AlibabaAlertDialog alertDialog = new AlibabaAlertDialog(mActivity);
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            finish();
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the key unconsumed, so the dialog's own handling
                    // still runs after finish is requested.
                    return false;
                }
            });
            // Outside touches and cancel are disabled, so the back key, the button and dismissal
            // are the ways out, and each of them calls finish.
            alertDialog.setTitle("提示").setMessage("该订单已经发货!").setOutsideTouchable(false).setCancelable(false);
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });

            alertDialog.show();
        }
    }

    /**
     * 处理物流模式点击事件，显示不同布局
     *
     * @param view 点击的视图
     */
    public void onClickDeliverView(View view) {
        // Click handler for the send-way views; the main view switches the layout and the send-way
        // type that the confirm handler reads.
        mV5DeliverMainView.onClickDeliverView(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 4096 with result 8192 is the logistics picker returning a LogisticsModel under
        // "key_logistics_company_name". Other result codes, null data or a value of another type
        // leave the current choice unchanged.
        if (requestCode == 4096) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                switch (resultCode) {
                    case 8192:
                        Serializable o = bundle.getSerializable("key_logistics_company_name");
                        if (o != null && o instanceof LogisticsModel) {
                            mChoosedLogisticsModel = (LogisticsModel) o;
                            // Only the company name goes to the view for display. The model is
                            // kept so its id and name can be sent later.
                            mV5DeliverMainView.validateLogisticsCompanyName(mChoosedLogisticsModel.getCompanyName());
                        }

                        break;
                    default:
                        break;
                }
            }
        } else if (requestCode == ORDER_ENTRY_RESULT_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                mOrderEntryIdsToSend = data.getStringExtra(KEY_ORDER_ENTRY_IDS_TO_SEND);
                Log.d(KEY_ORDER_ENTRY_IDS_TO_SEND, mOrderEntryIdsToSend);
            }
        }
    }

    public void resetChoosedLogisticsCompany() {
        // After this, an offline send is blocked with a toast until a company is picked again.
        mChoosedLogisticsModel = null;
    }

    /**
     * 平台物流订单发货
     */
    private void deliverOfflineOrder() {
        // Checks run in order: company chosen, tracking number present, and remark at most 500
        // characters when present. The first failure shows a toast and nothing is sent.
        if (mChoosedLogisticsModel == null) {
            Toast.makeText(mActivity, "请选择物流公司", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mV5DeliverMainView.getTrackingNo())) {
            Toast.makeText(mActivity, "请输入运单号", Toast.LENGTH_SHORT).show();
        } else if (mV5DeliverMainView.hasRemark() && !mV5DeliverMainView.isRemarkValid()) {
            Toast.makeText(mActivity, "备注信息过长，最多输入500字", Toast.LENGTH_SHORT).show();
        } else {
            // The request carries the order id as text, the entry ids, the member id, the fixed
            // "cbu-trade" value, the company id and name, the tracking number and the device IP.
            SendOfflineOrderRequest request = DeliverBO.createOfflineOrderRequest(String.valueOf(mOrderId),
                    mOrderEntryIdsToSend,
                    LoginStorage.getInstance().getMemberId(),
                    "cbu-trade",
                    mChoosedLogisticsModel.getCompanyId(),
                    mChoosedLogisticsModel.getCompanyName(),
                    mV5DeliverMainView.getTrackingNo(),
                    getIp());

            // The remark is set, and its use logged, only when one was entered.
            if (mV5DeliverMainView.hasRemark()) {
                UTLog.pageButtonClick("fh_comments_input");
                request.setRemarks(mV5DeliverMainView.getRemark());
            }

            // The button stays disabled until showSendResultDialog re-enables it on any result, so
            // it cannot start another send while this one is pending.
            mV5SearchWormHoleView.getConfirmButton().setEnabled(false);
            mV5DeliverMainView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在操作发货...");
            DeliverBO.instance().deliverOfflineOrder(request, mV5RequestListener2);
        }
    }

    /**
     * 虚拟订单发货
     */
    private void deliverDummyOrder() {
        // The request is built before any check and is dropped if validation fails.
        SendDummyOrderRequest request = DeliverBO.createDummyOrderRequest(String.valueOf(mOrderId),
                mOrderEntryIdsToSend,
                LoginStorage.getInstance().getMemberId(),
                "cbu-trade",
                getIp());

        // canDeliver becomes true only in the branch for the current type and only after its
        // checks pass. Any type outside 1 to 5 sends nothing. The condition code sent is the type
        // number as a string.
        Boolean canDeliver = false;
        // Type 1 requires a logistics name and phone; the bill number is optional and passed as
        // entered.
        if (1 == mV5DeliverMainView.getSendWayType()) {
            if (TextUtils.isEmpty(mV5DeliverMainView.getDeliverThirdLogisticsName())) {
                Toast.makeText(mActivity, "请输入物流名称", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(mV5DeliverMainView.getDeliverThirdLogisticsTel())) {
                Toast.makeText(mActivity, "请输入联系电话", Toast.LENGTH_SHORT).show();
            } else {
                canDeliver = true;
                UTLog.pageButtonClick("fh_delivery_mode_nologistics_third_click");
                request.setNoLogisticsCondition("1");
                request.setNoLogisticsName(mV5DeliverMainView.getDeliverThirdLogisticsName());
                request.setNoLogisticsTel(mV5DeliverMainView.getDeliverThirdLogisticsTel());
                request.setNoLogisticsBillNo(mV5DeliverMainView.getDeliverPriceInputTrackedNo());
                request.setRemarks("");
            }
        } else if (2 == mV5DeliverMainView.getSendWayType()) {
            if (TextUtils.isEmpty(mV5DeliverMainView.getDeliverPriceInputTrackedNo())) {
                Toast.makeText(mActivity, "请输入订单号", Toast.LENGTH_SHORT).show();
            } else {
                canDeliver = true;
                UTLog.pageButtonClick("fh_delivery_mode_nologistics_add_click");
                request.setNoLogisticsCondition("2");
                request.setNoLogisticsName("");
                request.setNoLogisticsTel("");
                request.setNoLogisticsBillNo(mV5DeliverMainView.getDeliverPriceInputTrackedNo());
                request.setRemarks("");
            }
        } else if (3 == mV5DeliverMainView.getSendWayType()) {
            if (TextUtils.isEmpty(mV5DeliverMainView.getDeliverSalerName())) {
                Toast.makeText(mActivity, "请输入配送人员姓名", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(mV5DeliverMainView.getDeliverSalerTel())) {
                Toast.makeText(mActivity, "请输入联系方式", Toast.LENGTH_SHORT).show();
            } else {
                canDeliver = true;
                UTLog.pageButtonClick("fh_delivery_mode_nologistics_seller_click");
                request.setNoLogisticsCondition("3");
                request.setNoLogisticsName(mV5DeliverMainView.getDeliverSalerName());
                request.setNoLogisticsTel(mV5DeliverMainView.getDeliverSalerTel());
                request.setNoLogisticsBillNo(mV5DeliverMainView.getDeliverPriceInputTrackedNo());
                request.setRemarks("");
            }
        } else if (4 == mV5DeliverMainView.getSendWayType()) {
            canDeliver = true;
            UTLog.pageButtonClick("fh_delivery_mode_nologistics_buyer_click");
            request.setNoLogisticsCondition("4");
            request.setNoLogisticsName("");
            request.setNoLogisticsTel("");
            request.setNoLogisticsBillNo("");
            request.setRemarks("");
        } else if (5 == mV5DeliverMainView.getSendWayType()) {
            if (mV5DeliverMainView.hasReason() && !mV5DeliverMainView.isReasonValid()) {
                Toast.makeText(mActivity, "填写原因信息过长，最多输入500字", Toast.LENGTH_SHORT).show();
            } else if (!mV5DeliverMainView.hasReason()) {
                Toast.makeText(mActivity, "请填写原因", Toast.LENGTH_SHORT).show();
            } else {
                canDeliver = true;
                UTLog.pageButtonClick("fh_delivery_mode_nologistics_other_click");
                request.setNoLogisticsCondition("5");
                request.setNoLogisticsName("");
                request.setNoLogisticsTel("");
                request.setNoLogisticsBillNo("");
                request.setRemarks(mV5DeliverMainView.getReason());
            }
        }

        // The lock and loading view match the offline path, and the same listener handles the
        // response.
        if (canDeliver) {
            mV5SearchWormHoleView.getConfirmButton().setEnabled(false);
            mV5DeliverMainView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在操作发货...");
            DeliverBO.instance().deliverDummyOrser(request, mV5RequestListener2);
        }
    }

    /**
     * The no-network and no-data callbacks pass null, which showSendResultDialog treats as a
     * failure. Progress updates are ignored.
     */
    private V5RequestListener2<SendOrderResponseData> mV5RequestListener2 = new V5RequestListener2<SendOrderResponseData>() {
        @Override
        public void onUIDataArrive(Object apicontext, SendOrderResponseData res) {
            showSendResultDialog(res);
        }

        @Override
        public void onUINoNet() {
            showSendResultDialog(null);
        }

        @Override
        public void onUIProgress(Object apicontext, String desc, int size, int total) {
        }

        @Override
        public void onUINoData() {
            showSendResultDialog(null);
        }
    };

    private void showSendResultDialog(SendOrderResponseData data) {
        // Runs on every result, so the confirm button and loading view are always restored before
        // the dialog appears.
        mV5SearchWormHoleView.getConfirmButton().setEnabled(true);
        mV5DeliverMainView.dismiss();

        // Success needs a non-null response whose success flag is true. Any other case is a
        // failure.
        final boolean isSuccess = (data != null && data.getSuccess() ? true : false);
        String errorMsg = "";
        if (!isSuccess && data != null) {
            errorMsg = data.getResultMsg();
        }

        // Example: a failed response with resultMsg "X" gives "发货操作失败\nX"; null data or an empty
        // message gives just "发货操作失败".
        String message = isSuccess ? "发货操作成功" : (TextUtils.isEmpty(errorMsg) ? "发货操作失败" : "发货操作失败" + "\n" + errorMsg);
        // On success, the dismiss, back and button paths can each call onSendSuccess. It acts only
        // on the first call, however many of these paths fire.
        final AlibabaAlertDialog dialog = new AlibabaAlertDialog(mActivity, R.style.dialog_pop_animation_style);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isSuccess) {
                    onSendSuccess();
                }
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (isSuccess) {
                            onSendSuccess();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the back key unconsumed, so the dialog's default handling
                // continues.
                return false;
            }
        });
        dialog.setTitle("提示").setOutsideTouchable(false).setCancelable(false).setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isSuccess) {
                    onSendSuccess();
                }
            }
        }).show();
    }

    /**
     * Set on the first onSendSuccess call so that later calls return at once.
     */
    private boolean mSendSuccessHandled = false;

    private void onSendSuccess() {
        if (mSendSuccessHandled) {
            return;
        }
        mSendSuccessHandled = true;
        // Reloads the web view tied to the current ZenlaRex context only when that context still
        // has an activity. The page finishes either way.
        AliWvContext context = AliWvAppMgr.getInstance().getAliWvContext();
        Activity activity = context.getActivity();
        if (activity != null) {
            context.getBaseWebview().reload();
        }
        finish();
    }

    /**
     * Walks every network interface and returns the first non-loopback address of the requested
     * family, upper-cased. For IPv6, the '%' zone suffix is cut, so "FE80::1%WLAN0" becomes
     * "FE80::1". If no address matches, or any exception occurs, it returns an empty string.
     */
    public static String getIPAddress(boolean useIPv4) {
        String sAddr = "";

        try {
            List<NetworkInterface> interfaces = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf
                        .getInetAddresses());

                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        sAddr = addr.getHostAddress().toUpperCase();
                        boolean isIPv4 = addr instanceof Inet4Address;
                        if (useIPv4) {
                            if (isIPv4) {
                                return sAddr;
                            }
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? sAddr : sAddr.substring(0, delim);
                            }
                        }
                    }
                }

            }
        } catch (Exception ignored) {
            // for now eat exceptions
        }

        return "";
    }

    public String getIp() {
        String ip = "";
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi off, the IPv4 address comes from the interface scan.
        if (!wifiManager.isWifiEnabled()) {
            ip = getIPAddress(true);
        } else {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            // A Wi-Fi address of 0 means none is assigned, so this also falls back to the
            // interface scan.
            ip = ipAddress == 0 ? getIPAddress(true) : intToIp(ipAddress);

        }
        return ip;
    }

    /**
     * WifiInfo's int holds the first octet in its lowest byte. Example: 0x0101A8C0 gives
     * 192.168.1.1.
     */
    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    /**
     * 获取登陆状态监听器
     */
    public LoginListener getLoginListener() {
        // Success loads the order for mOrderId. Failure, cancel and weedout all close the screen,
        // since it cannot work without a session.
        return new LoginListener() {

            public boolean isOnlyCallback() {
                return true;
            }

            public void failured() {
                finish();
            }

            public void success() {
                mV5DeliverMainView.getOrderInfo(mOrderId);
            }

            public void cancel() {
                finish();
            }

            public void weedout() {
                finish();
            }
        };
    }

    private boolean hasLogin() {
        // A non-empty session id counts as logged in. No other check is made.
        String sid = LoginStorage.getInstance().getSid();
        if (!TextUtils.isEmpty(sid)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed only if onCreate added one, and the field is cleared so the
        // removal happens once.
        if (loginListener != null) {
            AliMemberHelper.getService().removeLoginListener(loginListener);
            loginListener = null;
        }
    }
}
