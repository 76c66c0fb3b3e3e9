package com.alibaba.triver.basic.picker;

import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A picker row reused for an empty entry no longer reports the entry it showed before. */
@RunWith(RobolectricTestRunner.class)
public class MultiLevelSelectDataAdapterTest {

    @Test
    public void aRecycledEmptyRowReportsNoEarlierEntry() {
        MultiLevelSelectDataAdapter adapter = new MultiLevelSelectDataAdapter(JSON.parseArray("[{\"name\":\"Zhejiang\"},null]"));
        List<JSONObject> picked = new ArrayList<>();
        adapter.setSelectedListener(picked::add);
        MultiLevelSelectDataAdapter.MultiLevelSelectDataViewHolder row =
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);

        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        row.itemView.performClick();

        assertTrue(picked.isEmpty());
    }
}
