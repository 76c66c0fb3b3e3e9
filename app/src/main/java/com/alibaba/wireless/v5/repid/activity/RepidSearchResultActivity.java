/*
 * Shows replenishment results for a search keyword. The keyword arrives in the launch intent and
 * is copied into the params of a lazily built mtop request. Typing a new keyword and pressing the
 * keyboard's search key rewrites params on that same request and reloads. Rows selected in
 * repidDataModel are turned into JSON and sent as a batch cart add. Back asks for confirmation
 * through a popup when repidDataModel says so, and click logging runs on every resume and every
 * search.
 */
package com.alibaba.wireless.v5.repid.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.event.ClickEvent;
import com.alibaba.wireless.mvvm.event.EditorActionEvent;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.repid.mtop.RepidOderModel;
import com.alibaba.wireless.v5.repid.mtop.model.RepidData;
import com.alibaba.wireless.v5.repid.mtop.net.ComponentRequireLoginListens;
import com.alibaba.wireless.v5.request.V5RequestApi;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link RepidSearchResultActivity 关键字搜索结果界面}
 */
public class RepidSearchResultActivity extends RepidBaseActivity implements View.OnClickListener {
    public String keyword; // 接收关键字
    public EditText inputEditText; // input编辑框
    public View noDataView;
    public PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first: getDomainModel copies keyword into the request params only when it first
        // builds the model, so keyword must be set before that happens.
        getIntentKw();
        setContentView(R.layout.repid_search_result_activity); // 布局
        fragmentManger.setCurrentItem(0); // viewPager 指向第一个分页，即搜索结果列表
        initView();
    }

    /**
     * 获取启动时携带的关键字信息
     */
    public void getIntentKw() {
        this.keyword = getIntent().getStringExtra("keyword");
    }

    /**
     * 初始化Fragment数据，使之支持mtop请求
     */
    @Override
    public IDomainModel getDomainModel() {
        // The model is built once and cached in the inherited repidOderModel. Later keyword
        // changes reach the request by rewriting params in the search-key handler, not by
        // rebuilding. Params is sent as a JSON string, so keyword "shoes" gives
        // {"keyword":"shoes"}.
        if (repidOderModel == null) {
            MtopApi mtopApi = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            mtopApi.responseClass = RepidData.class;
            Map<String, String> params = new HashMap<String, String>();
            params.put("keyword", keyword);
            mtopApi.put("cid", "queryRepList:queryRepList");
            String kw = JSON.toJSONString(params);
            mtopApi.put("params", kw);
            repidOderModel = new RepidOderModel(mtopApi);
        }
        return repidOderModel;
    }

    @Override
    public void onResume() {
        super.onResume();
        buttonOnclick();
    }

    /**
     * 点击事件上报
     */
    public void buttonOnclick() {
        // This local map is separate from the inherited pageType field that addJhds fills. Nothing
        // is logged when keyword is empty.
        HashMap<String, String> pageType = new HashMap<String, String>();
        if (!TextUtils.isEmpty(keyword)) {
            pageType.put("keyword", keyword);
            UTLog.pageButtonClickExt("replenish_click_search_keywords", pageType);
        }
    }

    /**
     * 重写返回键，弹出确定对话框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (true) only when the popup is shown. When the page finishes directly,
        // false is returned, and other keys go to the base class.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A true result from setRepidaddsingle makes back ask for confirmation instead of
            // closing the page.
            if (repidDataModel != null && repidDataModel.setRepidaddsingle()) {
                showPopupWindow(); // 弹出popupWindow
                result = true;
            } else {
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void showPopupWindow() {
        // The popup is inflated once and reused. Later calls show it again only if it is not
        // already showing, so repeated back presses don't stack it.
        if (popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View pView = inflater.inflate(R.layout.repid_search_return_pop, null);

            pView.findViewById(R.id.repid_search_coloseid).setOnClickListener(this);
            pView.findViewById(R.id.repid_search_leftid).setOnClickListener(this);
            pView.findViewById(R.id.repid_search_rightid).setOnClickListener(this);

            // The popup is full-screen and focusable (the last argument), with outside touches
            // disabled, so it takes input until one of its three buttons is used.
            popupWindow = new PopupWindow(pView, LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT, true);
            popupWindow.setOutsideTouchable(false);
            View parent = this.findViewById(R.id.id_content);
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else if (!popupWindow.isShowing()) {
            View parent = this.findViewById(R.id.id_content);
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.repid_search_title_returnid) {
            finish();
        } else if (id == R.id.repid_search_coloseid || id == R.id.repid_search_rightid) {
            popupWindow.dismiss();
        } else if (id == R.id.repid_search_leftid) {
            popupWindow.dismiss();
            finish();
        }
    }

    /**
     * 购物车添加点击事件
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ClickEvent clickEvent) {
        if (clickEvent.getSource().getId() == R.id.repid_btn_submit) {
            if (repidDataModel != null) {
                String data = repidDataModel.addJoinData();
                addJhds(data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final EditorActionEvent editorActionEvent) {
        if (editorActionEvent.getSource().getId() == R.id.search_titleid) {
            // isVildata also refreshes keyword from the edit box and hides the keyboard. An empty
            // box shows a toast and stops here.
            if (isVildata()) {
                // 点击软键盘搜索键，发送请求
                MtopApi mtopApi = repidOderModel.getApi();
                // Only params is replaced on the cached request, so the cid and responseClass set
                // in getDomainModel still apply to the reload.
                Map<String, String> params = new HashMap<String, String>();
                params.put("keyword", keyword);
                String kw = JSON.toJSONString(params);
                mtopApi.put("params", kw);
                buttonOnclick();
                // The empty-result view from a previous search is hidden before the new load.
                if (noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }
                loadData(true);
            }
        }
    }

    /**
     * 初始化View
     */
    public void initView() {
        findViewById(R.id.repid_search_title_returnid).setOnClickListener(this); // 返回按钮
        inputEditText = (EditText) this.findViewById(R.id.search_titleid);
        // The cursor is hidden and the launch keyword is appended to the box, so the box starts
        // out showing the searched word.
        inputEditText.setCursorVisible(false);
        inputEditText.append(keyword);
    }

    /**
     * 将数据加入进货单
     */
    public void addJhds(String data) {
        // Null data skips both the logging tags and the request.
        if (data != null) {
            this.pageType.put("pageType", "search");
            this.pageType.put("replenishType", "bigReplenish");
            setLogButtonName();
            // The listener is given the event bus, so the add-to-cart result is delivered back
            // through it.
            ComponentRequireLoginListens requireLoginListens = new ComponentRequireLoginListens(eventBus);
            V5RequestApi.requestBatchAddCartTest(data, requireLoginListens);
        }
    }

    /**
     * 校验输入的关键字，有效时隐藏软键盘
     */
    public boolean isVildata() {
        boolean flag = false;
        // keyword is overwritten here even when the box is empty. After an empty entry, the next
        // onResume therefore logs nothing.
        this.keyword = this.inputEditText.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            Toast toast = Toast.makeText(this, "请输入有效关键字", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
            }
            flag = true;
        }
        return flag;
    }
}
