/*
 * Lazily inflated stub that shows up to six hot words from a LayoutModel. invalidate copies the
 * model's items into a working list and fills the text views in order. The "another group" button
 * shuffles that working list and fills the views again. Clicking a word passes its item payload to
 * the model's handler. Views exist only after onCreateInflateView, so invalidate and
 * setTagViewText need inflation first.
 */
package com.alibaba.wireless.v5.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.search.util.SearchSNUTUtil;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 按照布局位置顺序显示出来的layout
 *
 */
public class V5BalanceLayoutView extends AlibabaViewStub {
    private TextView tagView;
    private TextView changeHotwords;
    /**
     * Six slots that pair by index with textViewIds; both arrays must keep the same length.
     */
    private TextView[] textViews = new TextView[6];
    private int[] textViewIds = new int[]{R.id.v5_search_hotword01,
            R.id.v5_search_hotword02, R.id.v5_search_hotword03,
            R.id.v5_search_hotword04, R.id.v5_search_hotword05,
            R.id.v5_search_hotword06};
    /**
     * 当前数据，被刷新过后的列表
     **/
    protected List<LayoutModelItem> mCurrentDataItems = new ArrayList<LayoutModelItem>();
    private LayoutModel mLayoutModel;

    public V5BalanceLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int onCreateView() {
        return R.layout.v5_common_balance_layout;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        initViews();
    }


    private void initViews() {
        tagView = (TextView) findViewByID(R.id.v5_z_layout_tag);
        changeHotwords = (TextView) findViewByID(R.id.v5_z_layout_show_another_group);
        // Each slot is looked up by the id at the same index.
        for (int i = 0; i < textViews.length; ++i) {
            textViews[i] = (TextView) findViewByID(textViewIds[i]);
        }
        changeHotwords.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UTLog.pageButtonClickExt("search_sn_input_change_suggest_list_clicked", SearchSNUTUtil.getUserTrackData(""));
                showAnotherGroup();
            }
        });
    }

    /**
     * A null argument is ignored. Any other type than LayoutModel fails the cast.
     */
    public void invalidate(Object obj) {
        if (null != obj) {
            mLayoutModel = (LayoutModel) obj;
            validateLayout(mLayoutModel.items);
        }
    }

    /**
     * Does nothing until invalidate has set a model. Otherwise it reuses the current working list
     * in shuffled order.
     */
    private void showAnotherGroup() {
        if (null != mLayoutModel) {
            validateLayout(mCurrentDataItems, true);
        }

    }

    public void setTagViewText(String text) {
        tagView.setText(text);
    }

    private void validateLayout(List<LayoutModelItem> items) {
        validateLayout(items, false);
    }

    /**
     * With hasCache false, the working list becomes a fresh copy of items, so the model's own list
     * is never shuffled. With true, the copy is shuffled in place. Only the first min(6, size)
     * views are filled: 9 items show 6, and shuffling can bring the other 3 in. With 4 items,
     * views 5 and 6 keep their previous text and listener.
     */
    private void validateLayout(List<LayoutModelItem> items, boolean hasCache) {
        if (!hasCache) {
            mCurrentDataItems.clear();
            mCurrentDataItems.addAll(items);
        } else {
            Collections.shuffle(mCurrentDataItems);
        }
        if (mCurrentDataItems.size() > 0) {
            for (int i = 0; i < textViews.length && i < mCurrentDataItems.size(); ++i) {
                final LayoutModelItem item = mCurrentDataItems.get(i);
                textViews[i].setText(item.getContent());
                textViews[i].setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The model is read at click time, so after a later invalidate, older
                        // listeners call the new model's handler. The item stays the one captured
                        // when the view was filled.
                        if (null != mLayoutModel.zLayoutInterface) {
                            mLayoutModel.zLayoutInterface.handler(item.obj);
                        }
                    }
                });
            }
        }
    }

    /**
     * Pairs the item list with the handler called on a word click; a null handler makes clicks do
     * nothing.
     */
    public static class LayoutModel {
        private LayoutInterface zLayoutInterface;
        private List<LayoutModelItem> items;

        public LayoutModel(List<LayoutModelItem> items, LayoutInterface zInterface) {
            super();
            this.items = items;
            this.zLayoutInterface = zInterface;
        }

        public List<LayoutModelItem> getItems() {
            return items;
        }

        public void setItems(List<LayoutModelItem> items) {
            this.items = items;
        }
    }

    /**
     * Display text plus an opaque payload passed unchanged to the handler.
     */
    public static class LayoutModelItem {
        private String content;
        private Object obj;

        public LayoutModelItem(String content, Object obj) {
            super();
            this.content = content;
            this.obj = obj;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }

    public static interface LayoutInterface {
        public void handler(Object obj);
    }
}
