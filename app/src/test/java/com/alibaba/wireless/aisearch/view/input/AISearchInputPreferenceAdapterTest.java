package com.alibaba.wireless.aisearch.view.input;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The preference chips under the AI search input: a tap selects a chip, the next tap deselects it. */
@RunWith(RobolectricTestRunner.class)
public class AISearchInputPreferenceAdapterTest {

    @Test
    public void aSecondTapOnAChipDeselectsIt() {
        AISearchInputPreferenceAdapter adapter = new AISearchInputPreferenceAdapter(Arrays.asList("红色", "纯棉"));
        final List<String> reported = new ArrayList<>();
        adapter.setOnItemClickListener((position, isSelected, key) -> reported.add(key + "=" + isSelected));
        RecyclerView.ViewHolder chip = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(chip, 0);

        chip.itemView.performClick();
        chip.itemView.performClick();

        assertEquals(Arrays.asList("红色=true", "红色=false"), reported);
        assertEquals(new ArrayList<String>(), adapter.getSelectedItems());
    }
}
