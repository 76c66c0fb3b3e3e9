package pager;

import androidx.viewpager.widget.ViewPager;

/**
 * A page-change listener for the media pagers of the light-off dialogs: each dialog overrides
 * only the callbacks it needs (page selected); the others are ignored.
 */
public class OnPageChangeListener2 extends ViewPager.SimpleOnPageChangeListener {
}
