/*
 * Epoxy Carousel subclass used as a vertical list container. It turns off animations and snapping,
 * lays children out with a vertical LinearLayoutManager, and exposes model props that set its
 * background.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.views

import android.content.Context
import android.graphics.Color

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView

@ModelView(saveViewState = true , autoLayout=ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class CoinBodyLinearLayout (context : Context) : Carousel(context) {

    init {
        animation = null  // 删除动画
        itemAnimator = null
        setHasFixedSize(true)
    }

    /**
     * Returning null means the Carousel attaches no snap helper, so the vertical list scrolls
     * freely.
     */
    override fun getSnapHelperFactory(): Nothing? = null

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

    }

    @ModelProp
    fun kingBg(bg: Boolean){

    }

    @ModelProp
    fun isBg(bg: Boolean){
        setBackgroundColor(Color.parseColor("#F7F8FA"))
    }

    @ModelProp
    fun setBackgroundRes(res: Int){
        // The resource is posted with a 50 ms delay, so it is applied after the current bind pass
        // returns and replaces any background set during that pass.
        this.postDelayed(object : Runnable{
            override fun run() {
                setBackgroundResource(res)
            }
        }, 50)
    }

}
