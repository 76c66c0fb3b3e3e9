/*
 * Lets the user type a room number and jump to the matching live page. initView wires both the
 * keyboard search action and the submit button to submit. submit checks connectivity and non-empty
 * input, puts the text under houseNo in a search request and sends it asynchronously. The response
 * arrives in v5RequestListener, which opens the returned targetUrl and logs a click event on
 * success, or shows a toast otherwise. The input field is assigned in initView, so submit relies
 * on onCreate having run first.
 */
package com.alibaba.wireless.live.business.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.live.common.LiveApiConst;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class LiveSearchActivity extends AlibabaBaseLibActivity {

    private EditText input;

    @Override
    public void settingActivityClickable() {
        setUseParentClick(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_search);
        initTitleView();
        initView();
    }
    /**
     * If the layout has no title bar the method returns and nothing is styled; otherwise the bar
     * is shown with a fully transparent background.
     */
    protected void initTitleView(){
        AlibabaTitleBarView barView = (AlibabaTitleBarView)findViewById(R.id.title_bar);
        if(barView==null)
            return;
        barView.setVisibility(View.VISIBLE);
        barView.setBarUIElementColorStyle(1);
        barView.setBarBackgroundAlpha(0);
        barView.setTitle("搜索房间号");
    }

    public void initView() {
        input = (EditText) findViewById(R.id.live_search_input);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the keyboard's search action; returning false for any other action
                // lets the editor's default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submit();
                    return true;
                }
                return false;
            }
        });
        TextView submit = (TextView) findViewById(R.id.live_search_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void submit() {
        // Connectivity is checked before the input, so with no network the toast appears even when
        // the field is empty.
        if (!PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            ToastUtil.showToast("网络不佳");
            return;
        }
        // Empty text returns without any feedback; whitespace is not trimmed, so a blank-looking
        // query is still sent.
        if (TextUtils.isEmpty(input.getText().toString())) {
            return;
        }
        MtopApi api = LiveApiConst.apiDefine(LiveApiConst.LIVE_SEARCH);
        api.put("houseNo", input.getText().toString());
        NetRequest request = new NetRequest(api, LiveSearchResponse.class);
        NetService service = (NetService) ServiceManager.get(NetService.class);
        service.asynConnect(request, v5RequestListener);
    }


    public NetDataListener v5RequestListener = new NetDataListener() {
        @Override
        public void onDataArrive(NetResult netResult) {
            // Each nested getData result is null-checked in order because any link of the chain
            // can be missing; success needs transport success, API success and a non-empty
            // targetUrl.
            if (netResult != null && netResult.isSuccess() && netResult.isApiSuccess() &&
                    netResult.getData() != null &&
                    ((LiveSearchResponse) netResult.getData()).getData() != null &&
                    !TextUtils.isEmpty(((LiveSearchResponse) netResult.getData()).getData().targetUrl)) {
                LiveSearchData data = ((LiveSearchResponse) netResult.getData()).getData();
                Nav.from(null).to(data.targetUrl());
                UTLog.pageButtonClick("Live_LiveSearchSuccess");
            } else {
                if (netResult == null) {
                    ToastUtil.showToast("搜索失败");
                } else {
                    // A result that arrived but failed any of the checks shows the server's error
                    // description instead of the generic message.
                    ToastUtil.showToast(netResult.errDescription);
                }
            }
        }

        @Override
        public void onProgress(String s, int i, int i1) {
        }
    };
}
