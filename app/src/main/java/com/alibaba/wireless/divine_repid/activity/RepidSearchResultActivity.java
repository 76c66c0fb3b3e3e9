/*
 * Shows the replenishment list for one search keyword. The keyword comes from the launching
 * intent, fills the search box, and is JSON-encoded into the "params" of a request model that is
 * built once. A PageEvent from the search box validates the typed text, writes it into that same
 * request's params, and reloads the list. A submit click turns the data model's join data into a
 * submission tagged "search"/"bigReplenish". The back key opens a confirmation popup when
 * setRepidaddsingle reports true, and otherwise finishes. onCreate reads the intent before
 * initView because initView appends the keyword to the box.
 */
package com.alibaba.wireless.divine_repid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.divine_repid.mtop.model.RepidData;
import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.AbstractMap;
import java.util.HashMap;

import pj.RepidJoinHelper;
import qj.RepidOrderDomainModel;
import sj.RepidEventListener;
import ut.PageEvent;
import ut.ViewClickEvent;

public class RepidSearchResultActivity extends RepidBaseActivity implements View.OnClickListener {
    /**
     * Starts as the intent extra and is overwritten by isVildata with the box text on each search,
     * so the request params and click logs follow the latest typed value.
     */
    public String keyword;
    public EditText inputEditText;
    /**
     * Created on the first back press that needs confirmation and reused after that.
     */
    public PopupWindow popupWindow;
    /**
     * Hidden before each new search when it is set; nothing in this class assigns it.
     */
    public View noDataView;

    /**
     * Inflates and wires the popup only once; its three buttons go to onClick. -1, -1 fills the
     * parent in both directions, and true makes it focusable. Later calls only show it again when
     * it is hidden, so repeated back presses don't stack popups.
     */
    private void showPopupWindow() {
        if (popupWindow == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.repid_search_return_pop, null);
            inflate.findViewById(R.id.repid_search_coloseid).setOnClickListener(this);
            inflate.findViewById(R.id.repid_search_leftid).setOnClickListener(this);
            inflate.findViewById(R.id.repid_search_rightid).setOnClickListener(this);
            this.popupWindow = new PopupWindow(inflate, -1, -1, true);
            this.popupWindow.setOutsideTouchable(false);
            this.popupWindow.showAtLocation((View) this.findViewById(R.id.id_content), Gravity.CENTER, 0, 0);
        } else if (!this.popupWindow.isShowing()) {
            this.popupWindow.showAtLocation((View) this.findViewById(R.id.id_content), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * A null result from addJoinData means nothing to submit. The tags are put before
     * setLogButtonName, and the listener passes the submit result to eventBus.
     */
    public void addJhds(String data) {
        if (data == null) {
            return;
        }
        pageType.put("pageType", "search");
        pageType.put("replenishType", "bigReplenish");
        setLogButtonName();
        RepidJoinHelper.submit(data, new RepidEventListener(eventBus));
    }

    /**
     * Logs only a non-empty keyword. It runs on every resume and after every validated search.
     */
    public void buttonOnclick() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
            UTLog.pageButtonClickExt("replenish_click_search_keywords", map);
        }
    }

    @Override
    public IDomainModel getDomainModel() {


        // Built only on the first call. Later searches change this api's "params" in place rather
        // than building a new model. For example, the keyword "cup" gives params
        // {"keyword":"cup"}.
        if (repidOderModel == null) {
            MtopApi api = MtopApiManager.getInstance().getApi("mtop.taobao.widgetService.getJsonComponentRequireLogin");
            api.responseClass = RepidData.class;
            HashMap<String, String> params = new HashMap<>();
            params.put("keyword", keyword);
            api.put("cid", "queryRepList:queryRepList");
            api.put("params", JSON.toJSONString(params));
            repidOderModel = new RepidOrderDomainModel(api);
        }
        return repidOderModel;
    }

    public void getIntentKw() {
        Intent intent = getIntent();
        // Null if the extra is missing.
        keyword = intent.getStringExtra("keyword");
    }

    public void initView() {
        findViewById(R.id.repid_search_title_returnid).setOnClickListener(this);
        inputEditText = (EditText) findViewById(R.id.search_titleid);
        inputEditText.setCursorVisible(false);
        // append adds the keyword after any text already in the box. The cursor stays hidden.
        inputEditText.append(keyword);
    }


    public boolean isVildata() {
        // keyword is replaced even when the text is empty, so after a failed check it holds ""
        // until the next valid search.
        keyword = inputEditText.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            Toast toast = Toast.makeText(this, "请输入有效关键字", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return false;
        }
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) inputEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only after input passes, so it stays open while the toast asks
        // for a keyword.
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.repid_search_title_returnid) { //返回按钮
            finish();
        } else if (id == R.id.repid_search_coloseid) {  //关闭弹出框
            popupWindow.dismiss();
        } else if (id == R.id.repid_search_rightid) {
            popupWindow.dismiss();
        } else if (id == R.id.repid_search_leftid) {   //返回
            popupWindow.dismiss();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentKw();
        this.setContentView(R.layout.repid_search_result_activity);
        // Selects the first page before initView wires the title.
        fragmentManger.setCurrentItem(0);
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        // Only the submit button acts. With no data model yet, the click is ignored.
        if (event.getView().getId() == R.id.repid_btn_submit) {
            if (repidDataModel == null) {

                return;
            }
            addJhds(repidDataModel.addJoinData());
        }
    }


    @Override   //返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no data model the check is false, so back finishes at once. When the popup is
            // shown, returning true consumes the key.
            boolean isOr = repidDataModel != null && repidDataModel.setRepidaddsingle();
            if (isOr) {
                showPopupWindow();
                return true;
            } else {
                finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        buttonOnclick();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PageEvent event) {
        //搜索栏中的title
        if (event.getView().getId() == R.id.search_titleid) {
            if (isVildata()) {//进行判读
                // Reuses the already-built request instead of making a new model. Only "params" is
                // replaced, so "cid" stays as set in getDomainModel.
                AbstractMap apiex = repidOderModel.getApi();
                HashMap<String, String> params = new HashMap<>();
                params.put("keyword", keyword);
                apiex.put("params", JSON.toJSONString(params));
                buttonOnclick();
                if(noDataView!=null){
                    noDataView.setVisibility(View.GONE);
                }

                // Runs only after the params hold the new keyword.
                loadData(true);
            }
        }
    }
}
