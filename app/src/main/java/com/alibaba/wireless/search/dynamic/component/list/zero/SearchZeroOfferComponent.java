/*
 * Component for the zero-result search screen. createView inflates the layout, keeps its tag view
 * and fills it with past search words. The words come from one string in shared preferences, split
 * on a fixed separator. Tapping a word builds a search result URL from the URL-encoded word and
 * the vertical product flag from the hosting activity's intent, then navigates to it.
 */
package com.alibaba.wireless.search.dynamic.component.list.zero;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.search.dynamic.component.list.zero.view.SearchTagView;
import com.alibaba.wireless.search.dynamic.data.FilterConstants;
import com.alibaba.wireless.search.dynamic.data.SearchIntentUtil;
import com.alibaba.wireless.util.AppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

public class SearchZeroOfferComponent extends RocUIComponent {
    private static transient ISurgeon $surgeonFlag;

    private SearchTagView mWordView;

    public static final String KEY_STR_SHARE_SEARCH_HOT_WORD = "KEY_STR_SHARE_SEARCH_HOT_WORD";// 保存历史搜索词
    /**
     * Separator between words in the stored history string; split treats it as a regular
     * expression, but it holds no special characters.
     */
    public static final String KEY_STR_SHARE_SPLIT = "_33_44_55_";

    public SearchZeroOfferComponent(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        // mWordView must be assigned before loadSearchWordHistory runs, because that method uses
        // it straight away.
        View zeroView = LayoutInflater.from(mContext).inflate(R.layout.v8_search_zero_offer_component, null);
        mWordView = zeroView.findViewById(R.id.v8_search_result_word_view);
        loadSearchWordHistory();
        return zeroView;
    }

    public void loadSearchWordHistory() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        ArrayList<String> wordList = new ArrayList<>();
        // The preference file and the key inside it share the same name.
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences(KEY_STR_SHARE_SEARCH_HOT_WORD, Context.MODE_PRIVATE);
        String history = sp.getString(KEY_STR_SHARE_SEARCH_HOT_WORD, "");
        // An empty history leaves wordList empty. A string of "a", the separator and "b" becomes
        // the two words a and b, and trailing empty pieces are dropped by split.
        if (history.length() > 0) {
            String[] arr = history.split(KEY_STR_SHARE_SPLIT);
            Collections.addAll(wordList, arr);
        }
        mWordView.setTagClickListener(new SearchTagView.OnTagClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onTagClick(int index, String word) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(index), word});
                    return;
                }
                // The flag is read at tap time from the hosting activity's intent, not when the
                // view is created.
                String verticalProductFlag = SearchIntentUtil.getValueByIntent(mActivity, FilterConstants.VERTICAL_PRODUCT_FLAG);
                try {
                    // If encoding fails, the raw word is kept and still used in the URL.
                    word = URLEncoder.encode(word, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Log.e("SearchHistoryView", "UnsupportedEncodingException");
                }
                // Example: the word "x y" is encoded to x+y, giving key=x+y followed by &, the
                // flag name, = and the flag value.
                String url = FilterConstants.SEARCH_RESULT_URL + "?key=" + word + "&" + FilterConstants.VERTICAL_PRODUCT_FLAG + "=" + verticalProductFlag;
                Nav.from(null).to(Uri.parse(url));
            }

        });
        // The click listener is set before the words are handed to the view.
        mWordView.setWord(wordList, 3);
    }

}
