/*
 * Builds and fills a card of up to six hot search words, each shown in a TextView that opens its
 * word's link and reports a click. getView inflates the layout. bindData sets the title, with a
 * default when empty, and fills the slots from data.searchWordList. clickExpose sends click
 * tracking through trackInfo, or otherwise through the sceneName and key query parameters read
 * from the link. An exposure is sent only when the creator was built with poolKey 0.
 */
package com.alibaba.wireless.guess.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.guess.data.item.RecHotWordItem;
import com.alibaba.wireless.guess.data.item.RecHotWordLongItem;
import com.alibaba.wireless.guess.util.NavUtils;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecHotWordLongViewCreator extends IRecExposeViewCreator<RecHotWordLongItem> {
    private static final String DEFAULT_TITLE = "热搜词推荐";
    /**
     * Holds the poolKey passed to the constructor. exposeView lets the exposure through only when
     * it is 0.
     */
    private int type = 0;

    public RecHotWordLongViewCreator(int poolKey) {
        this.type = poolKey;
    }

    /**
     * For any type other than 0 this does nothing, so no exposure is logged and the base flag
     * stays unset.
     */
    @Override
    public void exposeView(String spm, RecHotWordLongItem item) {
        if (type == 0) {
            super.exposeView(spm, item);
        }
    }

    @Override
    public View getView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, so layout attributes on its root take effect only
        // once a parent applies its own params.
        return inflater.inflate(R.layout.rec_hotwordlong, null);
    }

    @Override
    public void bindData(View view, final RecHotWordLongItem data, final RocUIComponent component) {
        // Six slots, one per hotwordlong_item id in the layout.
        final TextView[] recButtons = new TextView[6];
        recButtons[0] = (TextView) view.findViewById(R.id.hotwordlong_item_1);
        recButtons[1] = (TextView) view.findViewById(R.id.hotwordlong_item_2);
        recButtons[2] = (TextView) view.findViewById(R.id.hotwordlong_item_3);
        recButtons[3] = (TextView) view.findViewById(R.id.hotwordlong_item_4);
        recButtons[4] = (TextView) view.findViewById(R.id.hotwordlong_item_5);
        recButtons[5] = (TextView) view.findViewById(R.id.hotwordlong_item_6);

        TextView titleTV = (TextView) view.findViewById(R.id.hotword_title);

        if (!TextUtils.isEmpty(data.searchWordTitle)) {
            titleTV.setText(data.searchWordTitle);
        } else {
            titleTV.setText(DEFAULT_TITLE);
        }

        // data and its searchWordList are read without a null check, so both must be set before
        // binding.
        List<RecHotWordItem.RecommendHotWord> hotWordList = data.searchWordList;
        int size = data.searchWordList.size();
        // With six or more words only the first six are shown and the rest are ignored. With
        // fewer, the else branch fills what exists and hides the remaining slots.
        if (data.searchWordList.size() >= 6) {
            for (int i = 0; i < recButtons.length; i++) {
                final RecHotWordItem.RecommendHotWord item = hotWordList.get(i);
                recButtons[i].setVisibility(View.VISIBLE);
                // An empty word clears its slot's text and listener so nothing from before remains.
                if (TextUtils.isEmpty(item.text)) {
                    recButtons[i].setText("");
                    recButtons[i].setOnClickListener(null);
                    continue; // 防止有空数据进来
                }

                recButtons[i].setText(item.text);
                // The listener captures this iteration's final item, so each slot opens its own
                // word's link.
                recButtons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavUtils.to(item.linkUrl);

                        // Navigation has already started, so a tracking error is caught here and
                        // does not stop the jump.
                        try {
                            clickExpose(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            // With zero words this loop does nothing and the loop below hides all six slots.
            for (int i = 0; i < size; i++) {
                final RecHotWordItem.RecommendHotWord item = hotWordList.get(i);
                recButtons[i].setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.text)) {
                    recButtons[i].setText("");
                    recButtons[i].setOnClickListener(null);
                    continue; // 防止有空数据进来
                }

                recButtons[i].setText(item.text);
                recButtons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavUtils.to(item.linkUrl);

                        try {
                            clickExpose(item);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Example: with 4 words, slots 4 and 5 are made INVISIBLE so the grid keeps its shape.
            // Slots in use are made VISIBLE again above, so a reused view shows them.
            for (int p = recButtons.length - 1; p >= size; p--) { // 数据不足时隐藏多余的按钮
                View tabInvisibleView = recButtons[p];
                tabInvisibleView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Prefers trackInfo. Otherwise it reads sceneName and key from linkUrl, and either may be null
     * when the link lacks it. No event is sent when trackInfo is null and linkUrl is empty.
     */
    private void clickExpose(RecHotWordItem.RecommendHotWord item) {
        if (item.trackInfo != null) {
            ClickHelper.clickComponent("click_searchword", item.trackInfo);
        } else { // 需要兼容老数据的参数结构
            if (!TextUtils.isEmpty(item.linkUrl)) {
                Uri uri = Uri.parse(item.linkUrl);
                if (uri != null) {
                    HashMap<String, String> args = new HashMap<>();
                    args.put("sceneName", uri.getQueryParameter("sceneName"));
                    args.put("key", uri.getQueryParameter("key"));
                    UTLog.pageButtonClickExt("click_searchword", args);
                }
            }
        }
    }

    /**
     * Replaces the base event name so exposures of this card are logged separately from offer
     * exposures.
     */
    @Override
    protected String getExposeName() {
        return "recommend_searchwords_disp";
    }
}
