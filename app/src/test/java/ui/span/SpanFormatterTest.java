package ui.span;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A price with no price colour is written as empty text instead of crashing. */
@RunWith(RobolectricTestRunner.class)
public class SpanFormatterTest {

    @Test
    public void priceWithoutColourLeavesEmptyText() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("old");

        SpanFormatter.setPriceWithPrefix(view, "12", "", false, null);

        assertEquals("", view.getText().toString());
    }
}
