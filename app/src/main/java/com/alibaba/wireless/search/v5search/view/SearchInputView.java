/*
 * Runs the search input screen: an edit box with a hint, product and supplier tabs, history, hot
 * word and brand hot word panels, and a suggestion list that replaces those panels while matches
 * are shown. Each edit goes through afterTextChanged, which sends at most one suggest request at a
 * time; the mSearching flag blocks new requests until suggestCallBack clears it and swaps the
 * suggestion list against the history and hot word panels. Submitting by the submit button, click
 * area 1 or the keyboard action runs getFinallySearchStr, which picks typed text or the hint, then
 * excuteSearch, which checks a remote direct-jump list before toSearchResult builds the navigation
 * URI. The static type field drives the highlighted tab, the hot word panel shown and the result
 * target. The constructors register with EventBus, so onDestroy must be called to unregister.
 */
package com.alibaba.wireless.search.v5search.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import androidx.core.widget.NestedScrollView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.search.aksearch.inputpage.model.TrackInfoModel;
import com.alibaba.wireless.search.request.SearchRequestApi;
import com.alibaba.wireless.search.request.SearchRequestNoLoginListener;
import com.alibaba.wireless.search.request.search.LivingFeedByHouseNoResponseData;
import com.alibaba.wireless.v5.request.search.Mtop1688SuggestServiceGetSuggestWordsResponseDataResult;
import com.alibaba.wireless.v5.request.search.MtopAliMediaGetResourceInfoResponseData;
import com.alibaba.wireless.search.request.search.sug.GetOfferHotKeywordsResponseData;
import com.alibaba.wireless.search.util.UIUtil;
import com.alibaba.wireless.search.v5search.SearchInputEvent;
import com.alibaba.wireless.search.v5search.SearchRequestConstants;
import com.alibaba.wireless.search.v5search.adapter.SearchSugAdapter;
import com.alibaba.wireless.search.v5search.model.SearchSubModel;
import com.alibaba.wireless.search.v5search.util.HotwordDirectTurnHelper;
import com.alibaba.wireless.search.v5search.util.SearchSNUTUtil;
import com.alibaba.wireless.search.v6search.util.SearchNav;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.ut.spm.SpmDataCenter;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.KeyboardUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.widget.LinearLayoutManager;
import com.alibaba.wireless.widget.SafeHandler;
import com.alibaba.wireless.widget.SafeRecyclerView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.CommonViewStub;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own text watcher, click, focus and editor action listener, so every view wired in
 * onCreateInflateView reports back to this one object.
 */
