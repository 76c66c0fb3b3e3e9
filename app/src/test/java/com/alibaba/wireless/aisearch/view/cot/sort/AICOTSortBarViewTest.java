package com.alibaba.wireless.aisearch.view.cot.sort;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.newsearch.result.view.tab.SearchNestListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The AI result page's sort bar: a refresh that updates the component again shows each sort once. */
@RunWith(RobolectricTestRunner.class)
public class AICOTSortBarViewTest {

    @Test
    public void aSecondUpdateShowsEachSortOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AICOTSortBarView bar = new AICOTSortBarView(activity);
        Component component = new Component();
        component.setData(JSON.parseObject("{\"aiSearchSortList\":["
                + "{\"sortType\":\"normal\",\"title\":\"综合\"},{\"sortType\":\"sale\",\"title\":\"销量\"}]}"));

        bar.onUpdate(activity, new CyberContext(), component);
        bar.onUpdate(activity, new CyberContext(), component);

        SearchNestListView list = bar.findViewById(R.id.high_score_nestList);
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
