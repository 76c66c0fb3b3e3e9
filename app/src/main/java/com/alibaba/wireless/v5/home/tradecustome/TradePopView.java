/*
 * Shows a category-choice popup at most once per loaded class. showPopView asks a remote component
 * whether to show it, builds zero-based groups from the returned cate_list, and hands them to
 * showFirstInPopView, which adds the view over the activity's content. The adapter's checked
 * listener turns the submit button on or off, and submitting joins the selected ids with commas
 * and sends them through the static submit. A failed send stores the joined ids through
 * setTradeTmp, and a successful send clears that value and posts a home refresh event.
 */
package com.alibaba.wireless.v5.home.tradecustome;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.library.ioc.mvc.model.ROCMtopResponseData;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.home.fragment.HomeRefreshRocEvent;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;

import de.greenrobot.event.EventBus;

public class TradePopView extends LinearLayout {

    /**
     * Cleared on the first showPopView call, before the network check, so later calls do nothing
     * even if that first request never ran or failed.
     */
    private static boolean shouldShow = true;

    private TradeAdapter adapter;
    private FrameLayout content;
    private TextView submit;
    private TextView cancel;
    private AliRecyclerView list;

    public TradePopView(Context context) {
        this(context, null);
    }

    public TradePopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TradePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Match-parent params let the popup cover the whole area it is added to.
        LayoutParams mlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(mlp);
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.v6_activity_home_trade_pop, this);
        content = (FrameLayout) findViewById(R.id.trade_content_layout);
        list = (AliRecyclerView) findViewById(R.id.v6_trade_list);
        submit = (TextView) findViewById(R.id.v6_trade_submit);
        cancel = (TextView) findViewById(R.id.v6_trade_cancel);
        // Inflated with attachToRoot false because the header is handed to the adapter instead of
        // being added to this layout.
        View head = LayoutInflater.from(getContext()).inflate(R.layout.v6_activity_home_trade_pop_header, this, false);
        // An empty 50dp view serves as the list's footer spacer.
        View footer = new View(getContext());
        footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(50.0F)));
        adapter = new TradeAdapter(context);
        adapter.setCustomHeader(head);
        adapter.setCustomFooter(footer);
        // The submit button's background and clickability follow the boolean the adapter passes.
        adapter.setChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    submit.setBackgroundResource(R.drawable.trade_item_submit_disable);
                } else {
                    submit.setBackgroundResource(R.drawable.trade_item_submit_sel);
                }
                submit.setClickable(isChecked);
            }
        });
        list.setAdapter(adapter);
        FrameLayout cancelLayout = (FrameLayout) findViewById(R.id.v6_trade_cancel_layout);
        // swallow touches so they do not reach the views below the popup
        cancelLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    /**
     * The entry animation is attached to this frame, not to the whole popup.
     */
    public FrameLayout getContent() {
        return content;
    }

    public void setList(SparseArray<TradeGroupModel> list) {
        adapter.setList(list);
    }

    /**
     * Joins the selected ids and drops the trailing comma; ids "3" and "7" give "3,7", which is
     * sent and logged as "3&7". With nothing selected, nothing is sent or logged.
     */
    private void submit() {
        StringBuilder entity = new StringBuilder();
        for (String id : adapter.getSubscribeList()) {
            entity.append(id).append(",");
        }
        if (entity.length() > 0) {
            entity.delete(entity.length() - 1, entity.length());
        }
        if (entity.length() != 0) {
            submit(entity.toString());
            String choose = entity.toString().replace(",", "&");
            UTLog.pageButtonClick("newCustomerIndustryChooseOk_" + choose);
        }
    }

    /**
     * Sends the joined ids as the entity field of a JSON params string. A result is treated as
     * success only if both the transport and the API report success. On success the stored value
     * is cleared and a refresh event with both flags false is posted. Otherwise the entity is kept
     * through setTradeTmp.
     */
    public static void submit(final String entity) {
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        api.put("cid", "newerIndexCateInit:newerIndexCateInit");
        api.put("methodName", "execute");
        api.put("params", "{\"entity\":\"" + entity + "\"}");
        NetRequest netRequest = new NetRequest(api, ROCMtopResponseData.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String desc, int size, int total) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    InitDataPre.getInstance().setTradeTmp("");
                    EventBus.getDefault().post(new HomeRefreshRocEvent(false, false));
                } else {
                    InitDataPre.getInstance().setTradeTmp(entity);
                }
            }
        });
    }

    /**
     * setOnClickListener makes the view clickable, so the submit button is disabled after it,
     * until the adapter's listener enables it; calling these in the other order would leave submit
     * active with nothing chosen.
     */
    public void onSubmitClick(OnClickListener onClickListener) {
        submit.setOnClickListener(onClickListener);
        submit.setClickable(false);
    }

    public void onCancelClick(OnClickListener onClickListener) {
        cancel.setOnClickListener(onClickListener);
    }

    /**
     * Both handlers detach the popup from its parent. Submit only sends when a parent was found,
     * so a second click after removal sends nothing again.
     */
    private static void showFirstInPopView(final Activity activity, final SparseArray<TradeGroupModel> data) {
        // The view is created with the application context, not the activity.
        final TradePopView popView = new TradePopView(AppUtil.getApplication());
        popView.onCancelClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup vg = (ViewGroup) popView.getParent();
                if (vg != null) {
                    vg.removeView(popView);
                }
                UTLog.pageButtonClick("newCustomerIndustryChooseLater");
            }
        });
        popView.onSubmitClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup vg = (ViewGroup) popView.getParent();
                if (vg != null) {
                    vg.removeView(popView);
                    popView.submit();
                }
            }
        });
        Animation animation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.in_from_top);
        animation.setInterpolator(new DecelerateInterpolator());
        popView.getContent().setAnimation(animation);
        popView.setList(data);
        // A finishing activity gets no popup. Otherwise the add is posted through runOnUiThread,
        // so it happens on the main thread whatever thread this runs on.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.addContentView(popView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    UTLog.pageButtonClick("newCustomerIndustryChooseView");
                }
            });
        }
        // The choice is marked as handled even when the popup was not added because the activity
        // was finishing.
        InitDataPre.getInstance().tradeSelected();
    }

    /**
     * Runs only the first time it is called and only with a network connection; otherwise it
     * returns without a request.
     */
    public static void showPopView(final Activity activity) {
        if (shouldShow) {
            shouldShow = false;
            if (PhoneInfo.checkNetWork(AliBaseApplication.getInstance())) {
                NetService netService = (NetService) ServiceManager.get(NetService.class);
                MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
                api.put("cid", "indexCateInitShowOrNot:indexCateInitShowOrNot");
                api.put("methodName", "execute");
                api.put("params", "{}");
                NetRequest netRequest = new NetRequest(api, ROCMtopResponseData.class);
                netService.asynConnect(netRequest, new NetDataListener() {
                    @Override
                    public void onProgress(String desc, int size, int total) {

                    }

                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // A null data object stands in for a transport failure here; nothing is
                        // marked when either check fails.
                        if (netResult.getData() != null && netResult.isApiSuccess()) {
                            ROCMtopResponseData responseData = (ROCMtopResponseData) netResult.getData();
                            String need_show = (String) responseData.getData().get("need_show");
                            // Any value other than the exact string "true", including a missing
                            // one, marks the choice as handled without showing anything.
                            if (!"true".equals(need_show)) {
                                InitDataPre.getInstance().tradeSelected();
                            } else {
                                JSONArray catList = (JSONArray) responseData.getData().get("cate_list");
                                SparseArray<TradeGroupModel> data = new SparseArray<>();
                                // getIntValue gives 0 for a missing key, so items without a group
                                // or index are skipped. An item with group 2 and index 1 goes to
                                // SparseArray key 1 and TreeMap key 0. Items without extraInfo are
                                // skipped as well.
                                if (catList != null && catList.size() != 0) {
                                    for (int i = 0; i < catList.size(); i++) {
                                        JSONObject item = (JSONObject) catList.get(i);
                                        JSONObject extraInfo = item.getJSONObject("extraInfo");
                                        if (extraInfo != null) {
                                            int groupId = extraInfo.getIntValue("group");
                                            int indexId = extraInfo.getIntValue("index");
                                            if (indexId != 0 && groupId != 0) {
                                                String mainImg = extraInfo.getString("main_img");
                                                TradeGroupModel groupModel = data.get(groupId - 1);
                                                if (groupModel == null) {
                                                    groupModel = new TradeGroupModel();
                                                    data.put(groupId - 1, groupModel);
                                                }
                                                groupModel.addItem(indexId - 1, item);
                                                // The first non-empty main_img seen in a group
                                                // becomes that group's image; later ones are
                                                // ignored.
                                                if (groupModel.imgUrl == null && !TextUtils.isEmpty(mainImg)) {
                                                    groupModel.imgUrl = mainImg;
                                                }
                                            }
                                        }
                                    }
                                    // If need_show was "true" but no item was usable, no popup
                                    // appears and tradeSelected is not called.
                                    if (data.size() > 0) {
                                        showFirstInPopView(activity, data);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }
    }
}
