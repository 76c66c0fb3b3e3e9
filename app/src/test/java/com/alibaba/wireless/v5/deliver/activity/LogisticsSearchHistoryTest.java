package com.alibaba.wireless.v5.deliver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.alibaba.wireless.v5.deliver.view.SearchLogisticsCompanyHistoryView;
import com.alibaba.wireless.v5.deliver.db.LogisticsModel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Searching a logistics company: the company picked from the search results is returned to the caller and kept in the search history, which the search page shows next time. */
@RunWith(RobolectricTestRunner.class)
public class LogisticsSearchHistoryTest {

    @Test
    public void aPickedCompanyIsKeptInTheHistory() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Companies picked from the search results, as the results list records a pick; the second is picked twice.
        SearchLogisticsCompanyHistoryView.updateHistorySearchWord(company("YTO-T2", "圆通速递"));
        SearchLogisticsCompanyHistoryView.updateHistorySearchWord(company("SF-T2", "顺丰速运"));
        SearchLogisticsCompanyHistoryView.updateHistorySearchWord(company("YTO-T2", "圆通速递"));

        // The search page opened next shows them, each once, the latest last; a tap on one returns it to the caller.
        SearchLogisticsCompanyActivity search = Robolectric.buildActivity(SearchLogisticsCompanyActivity.class).setup().get();
        ListView history = (ListView) search.getHistoryView().findViewByID(R.id.city_history_listview);
        List<String> names = new ArrayList<>();
        for (int i = history.getAdapter().getCount() - 2; i < history.getAdapter().getCount(); i++) {
            collect(history.getAdapter().getView(i, null, history), names);
        }
        assertEquals("[顺丰速运, 圆通速递]", names.toString());
        history.performItemClick(null, history.getAdapter().getCount() - 1, 0);
        assertEquals(16384, shadowOf(search).getResultCode());
        assertEquals("YTO-T2", ((LogisticsModel) shadowOf(search).getResultIntent().getSerializableExtra("key_logistics_company_name")).getCompanyId());
        assertTrue(search.isFinishing());
    }

    private static LogisticsModel company(String id, String name) {
        LogisticsModel model = new LogisticsModel();
        model.setCompanyId(id);
        model.setCompanyName(name);
        return model;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
