package com.alibaba.wireless.detail_ng.other;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_ng.model.OfferFilterTypeModel;
import com.alibaba.wireless.detail_ng.model.OfferResultButtonModel;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An offer that the detail data filters out opens the offer error page with the filter's message and buttons; without a filter it says the offer is gone. */
@RunWith(RobolectricTestRunner.class)
public class OfferErrorActivityTest {

    @Test
    public void showsTheFiltersMessageAndButtons() {
        OfferResultButtonModel similar = button("看相似");
        OfferResultButtonModel shop = button("进店看看");
        OfferFilterTypeModel filter = new OfferFilterTypeModel();
        filter.setOpeType("filter");
        filter.setFilterContent("该商品已下架");
        filter.setBtnModelList(Arrays.asList(similar, shop));

        OfferErrorActivity page = open(filter);
        assertEquals("该商品已下架", text(page, R.id.message));
        assertEquals("看相似", text(page, R.id.button));
        assertEquals("进店看看", text(page, R.id.button_2));
        assertEquals(View.VISIBLE, page.findViewById(R.id.button_2).getVisibility());
    }

    @Test
    public void aFilterWithoutButtonsStillShowsItsMessage() {
        OfferFilterTypeModel filter = new OfferFilterTypeModel();
        filter.setOpeType("filter");
        filter.setFilterContent("该商品已下架");

        OfferErrorActivity page = open(filter);
        assertEquals("该商品已下架", text(page, R.id.message));
    }

    @Test
    public void withoutAFilterTheOfferIsGone() {
        OfferErrorActivity page = open(null);
        assertEquals("该商品不存在或不可展示", text(page, R.id.message));
        assertEquals("返回首页", text(page, R.id.button));
    }

    /** As the detail's filter presenter opens it. */
    private static OfferErrorActivity open(OfferFilterTypeModel filter) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfferErrorActivity.class);
        if (filter != null) {
            intent.putExtra(OfferErrorActivity.EXTRA_FILTER_TYPE, filter);
        }
        return Robolectric.buildActivity(OfferErrorActivity.class, intent).setup().get();
    }

    private static OfferResultButtonModel button(String text) {
        OfferResultButtonModel button = new OfferResultButtonModel();
        button.setBtnContent(text);
        button.setBtnType("href");
        button.setBtnLink("https://m.1688.com/offer/similar.html");
        return button;
    }

    private static String text(OfferErrorActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
