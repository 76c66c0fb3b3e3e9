package com.taobao.tao.flexbox.layoutmanager.filter;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The template filter slice takes its end as optional; without it the array is sliced to its end. */
@RunWith(RobolectricTestRunner.class)
public class DefaultFiltersTest {

    @Test
    public void sliceWithoutEndRunsToTheEnd() {
        JSONArray items = new JSONArray(Arrays.<Object>asList("a", "b", "c"));

        JSONArray rest = DefaultFilters.slice(new Object[]{items, 1});

        assertEquals(Arrays.<Object>asList("b", "c"), rest);
    }
}
