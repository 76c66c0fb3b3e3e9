package com.alibaba.wireless.guess.ranklist.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.alibaba.wireless.guess.ranklist.protocal.GoodsTypeItem;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The goods types of a rank list and which one is selected. */
@RunWith(RobolectricTestRunner.class)
public class RankListGoodsTypeAdapterTest {

    private static GoodsTypeItem item(String id, String name) {
        GoodsTypeItem item = new GoodsTypeItem();
        item.rankFullNameId = id;
        item.rankName = name;
        return item;
    }

    @Test
    public void aNewListKeepsTheSelectedTypeWhereItNowStands() throws Exception {
        RankListGoodsTypeAdapter adapter = new RankListGoodsTypeAdapter();
        adapter.submitGoodsTypes(Arrays.asList(item("1", "女装"), item("2", "男装")));
        adapter.setSelectedIndex(1);

        adapter.submitGoodsTypes(Arrays.asList(item("3", "童装"), item("4", "鞋靴"), item("2", "男装")));
        for (int i = 0; i < 500 && adapter.getItemCount() != 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(3, adapter.getItemCount());
        assertEquals(2, adapter.getSelectedIndex());
    }
}
