package com.taobao.avplayer.interactivelifecycle.display.logo;

import android.animation.AnimatorSet;
import android.widget.ImageView;

/**
 * One logo that DWLogoController places over the video: the logo image, the mask image drawn
 * under it, the logo's position among the video's logos, whether the viewer has collected it, the
 * animations of the logo and of the mask, and the stage the controller has it at (status).
 */
public class DWLogoInfo {
    public ImageView logoImg;
    public ImageView maskImg;
    public int index;
    public boolean hasCollected;
    public int status;
    public AnimatorSet animatorSet;
    public AnimatorSet maskSet;
}
