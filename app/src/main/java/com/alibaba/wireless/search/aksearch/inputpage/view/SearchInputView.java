/*
 * A search bar widget that inflates its own layout, wires the edit field, buttons and business-tag
 * close icon to itself, and reports what the user does to an OnSearchInputListener. The
 * placeholder arrives as an intent extra holding either JSON or plain text. setPlaceholder turns
 * it into a Keyword, and setPlaceholderText styles the hint views from it. Text edits flow through
 * afterTextChanged, which toggles the placeholder layout and the clear button and forwards the
 * text unless setInputKeyword raised mDontChange. Scene parameters from AppContextHolder decide
 * whether image search is offered, and onHintExposed reads them to log a hint exposure once per
 * instance, throttled to 500 ms across all instances.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.newsearch.result.common.OnSearchInputListener;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.aksearch.inputpage.SearchInputActivity;
import com.alibaba.wireless.search.aksearch.inputpage.util.SpmUtil;
import com.alibaba.wireless.search.aksearch.util.Keyword;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.SoftInputUtils;

import com.taobao.application.common.ApmFacade;

import app.request.SearchSceneParams;
import app.nav2.NavRouter;
import app.obbevio.AbTestConfig;
import app.search.monitor.KeyboardUtils2;
import logging.AppLog;
import scene.AppContextHolder;
import service.ServiceLocator;
import com.alibaba.wireless.search.aksearch.inputpage.model.BusinessTagModel;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索框 view
 */
public class SearchInputView extends ConstraintLayout implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher, ISearchInputBar {

    protected TextView mTvPlaceholder;
    protected TextView mTvPlaceholderLabel;
    protected EditText mEtSearch;
    protected View mBtnClear;
    protected View mBtnImageSearch;
    protected View mLayoutPlaceholder;
    protected ImageView mIvPlaceholderLeft;
    protected ImageView mIvPlaceholderRight;

    // 业务标签，定位NearBy，七天无理由退等
    protected LinearLayout mLVBusinessContainer;
    // ui文字标签
    protected TextView mTVBusinessName;
    // 业务标签
    protected TextView mTvNearby;
    // 业务标签关闭按钮
    protected ImageView mIvBusinessClose;

    /**
     * Hint keyword taken from the intent or set directly; it is handed to the listener with every
     * search submission.
     */
    protected Keyword mPlaceholderKeyword;

    /**
     * Kept even when its container is hidden; it counts as active only through
     * isBusinessTagSupport.
     */
    protected BusinessTagModel mTagModel;

    /**
     * Resolved once per instance at construction and used only to load the placeholder's side
     * images.
     */
    protected ImageService mImageService = ServiceLocator.get(ImageService.class);

    protected OnSearchInputListener mOnSearchInputListener;

    protected TextView mInputSearchButton;
    /**
     * One-shot flag: setInputKeyword raises it so its own setText does not reach the listener, and
     * afterTextChanged clears it after every change.
     */
    protected boolean mDontChange = false;
    /**
     * True while the field holds text; showAction uses it to show or hide the clear button.
     */
    protected boolean mIsEditing = false;
    /**
     * Once true, onHintExposed does nothing for the rest of this instance's life.
     */
    protected boolean mIsHintExposed = false;

    /**
     * Static, so shared by every instance: the time in ms of the last logged hint exposure, used
     * for the 500 ms throttle.
     */
    protected static long sHintLastExposeTimeStamp;


