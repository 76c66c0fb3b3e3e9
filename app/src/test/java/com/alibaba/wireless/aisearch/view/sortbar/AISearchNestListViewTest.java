package com.alibaba.wireless.aisearch.view.sortbar;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alibaba.wireless.aisearch.view.sort.adapter.AICOTSortBarAdapter;
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AI sort bar's list: items follow the adapter's data after the adapter is set again. */
@RunWith(RobolectricTestRunner.class)
public class AISearchNestListViewTest {

    @Test
    public void settingTheSameAdapterAgainStillShowsNewData() {
        Context context = RuntimeEnvironment.getApplication();
        AISearchNestListView list = new AISearchNestListView(context);
        AICOTSortBarAdapter adapter = new AICOTSortBarAdapter(new ArrayList<>(), null);
        list.setAdapter(adapter);
        list.setAdapter(adapter);

        SortBean normal = new SortBean();
        normal.setSortType("normal");
        normal.setTitle("综合");
        SortBean sale = new SortBean();
        sale.setSortType("sale");
        sale.setTitle("销量");
        adapter.updateData(Arrays.asList(normal, sale));

        assertEquals(2, list.getChildCount());
    }
}
