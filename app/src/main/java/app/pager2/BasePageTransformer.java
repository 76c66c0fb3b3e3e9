package app.pager2;

import android.view.View;

import com.taobao.uikit.component.LoopViewPager;

public abstract class BasePageTransformer implements LoopViewPager.PageTransformer {

	/**
	 * 对页面应用具体的变换
	 * @param pageLeft 页面
	 * @param positionOffset 页面位置
	 */
	public abstract void applyTransform(View pageLeft,float positionOffset);

	@Override
	public final void transformPage(View page, float position) {
		// Every property is reset first because pages are reused, so a subclass only sets what it
		// changes and never inherits a previous frame's values.
		final float width = page.getWidth();
		page.setRotationX(0);
		page.setRotationY(0);
		page.setRotation(0);
		page.setScaleX(1);
		page.setScaleY(1);
		page.setPivotX(0);
		page.setPivotY(0);
		page.setTranslationY(0);
		// When paging is off, translating by -width*position cancels the pager's own shift, e.g.
		// position 1 on a 300px page gives -300, stacking pages in place.
		page.setTranslationX(isPagingEnabled()?0: -width * position);
		if (isStateTransformEnabled()) {
			// Pages at or beyond one full page away are hidden; anything strictly between -1 and 1
			// is fully opaque.
			page.setAlpha(position <= -1.0f || position >= 1.0f ? 0.0f : 1.0f);
		} else {
			page.setAlpha(1);
		}
		applyTransform(page, position);
		onPostTransform(page, position);
	}

	/**
	 * If true, the page is not shifted horizontally against its position
	 *
	 * @return false by default
	 */
	protected boolean isPagingEnabled() {
		return false;
	}

	/**
	 * 是否将可见范围之外的页面透明度设为0
	 * @return 默认为true
	 */
	protected boolean isStateTransformEnabled() {
		return true;
	}

	/**
	 * 变换之后调用
	 * @param view
	 * @param position
	 */
	protected void onPostTransform(View view, float position) {}
}