    /**
     * Every constructor ends in initView, so the child views exist once construction returns.
     */
    public SearchInputView(Context context) {
        super(context);
        initView();
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化 view
     */
    public void initView() {
        // Inflates with this view as the root, so the children attach directly and the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.search_ak_layout_input, this);

        mLayoutPlaceholder = findViewById(R.id.layout_placeholder);
        mIvPlaceholderLeft = findViewById(R.id.iv_placeholder_left);
        mTvPlaceholder = findViewById(R.id.tv_placeholder);
        mIvPlaceholderRight = findViewById(R.id.iv_placeholder_right);
        mEtSearch = findViewById(R.id.et_search_input_edit);
        mEtSearch.setOnEditorActionListener(this);
        mEtSearch.addTextChangedListener(this);

        // ActionButton
        findViewById(R.id.btn_search_input_return).setOnClickListener(this);
        mBtnClear = findViewById(R.id.btn_search_input_clear);
        mBtnClear.setOnClickListener(this);
        mBtnImageSearch = findViewById(R.id.btn_search_input_image);
        mBtnImageSearch.setOnClickListener(this);

        mLVBusinessContainer = findViewById(R.id.lv_business_nearby_container);

        mTVBusinessName = findViewById(R.id.tv_business_name);
        mTvNearby = findViewById(R.id.tv_nearby);

        mIvBusinessClose = findViewById(R.id.iv_business_nearby_close);
        mIvBusinessClose.setOnClickListener(this);

        mTvPlaceholderLabel = findViewById(R.id.tv_placeholder_label);
        mInputSearchButton = (TextView) findViewById(R.id.btn_search_input_search);
        mInputSearchButton.setOnClickListener(this);

        // Must run last because it reads mTvPlaceholder and mBtnImageSearch; at this point the
        // hint text is whatever the layout supplies, and an empty one skips the exposure log.
        updateScene();
    }

    /**
     * True only with a model present and its container visible; setBusinessTag hides the container
     * when the name or nearby text is empty, so such a model is stored but never reported.
     */
    public boolean isBusinessTagSupport() {
        return mTagModel != null && mLVBusinessContainer.getVisibility() == VISIBLE;
    }

    /**
     * Unwraps a PageContext to its base context, then falls back to ApmFacade's top activity; it
     * can return null, so callers check before use.
     */
    public Activity getActivity() {
        Context context = getContext();
        if (context instanceof PageContext) {
            context = ((PageContext) context).getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (ApmFacade.getTopActivity() instanceof Activity) {
            return ApmFacade.getTopActivity();
        }
        return null;
    }

    @Override
    public void setOnSearchInputListener(OnSearchInputListener onSearchInputListener) {
        this.mOnSearchInputListener = onSearchInputListener;
    }

    @Override
    public void removeOnSearchInputListener() {
        mOnSearchInputListener = null;
    }

    @Override
    public void setPlaceholder(Intent intent) {
        if (intent == null) {
            return;
        }
        // The extra is cached in AbTestConfig before the empty check, so a missing or empty extra
        // still overwrites the cached value.
        String placeholder = intent.getStringExtra("placeholder");
        AbTestConfig.getInstance().setCachedPlaceholder(placeholder);
        if (TextUtils.isEmpty(placeholder)) {
            return;
        }
        String bUlabel = null;
        try {
            // A JSON object becomes a Keyword, and the optional tagConfig.label becomes the label;
            // if parsing throws JSONException, the raw string is used as both text and keyword
            // with no label.
            mPlaceholderKeyword = JSON.parseObject(placeholder, Keyword.class);
            JSONObject tagConfig = JSON.parseObject(placeholder).getJSONObject("tagConfig");
            if (tagConfig != null) {
                bUlabel = tagConfig.getString("label");
            }
            setPlaceholderText(mPlaceholderKeyword, bUlabel);
        } catch (JSONException e) {
            mPlaceholderKeyword = new Keyword();
            mPlaceholderKeyword.setText(placeholder);
            mPlaceholderKeyword.setKeyword(placeholder);
            setPlaceholderText(mPlaceholderKeyword, bUlabel);
        } catch (Exception e) {
            // Any other failure is only logged, and the hint views keep their previous content.
            AppLog.errorThrowable(SearchInputActivity.class.getName(), e.getMessage(), e);
        }
    }

    /**
     * @param keyword 占位符关键词
     * @param bizTag  业务标签，定位NearBy，七天无理由退等
     */
    public void setPlaceholderText(Keyword keyword, String bizTag) {
        // Returns quietly when there is no keyword or the views are not yet inflated.
        if (keyword == null || mTvPlaceholder == null) {
            return;
        }
        mPlaceholderKeyword = keyword;
        mTvPlaceholder.setText(mPlaceholderKeyword.getText());
        // The label is only overwritten when non-empty, so an earlier label survives a call
        // without one.
        if (!TextUtils.isEmpty(bizTag)) {
            mTvPlaceholderLabel.setText(bizTag);
        }

        // A malformed foreground colour is caught and printed, leaving both texts in their
        // previous colours; with no colour, both fall back to light grey.
        if (!TextUtils.isEmpty(mPlaceholderKeyword.getForegroundColor())) {
            try {
                mTvPlaceholder.setTextColor(Color.parseColor(mPlaceholderKeyword.getForegroundColor()));
                mTvPlaceholderLabel.setTextColor(Color.parseColor(mPlaceholderKeyword.getForegroundColor()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            mTvPlaceholder.setTextColor(Color.parseColor("#bbbbbb"));
            mTvPlaceholderLabel.setTextColor(Color.parseColor("#bbbbbb"));
        }

        // With no background colour, the background is set to 0, which is fully transparent.
        if (!TextUtils.isEmpty(mPlaceholderKeyword.getBackgroundColor())) {
            mTvPlaceholder.setBackgroundColor(Color.parseColor(mPlaceholderKeyword.getBackgroundColor()));
        } else {
            mTvPlaceholder.setBackgroundColor(0);
        }

        // Each side image shows only when its URL is present, and the image service binds it.
        if (!TextUtils.isEmpty(mPlaceholderKeyword.getLeftImage())) {
            mIvPlaceholderLeft.setVisibility(VISIBLE);
            mImageService.bindImage(mIvPlaceholderLeft, mPlaceholderKeyword.getLeftImage());
        } else {
            mIvPlaceholderLeft.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(mPlaceholderKeyword.getRightImage())) {
            mIvPlaceholderRight.setVisibility(VISIBLE);
            mImageService.bindImage(mIvPlaceholderRight, mPlaceholderKeyword.getRightImage());
        } else {
            mIvPlaceholderRight.setVisibility(GONE);
        }
    }


    @Override
    public void setInputKeyword(String keyword) {
        if (mEtSearch != null && keyword != null) {
            // Raised before setText because setText fires afterTextChanged at once, which checks
            // and then clears the flag; the cursor is then moved to the end.
            mDontChange = true;
            mEtSearch.setText(keyword);
            mEtSearch.setSelection(keyword.length());
        }
    }

    @Override
    public BusinessTagModel getCurTagModel() {
        if (isBusinessTagSupport()) {
            return mTagModel;
        }
        return null;
    }

    @Override
    public void setBusinessTag(BusinessTagModel tagModel) {
        // Stored before validation, so a model missing its name or nearby text replaces the old
        // one but stays hidden.
        mTagModel = tagModel;
        if (tagModel == null || TextUtils.isEmpty(mTagModel.getBusinessName())
                || TextUtils.isEmpty(mTagModel.getNearby())) {
            mLVBusinessContainer.setVisibility(GONE);
        } else {
            mLVBusinessContainer.setVisibility(VISIBLE);
            // Names longer than three characters are cut to three plus "..." and written back into
            // the model, e.g. "ABCDE" becomes "ABC..."; calling again with the same model leaves
            // "ABC..." unchanged.
            if (mTagModel.getBusinessName() != null && mTagModel.getBusinessName().length() > 3) {

                String s = mTagModel.getBusinessName().substring(0, 3);
                mTagModel.setBusinessName(s + "...");
            }
            // Each label text is prefixed with a double-quote character.
            mTVBusinessName.setText("\"" + mTagModel.getBusinessName());
            mTvNearby.setText("\"" + mTagModel.getNearby());

        }
    }

    @Override
    public String getOriginalMainKeyword() {
        // The keyword-mode methods below return fixed values: no original keyword, AI keywords or
        // extra keys, always plain mode, never a changed main query; the two setters ignore their
        // input.
        return null;
    }

    @Override
    public String getAIKeywords() {
        return null;
    }

    @Override
    public List<String> getExtraKeys() {
        return null;
    }

    @Override
    public boolean isPlainKeywordMode() {
        return true;
    }

    @Override
    public void setAIKeywordRaw(String aiKeywordRaw, List<String> aiExtraKeys) {
    }

    @Override
    public boolean isMainQueryChanged() {
        return false;
    }

    @Override
    public void markMainQueryChanged() {
    }


    @Override
    public String getInputKeyword() {
        // Returns an empty string rather than null, so callers can test with isEmpty.
        if (mEtSearch == null || mEtSearch.getText() == null) {
            return "";
        }
        return mEtSearch.getText().toString();
    }


    @Override
    public String getTypingKeyword() {
        // In this bar, the keyword being typed is simply the field's current text.
        return getInputKeyword();
    }


    @Override
    public String getPlaceholderText() {
        if (mPlaceholderKeyword == null || mPlaceholderKeyword.getText() == null) {
            return "";
        }
        return mPlaceholderKeyword.getText();
    }


    @Override
    public void showKeyboard(boolean show) {
        // Showing goes through KeyboardUtils2's delayed variant, and hiding is immediate; nothing
        // happens without a context.
        if (getContext() != null) {
            if (show) {
                KeyboardUtils2.showKeyboardDelayed(getContext(), mEtSearch);
            } else {
                KeyboardUtils2.hideKeyboard(getContext(), mEtSearch);
            }
        }
    }

    @Override
    public void updateScene() {
        // Button visibility is refreshed only when scene parameters exist; the hint exposure is
        // then tried with the current placeholder text.
        if (AppContextHolder.getInstance().sceneParams != null) {
            showAction();
        }
        onHintExposed(mTvPlaceholder.getText().toString());
    }

    @Override
    public void onClick(View v) {
        // Back: hides the soft keyboard, logs the click with the page spm, and finishes the host
        // activity if one can be resolved.
        if (v.getId() == R.id.btn_search_input_return) {
            SoftInputUtils.hideSoftInput(mEtSearch);
            HashMap<String, String> kvs = new HashMap<>(1);
            kvs.put("spm-cnt", SpmUtil.getSpm());
            UTLog.pageButtonClickExt("search_result_back_item_click", kvs);
            if (getActivity() != null) {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.btn_search_input_clear) {
            // setText("") runs afterTextChanged, so unless mDontChange is pending, the listener
            // receives onTextChange("") before onClearClick.
            mEtSearch.setText("");
            HashMap<String, String> spmKey = new HashMap<>(1);
            DataTrack.getInstance().viewClick("", "sug_query_deleteClick", spmKey);
            if (mOnSearchInputListener != null) {
                mOnSearchInputListener.onClearClick();
            }
        } else if (v.getId() == R.id.btn_search_input_image) {
            // Image search: the subScene query parameter of the content page URL picks
            // captureType, with factory giving zgcTab, brand giving zgypTab and anything else
            // giving thhTab; the result is opened through NavRouter in a new task, limited to this
            // app's package.
            if (getActivity() != null) {
                HashMap<String, String> kvs = new HashMap<>(1);
                kvs.put("spm-cnt", SpmUtil.getSpm());
                UTLog.pageButtonClickExt("search_pic_click", kvs);
                SearchSceneParams searchSceneParams = AppContextHolder.getInstance().sceneParams;
                if (searchSceneParams != null) {
                    String contentPageUrl = searchSceneParams.getContentPageUrl();
                    String subScene = Uri.parse(contentPageUrl).getQueryParameter("subScene");
                    Uri.Builder imageSearchUrl = Uri.parse(searchSceneParams.getImageSearchUrl())
                            .buildUpon();
                    if (TextUtils.equals(subScene, "factory")) {
                        imageSearchUrl.appendQueryParameter("captureType", "zgcTab");
                    } else if (TextUtils.equals(subScene, "brand")) {
                        imageSearchUrl.appendQueryParameter("captureType", "zgypTab");
                    } else {
                        imageSearchUrl.appendQueryParameter("captureType", "thhTab");
                    }

                    Uri uri = imageSearchUrl.build();
                    Intent intent = new Intent();
                    intent.setPackage(getActivity().getPackageName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    NavRouter.create(getContext()).navigateWithIntent(uri, intent);
                }
            }
        } else if (v.getId() == R.id.btn_search_input_search) {
            // Same submission as onEditorAction: the tag model is passed only while
            // isBusinessTagSupport holds.
            if (mOnSearchInputListener != null) {
                String value = mEtSearch.getText() == null
                        ? "" : mEtSearch.getText().toString();
                if (isBusinessTagSupport()) {
                    mOnSearchInputListener.onSearchClick(value, mPlaceholderKeyword, mTagModel);
                } else {
                    mOnSearchInputListener.onSearchClick(value, mPlaceholderKeyword);
                }
            }
        } else if (v.getId() == R.id.iv_business_nearby_close) {
            // Closing the tag drops the model and hides its container, then resends the current
            // non-empty text without a tag so the listener can refresh for the plain query.
            if (mLVBusinessContainer != null) {
                mTagModel = null;

                mLVBusinessContainer.setVisibility(GONE);
                String keyword = getInputKeyword();

                if (mOnSearchInputListener != null && !TextUtils.isEmpty(keyword)) {
                    mOnSearchInputListener.onTextChange(keyword);
                }
            }
        }

    }

    /**
     * Handles every action id the same way and always returns true, consuming the event.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (mOnSearchInputListener != null) {
            String value = mEtSearch.getText() == null
                    ? "" : mEtSearch.getText().toString();
            if (isBusinessTagSupport()) {
                mOnSearchInputListener.onSearchClick(value, mPlaceholderKeyword, mTagModel);
            } else {
                mOnSearchInputListener.onSearchClick(value, mPlaceholderKeyword);
            }
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The placeholder layout is hidden whenever the field has text, and mIsEditing is updated
        // first so showAction sees the new state.
        mIsEditing = s.length() > 0;
        if (mLayoutPlaceholder != null) {
            mLayoutPlaceholder.setVisibility(mEtSearch.getText().length() > 0 ?
                    View.GONE : View.VISIBLE);
        }
        showAction();
        // Programmatic changes from setInputKeyword are not forwarded; user edits carry the tag
        // model only while it is active.
        if (mOnSearchInputListener != null && !mDontChange) {
            if (isBusinessTagSupport()) {
                mOnSearchInputListener.onTextChange(s.toString(), mTagModel);
            } else {
                mOnSearchInputListener.onTextChange(s.toString());
            }
        }
        mDontChange = false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Image search is visible only when the scene has a non-empty image search URL; the result is
     * written back to the scene parameters as the string "false" or "true" for hiddenPhoto.
     */
    public void showAction() {
        if (mBtnImageSearch != null) {
            if (AppContextHolder.getInstance().sceneParams != null && !TextUtils.isEmpty(
                    AppContextHolder.getInstance().sceneParams.getImageSearchUrl())) {
                mBtnImageSearch.setVisibility(View.VISIBLE);
                AppContextHolder.getInstance().sceneParams.setHiddenPhoto("false");
            } else {
                mBtnImageSearch.setVisibility(View.GONE);
                if (AppContextHolder.getInstance().sceneParams != null) {
                    AppContextHolder.getInstance().sceneParams.setHiddenPhoto("true");
                }
            }
        }
        if (mBtnClear != null) {
            mBtnClear.setVisibility(mIsEditing ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Skips empty hints, instances that have already logged, and the case with no scene
     * parameters.
     */
    public void onHintExposed(String hintText) {
        String keyWordTrace = "";
        if (TextUtils.isEmpty(hintText) || mIsHintExposed || AppContextHolder.getInstance().sceneParams == null) {
            return;
        }
        // Throttle: if another exposure was logged 300 ms earlier, this call returns without
        // setting mIsHintExposed, so a later call on this instance may still log.
        if (System.currentTimeMillis() - sHintLastExposeTimeStamp > 500) {
            sHintLastExposeTimeStamp = System.currentTimeMillis();
        } else {
            return;
        }
        // Copies the scene's common arguments so the entries added here do not change the scene's
        // own map.
        HashMap exposeKv = new HashMap<>(AppContextHolder.getInstance().sceneParams.getCommonArgs());
        exposeKv.put("hintText", hintText);
        exposeKv.put("spm-cnt", SpmUtil.getSpmPrefix() + "shading.0");
        try {
            // keywordTrace is read again from the host activity's placeholder extra; a null
            // activity or non-JSON text ends up in the catch, and the exposure is still sent
            // without a trace.
            String placeHolder = getActivity().getIntent().getStringExtra("placeholder");
            if (!TextUtils.isEmpty(placeHolder) && JSON.parseObject(placeHolder) != null) {
                JSONObject jsonObject = JSON.parseObject(placeHolder);
                if (jsonObject.containsKey("keywordTrace")) {
                    keyWordTrace = jsonObject.getString("keywordTrace");
                    exposeKv.put("keywordTrace", keyWordTrace);
                }
            }
        } catch (Exception e) {
            AppLog.errorText("SearchInputView", "parse occur exception, placeholder is not a json");
        }
        UTLog.viewExpose("searchHintView", exposeKv);
        // Set only after logging, so a call that returns early never marks the hint as exposed.
        mIsHintExposed = true;
    }

}
