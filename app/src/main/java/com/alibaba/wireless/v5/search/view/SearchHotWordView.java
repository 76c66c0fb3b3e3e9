/*
 * Shows up to ten hot search words as tappable labels and opens a search page for the word that is
 * tapped. The static HOT_WORDS list is the shared cache. The static requestData fills it from the
 * hot-keyword request, saves it to SharedPreferences when it is non-empty, and falls back to the
 * saved copy when the response is empty, then notifies an optional Observer. The instance path
 * runs inflation, a loading or no-network view, the fetch, and then updateUI, which maps the list
 * onto the fixed label slots. The no-network and no-data views call tryAgainHandler to retry.
 */
package com.alibaba.wireless.v5.search.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Tools;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.request.V5RequestApi;
import com.alibaba.wireless.v5.request.search.Mtop1688SmartQueryServiceGetOfferHotKeywordsResponseData;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonViewContexts;
import com.alibaba.wireless.widget.view.commonview.AutoInflateCommonViewStub;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 热门搜索词layout
 * 
 * @see AutoInflateCommonViewStub
 */
public class SearchHotWordView extends AutoInflateCommonViewStub implements View.OnClickListener, AlibabaNoView.OnNoViewCallBack {

	/**
	 * A copy-on-write list lets readers iterate while the fetch callback clears and refills it. A
	 * reader can still see it empty between clear and addAll.
	 */
	public static final CopyOnWriteArrayList<String> HOT_WORDS = new CopyOnWriteArrayList<String>();
	public static final String KEY_STR_SHARE_SEARCH_HOT_WORD = "KEY_STR_SHARE_SEARCH_HOT_WORD";
	/**
	 * Used both to join and to split the saved words; the value has no regex metacharacters, so
	 * String.split treats it literally.
	 */
	public static final String KEY_STR_SHARE_SPLIT = "_33_44_55_";
	/**
	 * Label slots; hotlIdArrays holds the matching image for each slot at the same index, so slot
	 * n uses index n-1 in both arrays.
	 */
	private int[] hotwIdArrays =
			new int[] {R.id.v5_search_hot_w1, R.id.v5_search_hot_w2, R.id.v5_search_hot_w3, R.id.v5_search_hot_w4,
					R.id.v5_search_hot_w5, R.id.v5_search_hot_w6, R.id.v5_search_hot_w7, R.id.v5_search_hot_w8,
					R.id.v5_search_hot_w9, R.id.v5_search_hot_w10};
	private int[] hotlIdArrays =
			new int[] {R.id.v5_search_hot_l1, R.id.v5_search_hot_l2, R.id.v5_search_hot_l3, R.id.v5_search_hot_l4,
					R.id.v5_search_hot_l5, R.id.v5_search_hot_l6, R.id.v5_search_hot_l7, R.id.v5_search_hot_l8,
					R.id.v5_search_hot_l9, R.id.v5_search_hot_l10};

	public SearchHotWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int onCreateView() {
		return R.layout.v5_search_hot_list_layout;
	}

	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();

		requestData();

