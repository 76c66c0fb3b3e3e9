/*
 * Shows an empty-state panel of hot search words in a balance layout, and tapping a word opens a
 * search page for it. initView builds one LayoutModel from a list of items. If
 * SearchHotWordView.HOT_WORDS already has words, they are added at once; otherwise a request is
 * made and its observer adds them when it answers. Either way, the model is then passed to the
 * view through invalidateBalanceView. The click handler URL-encodes the keyword, adds the type
 * field, navigates and logs a click event.
 */
package com.alibaba.wireless.v5.myali.mytrack.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.alibaba.wireless.v5.search.view.SearchHotWordView;
import com.alibaba.wireless.v5.widget.V5BalanceLayoutView;
import com.alibaba.wireless.v5.widget.V5BalanceLayoutView.LayoutInterface;
import com.alibaba.wireless.v5.widget.V5BalanceLayoutView.LayoutModel;
import com.alibaba.wireless.v5.widget.V5BalanceLayoutView.LayoutModelItem;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class V6MyTrackNoDataView extends AlibabaViewStub {

    private V5BalanceLayoutView mV5zLayoutView;
    /**
     * Sent as the "type" query parameter of every search opened from this panel; it starts at 0.
     */
    private int type = 0;

    public V6MyTrackNoDataView(Activity context) {
        super(context);
    }

    public V6MyTrackNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public V6MyTrackNoDataView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();

        initView();
    }

    @Override
    protected int onCreateView() {
        return R.layout.v6_myali_track_layout_no_data;
    }

    private void initView() {
        mV5zLayoutView = (V5BalanceLayoutView)findViewByID(R.id.v5_myali_track_no_record_z);
        mV5zLayoutView.setVisibility(View.VISIBLE);
        mV5zLayoutView.setTagViewText("同行都在浏览");
        // The list is final so the observer callback can add words to it after zModel has been
        // built from it.
        final List<LayoutModelItem> items = new ArrayList<>();
        final LayoutModel zModel = new LayoutModel(items,
                new LayoutInterface() {
                    @Override
                    public void handler(Object value) {
                        // Both LayoutModelItem arguments are the word itself, so the value passed
                        // back here is a String.
                        String keyword = (String)value;
                        HashMap<String, String> para = new HashMap<String, String>();
                        try {
                            // A null keyword is stored as null; otherwise it is UTF-8
                            // form-encoded, so for example "a b" becomes "a+b".
                            para.put("key", keyword == null ? null : URLEncoder
                                    .encode(keyword, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            // Java requires every platform to support UTF-8, so this branch is not
                            // reached in practice; if it were, "key" would be left unset.
                            e.printStackTrace();
                        }
                        para.put("type",String.valueOf(type));
                        Intent intent = new Intent();
                        // FLAG_ACTIVITY_NEW_TASK lets an activity be started from a context that
                        // is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Nav.from(mContext).to(
                                Tools.buildUri("http://search.m.market.example/index.htm", para), intent);
                        // The event logs the raw keyword, not the encoded one placed in the URL.
                        UTLog.pageButtonClickExt("search_hot_a_word_click ", SearchSNUTUtil.getUserTrackData("search_keyword="+keyword));
                    }
                });
        // Fast path: words fetched earlier are reused and the view is filled without a request.
        if(SearchHotWordView.HOT_WORDS.size()>0){
            for(String s :SearchHotWordView.HOT_WORDS){
                LayoutModelItem item = new LayoutModelItem(s, s);
                items.add(item);
            }
            invalidateBalanceView(zModel);
        }else{
            // The observer reads HOT_WORDS once the request reports back and then redraws; if the
            // list is still empty, the panel is drawn with no words.
            SearchHotWordView.requestData(this.getContext(), new Observer() {
                @Override
                public void update(Observable paramObservable, Object paramObject){
                    for(String s :SearchHotWordView.HOT_WORDS){
                        LayoutModelItem item = new LayoutModelItem(s, s);
                        items.add(item);
                    }
                    invalidateBalanceView(zModel);
                }
            });
        }
    }

    public void invalidateBalanceView(LayoutModel zModel) {
        // Hands the model to the balance layout so it rebuilds its word views.
        mV5zLayoutView.invalidate(zModel);
    }
}
