package com.alibaba.wireless.search.v6search.card.widget.offerpager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.wireless.R;
import com.alibaba.wireless.search.v6search.card.model.SearchWidgetModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search result marketing card: the brand offer pager binds a widget answer. */
@RunWith(RobolectricTestRunner.class)
public class OfferPagerWidgetTest {

    @Test
    public void answerWithoutOffersBindsAnEmptyPager() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(page);
        OfferPagerWidget widget = new OfferPagerWidget();
        parent.addView(widget.onViewCreate(parent));
        SearchWidgetModel model = new SearchWidgetModel();
        model.setTitle("源头工厂");

        widget.setData(model);
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = parent.findViewById(R.id.widget_offer_pager_view_pager);
        assertEquals(0, pager.getAdapter().getCount());
    }
}
