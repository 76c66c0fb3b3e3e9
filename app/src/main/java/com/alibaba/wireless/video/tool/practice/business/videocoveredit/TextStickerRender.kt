/*
 * Renders a text string into an offscreen Marvel project and hands back a bitmap of just the drawn
 * text. The constructor creates the project, sizes its canvas to the view size divided by scale,
 * and starts the viewer on a SurfaceTexture. renderText replaces the text clip on a Handler_ task.
 * When the viewer draws its first frame, getContentBitmap maps the clip's normalized box to
 * surface pixels through updateControlRect, getSizeRect and scaleUp, then reads them with
 * takeScreenshot. The bitmap goes to the callback through Handler_.getInstance(), and release ends
 * the project's use.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.text.TextUtils
import com.alibaba.marvel.Editor
import com.alibaba.marvel.Marvel
import com.alibaba.marvel.MeEditor
import com.alibaba.marvel.Project
import com.alibaba.marvel.Viewer
import com.alibaba.marvel.java.Alignment
import com.alibaba.marvel.java.OnFirstFrameListener
import com.alibaba.marvel.java.ResourceInspector
import com.alibaba.marvel.java.TextType
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.video.tool.practice.common.PathConfig
import java.io.File
import java.nio.IntBuffer
import kotlin.math.max

class TextStickerRender {
    /**
     * Longer input is cut to this many characters before rendering.
     */
    private val MAX_CHAR_NUM = 100

    private val project: Project
    internal val meEditor: MeEditor
    internal val editor: Editor
    internal val renderViewDecorator: Viewer

    /**
     * Id of the current text clip; renderText deletes and replaces it, and getContentBitmap reads
     * its position and size.
     */
    internal var clipId = ""
    private var widgetId = ""

    /**
     * Divisor for the canvas size: a 1080x1920 view gives a 720x1280 canvas.
     */
    private var scale = 1.5f

    var viewWidth = 0
    var viewHeight = 0

    // textshape.json字符串
    private var textShapePropertyJsonString = ""
    // textshape.json路径
    private var textShapePropertyJsonPath = PathConfig.getBaseCacheDirPath() + File.separator + "textShape.json"

    constructor(viewWidth: Int, viewHeight: Int) {
        this.viewWidth = viewWidth
        this.viewHeight = viewHeight

        project = Marvel.createProject()
        meEditor = project.meEditor
        editor = project.editor
        renderViewDecorator = project.viewer


        meEditor.setCanvasSize((viewWidth / scale).toInt(), (viewHeight / scale).toInt())
        // The empty clip gives clipId a value, so the first renderText has a clip to delete.
        clipId = meEditor.addTextClip("", "", 0, 10000)
        // The viewer surface uses the full view size, which getSizeRect and scaleUp then measure
        // and clamp against.
        renderViewDecorator.attachTo(SurfaceTexture(10), viewWidth, viewHeight)
        renderViewDecorator.prepare()
        renderViewDecorator.start()
    }

    /**
     * The delete and the re-add are both posted to Handler_.getInstance(true), the delete first;
     * the callback fires only once the restarted viewer reports its first frame.
     */
    fun renderText(contentText: String, materialJsonPath: String, fontPath: String,
                   callback: (bitmap: Bitmap?) -> Unit) {
        // 重新渲染，删除旧的文本
        Handler_.getInstance(true).post {
            if (!TextUtils.isEmpty(clipId)) {
                meEditor.deleteClip(clipId)
            }
        }
        // Deletion of the old clip is already queued at this point, so empty text leaves nothing
        // drawn and the callback is never invoked.
        if (TextUtils.isEmpty(contentText)) {
            return
        }
        var text: String = contentText
        // Example: a 130-character string keeps its first 100 characters.
        if (contentText.length > MAX_CHAR_NUM) {
            text = contentText.subSequence(0, MAX_CHAR_NUM).toString()
        }
        renderViewDecorator.stop()
        val taskExecutor = Handler_.getInstance(true)
        taskExecutor.post {
            editor.setDefaultFontFile(fontPath)
            clipId = meEditor.addTextClip("", text, 0, 1000000)
            // The clip is first added with the raw text only so its content width can be measured;
            // simpleResize then wraps the text and sets the scale, and the wrapped text replaces
            // it.
            var contentText = simpleResize(meEditor.getContentWidth(clipId), text)
            meEditor.setText(clipId, contentText)
            meEditor.setTextPropertiesByJson(clipId,
                    TextType.kTextCombo,
                    materialJsonPath,
            object : ResourceInspector {
                override fun onResourceInspect(p0: MutableMap<String, String>?): ResourceInspector.Ret {
                    // Each resource the material json asks for is pointed at the given font file
                    // before it is passed.
                    p0?.put("path", fontPath)
                    return ResourceInspector.Ret.Pass
                }

            })
            // 内容这里不需要编辑，所以一直都是居中模式
            meEditor.setPosition(clipId, 0.0f, 0.0f)
            meEditor.setTextAlignment(clipId, Alignment.Start, Alignment.Center)
            meEditor.commit()

            renderViewDecorator.setOnFirstFrameListener(object : OnFirstFrameListener {
                override fun onDraw() {
                    // The capture box is widened to 1.3x horizontally and 1.1x vertically around
                    // the text, so edge glyphs stay in.
                    var bitmap = getContentBitmap(1.3f, 1.1f)
                    Handler_.getInstance().post {
                        callback(bitmap)
                    }
                }
            })
            renderViewDecorator.setBackground(Color.TRANSPARENT)
            renderViewDecorator.prepare()
            renderViewDecorator.start()
        }
    }

    // 更新view RectF
    private fun updateControlRect(x: Float, y: Float, width: Float, height: Float): RectF {
        // Centres a box of the given canvas fractions on the offset: with x = 0 and width = 0.4,
        // left is 0.3 and right is 0.7.
        var left = x + (1.0f - width) / 2
        var top = y + (1.0f - height) / 2

        var controllerRect = RectF(left, top, left + width, top + height)
        return controllerRect
    }

    // 获取文字的视图位置信息
    private fun getSizeRect(viewWidth: Int, viewHeight: Int, controllerRect: RectF): RectF {
        var left = 0f
        var top = 0f
        var right = 0f
        var bottom = 0f

        var destRatio: Float = meEditor.canvasWidth * 1.0f / meEditor.canvasHeight
        var dispWidth = viewWidth.toFloat()
        var dispHeight = viewHeight.toFloat()
        // Letterbox case: a 1000x1000 view with a 0.5625 canvas ratio gives realWidth 562.5 and
        // left 218.
        if (1.0f * dispWidth / dispHeight > destRatio) {    //左右会有空白
            var realWidth = dispHeight * destRatio
            left = ((dispWidth - realWidth) / 2).toInt().toFloat()
            top = 0f
            dispWidth = realWidth
        } else {    //上下会有空白
            var realHeight = dispWidth / destRatio
            top = ((dispHeight - realHeight).toInt() / 2).toFloat()
            left = 0f
            dispHeight = realHeight
        }

        // Right and bottom are computed before left and top get the control offsets, since they
        // need the unshifted origin.
        right = left + (dispWidth * controllerRect.right)
        bottom = top + (dispHeight * controllerRect.bottom)
        left += (dispWidth * controllerRect.left)
        top += (dispHeight * controllerRect.top)

        var rect = RectF(left, top, right, bottom)

        return rect
    }

    fun simpleResize(contentWidth: Float, contentText: String): String {
        /**处理换行**/
        val tempTxtMessage = StringBuffer()
        // contentWidth is a fraction of canvas width. Example: 2.0 with 20 characters gives 10 per
        // line and 2 rows; the loop emits one 10-character line plus newline and leaves 10 for the
        // tail.
        val width = 1.0f / contentWidth
        var charCount = contentText.length
        // 最长文字
        var onlineCharCount = (width * charCount).toInt()
        // 总行数
        var rowCount = charCount / onlineCharCount
        var start = 0
        while (charCount > onlineCharCount) {
            // Each emitted line holds onlineCharCount characters, ending at index start +
            // onlineCharCount.
            tempTxtMessage.append(contentText.subSequence(start, start + onlineCharCount).toString() + "\n")
            start += onlineCharCount

            charCount -= onlineCharCount
        }
        // The last partial line is added without a trailing newline.
        tempTxtMessage.append(contentText.subSequence(start, contentText.length))

        /**调整字体的放大缩小**/

        val maxLimit = 5 * 1.6f
        // For the 20-character example, realSize is 10, so the scale is max(8/10, 10/20*0.8) =
        // 0.8.
        val realSize = maxOf(onlineCharCount, rowCount)
        // 计算行数和文字最大个数,处理缩放
        var scaleNum = maxOf(maxLimit / realSize,
                onlineCharCount / (contentText.length * 1.0f) * (maxLimit / realSize))
        // Capped at 1, so short text is never enlarged past its default size.
        if (scaleNum > 1) {
            scaleNum = 1f
        }
        meEditor.setScale(clipId, scaleNum)
        return tempTxtMessage.toString()
    }

    fun takeScreenshot(w: Int, h: Int, x: Int, y: Int): Bitmap? {
        val bitmapBuffer = IntArray(w * h)
        val bitmapSource = IntArray(w * h)
        val intBuffer = IntBuffer.wrap(bitmapBuffer)
        intBuffer.position(0)

        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1)
        // glReadPixels reads from the framebuffer current on the calling thread, bottom row first,
        // so the loop below flips rows into Bitmap's top-down order.
        GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer)
        var offset1: Int
        var offset2: Int
        // 上下翻转行
        for (i in 0 until h) {
            offset1 = i * w
            offset2 = (h - i - 1) * w
            for (j in 0 until w) {
                bitmapSource[offset2 + j] = bitmapBuffer[offset1 + j]
            }
        }

        return try {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply {
                // ARGB_8888 stores bytes in RGBA order, the same layout GL_RGBA wrote.
                copyPixelsFromBuffer(IntBuffer.wrap(bitmapSource))
            }
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            null
        }
    }

    // 截图
    internal fun getContentBitmap(scaleLR: Float, scaleUpDown: Float): Bitmap? {
        var baseRect = updateControlRect(meEditor.getPositionX(clipId), meEditor.getPositionY(clipId), meEditor.getContentWidth(clipId), meEditor.getContentHeight(clipId))
        // 基于控件相对于整个视图的区域，还原成对应在surface上的具体像素坐标
        var controllerRect: RectF = getSizeRect(viewWidth, viewHeight, baseRect)
        // 扩大截选范围， 防止边缘文字丢失
        var scaleUps: Array<Int> = scaleUp(controllerRect, scaleLR, scaleUpDown)
        return takeScreenshot(scaleUps[0], scaleUps[1], scaleUps[2], scaleUps[3])
    }

    // 调整截图大小, 防止文字丢失
    private fun scaleUp(controllerRect: RectF, scaleLR: Float, scaleUpDown: Float): Array<Int> {
        // Example: a 400-pixel-wide rect with scaleLR 1.3 becomes 520 wide, and its left edge
        // moves 60 pixels left.
        var needWidth =
                controllerRect.width() * scaleLR
        if (needWidth > viewWidth) {
            needWidth = viewWidth.toFloat()
        }
        var needHeight =
                controllerRect.height() * scaleUpDown

        if (needHeight > viewHeight) {
            needHeight = viewHeight.toFloat()
        }

        var os: IntArray = IntArray(4)
        os[0] = needWidth.toInt()
        os[1] = needHeight.toInt()
        // The origin is clamped at 0, so a box near the top-left edge is not shifted off the
        // surface.
        os[2] = max(0, (controllerRect.left - (needWidth - controllerRect.width()) / 2).toInt())
        os[3] = max(0, (controllerRect.top - (needHeight - controllerRect.height()) / 2).toInt())

        return os.toTypedArray()
    }


    fun release() {
        if (renderViewDecorator != null) {
            renderViewDecorator.setOnFirstFrameListener(null)
        }

        if (project != null) {
            project.destroy()
        }
    }
}
