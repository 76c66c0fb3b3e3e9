/*
 * Shrinks and fades pager pages by their distance from the centre, overriding the scale, pivot and
 * alpha that the base class resets first.
 */
package app.pager2;

import android.view.View;

public final class ScalePageTransformer extends BasePageTransformer {

	@Override
	public final void applyTransform(View view, float position) {
		// Scale falls linearly on both sides: position -0.5 gives -0.5 + 1 = 0.5, and position 0.5
		// gives |1 - 0.5| = 0.5.
		final float scale = position < 0 ? position + 1 : Math.abs(1f - position);
		view.setScaleX(scale);
		view.setScaleY(scale);
		view.setPivotX(view.getWidth() * .5f);
		view.setPivotY(view.getHeight() * .5f);
		if (position > 1 || position < -1) {
			view.setAlpha(0f);
		} else {
			if(position < 0 && position >= -1){
				// Alpha drops by 0.9 per unit of distance, so position -0.5 gives 1 - 0.5 + 0.05 =
				// 0.55.
				view.setAlpha(1 + position - ( 0.1f*position));
				//左滑
			}else{
				if(position > 0 && position <= 1) {
					//右滑
					view.setAlpha(1 - position + ( 0.1f*position));
				}else{
					view.setAlpha(1);
				}

			}
		}
	}
}
