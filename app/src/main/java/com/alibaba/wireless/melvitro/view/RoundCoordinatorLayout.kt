/*
 * Wraps a CoordinatorLayout so every child draw pass in dispatchDraw is enclosed by calls to a
 * CLipRadiusHandler, which receives the corner radii given through setRadius. Construction forces
 * a software layer below API 27. Each method first asks InstrumentAPI whether the static ISurgeon
 * supports its index and, if so, hands it the receiver and arguments instead of running its own
 * body.
 */
package com.alibaba.wireless.melvitro.view

import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.taobao.android.dinamicx.view.CLipRadiusHandler

class RoundCoordinatorLayout : CoordinatorLayout {
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
   /**
     * 剪切处理类
     */
    private val cLipRadiusHandler = CLipRadiusHandler()

    @JvmOverloads
    constructor(context: Context) : super(
    context) {
        init()
    }

    @JvmOverloads
    constructor(context: Context
    , attrs: AttributeSet?) : super(
    context, attrs) {
        init()
    }

    @JvmOverloads
    constructor(context: Context
    , attrs: AttributeSet?, defStyleAttr: Int) : super(
    context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        // The return inside run leaves init entirely, so a dispatched init also skips the
        // software-layer step below.
        run {
            var surgeon = `$surgeonFlag`
            if(InstrumentAPI.support(surgeon, "1")) {
                surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this))
                return
            }
        }
        //API 27 以下使用软件层绘制
        if (Build.VERSION.SDK_INT < 27) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    public override fun dispatchDraw(canvas: Canvas?) {
        var surgeon = `$surgeonFlag`
        if(!InstrumentAPI.support(surgeon, "4")) {
            try {
                // before and after must enclose super.dispatchDraw; any Throwable in this pass is
                // printed instead of propagating out of the draw.
                cLipRadiusHandler.beforeDispatchDraw(this, canvas)
                super.dispatchDraw(canvas)
                cLipRadiusHandler.afterDispatchDraw(this, canvas)
            } catch (thr: Throwable) {
                thr.printStackTrace()
            }
        } else {
            surgeon!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, canvas))
            return
        }
    }

    /**
     * Corners go to the handler in the order lt, rt, rb, lb, that is, clockwise from top-left.
     */
    fun setRadius(lt: Float, rt: Float, rb: Float, lb: Float) {
        var surgeon = `$surgeonFlag`
        if(!InstrumentAPI.support(surgeon, "2")) {
            cLipRadiusHandler.setRadius(this, lt, rt, rb, lb)
        } else {
            surgeon!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, lt, rt, rb, lb))
            return
        }
    }

    /**
     * Same value for every corner: setRadius(8f) passes 8f, 8f, 8f, 8f.
     */
    fun setRadius(value: Float) {
        var surgeon = `$surgeonFlag`
        if(!InstrumentAPI.support(surgeon, "3")) {
            cLipRadiusHandler.setRadius(this, value, value, value, value)
        } else {
            surgeon!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, value))
            return
        }
    }

}
