package com.ali.user.mobile.register.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ali.user.mobile.model.RegionInfo;
import com.alibaba.wireless.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The register page's region picker lists the regions it is given and answers the tapped one. */
@RunWith(RobolectricTestRunner.class)
public class RegionPickerTest {

    private static RegionInfo region(String name, String number) {
        RegionInfo info = new RegionInfo();
        info.mRegionName = name;
        info.mRegionNumber = number;
        return info;
    }

    @Test
    public void theTappedRegionIsTheAnswer() {
        ArrayList<RegionInfo> regions = new ArrayList<>();
        regions.add(region("中国大陆", "+86"));
        regions.add(region("中国香港", "+852"));
        Intent intent = AliUserRegisterChoiceRegionActivity_.intent(RuntimeEnvironment.getApplication()).get()
                .putParcelableArrayListExtra("region", regions);
        AliUserRegisterChoiceRegionActivity_ picker = Robolectric.buildActivity(AliUserRegisterChoiceRegionActivity_.class, intent).setup().get();

        ListView list = picker.findViewById(R.id.register_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("中国香港 +852", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        RegionInfo answer = shadowOf(picker).getResultIntent().getParcelableExtra("region");
        assertEquals("+852", answer.mRegionNumber);
    }
}
