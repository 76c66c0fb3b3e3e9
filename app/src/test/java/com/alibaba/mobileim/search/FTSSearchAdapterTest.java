package com.alibaba.mobileim.search;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import com.alibaba.mobileim.channel.IMChannel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search result list draws a row whose search task is not registered without crashing. */
@RunWith(RobolectricTestRunner.class)
public class FTSSearchAdapterTest {

    @Test
    public void aRowOfAnUnregisteredTaskIsDrawnInARelease() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<SearchResultData> rows = new ArrayList<SearchResultData>();
        rows.add(new SearchResultData("no.such.task", null));
        FTSSearchAdapter adapter = new FTSSearchAdapter(activity, rows, null, null);
        Boolean debug = IMChannel.DEBUG;
        IMChannel.DEBUG = false;
        try {
            View row = adapter.getView(0, null, new ListView(activity));
            assertNotNull(row);
        } finally {
            IMChannel.DEBUG = debug;
        }
    }
}
