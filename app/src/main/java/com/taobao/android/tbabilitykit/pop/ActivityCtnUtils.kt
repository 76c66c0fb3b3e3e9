package com.taobao.android.tbabilitykit.pop

import android.content.Context
import android.content.Intent

import java.util.Stack

object ActivityCtnUtils {
    private val sSack = Stack<StdPopRunnable>()

    @JvmStatic
    fun show(ctx: Context, runnable: StdPopRunnable, isGroup: Boolean = true) {
        // The runnable is pushed before the launch so the new activity's onCreate can take it; the
        // first one pushed is taken first.
        sSack.push(runnable)
        ctx.startActivity(Intent(ctx,
            if (isGroup) StdPopActivityGroup::class.java else StdPopContainerActivity::class.java))
    }

    @JvmStatic
    fun getRunnable(): StdPopRunnable? {
        // Null when nothing is pending, such as an activity recreated by the system after its
        // runnable was already taken.
        if (sSack.isEmpty()) {
            return null;
        }
        return sSack.removeAt(0)
    }

}
