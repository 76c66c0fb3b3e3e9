package com.alibaba.wireless.detail_dx.pager;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alibaba.wireless.detail.netdata.offerdatanet.TopNavbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The DX offer page's pager list: removing pagers keeps those named by the given tab bars. */
@RunWith(RobolectricTestRunner.class)
public class DXPagerManagerTest {

    private static Pager pager(final String key) {
        return new Pager(null) {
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
    public void removePagerKeepsPagersNamedByTheTabBars() {
        List<Pager> pagers = new ArrayList<>();
        Pager product = pager("product");
        pagers.add(product);
        pagers.add(pager("detail"));
        TopNavbar bar = new TopNavbar();
        bar.setTabKey("product");

        new DXPagerManager(pagers).removePager(Collections.singletonList(bar));

        assertEquals(Collections.singletonList(product), pagers);
    }
}
