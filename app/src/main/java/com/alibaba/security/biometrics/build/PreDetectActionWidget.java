/*
 * Places the pre-detection action images around the face circle. initWidget looks up the container
 * and its center, top and bottom images, and showWidget and hideWidget toggle the container's
 * visibility. fitInActualScreen sizes the center image to the circle and gives the bottom image
 * the remaining screen height. destroyWidget and applyTheme do nothing.
 */
package com.alibaba.security.biometrics.build;

import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.security.biometrics.face.auth.view.FaceLivenessLayout;
import com.alibaba.security.biometrics.util.LogUtil;
import com.alibaba.wireless.R;

/**
 * 检测前动作提示组件
 * 
 */
public class PreDetectActionWidget extends AbstractFaceLayout {

    private RelativeLayout widgetLayout;

    private ImageView centerImage;
    private ImageView bottomImage;
    private ImageView topImage;

    public PreDetectActionWidget(FaceLivenessLayout layout, WindowManager windowManager) {
        super(layout, windowManager);
    }

    @Override
    public void initWidget() {
        LogUtil.debug("PreDetectActionWidget", "[initWidget] start ...");

        widgetLayout = ViewFinder.findView(this.layout,
                                                            R.id.abfl_widget_predetectaction,
                                                            RelativeLayout.class);
        centerImage = ViewFinder.findView(this.layout, R.id.abfl_widget_pda_image,
                                                      ImageView.class);
        bottomImage = ViewFinder.findView(this.layout,
                                                      R.id.abfl_widget_pda_bottom_image,
                                                      ImageView.class);
        topImage = ViewFinder.findView(this.layout, R.id.abfl_widget_pda_top_image,
                                                   ImageView.class);

        LogUtil.debug("PreDetectActionWidget", "[initWidget] ... end");
    }

    public void destroyWidget() {

    }

    public void applyTheme() {

    }

    @Override
    public void showWidget() {
        LogUtil.debug("PreDetectActionWidget", "[showWidget] start ...");
        widgetLayout.setVisibility(View.VISIBLE);
        LogUtil.debug("PreDetectActionWidget", "[showWidget] ... end");
    }

    @Override
    public void hideWidget() {

        LogUtil.debug("PreDetectActionWidget", "[hideWidget] start ...");
        widgetLayout.setVisibility(View.GONE);
        LogUtil.debug("PreDetectActionWidget", "[hideWidget] ... end");

    }

    @Override
    public void fitInActualScreen(Point circleCenter, int circleDiameter) {
        LogUtil.debug("PreDetectActionWidget",
                      "[fitInActualScreen] start ... --circleCenter.y: " + circleCenter.y
                              + " circleDiameter: " + circleDiameter);

        // Padding added on every side of the circle, so the center image is the diameter plus 40:
        // a 600px circle gives a 640px square.
        int circleMargins = 20;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.centerImage
            .getLayoutParams();
        lp.width = 2 * circleMargins + circleDiameter;
        lp.height = 2 * circleMargins + circleDiameter;

        int screenH = windowManager.getDefaultDisplay().getHeight();
        // Sets the image's top half its width above the circle center, then raises it by 100
        // scaled by screen height over 1334, in integer math. With center y 700, width 640 and
        // screen height 1920, 100 * 1920 / 1334 = 143, so topMargin = 700 - 320 - 143 = 237. A
        // circle near the top of the screen can make this margin negative.
        lp.topMargin = circleCenter.y - lp.width / 2 - 100 * screenH / 1334;

        this.centerImage.setLayoutParams(lp);

        RelativeLayout.LayoutParams bottomLP = (RelativeLayout.LayoutParams) this.bottomImage
            .getLayoutParams();
        RelativeLayout.LayoutParams topLP = (RelativeLayout.LayoutParams) this.topImage
            .getLayoutParams();

        // The bottom image fills the height left after the center image, the top image and twice
        // the top margin; it is held at zero when the circle sits low.
        bottomLP.height = Math.max(0, screenH - lp.height - topLP.height - 2 * lp.topMargin);
        this.bottomImage.setLayoutParams(bottomLP);
        LogUtil.debug("PreDetectActionWidget",
                      "[fitInActualScreen] ... end");
    }

}
