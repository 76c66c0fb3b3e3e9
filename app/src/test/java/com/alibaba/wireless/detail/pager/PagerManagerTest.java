package com.alibaba.wireless.detail.pager;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.wireless.detail.netdata.offerdatanet.TopNavbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerManagerTest {

    private static Pager<Object> pager(final String key) {
        return new Pager<Object>(null) {
            @Override
            public String getKey() {
                return key;
            }

            @Override
            public View getMainView() {
                return null;
            }
        };
    }

    @Test
    public void removePagerKeepsThePagersWhoseTabIsStillListed() {
        List<Pager> pagers = new ArrayList<Pager>();
        Pager<Object> product = pager("product");
        pagers.add(product);
        pagers.add(pager("detail"));
        PagerManager manager = new PagerManager(pagers);
        TopNavbar productTab = new TopNavbar();
        productTab.setTabKey("product");

        manager.removePager(Collections.singletonList(productTab));

        assertEquals(Collections.<Pager>singletonList(product), manager.getPagerList());
    }
}
