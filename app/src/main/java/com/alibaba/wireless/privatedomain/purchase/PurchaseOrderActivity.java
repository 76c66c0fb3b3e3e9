/*
 * Shows a purchase-order web page and links native buttons to page events. onCreate loads the URL
 * from the "URL" extra into an AliWebView. The edit button's label serves as the edit state: each
 * tap flips it between 编辑 and 完成 and posts "syjhdEditEvent" with a status JSON to the page. Each
 * onResume first posts "syjhdRefreshEvent" so the page reloads its data, and onDestroy detaches
 * and destroys the web view.
 */
package com.alibaba.wireless.privatedomain.purchase;

import android.graphics.Color;
import android.os.Bundle;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.zenlarex.web.AliWebView;

import java.util.HashMap;
import java.util.Map;

public class PurchaseOrderActivity extends AlibabaBaseLibActivity implements View.OnClickListener{

    protected AliWebView mWebView = null;
    private String url = null;
    private TextView edit;
    /**
     * JSON payloads sent with syjhdEditEvent: normal when leaving edit mode, editable when
     * entering it.
     */
    private final String NORMAL_STATUS_JS = "{\"status\":\"normal\"}";
    private final String EDITABLE_STATUS_JS = "{\"status\":\"editable\"}";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url =  getIntent().getStringExtra("URL");
        setContentView(R.layout.activity_purchase_layout);
        mWebView = (AliWebView)findViewById(R.id.purchase_web);
        mWebView.setForbidProgressBar(true);

        mWebView.loadUrl(url);
        mWebView.setBackgroundColor(Color.TRANSPARENT);

        findViewById(R.id.back).setOnClickListener(this);
        edit=(TextView) findViewById(R.id.edit_btn);
        edit.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        // The web view is removed from its parent before destroy() and then nulled, so later
        // lifecycle callbacks skip it.
        if(mWebView != null){
            mWebView.removeAllViews();
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        // Exceptions from the superclass teardown are logged and not thrown again.
        try{
            super.onDestroy();
        }catch (Exception exception){
            Log.e("SYDHD", exception.getMessage());
        }
    }

    @Override
    public void onPause() {
        if(mWebView != null){
            mWebView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first one right after onCreate, before the page has
        // necessarily loaded.
        refreshPurchase();
        if(mWebView != null){
            mWebView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }else if(v.getId() == R.id.edit_btn){
            // Label text is the only edit state. Any label other than these two makes the tap do
            // nothing.
            if(edit.getText().equals("完成")){
                edit.setText("编辑");
                WVStandardEventCenter.postNotificationToJS(mWebView, "syjhdEditEvent", NORMAL_STATUS_JS);
            }else if(edit.getText().equals("编辑")){
                edit.setText("完成");
                WVStandardEventCenter.postNotificationToJS(mWebView, "syjhdEditEvent", EDITABLE_STATUS_JS);
            }

        }
    }

    /**
     * 通知页面刷新
     */
    public  void  refreshPurchase(){
        Map<String,String> map = new HashMap<>();
        // needRefresh is sent as the string "true", not a boolean.
        map.put("needRefresh","true");
        String json= com.alibaba.fastjson.JSON.toJSONString(map);
        WVStandardEventCenter.postNotificationToJS(mWebView, "syjhdRefreshEvent", json);
    }
    /**
     * 获取当前状态
     */
    public String getEditStatus(){
        // Returns "editable" only while the label reads 编辑. Any other label gives "normal".
        if(edit.getText().equals("编辑")){
            return "editable";
        }
        return "normal";
    }

}
