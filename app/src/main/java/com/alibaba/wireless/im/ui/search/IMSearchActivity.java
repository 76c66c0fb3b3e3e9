/*
 * Runs a search box that queries a search engine for the logged-in user across several sources and
 * shows one card per source in a result list. Each text change or tap on the search button calls
 * search(), which records the query in keyWord, receives a map from source key to result model,
 * builds card views and posts them to the main thread. Posted work drops itself once keyWord has
 * moved on, so only the newest query's cards and final state reach the screen. Three panels
 * (empty, results, no data) are toggled so that exactly one is visible.
 */
package com.alibaba.wireless.im.ui.search;

import android.os.Bundle;
import android.taobao.windvane.jsbridge.UrlBuilder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.ui.search.engine.SearchEngineAPI;
import com.alibaba.wireless.im.ui.search.engine.module.SearchModelWap;
import com.alibaba.wireless.im.ui.search.present.ISearchCard;
import com.alibaba.wireless.im.ui.search.present.SearchCardFactory;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.util.KeyboardUtil;
import com.alibaba.wireless.widget.EditText_;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class IMSearchActivity extends WWBaseActivity {

    protected LinearLayout linearLayout;
    protected EditText_ input;


    /**
     * Hides the soft keyboard when a touch starts outside the input while the keyboard is up, then
     * still passes the event to super so the touched view handles it as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            if (!KeyboardUtil.isTouchInside(input, ev) && KeyboardUtil.isSoftInPutDisplayed(IMSearchActivity.this)) {
                KeyboardUtil.hideInputKeyboard(IMSearchActivity.this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Text of the most recent search; posted callbacks compare their own query against it to tell
     * whether they are stale.
     */
    private String keyWord = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_search_all);

        findViewById(R.id.tv_search).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtil.hideInputKeyboard(IMSearchActivity.this);
                search();
            }
        });

        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        input = (EditText_) findViewById(R.id.search_text);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new search, so typing "abc" runs three searches whose
                // callbacks can overlap; each counts its own results and only the latest is shown.
                search();
            }
        });
        // Consumes Enter key-down so it has no other effect; searching is driven by the text
        // watcher and the search button instead.
        input.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });


        linearLayout = (LinearLayout) findViewById(R.id.ll_result);
        findViewById(R.id.search_contact).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IMNavHelp.goSearchContact(IMSearchActivity.this);

            }
        });
        findViewById(R.id.search_message).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                IMNavHelp.goSearchChatHistory(IMSearchActivity.this);

            }
        });
        setEmptyView();
    }


    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtil.hideInputKeyboard(IMSearchActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is shown for the input each time the screen comes back to the foreground,
        // and onPause hides it again.
        KeyboardUtil.showInputKeyboard(IMSearchActivity.this, input);
    }

    /**
     * Number of sources that returned a non-empty dataList in the current search. It is counted
     * per search and set on the main thread in onComplete.
     */
    int resultCount = 0;

    public void search() {
        // count is local to this call, so an older search still running increments its own counter
        // and never this one's.
        resultCount = 0;
        final AtomicInteger count = new AtomicInteger();
        if (input == null) {
            return;
        }
        String text = input.getText().toString();
        keyWord = text;
        // An empty box, for example after deleting the last character, shows the empty panel and
        // starts no query; keyWord is now "", so work posted by earlier searches is dropped.
        if (TextUtils.isEmpty(text)) {
            setEmptyView();
            return;
        }
        // The engine instance is picked by an identifier derived from the logged-in user's id, so
        // results are scoped to that account.
        SearchEngineAPI engineAPI = SearchEngineAPI.getInstance(TaoIdentifierProvider.getIdentifier(MemberServiceHolder.getInstance().getUserId()));
        engineAPI.search(null, text, -1, new DataCallback<Map<String, Object>>() {
            @Override
            public void onError(String s, String errorMessage, Object o) {
                Log.e("IMSearchError", UrlBuilder.build(s, errorMessage).append(o.toString()).toString());
            }

            @Override
            public void onData(Map<String, Object> stringObjectMap) {
                Set<String> keys = stringObjectMap.keySet();
                for (String key : keys) {
                    final ISearchCard card = SearchCardFactory.getInstance().getSearchCard(key);
                    Object obj = stringObjectMap.get(key);
                    // Keys without a registered card, or values that are not SearchModelWap, are
                    // skipped and do not count as results.
                    if (card == null || !(obj instanceof SearchModelWap)) {
                        continue;
                    }

                    SearchModelWap model = (SearchModelWap) obj;
                    // Only sources with at least one item count; if every source returns an empty
                    // list, count stays 0 and the no-data panel is shown.
                    if (!model.dataList.isEmpty()) {
                        count.incrementAndGet();
                    }
                    final View view = card.getCardView(IMSearchActivity.this, model, text);
                    Handler_.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Stale check: if the user typed "ab" after this search for "a"
                            // started, keyWord is "ab" and this card is discarded.
                            if (!text.equals(keyWord)) {
                                return;
                            }
                            // Each card owns a fixed slot, and the old child at card.getIndex() is
                            // replaced in place, so linearLayout must already hold a child at that
                            // index.
                            linearLayout.removeViewAt(card.getIndex());
                            linearLayout.addView(view, card.getIndex());
                        }
                    });
                }
            }

            @Override
            public void onComplete() {

                // The final state is decided on the main thread, after any card posts queued
                // before it, and again only for the current query.
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!text.equals(keyWord)) {
                            return;
                        }
                        // Example: three sources answer, two with items and one empty, so count is
                        // 2 and the result panel is shown.
                        resultCount = count.get();
                        if (resultCount > 0) {
                            setDataView();
                        } else {
                            setNoDataView();
                        }
                    }
                });

            }
        });
    }

    /**
     * Each of the three setters makes exactly one of ll_result, ll_empty and no_data visible and
     * hides the other two.
     */
    public void setDataView() {
        findViewById(R.id.ll_result).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_empty).setVisibility(View.GONE);
        findViewById(R.id.no_data).setVisibility(View.GONE);
    }

    public void setEmptyView() {
        findViewById(R.id.ll_empty).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_result).setVisibility(View.GONE);
        findViewById(R.id.no_data).setVisibility(View.GONE);
    }

    public void setNoDataView() {
        findViewById(R.id.ll_result).setVisibility(View.GONE);
        findViewById(R.id.ll_empty).setVisibility(View.GONE);
        findViewById(R.id.no_data).setVisibility(View.VISIBLE);
    }


    @Override
    public void onStop() {
        super.onStop();
    }
}
