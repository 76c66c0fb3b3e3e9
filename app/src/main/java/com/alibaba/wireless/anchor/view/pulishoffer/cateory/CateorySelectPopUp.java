/*
 * Popup for picking a category by typing. Each edit with non-blank text tries an asynchronous
 * search, and the results fill CateorySelectView's list. mLastKeywords records the newest query,
 * so answers to older queries are dropped, and answers that arrive after the popup has finished
 * are ignored. Closing hides the keyboard and posts a PopFinishEvent naming this class with no
 * params. Choosing a row is handled by CateoryAdapter, which posts the same event with the item.
 * onResume can prefill the text, and that by itself triggers a search through the text watcher.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.cateory;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.view.pulishoffer.popup.BasePopUp;
import com.alibaba.wireless.anchor.view.pulishoffer.popup.PopFinishEvent;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class CateorySelectPopUp extends BasePopUp {

    private CateorySelectView mCateorySelectView;

    /**
     * Written on the search path and read in network callbacks. volatile makes the newest value
     * visible to whichever thread delivers the response.
     */
    private volatile String mLastKeywords;

    public static final String CATEORY = "cateory";

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public CateorySelectPopUp(Activity activity) {
        super(activity);
        mCateorySelectView = new CateorySelectView(mActvity);
        setContentView(mCateorySelectView);
        mCateorySelectView.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        mCateorySelectView.setClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)mActvity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                PopFinishEvent event = new PopFinishEvent();
                event.setFinish(CateorySelectPopUp.class.getCanonicalName());
                EventBus.getDefault().post(event);
            }
        });
        mCateorySelectView.setEdit(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed only for this check: "  " starts no search, while " shoe " is
                // sent unchanged, spaces included.
                if(s.toString().replace(" ","").length() > 0){
                    doSearch(s.toString());
                }
            }
        });
    }

    @Override
    public void onResume(HashMap map) {
        super.onResume(map);
        String cateorydefault = (String)map.get("cateorydefault");
        // setEditText fires afterTextChanged, so a non-empty default searches at once. An empty or
        // missing value leaves the field untouched.
        if(!TextUtils.isEmpty(cateorydefault)){
            mCateorySelectView.setEditText(cateorydefault);
        }
    }

    private void doSearch(final String keywords){
        // Recorded before the memberId check, so even a query that returns early becomes the
        // latest one and makes older replies stale.
        mLastKeywords = keywords;
        CateoryRequest request = new CateoryRequest();
        request.setOfferType("market");
        request.setScene("offer");
        request.setKeywords(keywords);
        // Passed as the extra map to asyncApiCall and left empty.
        HashMap map = new HashMap();
        AliLiveAnchorDetailData liveAnchorDetailData = LiveDataManager.getInstance().getLiveData();
        // Without live data or its feed model, no request goes out and the list keeps its previous
        // contents, with no message.
        if(liveAnchorDetailData != null && liveAnchorDetailData.feedModel != null){
            request.setMemberId(liveAnchorDetailData.feedModel.memberId);
        }else{
            return;
        }

        AliApiProxy.getApiProxy().asyncApiCall(request, CateoryResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                if(Global.isDebug()){
                    Log.i("doSearch", "onDataArrive");
                }
                // Checks run in this order: popup finished, reply stale, call failed, no data.
                // Example: typing "sh" and then "shoe" sends two requests. If the "sh" reply
                // arrives after "shoe" was typed, keywords differs from mLastKeywords and that
                // reply is dropped.
                if(CateorySelectPopUp.this.isFinish()){
                    return;
                }
                if(!keywords.equals(mLastKeywords)){
                    return;
                }
                if(result == null){
                    ToastUtil.showToast("获取类目失败");
                    return;
                }
                // Any errCode other than "SUCCESS", null included, counts as failure and shows the
                // same toast as a null result.
                if(!"SUCCESS".equals(result.errCode)){
                    ToastUtil.showToast("获取类目失败");
                    return;
                }
                String toast = "";
                // The empty-result message depends on isPm. Both the missing-data case and the
                // empty-list case use it.
                if(LiveDataManager.getInstance().isPm()){
                    toast = "没有授权类目";
                }else{
                    toast = "没有类目信息";
                }
                if(result.getData() == null || ((CateoryResponse) result.getData()).getData() == null){
                    ToastUtil.showToast(toast);
                    return;
                }
                List<CateoryResponse.DataBean.CateoryItemData> list = ((CateoryResponse) result.getData()).getData().getResult();
                if(CollectionUtil.isEmpty(list)){
                    ToastUtil.showToast(toast);
                    return;
                }
                // An empty result shows a toast but does not clear the list, so the rows from the
                // previous search stay visible.
                setData(list);
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        },map);

    }

    /**
     * Updates the view through a Runnable posted on Handler_, not directly from inside the network
     * callback.
     */
    private void setData(final List<CateoryResponse.DataBean.CateoryItemData> list){
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mCateorySelectView.setData(list);
            }
        });
    }

}
