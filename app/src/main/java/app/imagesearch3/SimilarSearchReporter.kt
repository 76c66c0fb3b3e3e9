/*
 * Collects diagnostics when an image-search background bitmap or its source picture is unusable
 * and reports them as a view render failure. A bitmap check, an intent lookup and two image-loader
 * failure callbacks all lead into reportSearchFailure. That method builds a string map of bitmap
 * facts, paramModel fields and file checks, then lays caller-supplied entries on top. The map
 * carries errorCode 202015, which reportViewRenderFailed uses as the reported code unless a caller
 * entry replaces it.
 */
package app.imagesearch3

import android.content.Context
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.alibaba.wireless.divine_imagesearch.similar.model.ImageSearchParamModel
import imagesearch.bitmap.ImageSearchConfig
import com.taobao.phenix.intf.event.FailPhenixEvent
import imageevent.LocalLoadFailEvent
import java.io.File

object SimilarSearchReporter {

    /**
     * Reports only when the bitmap fails isBitmapValid; a valid bitmap produces no report.
     */
    @JvmStatic
    fun searchWithBitmap(bitmap: Bitmap?, paramModel: ImageSearchParamModel?, from: String) {
        val isValid = isBitmapValid(bitmap)
        if (!isValid) {
            reportSearchFailure(bitmap, paramModel, from)
        }
    }

    fun isBitmapValid(bitmap: Bitmap?): Boolean {
        // Valid means non-null, with positive width and height and a known config; for example, a
        // 0×100 bitmap fails.
        return !(bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 || bitmap.getConfig() == null)
    }

    /**
     * Reports whatever the bitmap state is. The param model comes from the "qsimilar_search_param"
     * intent extra, and only when the context is a FragmentActivity with an intent.
     */
    fun searchFromIntent(ctx: Context?, bitmap: Bitmap?, from: String) {
        var model: ImageSearchParamModel?
        try {
            val act = ctx as? androidx.fragment.app.FragmentActivity
            if (act == null || act.getIntent() == null) {
                model = null
            } else {
                model = act.getIntent()
                    .getSerializableExtra("qsimilar_search_param") as? ImageSearchParamModel
            }
        } catch (e: Exception) {
            // Any failure while reading the extra leaves the model null, so the report is still
            // sent without model fields.
            model = null
        }
        reportSearchFailure(bitmap, model, from, null)
    }

    fun reportSearchFailure(
        bitmap: Bitmap?,
        paramModel: ImageSearchParamModel?,
        from: String,
        error: Map<String, String>? = null
    ) {
        // Every value is a string; missing bitmap facts become the literal "null", so each bitmap
        // key is present even when bitmap is null.
        val params = mutableMapOf(
            "from" to from,
            "errorCode" to "202015",
            "msg" to "背景图bitmap数据异常",
            "imageOptExpEnable" to ImageSearchConfig.isImageLruOptEnabled().toString(),
            "bitmapIsNull" to (bitmap == null).toString(),
            "bitmapWidth" to (bitmap?.width?.toString() ?: "null"),
            "bitmapHeight" to (bitmap?.height?.toString() ?: "null"),
            "bitmapConfig" to (bitmap?.config?.name ?: "null"),
            "bitmapByteCount" to (bitmap?.byteCount?.toString() ?: "null"),
            "bitmapAllocationByteCount" to (bitmap?.allocationByteCount?.toString() ?: "null")
        )

        if (paramModel != null) {
            params["picPath"] = paramModel.picPath ?: "null"
            params["originPicPath"] = paramModel.originPicPath ?: "null"
            params["imageHandleStrategy"] = paramModel.imageHandleStrategy ?: "null"
            params["zoomScale"] = paramModel.zoomScale.toString()
            params["queryImageShape"] = paramModel.queryImageShape ?: "null"

            // File checks run only for non-null paths. An exception thrown while checking is
            // recorded under fileCheckException and does not stop the report.
            try {
                var pic = paramModel.picPath
                if (pic != null) {
                    val f = File(pic)
                    params["picFileExists"] = f.exists().toString()
                    params["picFileCanRead"] = f.canRead().toString()
                    // A missing file gives the size "null" rather than 0, which keeps absent files
                    // apart from empty ones.
                    val sz = if (f.exists()) f.length().toString() else "null"
                    params["picFileSize"] = sz
                }
                pic = paramModel.originPicPath
                if (pic != null) {
                    val f = File(pic)
                    params["originFileExists"] = f.exists().toString()
                    params["originFileCanRead"] = f.canRead().toString()
                    val sz = if (f.exists()) f.length().toString() else "null"
                    params["originFileSize"] = sz
                }
            } catch (ex: Exception) {
                params["fileCheckException"] = ex.message ?: "unknown"
            }
        }

        params["paramModel"] = if (paramModel != null) paramModel.toString() else "null"

        // Caller entries are written last, so they overwrite keys of the same name, errorCode
        // included.
        if (error != null) {
            for ((key, value) in error) {
                params[key] = value
            }
        }

        ImageSearchErrorReporter.reportViewRenderFailed(params)
    }

    /**
     * The bitmap is passed as null, so the report shows bitmapIsNull=true and "null" dimensions,
     * plus the loader's HTTP code, result code and message.
     */
    fun reportNetworkFailure(from: String, paramModel: ImageSearchParamModel?, failEvent: FailPhenixEvent) {
        val errorParams = LinkedHashMap<String, String>()
        errorParams["httpCode"] = failEvent.httpCode.toString()
        errorParams["resultCode"] = failEvent.resultCode.toString()
        errorParams["httpMessage"] = failEvent.httpMessage.toString()
        reportSearchFailure(null, paramModel, from, errorParams)
    }

    /** A picture that the image loader could not load: reported as reportNetworkFailure reports, from the loader's failure event. */
    fun trackLoadFail(from: String, paramModel: ImageSearchParamModel?, failEvent: LocalLoadFailEvent) {
        val errorParams = LinkedHashMap<String, String>()
        errorParams["httpCode"] = failEvent.httpCode.toString()
        errorParams["resultCode"] = failEvent.resultCode.toString()
        errorParams["httpMessage"] = failEvent.httpMessage.toString()
        reportSearchFailure(null, paramModel, from, errorParams)
    }
}
