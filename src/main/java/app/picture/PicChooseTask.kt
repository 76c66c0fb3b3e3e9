package app.picture

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.wireless.privatedomain.publish.picture.ChoosePicRecyclerView
import com.alibaba.wireless.privatedomain.publish.picture.PicItemBean
import kotlin.jvm.internal.Ref

// Runs one of two posted actions, selected by mode.
class PicChooseTask(val target: Any, val first: Any, val second: Any, val third: Any, val mode: Int) : Runnable {
    /**
     * Mode 0 dispatches a Context, Uri and Intent; any other mode marks an upload as done. If the
     * arguments do not fit the chosen mode, the casts throw ClassCastException.
     */
    override fun run() {
        if (mode == 0) {
            (target as TelmeLiaDispatcher).dispatch(first as Context, second as Uri, third as Intent)
        } else {
            ChoosePicRecyclerView.markUploadSucceeded(target as PicItemBean, first as String, second as Ref.ObjectRef<*>, third as ChoosePicRecyclerView)
        }
    }
}
