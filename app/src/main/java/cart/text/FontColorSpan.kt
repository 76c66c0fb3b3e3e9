/*
 * Styles a span of text with a color and a bold or normal typeface taken from a JSON item, always
 * at a 16dp size. Everything is resolved once in init and stored in a private Paint.
 * updateDrawState then copies it onto each TextPaint.
 */
package cart.text

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.util.DensityUtil2

//保留给文案控制颜色
class FontColorSpan(textItem: JSONObject?): CharacterStyle(), UpdateAppearance{

    private val text = textItem?.getString("text")
    private val fontColor: String? = textItem?.getString("fontColor")
    private val fontBold = textItem?.getBooleanValue("bold")
    /**
     * Holds only color, size and typeface; it is never used to draw.
     */
    private val paint: Paint

    init {
        paint = Paint()
        // Bold applies only when "bold" is true; a null item or a missing key gives the normal
        // typeface.
        paint.typeface = if (fontBold == true) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        paint.textSize = DensityUtil2.dp2px(16f).toFloat()
        paint.color = try {
            // A missing color falls back to #DE000000, and so does one that parseColor rejects.
            Color.parseColor(fontColor ?: "#DE000000")
        } catch(e: IllegalArgumentException) {
            Color.parseColor("#DE000000")
        }
    }

    override fun updateDrawState(textPaint: TextPaint) {
        textPaint.apply {
            this.color = paint.color
            // The fixed 16dp size replaces whatever text size the surrounding text had.
            this.textSize = paint.textSize
            this.typeface = paint.typeface
        }
    }


}
