package app.text2;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import textspan.SpannedLayoutResolver;
import textspan.SpannedViewResolver;

public abstract class TextWidthUtils {
    /**
     * 获取带有 span 的文字的宽度。
     * <p>
     * 优先使用 {@link SpannedLayoutResolver} 解析出的 Layout 的宽度。
     * <p>
     * 其次使用 {@link SpannedViewResolver} 解析出的 View 去掉左右内边距后的宽度。
     * <p>
     * 若都无法获取，则直接使用传入的 canvas 的宽度。
     *
     * @param canvas 绘制所用的 {@link Canvas}。
     * @param text   文字。
     * @return 处理span后的文字宽度。
     */
    public static int getTextWidth(@NonNull Canvas canvas, @NonNull CharSequence text) {
        // When the hook supports "1", its result replaces the resolution chain below.
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (int) $surgeonFlag.surgeon$dispatch("1", new Object[]{canvas, text});
        }
        // Plain text skips both resolvers and always uses the canvas width.
        if (text instanceof Spanned) {
            Spanned stext = (Spanned) text;
            Layout layout = SpannedLayoutResolver.resolve(stext);
            if (layout != null) {
                // The layout width wins even when a view could also be resolved.
                return layout.getWidth();
            }
            View view = SpannedViewResolver.resolve(stext);
            if (view != null) {
                // Padding is removed so the result is the content width; it may be negative if the
                // view has not been laid out yet.
                return view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
            }
        }
        return canvas.getWidth();
    }

    private static transient ISurgeon $surgeonFlag;
}
