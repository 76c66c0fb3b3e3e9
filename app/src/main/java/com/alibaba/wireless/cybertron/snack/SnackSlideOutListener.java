/*
 * Reacts to a slide-out of the snack bar layout by hiding the bar with an animation under reason
 * 3, then recording a scrollClose tracking event.
 */
package com.alibaba.wireless.cybertron.snack;

import com.alibaba.wireless.ut.DataTrack;

public final class SnackSlideOutListener implements CTSnackBarLayout.SlideOutListener {
    public final CTBaseSnackBar snackBar;

    public SnackSlideOutListener(CTBaseSnackBar snackBar) {
        this.snackBar = snackBar;
    }

    @Override
    public void slideOut() {
        snackBar.hideAnimated(3);
        DataTrack.getInstance().customEvent("", "scrollClose");
    }

}