public class SearchInputView extends CommonViewStub implements
		TextWatcher, View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {
	/**
	 * Message codes handled by mSafeHandler on the main looper.
	 */
	private static final int ACTION_ANIMATION = 0;
	private static final int ACTION_KEYBOARD = 1;
	private static final int ACTION_HIDE_KEYBOARD = 2;

	/**
	 * Values held by the static type field. Only PRODUCT and COMPANY have tabs; BRAND selects the
	 * brand hot word panel and the wapimall vertical flag in toSearchResult.
	 */
	public static final int TYPE_CODE_PRODUCT = 0;// 商品
	public static final int TYPE_CODE_COMPANY = 1;// 商家
	public static final int TYPE_CODE_NEARBY_P = 2;// 附近店商品
	public static final int TYPE_CODE_NEARBY_C = 3;// 附近店商家
	public static final int TYPE_CODE_BRAND = 4;// 品牌

	private static final String BRAND_FILTER_VALUE = "22";

	/**
	 * True while a suggest request is outstanding; afterTextChanged skips new requests while it is
	 * set, and suggestCallBack.onUIDataArrive clears it.
	 */
	private boolean mSearching;

	private static final String LOG_SEARCH_HINT = "search_placeholder_a_word_click";
	private static final String LOG_SEARCH_INPUT = "search_placeholder_a_word_input";

	private EditText editText = null;
	private View clearBtn = null;

	/**
	 * Last keyword given to setKeyWord or searched by toSearchResult; onResume writes it back into
	 * the edit box unless the last search used the hint.
	 */
	private String keyWord = null;

	/**
	 * Tab view currently highlighted; setTab compares ids with it to skip re-selecting the same
	 * tab.
	 */
	public View cruentView = null;

	private String hintText;

	private String tags;
	private View returnBtn;
	private View searchImage;
	private String verticalProductFlag;
	private NestedScrollView mScrollView;
	private V6SearchHistoryView mSearchHistoryView;
	private V6SearchHotWordView mSearchHotWordView;
	private V6SearchBrandHotWordView mSearchBrandHotWordView;
	private SafeRecyclerView mSugRecyclerView;
	private SearchSugAdapter mSugAdapter;
	/**
	 * Backing list shared with mSugAdapter; it is cleared and refilled in place, then
	 * notifyDataSetChanged is called, so the adapter never needs a new list.
	 */
	private List<SearchSubModel> mSugModels = new ArrayList<SearchSubModel>();
	/**
	 * Tracking info from the latest suggest response; click info is reported on suggestion taps
	 * and expose info on searches.
	 */
	private TrackInfoModel trackData;
	/**
	 * Time the latest suggestion list was filled; -1 until the first response, and toSearchResult
	 * reports exposure time only when it is positive.
	 */
	private long sugStartTime = -1;
	private String sceneName;
	/**
	 * Last tapped suggestion; once set, toSearchResult reports a suggestion exposure event on each
	 * later search.
	 */
	private SearchSubModel slelectMode;

    public static final String KEY_STR_SHARE_SEARCH_WORD = "KEY_STR_SHARE_SEARCH_WORD";
    public static final String KEY_STR_SHARE_SPLIT = "_88_99_00_";

	/**
	 * Registers for SearchInputEvent on EventBus; onDestroy is the matching unregister.
	 */
	public SearchInputView(Activity activity) {
		super(activity);
		EventBus.getDefault().register(this);
	}

	public SearchInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		EventBus.getDefault().register(this);
	}

	/**
	 * editText is only set in onCreateInflateView, so this must be called after inflation.
	 */
	public void setHintText(String hintText) {
		this.hintText = hintText;
		editText.setHint(hintText);
	}

	/**
	 * 处理热词展示问题
	 *
	 * @param isShow
	 */
	private void handleHotWordView(boolean isShow) {
		// Keeps at most one hot word panel visible: brand type uses the brand panel, every other
		// type the regular one, and isShow only affects the chosen panel.
		if (type == TYPE_CODE_BRAND) {
			mSearchHotWordView.setVisibility(View.GONE);
			mSearchBrandHotWordView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		} else {
			mSearchBrandHotWordView.setVisibility(View.GONE);
			mSearchHotWordView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	@Subscribe
	public void onEvent(SearchInputEvent event) {
		// Reports an exposure of the current hint text, tagged with an spm-cnt built from this
		// page's spm B segment.
		Map<String, String> map = SearchRequestConstants.getArgs();
		map.put("hintText", hintText);
		map.put("spm-cnt", "a262eq." + getSpmB() + ".shading.0");
		UTLog.viewExpose("searchHintView", map);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_search_input_layout;
	}

	/**
	 * Finds and wires all child views. Order matters: editText and clearBtn must exist before
	 * setChangeSelect runs below, because onTypeChange uses editText for the keyboard.
	 */
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		mScrollView = (NestedScrollView) findViewByID(R.id.search_input_scroll_view);
		mScrollView.setVisibility(View.VISIBLE);
		mScrollView.setSmoothScrollingEnabled(true);
		// The scroll listener API exists only from API 23; any scroll posts a hide-keyboard
		// message rather than hiding it directly.
		if (Build.VERSION.SDK_INT >= 23) {
			mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
				@Override
				public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
					Message.obtain(mSafeHandler, SearchInputView.ACTION_HIDE_KEYBOARD).sendToTarget();
				}
			});
		}
		returnBtn = findViewByID(R.id.v5_common_return);
		// Closes the keyboard before finishing the hosting activity.
		returnBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				KeyboardUtil.dismissKeyboard(editText);
				((Activity) mContext).finish();
			}
		});

		searchImage = findViewByID(R.id.v5_search_input_image);
		searchImage.setOnClickListener(this);
		// isShowSearchImage also sets the image button visibility; the exposure log is sent only
		// when the button is shown.
		if (isShowSearchImage()) {
			UTLog.pageButtonClick(PageUtil.getPageName(), "search_pic_show");
		}

		findViewByID(R.id.v5_search_input_submit).setOnClickListener(this);
		findViewByID(R.id.v5_search_input_clear).setOnClickListener(this);
		findViewByID(R.id.v5_serach_input_click_area_1).setOnClickListener(this);
		findViewByID(R.id.v5_serach_input_click_area_2).setOnClickListener(this);

		// Editor actions, text changes and focus changes on the input all route to this class.
		editText = (EditText) findViewByID(R.id.v5_search_input_txt);

		editText.setOnEditorActionListener(this);
		editText.addTextChangedListener(this);
		editText.setOnFocusChangeListener(this);

		if (hintText != null) {
			editText.setHint(hintText);
		}

		// Same view as the clear button whose click listener was set above; afterTextChanged
		// toggles its visibility.
		clearBtn = findViewByID(R.id.v5_search_input_clear);

		mSearchHotWordView = (V6SearchHotWordView) findViewByID(R.id.search_input_hot_word_view);
		mSearchHotWordView.setVisibility(View.VISIBLE);
		mSearchBrandHotWordView = (V6SearchBrandHotWordView) findViewByID(R.id.search_input_brand_hot_word_view);
		mSearchBrandHotWordView.setVisibility(View.GONE);
		mSearchHistoryView = (V6SearchHistoryView) findViewByID(R.id.search_input_history_view);
		mSearchHistoryView.setVisibility(View.VISIBLE);
		mSearchHistoryView.setParent(this);
		mSearchHotWordView.setParent(this);
		mSearchBrandHotWordView.setParent(this);

		mSugRecyclerView = (SafeRecyclerView) findViewByID(R.id.search_input_sug_rv);
		mSugRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mSugAdapter = new SearchSugAdapter(getContext(), mSugModels);
		mSugRecyclerView.setAdapter(mSugAdapter);
		// Handles taps on suggestion rows using the current mSugModels contents.
		mSugAdapter.setOnItemClickListener(new SearchSugAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// Positions past the current list end are ignored, since the list may have been
				// cleared since the row was bound.
				if (position >= mSugModels.size()) {
					return;
				}

				SearchSubModel model = mSugModels.get(position);

				if (model == null) {
					return;
				}

				Map<String, String> data = SearchRequestConstants.getArgs();
				data.put("text", editText.getText().toString());
				data.put("clickType", model.getType());
				data.put("input_keywords", editText.getText().toString());
				data.put("click_keywords", model.getWord());
				if (trackData != null) {
					data.put("click_data", trackData.getClickInfo());//点击SUG
				}

				data.put("spm-cnt", "a262eq." + getSpmB() + ".searchbox.0");
				// Stored before navigating so toSearchResult can attach the suggestion type to its
				// exposure event.
				slelectMode = model;

				DataTrack.getInstance().viewClick("", "searchBoxViewClick", data);

				// A "suggest" row with a promotion URL opens that URL with spm added. Any other
				// row opens its URL too if present, without saving history; only rows without a
				// URL are saved to history and searched as keywords.
				if ("suggest".equals(model.getType()) && !TextUtils.isEmpty(model.getPromotionUrl())) {
					String url = model.getPromotionUrl();
					url = handleUrl(url);
					Navn.from().to(Uri.parse(url));
				} else {
					String keyword = model.getWord();
					String url = model.getPromotionUrl();

					if (TextUtils.isEmpty(url)) {
						mSearchHistoryView.onInputSearch(keyword);
						toSearchResult(keyword);
					} else {
						Nav.from(null).to(Uri.parse(handleUrl(url)));
					}

					UTLog.pageButtonClickExt("search_btn_search_input_suggest_a_word", "search_keyword=" + keyword);
				}

			}
		});

		// Shows the no-network overlay when offline at inflate time.
		initSearchBalanceView();

		// Selecting the product tab here sets the initial type through onTypeChange, which also
		// opens the keyboard and logs a type change.
		View searchProductView = findViewByID(R.id.search_input_productid);
		searchProductView.setOnClickListener(this);
		setChangeSelect(searchProductView);
		findViewByID(R.id.search_input_supplierid).setOnClickListener(this);

		// Whenever the rank view is ready it is kept in mRankView and added to the rank container;
		// onTypeChange later shows it only for the product type.
		SearchInputRank searchInputRank = new SearchInputRank(mContext);
		searchInputRank.init(new SearchInputRank.OnRankViewCreatedListener() {
			@Override
			public void onRankViewCreated(View view) {
				mRankView = view;
				handleRankView();
			}
		});
	}

	private View mRankView;

	private void handleRankView() {
		if (mRankView == null) {
			return;
		}

		ViewGroup rankContainerLayout = (ViewGroup) findViewByID(R.id.rank_container_layout);
		rankContainerLayout.addView(mRankView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	/**
	 * 给 UrL 添加 spm 参数
	 * @param url
	 * @return
	 */
	private String handleUrl(String url) {
		if (url.contains("?")) {
			url = url + "&spm=" + SearchRequestConstants.getSpm();
		} else {
			url = url + "?spm=" + SearchRequestConstants.getSpm();
		}
		return url;
	}

	/**
	 * Posts ACTION_ANIMATION to mSafeHandler only when requested.
	 */
	public void handleShowAnimation(boolean showAnimation) {
		if (showAnimation) {
			mSafeHandler.sendEmptyMessage(ACTION_ANIMATION);
		}
	}

	/**
	 * Offline shows the no-network view; online dismisses any existing one.
	 */
	private void initSearchBalanceView() {
		if (!PhoneInfo.checkNetWork(mContext)) {
			noNetUI();
		} else {
			dismiss(CommonViewContexts.NO_NET);
		}
	}

	/**
	 * Called by the host on resume: refreshes history and queues a show-keyboard message so it
	 * runs after the current main-thread work.
	 */
	public void onResume() {
		// 更新历史记录
		mSearchHistoryView.updateHistoryList();

		mSafeHandler.obtainMessage(ACTION_KEYBOARD).sendToTarget();

		// setText fires afterTextChanged synchronously, which may already start a request and set
		// mSearching; the check below then avoids a second request for the same word.
		if (keyWord != null && !isFromHint) {
			editText.setText(keyWord);

			if (!mSearching) {
				SearchRequestApi.requestSuggestWords2(keyWord, suggestCallBack);
				mSearching = true;
			}
		}
	}

	/**
	 * Dispatches every click registered with this listener by view id.
	 */
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if (vId == R.id.v5_search_input_clean) {
			// the clean button triggers no action
		} else if (vId == R.id.v5_search_input_clear) {
			editText.setText("");
            mContext.getSharedPreferences(KEY_STR_SHARE_SEARCH_WORD, Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY_STR_SHARE_SEARCH_WORD, "")
                    .apply();
		} else if (vId == R.id.v5_search_input_submit || vId == R.id.v5_serach_input_click_area_1) {
			String keyWordStr = getFinallySearchStr();
			// The hot word direct-turn helper gets the first chance; excuteSearch runs only when
			// it returns false.
			if (!HotwordDirectTurnHelper.getInstance().checkHotwordDirectTurn(mActivity, keyWordStr)) {
				excuteSearch(keyWordStr);
			}
			UTLog.pageButtonClick("search_btn_search_result");
		} else if (vId == R.id.v5_serach_input_click_area_2) {
			editText.setText("");
			mContext.getSharedPreferences(KEY_STR_SHARE_SEARCH_WORD, Context.MODE_PRIVATE)
					.edit()
					.putString(KEY_STR_SHARE_SEARCH_WORD, "")
					.apply();
		} else if (vId == R.id.search_input_productid) {
			setChangeSelect(v);
			UTLog.pageButtonClick("product_tab_click");
		} else if (vId == R.id.search_input_supplierid) {
			setChangeSelect(v);
			UTLog.pageButtonClick("supplier_tab_click");
		} else if (vId == R.id.v5_search_input_image) {
			KeyboardUtil.dismissKeyboard(v);
			UTLog.pageButtonClick("search_pic_click");
			// Opens image search by intent action, limited to this app's package; NEW_TASK is set
			// because the start goes through the view's context.
			Intent intent = new Intent("com.alibaba.wireless.v5.search.searchimage.capture.searchImagecaptureactivity");
			intent.setPackage(getContext().getPackageName());
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.getContext().startActivity(intent);
		}
	}

	/**
	 * Chooses the search text: typed input wins, otherwise the hint. For example, an empty input
	 * with hint "dress" returns "dress" with isFromHint true and nav source HINT; both empty
	 * returns "" with no logging, which sends excuteSearch to its blank branch.
	 */
	private String getFinallySearchStr() {
		String inputStr = editText.getText().toString();
		String hintStr = "";
		if (editText.getHint() != null) {
			hintStr = editText.getHint().toString();
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("type", String.valueOf(type));
		if (!TextUtils.isEmpty(inputStr)) {
			UTLog.pageButtonClickExt(LOG_SEARCH_INPUT, params);

			isFromHint = false;

			Map<String, String> data = SearchRequestConstants.getArgs();
			data.put("text", inputStr);
			data.put("clickType", "normalSearch");
			data.put("spm-cnt", "a262eq." + getSpmB() + ".searchbox.0");

			DataTrack.getInstance().viewClick("", "searchBoxViewClick", data);

			SearchRequestConstants.setNavSource("NORMAL");
		} else if (!TextUtils.isEmpty(hintStr)) {
			UTLog.pageButtonClickExt(LOG_SEARCH_HINT, params);

			isFromHint = true;

			Map<String, String> data = SearchRequestConstants.getArgs();
			// The hint click event reports the hintText field, while the returned text comes from
			// the edit box hint.
			data.put("hintText", hintText);
			data.put("spm-cnt", "a262eq." + getSpmB() + ".shading.0");

			DataTrack.getInstance().viewClick("", "searchHintViewClick", data);

			SearchRequestConstants.setNavSource("HINT");
			inputStr = hintStr;
		}

		return inputStr;
	}

	/**
	 * Applies a new type: updates the static type and tab, history type, rank view and hot word
	 * panel, then reopens the keyboard.
	 */
	public void onTypeChange(int typeValue) {
		setType(typeValue);
		mSearchHistoryView.setType(getType());
		if (TYPE_CODE_COMPANY == typeValue) {
			mSearchHotWordView.onCompanySelect();
		}

		if (mRankView != null) {
			if (typeValue == TYPE_CODE_PRODUCT) {
				mRankView.setVisibility(View.VISIBLE);
			} else {
				mRankView.setVisibility(View.GONE);
			}
		}

		handleHotWordView(true);
		UIUtil.showInputKeyboard(mActivity, editText);

		UTLog.pageButtonClickExt("search_btn_search_type_change", "search_type=" + String.valueOf(type));
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		String keyWordStr = getFinallySearchStr();
		if (!HotwordDirectTurnHelper.getInstance().checkHotwordDirectTurn(mActivity, keyWordStr)) {
			excuteSearch(keyWordStr);
		}
		return true;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
	                              int after) {
	}

	/**
	 * Updates the clear and image buttons first, then decides whether to request suggestions.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		String keyword = null;
		if ((s).length() > 0) {
			clearBtn.setVisibility(View.VISIBLE);
			searchImage.setVisibility(View.GONE);
		} else {
			clearBtn.setVisibility(View.GONE);
			// Called for its visibility side effect, restoring the image button unless the
			// vertical flag hides it.
			isShowSearchImage();

			handleHotWordView(true);
			mSearchHistoryView.setVisibility(View.VISIBLE);
			mSugRecyclerView.setVisibility(View.GONE);

			mSearchHistoryView.updateHistoryList();
		}
		// While a request is outstanding, only the visibility updates above apply to this edit.
		if (mSearching) {
			return;
		}

		keyword = s.toString();
		// Offline or empty text clears the suggestions and shows history and hot words instead of
		// sending a request.
		if (!PhoneInfo.checkNetWork(mContext) || TextUtils.isEmpty(keyword)) {
			mSugModels.clear();
			mSugAdapter.notifyDataSetChanged();
			mSugRecyclerView.setVisibility(View.GONE);
			mSearchHistoryView.setVisibility(View.VISIBLE);

			handleHotWordView(true);
			return;
		}

		SearchRequestApi.requestSuggestWords2(keyword, suggestCallBack);
		mSearching = true;
	}

	/**
	 * Undoes the constructor's EventBus registration and releases the history view.
	 */
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (mSearchHistoryView != null) {
			mSearchHistoryView.onDestroy();
		}
	}

	/**
	 * A non-blank keyword is first checked against the remote "search_direct_jump" list; a blank
	 * keyword fetches the "search_config" resource instead.
	 */
	private void excuteSearch(final String string) {
		if (!TextUtils.isEmpty(string.trim())) {
			boolean b = false;
			long currentT = System.currentTimeMillis();
			JSONObject jsonObject = (JSONObject) SpacexServiceSupport.instance().getData("search", "search_direct_jump", null);
			String jumpUrl = null;
			if (jsonObject != null) {
				JSONArray jsonArray = jsonObject.getJSONArray("search_direct_jump_array");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.size(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						if (object != null) {
							// Matches the trimmed keyword exactly and case-sensitively against
							// each entry's "keyword"; the first match wins.
							if (string.trim().equals(object.getString("keyword"))) {
								b = true;
								jumpUrl = object.getString("url");
								break;
							}
						}
					}
				}
			}
			Log.d("SearchInputKeyWord", "SpaceX direct jump check cost time :" + (System.currentTimeMillis() - currentT));
			// A matching entry with an empty URL falls through to a normal search.
			if (b && !TextUtils.isEmpty(jumpUrl)) {
				Uri uri = Uri.parse(jumpUrl);
				Navn.from().to(uri);

				Map<String, String> data = SearchRequestConstants.getArgs();
				data.put("text", string);

				data.put("clickType", "directJump");
				data.put("spm-cnt", "a262eq." + getSpmB() + ".searchbox.0");
				DataTrack.getInstance().viewClick("", "searchBoxViewClick", data);

			} else {
				// The trimmed keyword is both searched and saved to history.
				toSearchResult(string.trim());
				mSearchHistoryView.onInputSearch(string.trim());
			}
		} else {
			  SearchRequestApi.requestResourceInfo("search_config", new SearchRequestNoLoginListener<MtopAliMediaGetResourceInfoResponseData>() {
				@Override
				public void onUIProgress(Object callbackTag, String phase, int progress, int total) {

				}

				@Override
				public void onUIDataArrive(Object callbackTag, MtopAliMediaGetResourceInfoResponseData response) {
					if (response != null && response.getResult() != null) {
						// The URL is the response result minus its first 14 and last 2 characters;
						// a null response or result shows a prompt toast worded by the current
						// type.
						int l = response.getResult().length() - 2;
						String url = response.getResult().substring(14, l);
						Nav.from(null).to(Uri.parse(url));
					} else {
						if (type == TYPE_CODE_COMPANY) {
							Toast.makeText(mContext, "请输入您要搜索的公司", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(mContext, "请输入您要搜索的产品", Toast.LENGTH_LONG).show();
						}
					}
				}
			});
		}
	}

	/**
	 * Fills the suggestion list from a response and switches panels; it always clears mSearching,
	 * so the next edit can request again.
	 */
	private V5RequestListener<GetOfferHotKeywordsResponseData> suggestCallBack = new V5RequestListener<GetOfferHotKeywordsResponseData>() {
		@Override
		public void onUIDataArrive(Object callbackTag, GetOfferHotKeywordsResponseData response) {
			boolean hasData = false;

			if (response != null && response.getData() != null) {
				List<Mtop1688SuggestServiceGetSuggestWordsResponseDataResult> data = response.getData();
				if (data != null) {
					trackData = response.getTrackInfoModel();
					mSugModels.clear();
					sugStartTime = System.currentTimeMillis();
					for (Mtop1688SuggestServiceGetSuggestWordsResponseDataResult item : data) {
						if (item != null && !TextUtils.isEmpty(item.getWords())) {
							// Underscores and percent signs are removed from each word, so "a_b%c"
							// becomes "abc"; null items and empty words are skipped.
							String word = item.getWords().replaceAll("_", "");
							SearchSubModel subModel = new SearchSubModel();
							subModel.setWord(word.replaceAll("%", ""));
							subModel.setCount(item.getCount());
							subModel.setPromotionUrl(item.getUrl());
							subModel.setType(item.getType());
							subModel.setIconUrl(item.getIconUrl());

							mSugModels.add(subModel);
						}
					}

					mSugAdapter.notifyDataSetChanged();
					// hasData follows the raw response size, counting items skipped above.
					if (data.size() > 0) {
						hasData = true;
					}
				}
			}

			if (hasData) {
				mSugRecyclerView.setVisibility(View.VISIBLE);
				mSearchHistoryView.setVisibility(View.GONE);
				handleHotWordView(false);
			} else {
				mSugRecyclerView.setVisibility(View.GONE);
				mSearchHistoryView.setVisibility(View.VISIBLE);
				handleHotWordView(true);
			}

			mSearching = false;
		}

		@Override
		public void onUIProgress(Object callbackTag, String phase, int progress, int total) {
		}

		@Override
		public void onThreadDataArrive(Object callbackTag, GetOfferHotKeywordsResponseData response) {
		}
	};

	/**
	 * Shows the no-network view; its retry hides the view only once the network is back.
	 */
	private void noNetUI() {
		AlibabaNoView noView = (AlibabaNoView) show(CommonViewContexts.NO_NET);
		noView.handler(new AlibabaNoView.OnNoViewCallBack() {
			@Override
			public void tryAgainHandler() {
				if (PhoneInfo.checkNetWork(mContext)) {
					dismiss(CommonViewContexts.NO_NET);
				}
			}
		});
	}

	/**
	 * Moves the cursor to the end of the current text.
	 */
	public void setInputSelectionLast() {
		editText.setSelection(editText.getText().length());
	}

	/**
	 * Runs keyboard actions on the main thread in message order.
	 */
	SafeHandler mSafeHandler = new SafeHandler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ACTION_ANIMATION:
					break;
				case ACTION_KEYBOARD: {
					UIUtil.showInputKeyboard(mActivity, editText);
					break;
				}
				case ACTION_HIDE_KEYBOARD: {
					// Falls through into default, which does nothing more.
					UIUtil.hideInputKeyboard(mActivity);
				}
				default:
					break;
			}
		}

	};

	/**
	 * Empty keywords are ignored. When the view is already inflated the text is set in a posted
	 * runnable with the cursor at the end; otherwise onResume applies the stored keyword.
	 */
	public void setKeyWord(final String keyWord) {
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

	/**
	 * Stores an empty string, not null, so onResume still passes its null check and writes empty
	 * text.
	 */
	public void clearKeyWord() {
		this.keyWord = "";
	}

	public int getType() {
		return type;
	}

	/**
	 * Writes the shared static type. Only product and company map to a tab; other values leave the
	 * highlighted tab as it is. onTypeChange is not called from here.
	 */
	public void setType(int type) {
		this.type = type;

		int id = 0;

		if (type == TYPE_CODE_PRODUCT) {
			id = R.id.search_input_productid;
		} else if (type == TYPE_CODE_COMPANY) {
			id = R.id.search_input_supplierid;
		}

		if (id != 0) {
			setTab(findViewByID(id));
		}
	}

	public String getVerticalProductFlag() {
		return verticalProductFlag;
	}

	public void setVerticalProductFlag(String verticalProductFlag) {
		this.verticalProductFlag = verticalProductFlag;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	/**
	 * Only "factory" has an effect, switching to the company type.
	 */
	public void setSceneName(String sceneName) {
		if ("factory".equals(sceneName)) {
			onTypeChange(TYPE_CODE_COMPANY);
		}
	}

	/**
	 * Highlights the tapped tab, then onTypeChange calls setType, whose own setTab returns early
	 * because the id already matches.
	 */
	public void setChangeSelect(View v) {
		setTab(v);
		if (v.getId() == R.id.search_input_productid) {
			onTypeChange(TYPE_CODE_PRODUCT);
		} else if (v.getId() == R.id.search_input_supplierid) {
			onTypeChange(TYPE_CODE_COMPANY);
		}

	}

	/**
	 * Selecting the current tab again does nothing; otherwise the new tab is highlighted, the old
	 * one reset, and cruentView updated.
	 */
	private void setTab(View v) {
		if (cruentView != null) {
			if (cruentView.getId() == v.getId()) {
				return;
			}
			changeSelectBgColor(v);
			changeNoSelectBgColor(cruentView);
		} else {
			changeSelectBgColor(v);
		}

		cruentView = v;
	}

	/**
	 * Expects a RelativeLayout whose child 0 is a TextView and child 1 an indicator view; other
	 * view types are ignored. changeNoSelectBgColor below uses the same layout.
	 */
	public void changeSelectBgColor(View v) {
		if (v instanceof RelativeLayout) {
			RelativeLayout layout = (RelativeLayout) v;
			TextView textView = (TextView) layout.getChildAt(0);
			textView.setTextColor(getResources().getColor(R.color.color_ff7301));
			View bgView = layout.getChildAt(1);
			bgView.setVisibility(View.VISIBLE);
			bgView.setBackgroundResource(R.color.color_ff7301);
		}
	}

	public void changeNoSelectBgColor(View v) {
		if (v instanceof RelativeLayout) {
			RelativeLayout layout = (RelativeLayout) v;
			TextView textView = (TextView) layout.getChildAt(0);
			textView.setTextColor(getResources().getColor(R.color.color_666666));
			View bgView = layout.getChildAt(1);
			bgView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the image button visibility and reports whether it is shown; only the "wapdaixiao" flag
	 * hides it.
	 */
	private boolean isShowSearchImage() {
		if ("wapdaixiao".equals(verticalProductFlag)) {
			searchImage.setVisibility(View.GONE);
			return false;
		} else {
			searchImage.setVisibility(View.VISIBLE);
			return true;
		}
	}

	public void dismissTab() {
		findViewByID(R.id.search_input_tabid).setVisibility(View.GONE);
	}

	public void dismissSearchImage() {
		searchImage.setVisibility(View.INVISIBLE);
	}

	/**
	 * Navigates to results for a non-empty keyword and remembers it in keyWord. If UTF-8 encoding
	 * throws, the key parameter stays empty.
	 */
	public void toSearchResult(String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			return;
		}

		this.keyWord = keyword;
		String encodeKeyword = "";
		try {
			encodeKeyword = URLEncoder.encode(keyword, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e("SearchInputView", "UnsupportedEncodingException");
		}
		// A leading "@" treats the rest as a house number for a live feed lookup: a returned
		// non-empty URL is opened, a null response opens the live no-result page, and a response
		// without a URL does nothing.
		if (keyword.startsWith("@")) {
			SearchRequestApi.requestLivingFeedByHouseNo(keyword.substring(1), new V5RequestListener<LivingFeedByHouseNoResponseData>() {
				@Override
				public void onUIProgress(Object callbackTag, String phase, int progress, int total) {
				}

				@Override
				public void onUIDataArrive(Object callbackTag, LivingFeedByHouseNoResponseData response) {
					if (response != null) {
						String targetUrl = response.targetUrl;
						if (!TextUtils.isEmpty(targetUrl)) {
							Nav.from(null).to(Uri.parse(targetUrl));
						}
					} else {
						SearchNav.toLiveNoResult(mContext);
					}
				}
			});
		} else {
			HashMap<String, String> param = new HashMap<String, String>();
			Intent intent = new Intent();

			if (!TextUtils.isEmpty(verticalProductFlag)) {
				intent.putExtra("verticalProductFlag", verticalProductFlag);
			}
			// The "wapdaixiao" vertical sends only the encoded key to its own host.
			if ("wapdaixiao".equals(verticalProductFlag)) {
				param.put("key", encodeKeyword);
				Nav.from(null).to(Tools.buildUri("http://daixiao.m.1688.com", param), intent);
			} else {
				if (slelectMode != null) {
					Map<String, String> data = SearchRequestConstants.getArgs();
					data.put("text", editText.getText().toString());
					data.put("clickType", slelectMode.getType());
					data.put("input_keywords", editText.getText().toString());

					if (trackData != null) {
						data.put("click_data", trackData.getExposeInfo());
					}

					data.put("spm-cnt", "a262eq." + getSpmB() + ".searchbox.0");

					// Exposure time is measured from when the suggestion list was last filled.
					if (sugStartTime > 0) {
						long l = System.currentTimeMillis() - sugStartTime;
						DataTrack.getInstance().viewExpose("", "suggestion_expose", l, data);
					}
				}

				param.put("tags", tags);
				param.put("key", encodeKeyword);
				param.put("type", String.valueOf(type));
				param.put("fromWhere", "from_input");
				String pageId = SearchSNUTUtil.generatePageId();
				param.put("pageId", pageId);
				param.put("spm", SearchRequestConstants.getSpm());
				// Brand searches carry the "wapimall" flag; every other type sends an empty flag.
				if (type == TYPE_CODE_BRAND) {
					param.put("verticalProductFlag", "wapimall");
				} else {
					param.put("verticalProductFlag", "");
				}
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// Product and brand share one results endpoint; company and any other type use the
				// other.
				if (type == TYPE_CODE_PRODUCT || type == TYPE_CODE_BRAND) {
					Nav.from(mContext).to(Tools.buildUri("http://search.m.market.example/index.htm", param), intent);
				} else {
					Nav.from(mContext).to(Tools.buildUri("http://v5search.m.1688.com/index.htm", param), intent);
				}
				// Zero resources turn off the transition animation between the two screens.
				mActivity.overridePendingTransition(0, 0);
			}
		}
	}

	/**
	 * Records a hot word in history and refreshes the list right away.
	 */
	public void onHotWordClick(String keyword) {
		mSearchHistoryView.saveHistoryWord(keyword);
		mSearchHistoryView.updateHistoryList();
	}

	/**
	 * Clears and hides the suggestion list after 200 ms on Handler_.
	 */
	private void hideSugView() {
		Handler_.getInstance().postDelayed(new Runnable() {
			@Override
			public void run() {
				mSugModels.clear();
				mSugAdapter.notifyDataSetChanged();
				mSugRecyclerView.setVisibility(View.GONE);
			}
		}, 200L);
	}

	/**
	 * Static, so its value is shared by all instances and kept across screens; -1 matches no type
	 * code until setType runs.
	 */
	public static int type = -1;
	/**
	 * True when the last submitted search used the hint; onResume then does not restore keyWord.
	 */
	private boolean isFromHint = false;

	static {
		ReportUtil.addClassCallTime(507603854);
		ReportUtil.addClassCallTime(-1201612728);
		ReportUtil.addClassCallTime(619812765);
		ReportUtil.addClassCallTime(1670231405);
		ReportUtil.addClassCallTime(632431720);
	}

    /**
     * Looks up the spm B segment for the current page name, used in every spm-cnt value above.
     */
    private String getSpmB() {
        return SpmDataCenter.getInstance().getSpmB(PageUtil.getPageName());
    }
}
