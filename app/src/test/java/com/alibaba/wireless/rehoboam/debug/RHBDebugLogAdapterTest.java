package com.alibaba.wireless.rehoboam.debug;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RHBDebugLogAdapterTest {

    /** A single added log line is reported to the list as one row inserted at the end. */
    @Test
    public void addItemReportsAnInsertedRow() {
        RHBDebugLogAdapter adapter = new RHBDebugLogAdapter(new ArrayList<>(Arrays.asList("a", "b")));
        final List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                events.add("inserted " + positionStart + "," + itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                events.add("changed " + positionStart + "," + itemCount);
            }
        });

        adapter.addItem("c");

        assertEquals(Arrays.asList("inserted 2,1"), events);
    }

    /** A log line added while a search filter is shown is still there after the filter is reset. */
    @Test
    public void lineAddedWhileFilteredIsKeptAfterReset() {
        RHBDebugLogAdapter adapter = new RHBDebugLogAdapter(new ArrayList<>(Arrays.asList("a1", "b1")));
        adapter.searchString("a");

        adapter.addItem("a2");
        adapter.searchString("");

        assertEquals(3, adapter.getItemCount());
    }
}
