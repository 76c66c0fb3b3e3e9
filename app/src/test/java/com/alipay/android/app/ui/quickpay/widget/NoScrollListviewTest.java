package com.alipay.android.app.ui.quickpay.widget;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quick-pay list sized to its rows: a list with no rows takes no height. */
@RunWith(RobolectricTestRunner.class)
public class NoScrollListviewTest {

    @Test
    public void aListWithNoRowsIsZeroHigh() {
        NoScrollListview list = new NoScrollListview(RuntimeEnvironment.getApplication());
        list.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 300));
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new ArrayList<String>()));
        list.setDividerHeight(1);

        list.setListViewHeight(list);

        assertEquals(0, list.getLayoutParams().height);
    }
}
