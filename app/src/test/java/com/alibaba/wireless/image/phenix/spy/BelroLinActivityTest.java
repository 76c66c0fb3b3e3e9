package com.alibaba.wireless.image.phenix.spy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;
import com.alibaba.wireless.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image trace screen shows the trace that its intent carries. */
@RunWith(RobolectricTestRunner.class)
public class BelroLinActivityTest {

    @Test
    public void showsTheTraceOfItsIntent() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BelroLinActivity.class)
                .putExtra("trace", "decode -> cache hit");
        BelroLinActivity activity = Robolectric.buildActivity(BelroLinActivity.class, intent).setup().get();

        TextView trace = activity.findViewById(R.id.trace_text);
        assertEquals("decode -> cache hit", trace.getText().toString());
    }
}
