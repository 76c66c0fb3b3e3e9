package com.alibaba.wireless.dpl.component.tab.biz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.wireless.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A tab's count: the SKU page's tab strip draws its red dot from the dot's bitmap (res/mipmap/wave_dot_text1). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DPLTabLayoutTest {

    @Test
    public void aTabsCountIsDrawnOnItsDot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The SKU page's strip (tabRedDot), filled from its pager as SkuSelectActivity fills it.
        View page = LayoutInflater.from(activity).inflate(R.layout.cbu_detail_activity_sku_select, null);
        DPLTabLayout tabs = (DPLTabLayout) page.findViewById(R.id.tab_layout);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "红色" : "蓝色";
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        tabs.setupWithViewPager(pager);
        tabs.setNum(0, 2, false);
        tabs.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 480, 48);

        final List<Bitmap> dots = new ArrayList<>();
        final List<String> counts = new ArrayList<>();
        tabs.draw(new Canvas(Bitmap.createBitmap(480, 48, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                dots.add(bitmap);
                super.drawBitmap(bitmap, left, top, paint);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                counts.add(text);
            }
        });
        assertEquals(1, dots.size());
        assertEquals("[2]", counts.toString());
    }

    @Test
    public void aStripFilledFromTitlesDrawsWithoutCounts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same red-dot strip, filled from a list of titles as the detail pages fill theirs.
        View page = LayoutInflater.from(activity).inflate(R.layout.cbu_detail_activity_sku_select, null);
        DPLTabLayout tabs = (DPLTabLayout) page.findViewById(R.id.tab_layout);
        tabs.setTabsFromList(Arrays.asList("红色", "蓝色"), 0);
        tabs.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        tabs.layout(0, 0, 480, 48);

        final List<Bitmap> dots = new ArrayList<>();
        tabs.draw(new Canvas(Bitmap.createBitmap(480, 48, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                dots.add(bitmap);
                super.drawBitmap(bitmap, left, top, paint);
            }
        });
        assertEquals(2, tabs.getTabCount());
        assertEquals(0, dots.size());
    }
}
