package com.alibaba.wireless.aisearch.view.header;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import component.ComponentAdapterCallback;
import component.ComponentHolder;

/** The AI search header shows its adapter's items. */
@RunWith(RobolectricTestRunner.class)
public class AISearchHeaderViewTest {

    @Test
    public void settingTheSameAdapterAgainStillShowsItemChanges() {
        AISearchHeaderView header = new AISearchHeaderView(RuntimeEnvironment.getApplication());
        OneItemAdapter adapter = new OneItemAdapter();
        header.setAdapter(adapter);
        header.setAdapter(adapter);

        adapter.notifyItemChanged(0);

        assertNotNull(header.findViewWithTag("index_0"));
    }

    private static class OneItemAdapter extends ComponentAdapterCallback<ComponentHolder> {
        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public String getItemStatus(int position) {
            return "pin";
        }

        @Override
        public ComponentHolder createHolder(int viewType, ViewGroup parent) {
            return new ComponentHolder(new View(parent.getContext()));
        }

        @Override
        public void bindHolder(ComponentHolder holder, int position) {
        }
    }
}
