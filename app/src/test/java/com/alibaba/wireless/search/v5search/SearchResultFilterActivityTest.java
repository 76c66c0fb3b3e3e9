package com.alibaba.wireless.search.v5search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Search filters: the result filter page's feature row opens the feature picker with the searched word and search type, and the picker opens on them. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultFilterActivityTest {

    @Test
    public void featureRowOpensThePickerForTheSearchedWord() {
        start();
        // The result list's filter button starts the filter page with the search's word and type.
        Intent filter = new Intent(RuntimeEnvironment.getApplication(), SearchResultFilterActivity.class)
                .putExtra("searchType", 0).putExtra("keyword", "dress");
        Activity page = Robolectric.buildActivity(SearchResultFilterActivity.class, filter).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.v5_search_result_filter_feature_can).performClick();
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(picker, 0);
        assertEquals(SearchFilterFeatureActivity.class.getName(), target.activityInfo.name);
        assertEquals("dress", picker.getStringExtra("key"));
        assertEquals("0", picker.getStringExtra("type"));

        picker.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        Activity features = Robolectric.buildActivity(SearchFilterFeatureActivity.class, picker).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = features.getWindow().getDecorView();
        assertNotNull(find(decor, "筛选/属性"));
        assertNotNull(find(decor, "不限"));
    }

    private static void start() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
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
