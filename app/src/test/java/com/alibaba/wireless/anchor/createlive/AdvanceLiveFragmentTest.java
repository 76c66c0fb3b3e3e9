package com.alibaba.wireless.anchor.createlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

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

    @Test
    public void aStartTimeFiveMinutesPastTheHourReadsAsAClockTime() {
        MtopApiManager.instance().addMtopApiRegister(MtopApiConst.instance());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AdvanceLiveFragment fragment = AdvanceLiveFragment.create();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.onPrivacyCallback(activity.getString(R.string.public_live));

        fragment.getView().findViewById(R.id.time_layout).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar now = Calendar.getInstance();
        date.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 5);
        time.onClick(time, DialogInterface.BUTTON_POSITIVE);

        String shown = ((TextView) fragment.getView().findViewById(R.id.time_des)).getText().toString();
        assertTrue(shown, shown.endsWith(" 14:05"));
    }
}