		TextView tv = null;
		// Attaches this as the click listener to every label that exists in the inflated layout;
		// missing ids are skipped.
		for (int i = 1; i <= hotwIdArrays.length; i++) {
			tv = (TextView) findViewByID(hotwIdArrays[i - 1]);
			if (tv != null)
				tv.setOnClickListener(this);
		}
	}

	@Override
	public void tryAgainHandler() {
		requestData();
	}

	@Override
	public void onClick(View v) {
		// Compares the clicked id against every label id; a tap matches only the slot it came
		// from.
		for (int id : hotwIdArrays) {
			if (id == v.getId()) {
				// The text includes the two leading spaces that updateUI adds, and it is
				// URL-encoded as UTF-8 before going into the key parameter.
				String str1 = ((TextView) v).getText().toString();
				HashMap<String, String> para = new HashMap<String, String>();
				String searchK = null;
				try {
					searchK = str1 == null ? null : URLEncoder.encode(str1, "UTF-8");
					para.put("key", searchK);
				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				para.put("type", String.valueOf(0));
				Intent it = new Intent();
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Opens the search page built from key and type=0 as a new task, then logs the tap
				// with the unencoded text.
				Nav.from(mContext).to(Tools.buildUri("http://search.m.market.example/index.htm", para), it);
				UTLog.pageButtonClickExt("search_btn_hot_a_word_click", "search_keyword=" + str1);
			}
		}
	}

	public static void requestData(Context c, final Observer o) {
		V5RequestApi.requestSearchHotWord(100L, new V5RequestListener<Mtop1688SmartQueryServiceGetOfferHotKeywordsResponseData>() {

			@Override
			public void onUIProgress(Object apicontext, String desc, int progress, int total) {
			}

			@Override
			public void onThreadDataArrive(Object apicontext, Mtop1688SmartQueryServiceGetOfferHotKeywordsResponseData result) {
				// A non-null response replaces the cache. A null response leaves the previous
				// words in place, and those are saved again if any remain.
				if (result != null) {
					HOT_WORDS.clear();
					HOT_WORDS.addAll(result.getResult());
				}
				if (HOT_WORDS.size() > 0) {
					saveSearchWordHistory();
				}
				else {
					loadSearchWordHistory();
				}
			}

			@Override
			public void onUIDataArrive(Object apicontext, Mtop1688SmartQueryServiceGetOfferHotKeywordsResponseData datas) {
				// The observer is called only from the UI-side callback, with both arguments null;
				// callers read HOT_WORDS directly.
				if (o != null) {
					o.update(null, null);
				}
			}
		});
	}

	/**
	 * Clears the cache first, so an empty or missing stored value leaves HOT_WORDS empty.
	 */
	public static void loadSearchWordHistory() {
		HOT_WORDS.clear();
		SharedPreferences spf = AliBaseApplication.getInstance().getSharedPreferences(KEY_STR_SHARE_SEARCH_HOT_WORD, Context.MODE_PRIVATE);
		String str = spf.getString(KEY_STR_SHARE_SEARCH_HOT_WORD, "");
		// Example: "a_33_44_55_b_33_44_55_" splits to ["a","b"], because split drops the trailing
		// empty entry left by the final separator.
		if (str.length() > 0) {
			String[] kk = str.split(KEY_STR_SHARE_SPLIT);
			Collections.addAll(HOT_WORDS, kk);
		}
	}

	/**
	 * Writes every word followed by the separator. An empty list writes nothing, so the previously
	 * stored value stays.
	 */
	public static void saveSearchWordHistory() {
		StringBuilder str = new StringBuilder();
		for (String historyItem : HOT_WORDS) {
			str.append(historyItem).append(KEY_STR_SHARE_SPLIT);
		}
		if (str.length() > 0) {
			SharedPreferences spf = AliBaseApplication.getInstance().getSharedPreferences(KEY_STR_SHARE_SEARCH_HOT_WORD, Context.MODE_PRIVATE);
			spf.edit().putString(KEY_STR_SHARE_SEARCH_HOT_WORD, str.toString()).apply();
		}

	}

	private void requestData() {
		// With a network, the loading view is posted through Handler_ and the shared fetch runs;
		// without one, the no-network view is shown with this as its retry callback.
		if (PhoneInfo.checkNetWork(mContext)) {
			Handler_.getInstance().post(new Runnable() {
				@Override
				public void run() {
					show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在获取热门搜索词...");

				}
			});
			requestData(getContext(), new Observer() {

				@Override
				public void update(Observable paramObservable, Object paramObject) {
					updateUI();
				}
			});
		}
		else {
			show(CommonViewContexts.NO_NET).handler(this);
		}
	}

	/**
	 * Removes the loading view, then shows the no-data view or fills the slots.
	 */
	private void updateUI() {
		dismiss("com.alibaba.wireless.widget.view.AlibabaLoadingView");

		int i = 1;
		// Takes a snapshot so that size and get stay consistent even if the cache is refilled
		// during the loop.
		List<String> words = new ArrayList<String>(HOT_WORDS);
		int size = words.size();

		if (size == 0) {
			show(CommonViewContexts.NO_DATA).handler(this);
		}
		else {
			TextView tv;
			ImageView iv;
			// Example: with three words, slots 1–3 show words 0–2 and both views of slots 4–10 are
			// hidden. Each slot's image must exist whenever its label does.
			for (; i <= hotwIdArrays.length; i++) {
				tv = (TextView) findViewByID(hotwIdArrays[i - 1]);
				iv = (ImageView) findViewByID(hotlIdArrays[i - 1]);
				if (tv != null) {
					if (i > size) {
						tv.setVisibility(View.GONE);
						iv.setVisibility(View.GONE);
					}
					else {
						tv.setText("  " + words.get(i - 1));
						tv.setVisibility(View.VISIBLE);
						iv.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
}
