/*
 * Drives a search input screen: an edit box with product and company tabs, a panel that lists
 * either saved search history or server suggestions in up to fifteen fixed rows, and the launch of
 * a search when the user submits, taps a row or taps a hot word. History lives in two static
 * lists, one per type, and each list is persisted in SharedPreferences as one separator-joined
 * string. SEARCH_HISTORY is repointed at the list for the current type before most reads and
 * writes. Typing sends a suggestion request; its background callback fills SEARCH_SUGGEST_WORD and
 * its UI callback renders the rows through updateList. Every search goes through toSearchResult,
 * which URL-encodes the keyword and then either resolves an "@"-prefixed code or prefetches offers
 * and opens a result page.
 */
package com.alibaba.wireless.v5.search.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.KeyboardUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.V5RequestNoLoginListener;
import com.alibaba.wireless.v5.request.search.LivingFeedByHouseNoResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688SuggestServiceGetSuggestWordsResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688SuggestServiceGetSuggestWordsResponseDataResult;
import com.alibaba.wireless.v5.request.search.MtopAliMediaGetResourceInfoResponseData;
import com.alibaba.wireless.divine_imagesearch.capture.SearchImageCaptureActivity;
import com.alibaba.wireless.v5.search.util.HotwordDirectTurnHelper;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.alibaba.wireless.v5.util.UIUtil;
import com.alibaba.wireless.v5.v6search.event.SearchDataArriveEvent;
import com.alibaba.wireless.v5.v6search.net.SearchApiPool;
import com.alibaba.wireless.v5.v6search.net.SearchNetCallback;
import com.alibaba.wireless.v5.v6search.util.SearchNav;
import com.alibaba.wireless.v5.widget.V5BalanceLayoutView;
import com.alibaba.wireless.v5.widget.dropdownlist.DropdownListView;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SearchInputView extends CommonViewStub implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {
    /**
     * Message codes for mSafeHandler: ACTION_ANIMATION starts the history view animation and
     * ACTION_KEYBOARD shows the soft keyboard.
     */
    private static final int ACTION_ANIMATION = 0;
    private static final int ACTION_KEYBOARD = 1;

    /**
     * Values stored in type. Only 1 (company) selects the company history list; every other value,
     * including the initial -1, uses the product list. In toSearchResult only 0 opens the product
     * result page, and any other value opens the company page.
     */
    public static final int TYPE_CODE_PRODUCT = 0;
    public static final int TYPE_CODE_COMPANY = 1;
    public static final int TYPE_CODE_NEARBY_P = 2;
    public static final int TYPE_CODE_NEARBY_C = 3;

    /**
     * Joins history entries into one preference string. An entry that itself contains this
     * sequence would be split into several entries on reload.
     */
    public static final String KEY_STR_SHARE_SPLIT = "_88_99_00_";
    /**
     * Serves as the SharedPreferences file name and as the prefix of the per-type history keys,
     * which are this name plus "_0" or "_1". The clear button writes an empty string under the
     * bare name, a key the history code never reads.
     */
    public static final String KEY_STR_SHARE_SEARCH_WORD = "KEY_STR_SHARE_SEARCH_WORD";

    /**
     * Static, so history outlives a single view instance and is shared by every instance in the
     * process.
     */
    private static final LinkedList<String> SEARCH_HISTORY_PRODUCT = new LinkedList<String>();
    private static final LinkedList<String> SEARCH_HISTORY_COMPANY = new LinkedList<String>();
    /**
     * Written on the request's background callback and read by the UI callback that follows it.
     */
    private static final LinkedList<String> SEARCH_SUGGEST_WORD = new LinkedList<String>();

    /**
     * Alias to one of the two history lists. Because many methods reassign it, a long-click delete
     * acts on whichever list it points to at the moment of the click.
     */
    private static LinkedList<String> SEARCH_HISTORY = null;

    // 历史View
    private SearchHistoryView mSearchHistoryView = null;
    private DropdownListView dropDown = null;
    private LinearLayout searchList = null;
    private ImageButton returnBtn;
    private EditText editText = null;
    private ImageButton clearBtn = null;
    private TextView clearHistoryBtn = null;
    /**
     * setKeyWord stores the raw text here, and toSearchResult later overwrites it with the
     * URL-encoded form. onResume puts this value back into the edit box.
     */
    private String keyWord = null;
    /**
     * Stays -1 until onCreateInflateView selects the product tab, which sets it to 0 through
     * setChangeSelect and onTypeChange.
     */
    private int type = -1;
    private String verticalProductFlag;// 用来判断是否是代销词
    private ImageButton searchImage;
    private String tags;

    /**
     * One listener instance is shared by every suggestion request. hasData carries the outcome
     * from the background callback to the UI callback of the same response.
     */
    private V5RequestListener<Mtop1688SuggestServiceGetSuggestWordsResponseData> suggestCallBack = new V5RequestListener<Mtop1688SuggestServiceGetSuggestWordsResponseData>() {
        @Override
        public void onUIProgress(Object apicontext, String desc, int size, int total) {
        }

        // Written on the background thread and read on the UI thread, and reset on each arrival.
        boolean hasData = false;

        @Override
        public void onThreadDataArrive(Object apicontext, Mtop1688SuggestServiceGetSuggestWordsResponseData t) {
            // Reset first, so a null or empty response skips rendering in onUIDataArrive.
            hasData = false;
            if (t != null && t.getResult() != null) {
                List<Mtop1688SuggestServiceGetSuggestWordsResponseDataResult> data = t.getResult();
                if (data != null) {
                    // The old suggestions are cleared only when the response carries a result
                    // list, so a response without one leaves the previous words in place.
                    SEARCH_SUGGEST_WORD.clear();
                    for (Mtop1688SuggestServiceGetSuggestWordsResponseDataResult d : data) {
                        if (d != null) {
                            if (!TextUtils.isEmpty(d.getWords())) {
                                // Removes underscores and percent signs, so "a_b%c" becomes "abc".
                                // Entries whose words are empty are not added.
                                String tmp = d.getWords().replaceAll("_", "");
                                SEARCH_SUGGEST_WORD.add(tmp.replaceAll("%", ""));
                            }
                        }
                    }
                    // Depends on the raw result size, so it is true when the response held at
                    // least one item, even if every item was skipped above.
                    if (data.size() > 0) {
                        hasData = true;
                    }
                }
            }

        }

        @Override
        public void onUIDataArrive(Object apicontext, Mtop1688SuggestServiceGetSuggestWordsResponseData res) {
            // isSearchHistory is turned off only for this render so that updateList draws
            // suggestion styling. It is restored afterwards so later calls draw history again.
            if (hasData) {
                isSearchHistory = false;
                updateList(SEARCH_SUGGEST_WORD, res.getResult());
                isSearchHistory = true;
            }
        }
    };

    public SearchInputView(Activity context) {
        super(context);
    }

    public SearchInputView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private String hintText;

    /**
     * Stores the hint so onCreateInflateView can apply it, but it also calls editText directly.
     * editText is null before inflation, so this must be called after inflation.
     */
    public void setHintText(String hintText) {
        this.hintText = hintText;
        editText.setHint(hintText);
    }

    @Override
    protected int onCreateView() {
        // Layout resource id handed to the base class.
        return R.layout.v5_search_input_layout;
    }

    @Override
    protected void onCreateInflateView() {
        // Runs the base inflation step before any of the findViewByID lookups below.
        super.onCreateInflateView();
        returnBtn = (ImageButton) this.findViewByID(R.id.v5_common_return);
        returnBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the keyboard before finishing. mContext is cast to Activity, so the host
                // context must be one.
                KeyboardUtil.dismissKeyboard(editText);
                ((Activity) mContext).finish();
            }
        });
        searchImage = (ImageButton) this.findViewByID(R.id.v5_search_input_image);
        searchImage.setOnClickListener(this);
        // isShowSearchImage sets the button's visibility and reports whether it is shown. The
        // exposure event is logged only when it is shown.
        if (isShowSearchImage()) {
            UTLog.pageButtonClick("Page_SearchInput", "search_pic_show");
        }
        View btn = this.findViewByID(R.id.v5_search_input_submit);
        btn.setOnClickListener(this);

        // 清楚
        View clearButton = this.findViewByID(R.id.v5_search_input_clear);
        clearButton.setOnClickListener(this);
        // In onClick, click area 1 submits like the submit button, and click area 2 clears like
        // the clear button.
        btn = this.findViewByID(R.id.v5_serach_input_click_area_1);
        btn.setOnClickListener(this);
        btn = this.findViewByID(R.id.v5_serach_input_click_area_2);
        btn.setOnClickListener(this);
        // 输入框
        editText = (EditText) this.findViewByID(R.id.v5_search_input_txt);
        // This view handles editor actions, text changes and focus changes.
        editText.setOnEditorActionListener(this);
        editText.addTextChangedListener(this);
        // listen focus
        editText.setOnFocusChangeListener(this);

        // Applies a hint that setHintText stored before inflation.
        if (hintText != null) {
            editText.setHint(hintText);
        }

        clearBtn = (ImageButton) this.findViewByID(R.id.v5_search_input_clear);

        mSearchHistoryView = (SearchHistoryView) this.findViewByID(R.id.v5_search_input_nodata);
        mSearchHistoryView.setVisibility(View.VISIBLE);
        // 初始化VIEW
        V5BalanceLayoutView.LayoutInterface layoutInterface = new V5BalanceLayoutView.LayoutInterface() {
            @Override
            public void handler(Object object) {
                // A hot-word tap with a String payload searches that word and finishes the
                // activity. Payloads of any other type are ignored.
                String keyWord = null;
                if (object instanceof String) {
                    keyWord = (String) object;
                    toSearchResult(keyWord);
                    mActivity.finish();

                    UTLog.pageButtonClickExt("search_hot_a_word_click ", SearchSNUTUtil.getUserTrackData("search_keyword=" + object));
                }
            }
        };
        mSearchHistoryView.setLayoutInterface(layoutInterface);
        // Checks the network once, here, and shows the no-network state when offline.
        initSearchBalanceView();

        // The rows container and the clear-history button sit inside mSearchHistoryView, not
        // directly inside this view.
        searchList = (LinearLayout) mSearchHistoryView.findViewByID(R.id.v5_search_input_list);
        clearHistoryBtn = (TextView) mSearchHistoryView.findViewByID(R.id.v5_search_input_clean);
        clearHistoryBtn.setOnClickListener(this);

        // 初始化类型
        View productid = findViewByID(R.id.search_input_productid);
        productid.setOnClickListener(this);
        // Selecting the product tab here runs onTypeChange(0), which loads product history from
        // preferences, renders it and shows the keyboard. This is what sets type to 0 during
        // inflation.
        setChangeSelect(productid);

        View supplierid = findViewByID(R.id.search_input_supplierid);
        supplierid.setOnClickListener(this);
    }

    /**
     * Bound to the main looper, so messages sent from any thread do their UI work on the main
     * thread.
     */
    SafeHandler mSafeHandler = new SafeHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_ANIMATION:
                    // 开启动画
                    mSearchHistoryView.doAniamtion();
                    break;
                case ACTION_KEYBOARD:
                    // 弹出输入框
                    UIUtil.showInputKeyboard(mActivity, editText);
                    break;

                default:
                    break;
            }
        }
    };

    // 供外部调用
    public void handleShowAnimation(boolean showAnimation) {
        // The animation is queued on mSafeHandler rather than run inline. A false argument does
        // nothing.
        if (showAnimation) {
            mSafeHandler.sendEmptyMessage(ACTION_ANIMATION);
        }
    }

    private void initSearchBalanceView() {
        // On failure, noNetUI shows the no-network view with a retry. Otherwise any earlier
        // no-network view is dismissed.
        if (!PhoneInfo.checkNetWork(mContext)) {
            noNetUI();
        } else {
            dismiss(CommonViewContexts.NO_NET);
        }
    }

    /**
     * Re-renders the current type's history and queues the keyboard. When a keyword was set, it
     * fills the edit box and requests suggestions. setText also fires afterTextChanged, which
     * itself requests suggestions when online.
     */
    public void onResume() {
        if (type == 1) {
            SEARCH_HISTORY = SEARCH_HISTORY_COMPANY;
        } else {
            SEARCH_HISTORY = SEARCH_HISTORY_PRODUCT;
        }
        updateList(SEARCH_HISTORY);
        mSafeHandler.obtainMessage(ACTION_KEYBOARD).sendToTarget();

        if (keyWord != null) {
            editText.setText(keyWord);
            V5RequestApi.requestSuggestWords(keyWord, suggestCallBack);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Ids that match none of the branches are ignored.
        int viewId = view.getId();
        if (viewId == R.id.v5_search_input_clean) {
            // 1.清楚历史
            if (type == 1) {
                SEARCH_HISTORY = SEARCH_HISTORY_COMPANY;
            } else {
                SEARCH_HISTORY = SEARCH_HISTORY_PRODUCT;
            }
            // Passing null empties the current type's list and persists an empty string. The
            // re-render then shows the empty state.
            saveSearchWordHistory(null, type);
            updateList(SEARCH_HISTORY);
            UTLog.pageButtonClick("search_btn_search_input_history_clear");
        } else if (viewId == R.id.v5_serach_input_click_area_1 || viewId == R.id.v5_search_input_submit) {
            // 2.搜索
            // 获取输入
            String str = editText.getText().toString();
            // The direct-turn helper gets the first chance at the word. When it returns true the
            // normal search is skipped, but the click is still logged.
            if (!HotwordDirectTurnHelper.getInstance().checkHotwordDirectTurn(mActivity, str)) {
                excuteSearch(str);
            }
            UTLog.pageButtonClick("search_btn_search_result");
        } else if (viewId == R.id.v5_serach_input_click_area_2 || viewId == R.id.v5_search_input_clear) {
            // 3.清楚
            editText.setText("");
            // Writes under the bare key rather than the per-type keys used by load and save, so
            // saved history is not affected.
            SharedPreferences sp = mContext.getSharedPreferences(KEY_STR_SHARE_SEARCH_WORD, Context.MODE_PRIVATE);
            sp.edit().putString(KEY_STR_SHARE_SEARCH_WORD, "").apply();
        } else if (viewId == R.id.search_input_productid) {
            // 4.产品
            setChangeSelect(view);
        } else if (viewId == R.id.search_input_supplierid) {
            // 5.公司
            setChangeSelect(view);
        } else if (viewId == R.id.v5_search_input_image) {
            // Hides the keyboard, then opens the image capture screen.
            KeyboardUtil.dismissKeyboard(view);
            UTLog.pageButtonClick("search_pic_click");
            Intent intent = new Intent(this.getContext(), SearchImageCaptureActivity.class);
            getContext().startActivity(intent);
        }
    }

    /**
     * Order of steps: set type, tell the history view, reload this type's history from preferences
     * (this replaces the in-memory list), render it, show the keyboard, log the change.
     */
    public void onTypeChange(int newType) {
        setType(newType);
        mSearchHistoryView.setType(getType());

        // loadSearchWordHistory already repoints SEARCH_HISTORY. The branch below sets it to the
        // same list.
        loadSearchWordHistory(type);
        if (type == 1) {
            SEARCH_HISTORY = SEARCH_HISTORY_COMPANY;
        } else {
            SEARCH_HISTORY = SEARCH_HISTORY_PRODUCT;
        }
        updateList(SEARCH_HISTORY);
        UIUtil.showInputKeyboard(mActivity, editText);
        UTLog.pageButtonClickExt("search_btn_search_type_change", "search_type=" + String.valueOf(type));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // handle search

        // 获取输入
        String str = editText.getText().toString();
        // Runs for every editor action, whatever the actionId or key event, and returning true
        // consumes the event.
        if (!HotwordDirectTurnHelper.getInstance().checkHotwordDirectTurn(mActivity, str)) {
            excuteSearch(str);
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With text, the clear button shows and the image button hides. When the text is empty,
        // the clear button hides and isShowSearchImage decides the image button.
        if (s.length() > 0) {
            clearBtn.setVisibility(View.VISIBLE);
            searchImage.setVisibility(View.GONE);
        } else {
            clearBtn.setVisibility(View.GONE);
            isShowSearchImage();
        }

        String str = s.toString();

        // Offline or empty text shows the saved history at once. Otherwise a suggestion request is
        // sent, and suggestCallBack renders its result later.
        if (!PhoneInfo.checkNetWork(mContext) || TextUtils.isEmpty(str)) {
            if (type == 1) {
                SEARCH_HISTORY = SEARCH_HISTORY_COMPANY;
            } else {
                SEARCH_HISTORY = SEARCH_HISTORY_PRODUCT;
            }
            updateList(SEARCH_HISTORY);
        } else {
            V5RequestApi.requestSuggestWords(str, suggestCallBack);
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    public void onDestroy() {
        // save history
        saveSearchWordHistory("", 1);
        saveSearchWordHistory("", 0);
    }

    /**
     * Replaces the in-memory list for the given type with the persisted entries. For example, a
     * stored value of "shoes_88_99_00_bags_88_99_00_" splits into ["shoes", "bags"], because
     * String.split drops trailing empty strings.
     */
    public static void loadSearchWordHistory(int type) {
        if (type == 1) {
            SEARCH_HISTORY = SEARCH_HISTORY_COMPANY;
        } else {
            SEARCH_HISTORY = SEARCH_HISTORY_PRODUCT;
        }
        SEARCH_HISTORY.clear();
        SharedPreferences sp = AliBaseApplication.getInstance().getSharedPreferences(
                SearchInputView.KEY_STR_SHARE_SEARCH_WORD, Context.MODE_PRIVATE);
        String str = sp.getString(SearchInputView.KEY_STR_SHARE_SEARCH_WORD + "_" + type, "");
        // An empty stored value leaves the list empty.
        if (str.length() > 0) {
            String[] arr = str.split(KEY_STR_SHARE_SPLIT);
            if (arr != null) {
                for (String s : arr) {
                    SEARCH_HISTORY.addLast(s);
                }
            }
        }
    }

    /**
     * A null str empties the list and an empty str saves it unchanged. Any other value is trimmed
     * and moved to the front; remove drops its first earlier copy, so an entry is not stored
     * twice. For example, [bags, shoes] with " shoes " gives [shoes, bags]. The list is not capped
     * here, while updateList shows at most fifteen rows.
     */
    public static void saveSearchWordHistory(String str, int type) {
        if (type == 1) {
            SEARCH_HISTORY = SEARCH_HISTORY_COMPANY;
        } else {
            SEARCH_HISTORY = SEARCH_HISTORY_PRODUCT;
        }
        if (str == null) {
            SEARCH_HISTORY.clear();
        } else if (!TextUtils.isEmpty(str)) {
            SEARCH_HISTORY.remove(str.trim());
            SEARCH_HISTORY.addFirst(str.trim());
        }
        // Every entry is followed by the separator, the last one included. That trailing empty
        // piece is what split later drops.
        StringBuilder sb = new StringBuilder();
        for (String s : SEARCH_HISTORY) {
            sb.append(s).append(KEY_STR_SHARE_SPLIT);
        }
        SharedPreferences sp = AliBaseApplication.getInstance().getSharedPreferences(KEY_STR_SHARE_SEARCH_WORD, Context.MODE_PRIVATE);
        // apply() queues the write to disk without blocking the caller.
        sp.edit().putString(KEY_STR_SHARE_SEARCH_WORD + "_" + type, sb.toString()).apply();
    }

    /**
     * Searches a trimmed word that is not blank, re-renders history and finishes the activity.
     * Blank input instead fetches a resource config and navigates to the URL it contains; when no
     * config arrives, it shows a toast prompting for input.
     */
    private void excuteSearch(String searchWord) {
        if (!TextUtils.isEmpty(searchWord.trim())) {
            toSearchResult(searchWord.trim());
            if (type == 1) {
                SEARCH_HISTORY = SEARCH_HISTORY_COMPANY;
            } else {
                SEARCH_HISTORY = SEARCH_HISTORY_PRODUCT;
            }
            updateList(SEARCH_HISTORY);
            mActivity.finish();
        } else {
            // input text empty
            V5RequestApi.requestResourceInfo("search_config", new V5RequestNoLoginListener<MtopAliMediaGetResourceInfoResponseData>() {
                @Override
                public void onUIDataArrive(Object apicontext, MtopAliMediaGetResourceInfoResponseData res) {
                    if (res != null && res.getResult() != null) {
                        // strip the fixed wrapper around the configured URL
                        int length = res.getResult().length();
                        // substring requires the result to be at least 16 characters long.
                        String targetUrl = res.getResult().substring(14, length - 2);
                        Nav.from(null).to(Uri.parse(targetUrl));
                    } else {
                        // The prompt asks for a company when type is 1 and for a product
                        // otherwise.
                        if (SearchInputView.this.type == 1) {
                            Toast.makeText(mContext, "请输入您要搜索的公司", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, "请输入您要搜索的产品", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onUIProgress(Object apicontext, String desc, int size, int total) {
                }
            });
        }
    }

    /**
     * Does the same as excuteSearch's non-empty path but without trimming. It also logs the word
     * as a history click or as a suggestion click.
     */
    private void onClickWords(String words, boolean isSearchHistory) {
        if (!TextUtils.isEmpty(words)) {
            toSearchResult(words);
            if (type == 1) {
                SEARCH_HISTORY = SEARCH_HISTORY_COMPANY;
            } else {
                SEARCH_HISTORY = SEARCH_HISTORY_PRODUCT;
            }
            updateList(SEARCH_HISTORY);
            mActivity.finish();

            if (isSearchHistory) {
                UTLog.pageButtonClickExt("search_btn_search_input_history_click", "search_keyword=" + words);
            } else {
                UTLog.pageButtonClickExt("search_btn_search_input_suggest_a_word", "search_keyword=" + words);
            }
        }
    }

    /**
     * true renders history styling with long-click delete. The suggestion callback sets it to
     * false only for the span of its own render.
     */
    private boolean isSearchHistory = true;

    /**
     * Both overloads lock on this view instance, so two renders never run interleaved.
     */
    private synchronized void updateList(LinkedList<String> list) {
        updateList(list, null);
    }

    /**
     * 主线程调用
     *
     * @param list
     */
    private synchronized void updateList(LinkedList<String> list,
                                         List<Mtop1688SuggestServiceGetSuggestWordsResponseDataResult> suggestWords) {
        // An empty list shows the empty-state text and hides the rows. Otherwise the rows are
        // shown, with history chrome (title, hot view, clear button) or suggestion chrome
        // depending on isSearchHistory.
        final int size = list.size();
        if (size == 0) {
            mSearchHistoryView.setContentText("暂无搜索记录");
            mSearchHistoryView.setBottomText("");
            mSearchHistoryView.setType(type);
            mSearchHistoryView.handleHotView(true);

            searchList.setVisibility(View.GONE);
            mSearchHistoryView.setHistoryViewVisible(View.GONE);
        } else {
            searchList.setVisibility(View.VISIBLE);
            mSearchHistoryView.setHistoryViewVisible(View.VISIBLE);
            if (isSearchHistory) {
                mSearchHistoryView.handleHistoryTitleView(true);
                mSearchHistoryView.handleHotView(true);
                clearHistoryBtn.setVisibility(View.VISIBLE);
            } else {
                mSearchHistoryView.handleHistoryTitleView(false);
                mSearchHistoryView.handleHotView(false);
                clearHistoryBtn.setVisibility(View.GONE);
            }

            // Parallel id tables for the fifteen rows: word text, right-side text, divider, and
            // row container. Index i - 1 in each table belongs to row i.
            int[] wIdArrays = new int[]{
                    R.id.v5_search_input_w1,
                    R.id.v5_search_input_w2,
                    R.id.v5_search_input_w3,
                    R.id.v5_search_input_w4,
                    R.id.v5_search_input_w5,
                    R.id.v5_search_input_w6,
                    R.id.v5_search_input_w7,
                    R.id.v5_search_input_w8,
                    R.id.v5_search_input_w9,
                    R.id.v5_search_input_w10,
                    R.id.v5_search_input_w11,
                    R.id.v5_search_input_w12,
                    R.id.v5_search_input_w13,
                    R.id.v5_search_input_w14,
                    R.id.v5_search_input_w15
            };
            int[] wrIdArrays = new int[]{
                    R.id.v5_search_input_wr1,
                    R.id.v5_search_input_wr2,
                    R.id.v5_search_input_wr3,
                    R.id.v5_search_input_wr4,
                    R.id.v5_search_input_wr5,
                    R.id.v5_search_input_wr6,
                    R.id.v5_search_input_wr7,
                    R.id.v5_search_input_wr8,
                    R.id.v5_search_input_wr9,
                    R.id.v5_search_input_wr10,
                    R.id.v5_search_input_wr11,
                    R.id.v5_search_input_wr12,
                    R.id.v5_search_input_wr13,
                    R.id.v5_search_input_wr14,
                    R.id.v5_search_input_w15
            };
            int[] lIdArrays = new int[]{
                    R.id.v5_search_input_l1,
                    R.id.v5_search_input_l2,
                    R.id.v5_search_input_l3,
                    R.id.v5_search_input_l4,
                    R.id.v5_search_input_l5,
                    R.id.v5_search_input_l6,
                    R.id.v5_search_input_l7,
                    R.id.v5_search_input_l8,
                    R.id.v5_search_input_l9,
                    R.id.v5_search_input_l10,
                    R.id.v5_search_input_l11,
                    R.id.v5_search_input_l12,
                    R.id.v5_search_input_l13,
                    R.id.v5_search_input_l14,
                    R.id.v5_search_input_l15
            };
            int[] layoutIdArrays = new int[]{
                    R.id.v5_search_input_layout1,
                    R.id.v5_search_input_layout2,
                    R.id.v5_search_input_layout3,
                    R.id.v5_search_input_layout4,
                    R.id.v5_search_input_layout5,
                    R.id.v5_search_input_layout6,
                    R.id.v5_search_input_layout7,
                    R.id.v5_search_input_layout8,
                    R.id.v5_search_input_layout9,
                    R.id.v5_search_input_layout10,
                    R.id.v5_search_input_layout11,
                    R.id.v5_search_input_layout12,
                    R.id.v5_search_input_layout13,
                    R.id.v5_search_input_layout14,
                    R.id.v5_search_input_w15
            };
            TextView hotWord;
            TextView hotWordResult;
            ImageView line;
            View rowView;
            int i;
            // i is the 1-based row number used to index every table. The loop variable id is not
            // read, and the loop runs once per entry in wIdArrays.
            i = 1;
            for (int id : wIdArrays) {
                hotWord = (TextView) findViewByID(wIdArrays[i - 1]);
                hotWordResult = (TextView) findViewByID(wrIdArrays[i - 1]);
                line = (ImageView) findViewByID(lIdArrays[i - 1]);
                rowView = findViewByID(layoutIdArrays[i - 1]);

                // A row whose word view cannot be found is left as it is.
                if (hotWord != null) {
                    // Rows past the list size are hidden. With a size of 3, rows 4 to 15 hide
                    // their word, right-side text and divider.
                    if (i > size) {
                        hotWord.setVisibility(View.GONE);
                        hotWordResult.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    } else {
                        final String words = list.get(i - 1);
                        // Captured so the long-click delete removes this row's index.
                        final int position = i - 1;
                        String promotUrl = null;
                        if (isSearchHistory) {
                            hotWord.setTextColor(getResources().getColor(R.color.color_4c4c4c));
                            hotWordResult.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            hotWordResult.setVisibility(View.GONE);
                            // A long press opens a confirmation dialog. Its positive button has a
                            // null listener and only closes the dialog; the negative button
                            // deletes the entry.
                            rowView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    new AlertDialog.Builder(mContext)
                                            .setTitle("提示")
                                            .setMessage("亲，您想要删除该记录吗？")
                                            .setPositiveButton(
                                                    "取消",
                                                    null)
                                            .setNegativeButton(
                                                    "删除",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            // Removes by index from the list SEARCH_HISTORY
                                                            // points to at click time, re-renders, and saves
                                                            // with an empty string so the list is written
                                                            // without adding a word.
                                                            SEARCH_HISTORY.remove(position);
                                                            updateList(SEARCH_HISTORY);
                                                            saveSearchWordHistory("", getType());
                                                        }
                                                    })
                                            .show();

                                    return true;
                                }
                            });
                        } else {
                            // Suggestion rows drop any long-click listener left over from an
                            // earlier history render.
                            rowView.setOnLongClickListener(null);

                            hotWordResult.setVisibility(View.VISIBLE);
                            // Uses the result at the same row index. A result with a URL gets an
                            // orange word and an arrow, and tapping it opens the URL. Otherwise
                            // the count is shown; a count of 120 gives "约120个结果".
                            if (suggestWords != null && i <= suggestWords.size()) {
                                Mtop1688SuggestServiceGetSuggestWordsResponseDataResult word = suggestWords.get(i - 1);
                                if (!TextUtils.isEmpty(word.getUrl())) {
                                    promotUrl = word.getUrl();
                                    hotWord.setTextColor(getResources().getColor(R.color.text_FF7300));
                                    hotWordResult.setText("");
                                    hotWordResult.setCompoundDrawablesWithIntrinsicBounds(R.drawable.arrow_right_999, 0, 0, 0);
                                } else {
                                    hotWord.setTextColor(getResources().getColor(R.color.color_4c4c4c));
                                    hotWordResult.setText("约" + suggestWords.get(i - 1).getCount() + "个结果");
                                    hotWordResult.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                }
                            } else {
                                hotWordResult.setText("");
                            }
                            hotWord.setCompoundDrawables(null, null, null, null);
                        }
                        // Stays null for history rows, so tapping one searches the word instead of
                        // navigating.
                        final String finalPromotUrl = promotUrl;
                        rowView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(finalPromotUrl)) {
                                    Nav.from(null).to(Uri.parse(finalPromotUrl));
                                } else {
                                    onClickWords(words, isSearchHistory);
                                }
                            }
                        });

                        // Two leading spaces are added before the word.
                        hotWord.setText("  " + words);
                        hotWord.setVisibility(View.VISIBLE);
                        line.setVisibility(View.VISIBLE);
                    }

                }
                i++;
            }
        }
    }

    private void noNetUI() {
        // 没有网络显示那些
        this.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
            @Override
            public void tryAgainHandler() {
                if (PhoneInfo.checkNetWork(mContext)) {
                    SearchInputView.this.dismiss(CommonViewContexts.NO_NET);
                }
            }
        });
    }

    public void setInputSelectionLast() {
        // Moves the caret to the end of the current text.
        editText.setSelection(editText.getText().length());
    }

    public void setKeyWord(final String keyWord) {
        // Empty keywords are ignored. Otherwise the word is stored for onResume, and if the view
        // is already inflated, filling the box is posted to run later. That setText fires
        // afterTextChanged.
        if (!TextUtils.isEmpty(keyWord)) {
            this.keyWord = keyWord;
            if (editText != null) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        editText.setText(keyWord);
                        editText.setSelection(keyWord.length());
                    }
                });
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVerticalProductFlag() {
        return verticalProductFlag;
    }

    public void setVerticalProductFlag(String verticalProductFlag) {
        // Forwards to the history view only once it is inflated. The stored flag also drives
        // isShowSearchImage and the routing in toSearchResult.
        this.verticalProductFlag = verticalProductFlag;
        if (mSearchHistoryView != null) {
            mSearchHistoryView.setVerticalProductFlag(verticalProductFlag);
        }
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * The tab currently highlighted, or null before the first setChangeSelect.
     */
    public View cruentView = null;

    public void setChangeSelect(View view) {
        // Tapping the tab that is already selected returns early, so no reload happens. Otherwise
        // the new tab is highlighted, the old one is unhighlighted, and onTypeChange runs for the
        // product or supplier tab.
        if (cruentView == null) {
            changeSelectBgColor(view);
        } else {
            if (cruentView.getId() == view.getId()) {
                return;
            }
            changeSelectBgColor(view);
            changeNoSelectBgColor(cruentView);
        }

        if (view.getId() == R.id.search_input_productid) {
            onTypeChange(SearchInputView.TYPE_CODE_PRODUCT);
        }

        if (view.getId() == R.id.search_input_supplierid) {
            onTypeChange(SearchInputView.TYPE_CODE_COMPANY);
        }

        cruentView = view;
    }

    public void changeSelectBgColor(View view) {
        // Expects a RelativeLayout whose first child is a TextView and whose second child is the
        // underline. Any other view is ignored.
        if (view instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) view;
            TextView textView = (TextView) relativeLayout.getChildAt(0);
            textView.setTextColor(getResources().getColor(R.color.color_ff7301));
            View smallLine = relativeLayout.getChildAt(1);
            smallLine.setVisibility(View.VISIBLE);
            smallLine.setBackgroundResource(R.color.color_ff7301);
        }
    }

    public void changeNoSelectBgColor(View view) {
        // Greys the label and removes the underline, which is the reverse of changeSelectBgColor.
        if (view instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) view;
            TextView textView = (TextView) relativeLayout.getChildAt(0);
            textView.setTextColor(getResources().getColor(R.color.color_666666));

            view = relativeLayout.getChildAt(1);
            view.setVisibility(View.GONE);
        }

    }

    private boolean isShowSearchImage() {
        boolean flag = false;
        // The button shows only when the AB switch is on and the vertical flag is not the one
        // toSearchResult routes to the separate page. The method returns true only in that case.
        if (SearchSNUTUtil.isSearchInputAb()) {
            if (!"wapdaixiao".equals(verticalProductFlag)) {
                searchImage.setVisibility(View.VISIBLE);
                flag = true;
            } else {
                searchImage.setVisibility(View.GONE);
            }
        } else {
            searchImage.setVisibility(View.GONE);
        }
        return flag;
    }

    public void dismissTab() {
        // Hides the product/company tab bar.
        findViewByID(R.id.search_input_tabid).setVisibility(View.GONE);
    }

    public void dismissSearchImage() {
        // INVISIBLE keeps the button's space in the layout, unlike GONE used elsewhere.
        searchImage.setVisibility(View.INVISIBLE);
    }

    private void toSearchResult(String keyWord) {
        // Encodes as UTF-8, so "a b" becomes "a+b". If encoding throws, encodeKeyword stays "".
        // The encoded form replaces the keyWord field, while the raw keyWord parameter is what
        // gets checked and sent below.
        if (!TextUtils.isEmpty(keyWord)) {
            String encodeKeyword = "";
            try {
                encodeKeyword = URLEncoder.encode(keyWord, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e("SearchInputView", "UnsupportedEncodingException");
            }
            this.keyWord = encodeKeyword;
            // After "@", the rest is sent as a house number. A response with a URL navigates to
            // it, a null response opens the no-result page, and a non-null response with an empty
            // URL does nothing.
            if (keyWord.startsWith("@")) {
                String hourseNO = keyWord.substring(1);
                V5RequestApi.requestLivingFeedByHouseNo(hourseNO, new V5RequestListener<LivingFeedByHouseNoResponseData>() {

                    @Override
                    public void onUIProgress(Object apicontext, String desc, int size, int total) {

                    }

                    @Override
                    public void onUIDataArrive(Object apicontext, LivingFeedByHouseNoResponseData responseData) {
                        if (responseData != null) {
                            String targetUrl = responseData.targetUrl;
                            if (!TextUtils.isEmpty(targetUrl)) {
                                Nav.from(null).to(Uri.parse(targetUrl));
                            }
                        } else {
                            SearchNav.toLiveNoResult(mContext);
                        }
                    }
                });
            } else {
                // Builds the result-page query. The intent carries the vertical flag as an extra
                // whenever the flag is not empty.
                HashMap<String, String> para = new HashMap<String, String>();
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(verticalProductFlag)) {
                    intent.putExtra("verticalProductFlag", verticalProductFlag);
                }
                // For this vertical flag, only the encoded key is passed, and a separate page is
                // opened.
                if ("wapdaixiao".equals(verticalProductFlag)) {
                    para.put("key", encodeKeyword);
                    Nav.from(null).to(Tools.buildUri("http://daixiao.m.shop.example", para),
                            intent);
                } else {
                    para.put("verticalProductFlag", verticalProductFlag);
                    para.put("tags", tags);
                    para.put("key", encodeKeyword);
                    para.put("type", String.valueOf(type));
                    para.put("fromWhere", "from_input");

                    // The same pageId goes both to the offer request and into the result page URL.
                    String pageId = SearchSNUTUtil.generatePageId();
                    para.put("pageId", pageId);

                    // Starts the offer request before navigating, using the raw keyword. Success
                    // or failure is posted on EventBus as a SearchDataArriveEvent carrying true or
                    // false.
                    SearchApiPool.requestOffersByNet("mtop.1688.offerService.getOffers", keyWord, pageId, tags, verticalProductFlag
                            , new SearchNetCallback() {
                        @Override
                        public void onSuccess(Object... o) {
                            EventBus.getDefault().post(new SearchDataArriveEvent(true));
                        }

                        @Override
                        public void onFailed() {
                            Log.e("SearchInputView", "encode error");
                            EventBus.getDefault().post(new SearchDataArriveEvent(false));
                        }
                    });
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Type 0 opens the product result page, and any other type opens the company
                    // result page.
                    if (type == TYPE_CODE_PRODUCT) {
                        Nav.from(mContext).to(Tools.buildUri("http://search.m.market.example/index.htm", para),
                                intent);
                    } else {
                        Nav.from(mContext).to(Tools.buildUri("http://v5search.m.shop.example/index.htm", para),
                                intent);
                    }
                }
            }
        }
    }

}
