/*
 * A three-tab header kept in step with a ViewPager. Tapping a tab moves the pager to that index,
 * and the pager's selection callback then marks only that tab as selected, so taps and swipes both
 * update the tabs through onPageSelected. setTabOne, setTabTwo and setTabThree make a tab visible
 * and set its title. setViewPager must be called before any tab is tapped, because the click
 * handler uses the pager.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.R;

public class BFTabBarLayout extends LinearLayout {
    private ViewPager viewPager;

    private TextView tabOneTextView;
    private TextView tabTwoTextView;
    private TextView tabThreeTextView;

    /**
     * Only page selection matters here; the scroll callbacks are left empty.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions outside 0..2 leave the current selection unchanged.
            switch (position){
                case 0:
                    tabOneTextView.setSelected(true);
                    tabTwoTextView.setSelected(false);
                    tabThreeTextView.setSelected(false);
                    break;
                case 1:
                    tabOneTextView.setSelected(false);
                    tabTwoTextView.setSelected(true);
                    tabThreeTextView.setSelected(false);
                    break;
                case 2:
                    tabOneTextView.setSelected(false);
                    tabTwoTextView.setSelected(false);
                    tabThreeTextView.setSelected(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Identity checks against the three tab views pick the target page index.
     */
    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == tabOneTextView) {
                viewPager.setCurrentItem(0);
            } else if (view == tabTwoTextView) {
                viewPager.setCurrentItem(1);
            } else if (view == tabThreeTextView) {
                viewPager.setCurrentItem(2);
            }
        }
    };

    public BFTabBarLayout(Context context) {
        super(context);
        init(context);
    }

    public BFTabBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this view as the root, so the tabs become children of this layout and
        // findViewById finds them here.
        View view = inflater.inflate(R.layout.layout_bf_tabbar, this);

        tabOneTextView = (TextView) view.findViewById(R.id.tab_one_textview);
        tabTwoTextView = (TextView) view.findViewById(R.id.tab_two_textview);
        tabThreeTextView = (TextView) view.findViewById(R.id.tab_three_textview);

        tabOneTextView.setOnClickListener(tabClickListener);
        tabTwoTextView.setOnClickListener(tabClickListener);
        tabThreeTextView.setOnClickListener(tabClickListener);
    }

    /**
     * Registers the listener and then marks tab one selected at once, to match a pager starting on
     * page 0; adding a listener does not report the current page to it.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(pageChangeListener);
        pageChangeListener.onPageSelected(0);
    }

    /**
     * Visibility is forced on, so a tab shows only after its title is set through one of these
     * setters.
     */
    public void setTabOne(String title) {
        tabOneTextView.setVisibility(View.VISIBLE);
        tabOneTextView.setText(title);
    }

    public void setTabTwo(String title) {
        tabTwoTextView.setVisibility(View.VISIBLE);
        tabTwoTextView.setText(title);
    }

    public void setTabThree(String title) {
        tabThreeTextView.setVisibility(View.VISIBLE);
        tabThreeTextView.setText(title);
    }
}
