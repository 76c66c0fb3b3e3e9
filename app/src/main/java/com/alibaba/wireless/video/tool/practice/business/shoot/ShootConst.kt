/*
 * Integer action codes that tell skin buffing apart from face thinning.
 */
package com.alibaba.wireless.video.tool.practice.business.shoot

class ShootConst {

    companion object {
        const val ACTION_SKIN_BUFFING = 1
        const val ACTION_THIN_FACE = 2

    }

}
