package app.shopcart.common;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A forwarded offer's price, as its cell shows it. */
@RunWith(RobolectricTestRunner.class)
public class PriceFormatterTest {

    @Test
    public void aPriceComesBackWithTwoDecimalsAndASmallerSign() {
        CharSequence price = PriceFormatter.formatPriceSpan("12.5");

        assertEquals("\uffe512.50", price.toString());
        RelativeSizeSpan[] spans = ((Spanned) price).getSpans(0, 1, RelativeSizeSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0.8f, spans[0].getSizeChange(), 0f);
    }
}
