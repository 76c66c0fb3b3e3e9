package com.alibaba.wireless.buyerorder.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.taobao.login4android.Login;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order search history is kept per signed-in account: signed out, nothing is listed or written. */
@RunWith(RobolectricTestRunner.class)
public class RecentSearchOrderStoreTest {

    @Test
    public void signedOutListsNothingAndDiscardsWrites() throws Exception {
        // A session that an earlier test of this run signed in stays in the login SDK: sign out first.
        Login.logout();
        RecentSearchOrderStore store = new RecentSearchOrderStore(RuntimeEnvironment.getApplication());
        assertNull(store.currentAccountId());
        List<List<RecentSearchOrder>> listed = new ArrayList<>();
        store.refresh(10, orders -> {
            listed.add(orders);
            return Unit.INSTANCE;
        });
        assertEquals(Collections.singletonList(Collections.emptyList()), listed);

        String[] status = new String[1];
        store.upsertOrder("buyer", store.getGeneration("buyer"), "order-1", "img", s -> {
            status[0] = s;
            return Unit.INSTANCE;
        });
        for (int i = 0; i < 200 && status[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("discarded_stale_generation", status[0]);
    }
}
