/*
 * Hosts a paged smile picker. The constructor inflates the layout and finds a ViewPager and a dot
 * indicator. setOnItemClickListener builds the fragment adapter, forwards each pager page event to
 * the indicator and binds the two together. Until that method runs the pager has no adapter and
 * shows no pages, so the host calls it after construction.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.widget.banner.CirclePageIndicator;

public class SendSmileView extends RelativeLayout {
	/**
	 * Fixed panel height in pixels, converted once from 200 dip when the class is loaded.
	 */
	public static final int SMILE_LAYOUT_HEIGHT = DisplayUtil.dipToPixel(200);
	private ViewPager viewPager;
	private SmileFragmentAdapter adapter;
	private CirclePageIndicator mIndicator;

	public SendSmileView(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.wave_send_smile_layout, this);

		initViews();
	}

	private void initViews() {
		viewPager = (ViewPager) findViewById(R.id.pager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// Spacing between indicator dots, converted from 6 dip to pixels.
		mIndicator.setDistance(DisplayUtil.dipToPixel(6));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		// The view's context is cast to FragmentActivity to reach its support fragment manager, so
		// this view must be inflated with such an activity as its context or the cast throws.
		adapter = new SmileFragmentAdapter(getContext(),
				((FragmentActivity) getContext()).getSupportFragmentManager(),
				onItemClickListener);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mIndicator.onPageSelected(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				mIndicator.onPageScrollStateChanged(state);
			}
		});

		viewPager.setAdapter(adapter);
		mIndicator.setViewPager(viewPager);
	}

}
