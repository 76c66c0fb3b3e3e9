package pagechange;

import androidx.viewpager.widget.ViewPager;

/**
 * A pager listener where only the page choice must be handled: scrolling and scroll-state
 * changes are ignored unless overridden.
 */
public interface OnPageChangeListener2 extends ViewPager.OnPageChangeListener {

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    default void onPageScrollStateChanged(int state) {
    }
}
