package androidx.camera.camera2.internal.compat

import android.text.SpannableStringBuilder
import android.text.TextUtils
import app.beltelio.BizErrorFiles
import app.velsaro.WVCallbackUtil
import com.alibaba.android.dingtalk.landanor.base.log.ACLog
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.cyber.page.PageRenderer
import com.alibaba.wireless.cyber.model.ListComponentModel
import com.alibaba.wireless.detail_ng.components.title.FoldableODTitleView
import com.alibaba.wireless.privatedomain.publish.picture.ChoosePicRecyclerView
import com.alibaba.wireless.privatedomain.publish.picture.PicItemBean
import com.alibaba.wireless.zenlarex.jsapi.AlbumResultListener
import com.alibaba.wireless.melvitro.view.MelviTroBottomBarViewV2
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer

/**
 * A Runnable that switches on TabListProtocol2 and reads two payload fields. Each branch casts
 * both fields, so a mismatched pair throws ClassCastException only when run.
 */
public class TaskRunnable : Runnable {

    val TabListProtocol2: Int
    val TabListProtocol1Listener1OrOtem: Any?
    val TabListBizProtocol1: Any?

    public constructor(
        TabListProtocol2: Int,
        TabListProtocol1Listener1OrOtem: Any?,
        TabListBizProtocol1: Any?
    ) {
        this.TabListProtocol2 = TabListProtocol2
        this.TabListProtocol1Listener1OrOtem = TabListProtocol1Listener1OrOtem
        this.TabListBizProtocol1 = TabListBizProtocol1
    }

    /**
     * This constructor fixes the code at 2, the error-file branch. The first argument becomes the
     * content used to find the path, and the second becomes the text written.
     */
    public constructor(
        TabListBizProtocol1: String?,
        TabListProtocol1Listener1OrOtem: String?
    ) {
        this.TabListProtocol2 = 2
        this.TabListBizProtocol1 = TabListBizProtocol1
        this.TabListProtocol1Listener1OrOtem = TabListProtocol1Listener1OrOtem
    }

    override fun run() {
        when (TabListProtocol2) {
            0 -> {
                val holder = TabListProtocol1Listener1OrOtem as CameraManagerCompat.a_2
                val cameraId = TabListBizProtocol1 as String
                holder.b.onCameraAvailable(cameraId)
            }
            1 -> {
                val state = TabListProtocol1Listener1OrOtem as androidx.camera.core.impl.q0_2
                val observer = TabListBizProtocol1 as androidx.camera.core.impl.q0_2.a_2
                state.a.removeObserver(observer)
            }
            2 -> {
                val content = TabListBizProtocol1 as String?
                val stackTrace = TabListProtocol1Listener1OrOtem as String?
                val errorFilePath = BizErrorFiles.getErrorFilePath(content)
                var success = false
                // With an empty or null path nothing is written and success stays false. The
                // result is still logged below.
                if (!TextUtils.isEmpty(errorFilePath)) {
                    // A null stack trace writes an empty file instead of failing.
                    val contentToWrite = stackTrace ?: ""
                    androidx.appcompat.widget.g.h(errorFilePath)
                    // Writes the text as UTF-8 to the error file
                    try {
                        FileOutputStream(errorFilePath).use { fos ->
                            fos.channel.use { channel ->
                                val bytes = contentToWrite.toByteArray(Charsets.UTF_8)
                                val buffer = ByteBuffer.allocate(bytes.size)
                                buffer.put(bytes)
                                // flip() sets the limit to the bytes put and the position to 0, so
                                // write() sends them all. For example, 5 bytes give position 0 and
                                // limit 5.
                                buffer.flip()
                                channel.write(buffer)
                            }
                        }
                        // Set only when opening and writing finished without an IOException. Other
                        // exception types are not caught here.
                        success = true
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                // Logged on both outcomes, so a failed write is still visible.
                ACLog.e("saveLandaNorBizError: success=$success filePath=$errorFilePath")
            }
            3 -> {
                val model = TabListProtocol1Listener1OrOtem as ListComponentModel
                val renderer = TabListBizProtocol1 as PageRenderer
                // The footer is marked no-data before the lookup, so its state changes even when
                // it is not in the adapter list.
                model.getLoadMoreFooterItemModel().setLoadNoData()
                val items = renderer.adapter.itemModels
                var position = -1
                for (i in items.indices) {
                    // Compared with equals, and the first matching index wins.
                    if (items[i] == model.getLoadMoreFooterItemModel()) {
                        position = i
                        break
                    }
                }
                // position stays -1 when the footer is absent, so no change is notified.
                val updateHelper = position >= 0 && position < renderer.adapter.itemModels.size
                if (updateHelper) {
                    renderer.adapter.notifyItemChanged(position)
                }
            }
            4 -> {
                val view = TabListProtocol1Listener1OrOtem as FoldableODTitleView
                val sb = TabListBizProtocol1 as SpannableStringBuilder
                FoldableODTitleView.onTitleTextBuilt(view, sb)
            }
            5 -> {
                val item = TabListProtocol1Listener1OrOtem as PicItemBean
                val recyclerView = TabListBizProtocol1 as ChoosePicRecyclerView
                ChoosePicRecyclerView.startPhotoUpload(item, recyclerView)
            }
            6 -> {
                val listener = TabListProtocol1Listener1OrOtem as AlbumResultListener
                // Only a HashMap instance passes this cast. Other Map types throw.
                val resultMap = TabListBizProtocol1 as HashMap<*, *>
                WVCallbackUtil.successWithMap(listener.getHandler().mWvCallBackContext, resultMap)
            }
            else -> {
                val view = TabListProtocol1Listener1OrOtem as MelviTroBottomBarViewV2
                val json = TabListBizProtocol1 as JSONObject
                MelviTroBottomBarViewV2.onWelcomeFired(view, json)
            }
        }
    }
}
