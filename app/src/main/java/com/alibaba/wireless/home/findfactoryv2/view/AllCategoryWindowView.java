/*
 * Shows all categories as a five-column grid in which group headings fill a whole row and
 * subcategories take one cell each. update fetches the groups, flattens each into a heading
 * followed by its children, and swaps the new list in on the main thread; the adapter then copies
 * the entries. The PropertyValue entries are shared with the adapter and carry selected and
 * exposed flags. Selection flips these flags and refreshes only the affected rows. Exposure is
 * reported once per subcategory until reset clears the flags, and onShow re-checks the rows
 * already on screen.
 */
package com.alibaba.wireless.home.findfactoryv2.view;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.home.findfactory.request.RequestCenter;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.util.PageUtil;
import com.alibaba.wireless.util.Handler_;

import search.filter.CategoryHeaderItem;
import search.filter.PropertyValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AllCategoryWindowView extends ConstraintLayout implements OnItemExposeListener {
    private RecyclerView mRecyclerView;
    private CategoryListAdapter mCategoryListAdapter;
    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager;
    /**
     * Flat list in display order; its indexes match adapter positions because the adapter is
     * filled with the same entries.
     */
    private ArrayList<PropertyValue> mListData = new ArrayList<>();

    public AllCategoryWindowView(Context context, OnCategoryClickListener onCategoryClickListener) {
        super(context);
        init(onCategoryClickListener);
    }

    private void init(OnCategoryClickListener onCategoryClickListener) {
        inflate(getContext(), R.layout.layout_findfactory_all_category, this);

        setBackgroundResource(R.drawable.bg_all_category_window);

        mRecyclerView = findViewById(R.id.rv_all_category);
        mCategoryListAdapter = new CategoryListAdapter(onCategoryClickListener);
        mRecyclerView.setAdapter(mCategoryListAdapter);
        // Five columns per row; span lookup below lets headings take all of them.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a heading at 0 and seven subcategories at 1 to 7, the first row holds only
                // the heading, then rows of five and two cells.
                if (mCategoryListAdapter.getItemViewType(position) == CategoryListAdapter.TYPE_TITLE) {
                    return 5;
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // The manager reports row visibility changes back to onItemViewVisible.
        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(mRecyclerView);
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);
    }

    @Override
    public void onItemViewVisible(RecyclerView recyclerView, boolean isVisible, int position) {
        // Before data arrives or after the list is swapped, a reported position may not exist in
        // mListData, so out-of-range or hidden rows are dropped.
        if (!isVisible || mListData == null || position < 0 || position >= mListData.size()
                || mListData.get(position) == null) {
            return;
        }

        PropertyValue propertyValue = mListData.get(position);
        // 类别项曝光
        if (!(propertyValue instanceof CategoryHeaderItem) && !propertyValue.isExposed()) {
            final Map<String, String> args = new HashMap<>();
            // The child's code becomes the argument key and its data string the value; the cast
            // holds because update stores the value from getString.
            args.put(propertyValue.getKey(), (String)propertyValue.getValue());
            args.put("name", propertyValue.getTitle());

            // The event name is "expo_cate_" followed by the entry's data string.
            DataTrack.getInstance().viewExpose(PageUtil.getPageName(), "expo_cate_" + propertyValue.getValue(), 0L, args);
            // Marking the entry stops repeat reports when the row scrolls back into view, until
            // reset clears the flag.
            propertyValue.setExposed(true);
        }
    }

    /**
     * 当分类被选择时调用
     */
    public void onPropertyValueSelected(PropertyValue propertyValue) {
        if (propertyValue == null) {
            return;
        }

        // Both indexes stay 0 if nothing was selected or nothing matches, so row 0 is refreshed in
        // that case.
        int oldSelectedIndex = 0;
        int selectIndex = 0;
        for (int i=0; i<mListData.size(); i++) {
            PropertyValue pv = mListData.get(i);
            if (pv.getSelected()) {
                pv.setSelected(false);
                oldSelectedIndex = i;
            }

            // Entries are matched by their value string, not by identity, so a PropertyValue built
            // elsewhere with the same data selects the matching row here.
            if (propertyValue.getValue().equals(pv.getValue())) {
                pv.setSelected(true);
                selectIndex = i;
            }
        }

        // Only the previously selected row and the new one are rebound, instead of the whole grid.
        mCategoryListAdapter.notifyItemChanged(oldSelectedIndex);
        mCategoryListAdapter.notifyItemChanged(selectIndex);
    }

    /**
     * 窗口显示时调用
     */
    public void onShow() {
        mRecyclerViewItemExposeManager.handleCurrentVisibleItems();
    }


    /**
     * 重置
     */
    public void reset() {
        if (mListData == null || mListData.size() <= 0) {
            return;
        }

        // Scrolls back to the top so the next showing starts at the first group.
        mRecyclerView.scrollToPosition(0);
        int selectedIndex = 0;
        for (int i=0; i<mListData.size(); i++) {
            final PropertyValue propertyValue = mListData.get(i);
            if (propertyValue.getSelected()) {
                propertyValue.setSelected(false);
                selectedIndex = i;
            }

            // Clearing the exposed flag lets each subcategory be reported again on the next
            // showing.
            propertyValue.setExposed(false);
        }

        // Refreshes only the row of the last selected entry found, or row 0 if none was selected.
        mCategoryListAdapter.notifyItemChanged(selectedIndex);
    }


    public void update() {
        RequestCenter.getCategories(new RequestCenter.RequestListener<JSONArray>() {
            @Override
            public void onDataArrive(JSONArray categories) {
                // The list is built apart and swapped in on the main thread because the expose
                // callback reads it directly.
                final ArrayList<PropertyValue> listData = new ArrayList<>();
                // Entries that are not JSON objects are skipped.
                for (Object o : categories) {
                    if (!(o instanceof JSONObject)) {
                        continue;
                    }
                    JSONObject item = (JSONObject) o;
                    // Each group becomes a heading entry with only a title, which makes the
                    // adapter render it full width.
                    CategoryHeaderItem titledCategoryItem = new CategoryHeaderItem();
                    titledCategoryItem.setTitle(item.getString("desc"));
                    listData.add(titledCategoryItem);

                    // A group without children still adds its heading, which then stands alone.
                    if (item.getJSONArray("children") != null) {
                        for (Object o1 : item.getJSONArray("children")) {
                            if (!(o1 instanceof JSONObject)) {
                                continue;
                            }

                            JSONObject child = (JSONObject) o1;
                            PropertyValue childItem = new PropertyValue();
                            childItem.setTitle(child.getString("desc"));
                            // The code becomes the key and the data string the value; these feed
                            // the exposure arguments and the value match in
                            // onPropertyValueSelected.
                            childItem.setKey(child.getString("code"));
                            childItem.setValue(child.getString("data"));
                            childItem.setImage(child.getString("img"));
                            listData.add(childItem);
                        }
                    }
                }


                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mListData = listData;
                        mCategoryListAdapter.update(mListData);
                    }
                });
            }
        });
    }

}
