/*
 * Hosts a web page inside a rounded-top web view, with a native top bar holding a back button, an
 * edit toggle and an order-count badge. newInstance stores the URL in the arguments, onCreate
 * reads it back, and onCreateView loads it. The native side talks to the page by posting named JS
 * notifications for the edit state and for refreshes. PurchaseSkuCount events on the default
 * EventBus update the badge while the fragment is registered, from onStart until onDestroy. A
 * network request fetches an image for the top bar background.
 */
package com.alibaba.wireless.privatedomain.purchase;

import android.os.Bundle;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

public class PurchaseOrderFragment extends Fragment implements View.OnClickListener{

    /**
     * JSON payloads sent with the "syjhdEditEvent" notification; onClick picks one based on the
     * label the edit button shows at that moment.
     */
    private final String NORMAL_STATUS_JS = "{\"status\":\"normal\"}";
    private final String EDITABLE_STATUS_JS = "{\"status\":\"editable\"}";

    protected TopRoundedWebView mWebView = null;
    private String url = null;
    private ImageView backImg,imageBg;
    /**
     * Looked up once per instance; the network callback uses it to bind the top-bar background.
     */
    private ImageService imageService = (ImageService)ServiceManager.get(ImageService.class);
    private TextView edit;
    private TextView orderCount;
    private LinearLayout orderCountArea;

    static {
        Dog.watch(198, "com.alibaba.wireless:divine_private_domain");
    }

    public PurchaseOrderFragment(){
    }

    /**
     * Stores the URL under "URL", the key onCreate reads; a fragment made with the plain
     * constructor keeps url null when onCreateView loads it.
     */
    public static Fragment newInstance(String url){
        Fragment fragment = new PurchaseOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.url = bundle.getString("URL");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purchase_order_layout,container,false);
        imageBg = view.findViewById(R.id.top_bar_bg_img);
        mWebView = view.findViewById(R.id.purchase_web);
        mWebView.setForbidProgressBar(true);
        mWebView.loadUrl(url);
        // Color 0 is fully transparent, so whatever lies behind the web view in the layout shows
        // through.
        mWebView.setBackgroundColor(0);
        backImg = view.findViewById(R.id.back);
        backImg.setOnClickListener(this);
        edit = view.findViewById(R.id.edit);
        edit.setOnClickListener(this);
        orderCount = view.findViewById(R.id.order_count);
        orderCountArea = view.findViewById(R.id.order_count_area);
        orderCountArea.setVisibility(View.VISIBLE);

        // Sent again each time the view is created; the image is bound later, when the response
        // arrives.
        getTopAtmosphere();
        return view;
    }

    @Override
    public void onStart() {
        // The isRegistered check stops a second registration when onStart runs again after the
        // fragment returns from the background; unregistering happens only in onDestroy, so events
        // still arrive while the fragment is stopped.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        // Asks the page to reload its data on every resume, including the first, before the web
        // view's own onResume runs.
        refreshPurchase();
        if(mWebView != null){
            mWebView.onResume();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // The web view is detached from its parent before destroy, and the field is then
            // nulled so the null checks in onResume and onPause skip it afterwards.
            mWebView.removeAllViews();
            if(mWebView.getParent() != null){
                ((ViewGroup)mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }

        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

        // An exception from the superclass destroy is logged under the tag "SYDHD" instead of
        // being thrown.
        try {
            super.onDestroy();
        }catch(Exception e){
            Log.e("SYDHD",e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back){
            // Back closes the whole hosting activity, not just this fragment.
            getActivity().finish();
        }else if(v.getId() == R.id.edit){
            // The button label is the only record of the edit state: "完成" switches the page to
            // normal and shows "编辑", and "编辑" switches it to editable and shows "完成"; any other
            // label does nothing.
            if(edit.getText().equals("完成")) {
                edit.setText("编辑");
                WVStandardEventCenter.postNotificationToJS(mWebView, "syjhdEditEvent", NORMAL_STATUS_JS);
            }else if(edit.getText().equals("编辑")){
                edit.setText("完成");
                WVStandardEventCenter.postNotificationToJS(mWebView, "syjhdEditEvent",EDITABLE_STATUS_JS);
            }
        }
    }

    //通知页面主动刷新
    public void refreshPurchase(){
        // Serializes to {"needRefresh":"true"}; the value is the string "true", not a JSON
        // boolean.
        Map<String,String> needRefresh = new HashMap<>();
        needRefresh.put("needRefresh","true");
        String refreshJSON = JSONObject.toJSONString(needRefresh);
        WVStandardEventCenter.postNotificationToJS(mWebView,"syjhdRefreshEvent",refreshJSON);
    }

    private void getTopAtmosphere() {
        MtopApi api = new MtopApi();
        // Asks for a fixed resource id with empty params; the response is then read under that
        // same id as a key.
        api.API_NAME = "mtop.alibaba.cbu.cupid.resource.getResourceData";
        api.put("resourceId", "22083347");
        api.put("params", "{}");
        NetRequest request = new NetRequest(api, POJOResponse.class);
        ((NetService) ServiceManager.get(NetService.class)).asynConnect(request, new NetDataListener() {
            @Override
            public void onProgress(String currentProgress, int recivedTransferBytes, int totalTransferBytes) {
            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Both transport and API success are required. The chain data → id → data →
                // backImageUrl is read step by step, so a missing level ends in an exception that
                // is caught and printed, and the background stays unset.
                if (netResult.isSuccess() && netResult.isApiSuccess()) {
                    try {
                        final String backImageUrl = ((POJOResponse) netResult.getData()).getData().getJSONObject("data")
                                .getJSONObject("22083347").getJSONObject("data").getString("backImageUrl");
                        if (backImageUrl != null) {
                            // The image is bound through Handler_ instead of directly on the
                            // network callback's thread.
                            Handler_.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    imageService.bindImage(imageBg, backImageUrl);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Returns "editable" only when the label is "编辑"; every other label gives "normal".
     */
    public String getEditStatus(){
        if(edit.getText().equals("编辑")){
            return "editable";
        }else{
            return "normal";
        }
    }

    /**
     * EventBus delivers this on the main thread. A negative count is ignored and the badge keeps
     * its old text; for example, a count of 3 shows "3" and -1 changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void setSkuCount(PurchaseSkuCount count){
        if(count.count >= 0){
            orderCountArea.setVisibility(View.VISIBLE);
            orderCount.setText(Integer.toString(count.count));
        }
    }
}
