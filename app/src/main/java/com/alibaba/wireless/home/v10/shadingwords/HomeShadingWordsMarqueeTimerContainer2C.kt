/*
 * Keeps all three standard view constructors of the parent timer container and overrides
 * initMarqueeAdapter so that the container installs a HomeShadingWordsMarqueeAdapter2C as its
 * marquee adapter.
 */
package com.alibaba.wireless.home.v10.shadingwords

import android.content.Context
import android.util.AttributeSet

class HomeShadingWordsMarqueeTimerContainer2C: HomeShadingWordsMarqueeTimerContainer {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initMarqueeAdapter() {
        setMarqueeAdapter(HomeShadingWordsMarqueeAdapter2C())
    }

}
