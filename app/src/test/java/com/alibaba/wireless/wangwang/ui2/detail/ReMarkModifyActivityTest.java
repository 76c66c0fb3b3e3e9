package com.alibaba.wireless.wangwang.ui2.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.wireless.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The remark editor opens on the contact's current remark, ready to be changed. */
@RunWith(RobolectricTestRunner.class)
public class ReMarkModifyActivityTest {

    @Test
    public void opensOnTheCurrentRemark() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReMarkModifyActivity.class)
                .putExtra("id", "seller1").putExtra("type", "cnalichn").putExtra("remark", "Old friend");
        ReMarkModifyActivity activity = Robolectric.buildActivity(ReMarkModifyActivity.class, intent).setup().get();
        EditText edit = activity.findViewById(R.id.wave_detail_edittext);
        assertEquals("Old friend", edit.getText().toString());
    }
}
