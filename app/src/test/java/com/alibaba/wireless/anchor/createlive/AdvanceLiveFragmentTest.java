package com.alibaba.wireless.anchor.createlive;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import com.alibaba.wireless.common.MtopApiConst;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live notice page takes the title its editor hands back, cut to nine characters when long. */
@RunWith(RobolectricTestRunner.class)
public class AdvanceLiveFragmentTest {

    @Test
    public void editedTitleShowsOnThePageCutWhenLong() {
        MtopApiManager.instance().addMtopApiRegister(MtopApiConst.instance());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdvanceLiveFragment fragment = AdvanceLiveFragment.create();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.onActivityResult(AdvanceLiveFragment.LIVE_TITLE_REQUEST, Activity.RESULT_OK,
                new Intent().putExtra("select_title", "春季新品女装上新直播专场"));

        assertEquals("春季新品女装上新直...", ((TextView) fragment.getView().findViewById(R.id.input_edit)).getText().toString());
    }
}
