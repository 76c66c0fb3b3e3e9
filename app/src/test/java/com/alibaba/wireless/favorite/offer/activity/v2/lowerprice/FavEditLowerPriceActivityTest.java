package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import com.alibaba.wireless.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The low-price alert of a favourite: Save is armed only with both a price and a quantity typed, and the price takes at most two decimals. */
@RunWith(RobolectricTestRunner.class)
public class FavEditLowerPriceActivityTest {

    @Test
    public void saveNeedsBothPriceAndQuantity() {
        FavEditLowerPriceActivity activity = open();
        EditText price = activity.findViewById(R.id.compare_below_price_input_edit);
        EditText number = activity.findViewById(R.id.compare_good_number_input_edit);
        assertFalse(activity.findViewById(R.id.bar_save).isClickable());

        type(price, "12");
        assertFalse(activity.findViewById(R.id.bar_save).isClickable());
        type(number, "30");
        assertTrue(activity.findViewById(R.id.bar_save).isClickable());
        price.getText().clear();
        assertFalse(activity.findViewById(R.id.bar_save).isClickable());
    }

    @Test
    public void priceInputKeepsAPriceShape() {
        EditText price = open().findViewById(R.id.compare_below_price_input_edit);
        type(price, "0.");
        assertEquals("0.", price.getText().toString());
        price.getText().clear();
        type(price, ".5.19a");
        assertEquals("0.51", price.getText().toString());
        EditText number = price.getRootView().findViewById(R.id.compare_good_number_input_edit);
        type(number, "07.5");
        assertEquals("75", number.getText().toString());
    }

    @Test
    public void typingOverASelectionReplacesIt() {
        EditText price = open().findViewById(R.id.compare_below_price_input_edit);
        type(price, "12");
        price.getText().replace(0, 2, "5");
        assertEquals("5", price.getText().toString());
    }

    private static FavEditLowerPriceActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavEditLowerPriceActivity.class).putExtra("offerId", "1");
        return Robolectric.buildActivity(FavEditLowerPriceActivity.class, intent).setup().get();
    }

    /** Types the keys one by one, as the keyboard does. */
    private static void type(EditText edit, String keys) {
        for (char key : keys.toCharArray()) {
            edit.getText().append(String.valueOf(key));
        }
    }
}
