/*
 * A search bar that filters a controller's grouped rows as the user types. Each real text change
 * lower-cases the query and scans the groups keyed "0", "1" and so on. A row matches when its
 * search name or nick name, or the Pinyin.getSimplePinyin form of either, contains the query. It
 * then hands the per-group matches to the listener. The flat match list and the result map are
 * reused and cleared on every search. setControllerNew and setTextSearchListener should be called
 * before typing: without a controller the result map stays empty, and without a listener nothing
 * is reported.
 */
package com.taobao.message.chat.component.forward;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.Pinyin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class SearchViewTemplate extends RelativeLayout {

    private final String TAG = "SearchViewTemplate";

    /**
     * Source of the grouped rows to search; while it is null every search yields an empty map.
     */
    private BaseController mControllerNew;

    /**
     * Cast to Activity outside the try blocks of both keyboard helpers, so the view must be built
     * with an Activity context or those helpers throw ClassCastException.
     */
    private Context mContext;
    private View mSearchIcon;   //搜索图标

    private EditText mSearchText;   //搜索输入框

    private View clearTextView ;
    private View cancelSearchView ;

    //上次搜索的文字
    private String lastSearchText;

    /**
     * Flat list of every match in the current search, in group order. Each group's slice is copied
     * out of it into the result map.
     */
    private ArrayList<Object> mSearchResultList;
    /**
     * Maps a group key to that group's matches. The same instance is cleared and refilled on each
     * search and then handed to the listener, so a listener that keeps it sees it change.
     */
    private ConcurrentHashMap<String,List<Object>> mapForSearchResult;

    public BaseController getControllerNew() {
        return mControllerNew;
    }

    public void setControllerNew(BaseController mControllerNew) {
        this.mControllerNew = mControllerNew;
    }


    /**
     * Built without attributes, so the text stays enabled with the layout's own hint.
     */
    public SearchViewTemplate(Context context) {
        super(context);
        this.mContext = context;
        initViews();
    }

    /**
     * initViews must run before setupAttrs, because setupAttrs writes to mSearchText.
     */
    public SearchViewTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
        setupAttrs(context, attrs, 0);  //解析属性集
    }

    public SearchViewTemplate(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initViews();
        setupAttrs(context, attrs, defStyle);   //解析属性集
    }

    /**
     * 解析属性
     */
    private void setupAttrs(Context context, AttributeSet attrs, int defStyle) {
        // Editability defaults to true, and the hint is only replaced when the attribute is
        // present.
        TypedArray typedAttrs = context.obtainStyledAttributes(attrs,
                R.styleable.SearchViewTemplate);
        if (typedAttrs != null) {
            boolean searchTextEditable = typedAttrs.getBoolean(
                    R.styleable.SearchViewTemplate_search_text_editable, true);
            String searchTextHint = typedAttrs.getString(R.styleable.SearchViewTemplate_search_text_hint);

            mSearchText.setEnabled(searchTextEditable);
            if (null != searchTextHint) {
                mSearchText.setHint(searchTextHint);
            }
        }
        typedAttrs.recycle();
    }


    /**
     * 初始化view
     */
    private void initViews() {

        // Inflates into this view, so the ids looked up below must exist in search_view_template.
        LayoutInflater.from(getContext()).inflate(R.layout.search_view_template, this);

        this.mSearchIcon = findViewById(R.id.SearchViewTemplateIcon);

        this.mSearchText = (EditText) findViewById(R.id.SearchViewTemplateText);

        this.clearTextView = findViewById(R.id.clear_search_view) ;

        this.cancelSearchView = findViewById(R.id.cancel_search_view) ;

        this.mSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                return false;
            }
        });

        this.mSearchText.setFocusable(true);
        this.mSearchText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event, not just a tap, switches to the editing state. Returning
                // false lets the EditText still place the cursor and fire its click.
                performSearchClick();
                return false;
            }
        });

        this.mSearchText.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View arg0) {
                if (mTextSearchListener != null) {
                    mTextSearchListener.onSearchClick(arg0);
                }
                performSearchClick();
            }
        });

        this.mSearchText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {

            }
        });

        this.mSearchText.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                return false;
            }
        });

        this.mSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = mSearchText.getText().toString();
                // A field disabled through the attribute runs no search and skips onTextChanged.
                // afterTextChanged still reports the text and records it.
                if (!mSearchText.isEnabled()) {
                    return;
                }


                if (mTextSearchListener != null) {
                    mTextSearchListener.onTextChanged(text);
                }
                // afterTextChanged for the previous edit stored the old text, and it runs after
                // this method, so identical text means nothing changed. For example, replacing
                // "ab" with "ab" starts no search.
                if (text.equals(lastSearchText)) {
                    return;
                }
                doSearchAction(text);



            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(mTextSearchListener != null) {
                    mTextSearchListener.afterTextChanged(mSearchText.getText().toString());
                }
                lastSearchText = s.toString();
            }
        });
        //清空搜索栏的文字连接
        this.clearTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clearing fires the watcher, which searches for "". Every name contains the empty
                // string, so each row with a non-empty search name matches.
                mSearchText.setText("");
            }
        });

        this.cancelSearchView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // When the field held text, clearing it first runs a search, so the listener gets
                // onSearchCompleted before onSearchCancel.
                mSearchText.setText("");
                clearTextView.setVisibility(View.GONE);
                cancelSearchView.setVisibility(View.GONE);
                hideContactsKeyboard(mSearchText);
                mSearchIcon.setVisibility(View.VISIBLE);
                if (mTextSearchListener != null) {
                    mTextSearchListener.onSearchCancel();
                }
            }
        });
    }
    /**
     * Enters the editing state, the reverse of the cancel handler: icon hidden, clear and cancel
     * shown, keyboard raised.
     */
    private void performSearchClick(){
        this.mSearchText.setCursorVisible(true);
        this.showContactsKeyboard(this.mSearchText);
        mSearchIcon.setVisibility(View.GONE);
        this.clearTextView.setVisibility(View.VISIBLE);
        this.cancelSearchView.setVisibility(View.VISIBLE);
    }

    /**
     * Any failure is only logged, so a missing input service never reaches the caller.
     */
    private void showContactsKeyboard(View et) {
        Activity act=(Activity)mContext;
        if(et!=null){
            try {
                et.requestFocus();
                InputMethodManager inputManger = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManger != null) {
                    // Opens the keyboard for the focused view.
                    inputManger.showSoftInput(et, 0);
                } else {
                    MessageLog.e(TAG, "showContactsKeyboard: inputManger is null!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                MessageLog.e(TAG, "showContactsKeyboard" ,e);
            }
        }
    }

    /**
     * Focus is cleared before hiding. HIDE_NOT_ALWAYS leaves a keyboard that was opened with
     * SHOW_FORCED on screen.
     */
    private void hideContactsKeyboard(View et) {
        Activity act=(Activity)mContext;
        if(et!=null){
            try {
                et.clearFocus();	//lose focus
                InputMethodManager imm=(InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(et.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);	 //隐藏软键盘
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 执行搜索动作.
     */
    private void doSearchAction(String text) {
        // The map is cleared rather than replaced, so a map held from the previous completion
        // empties too.
        if (mapForSearchResult == null) {
            mapForSearchResult = new ConcurrentHashMap<>();
        }else {
            mapForSearchResult.clear();
        }

            // The query is lower-cased once and each candidate is lower-cased before the test, so
            // matching ignores case.
            String searchData = text.toLowerCase();
            if (getControllerNew() != null) {
                getSearchResultDataMap(getControllerNew().getDataForSearch(), searchData);
            }
        // Reasserts focus and the keyboard after every search.
        showContactsKeyboard(mSearchText);

        if (mTextSearchListener != null) {
            mTextSearchListener.onSearchCompleted(mapForSearchResult);
        }
    }



    /**
     * 获取符合搜索的数据
     */
    private void getSearchResultDataMap(ConcurrentHashMap<String,List<Object>> data,
                                        String searchData) {

        if (mSearchResultList == null) {
            mSearchResultList = new ArrayList<>();
        }else {
            mSearchResultList.clear();
        }

        if (data == null) {
            return ;
        }
        // Start of the current group's matches in the flat list.
        int fromIndex = 0;
        // Groups are looked up by the decimal keys "0" to size-1. For example, with keys "0" and
        // "2" the loop asks for "0" and "1", so group "2" is never searched.
        for (int i = 0; i < data.size(); i ++) {
            ArrayList<Object> objects = (ArrayList<Object>)data.get(i + "");
            // A missing or empty group gets no entry, so the result map lacks that key.
            if (objects != null && objects.size() > 0) {
                for (int j = 0; j < objects.size(); j ++) {
                    // Title rows are excluded even when they are also data rows.
                    if (!(objects.get(j) instanceof SearchBaseTitleObject) &&objects.get(j) instanceof SearchBaseDataObject) {

                        SearchBaseDataObject dataObject = (SearchBaseDataObject)objects.get(j);
                        // A row with an empty search name is skipped without checking its nick
                        // name.
                        if (TextUtils.isEmpty(dataObject.getSearchName())) {
                            continue;
                        }else {
                            if (dataObject.getSearchName().toLowerCase().contains(searchData) ||
                                    Pinyin.getSimplePinyin(dataObject.getSearchName()).toLowerCase().contains(searchData)) {


                                // The nick-name test below is an else-if, so each row is added at
                                // most once.
                                mSearchResultList.add(dataObject);
                            }else if (dataObject.getSearchNickName() != null &&
                                    (dataObject.getSearchNickName().toLowerCase().contains(searchData)
                                            ||
                                            Pinyin.getSimplePinyin(dataObject.getSearchNickName()).toLowerCase().contains(searchData)))  {

                                mSearchResultList.add(dataObject);
                            }
                        }
                    }
                }
                // Copies this group's slice so that later clearing of the flat list leaves it
                // intact. For example, group 0 adding 3 rows takes [0,3), and group 1 adding 2
                // more takes [3,5).
                ArrayList<Object> ret = new ArrayList<>(mSearchResultList.subList(fromIndex, mSearchResultList.size()));
                fromIndex = mSearchResultList.size();
                mapForSearchResult.put(String.valueOf(i), ret);
            }
        }
    }

    /**
     * 搜索事件处理监听器
     */
    private TextSearchListener mTextSearchListener;


    public void setTextSearchListener(TextSearchListener textSearchListener){
        this.mTextSearchListener = textSearchListener;
    }


    /**
     * 文本变化事件监听器
     */
    public interface TextSearchListener<T> {
        public void onTextChanged(String text);
        public void afterTextChanged(String text);
        public void onSearchClick(View v);
        public void onSearchCompleted(ConcurrentHashMap<String,List<T>> result);
        public void onSearchCancel();
    }

}
