/*
 * Flags a page where most large images are blank. Each ImageView at least as large as a 50dp
 * square is keyed by its position and size in the window. The key records whether a drawable was
 * ever seen there, so the same slot seen again is counted once. Tags left on the view under a
 * fixed key add error labels to the report text. result compares the loaded slots with all slots.
 */
package com.taobao.monitor.terminator.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Keep;

import com.taobao.monitor.terminator.utils.DeviceUtils;
import com.taobao.monitor.terminator.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片计数检测器
 * 一个页面中有图的图片比例不能小于30%。
 */
@Keep
public class UiImageAnalyzer implements UiAnalyzer {

    private static final String ERROR = "ERROR";

    private static final String START = "START";

    /**
     * 50dp
     */
    private static final int DP50 = DeviceUtils.dp2px(50);

    /**
     * 图片框架埋在imageview中的错误信息
     */
    private static final int APM_UI_KEY = -308;

    /**
     * A true value is sticky: a later empty sighting of the same slot does not reset it.
     */
    private final Map<String/*ImageView唯一特征*/, Boolean/*是否有图，一次为true控件就有图*/> viewFeatures = new HashMap<>();

    private final List<String/*错误信息*/> errors = new ArrayList<>();

    @Override
    public void analysis(View view) {
        if (isImage(view)) {
            if (isSmallView(view)) {
                return;
            }
            // Only one level of DrawableWrapper is unwrapped, so a wrapper with no inner drawable
            // counts as blank.
            Drawable realDrawable = getRealDrawable(((ImageView) view).getDrawable());
            analysisBitmap(view, realDrawable);

            Object obj = view.getTag(APM_UI_KEY);
            if (obj instanceof String) {
                analysisToken(view, (String) obj);
            }
        }
    }

    /**
     * 获取被包装的真实Drawable
     */
    private Drawable getRealDrawable(Drawable src) {
        if (src instanceof DrawableWrapper) {
            return ((DrawableWrapper) src).getDrawable();
        }
        return src;
    }

    /**
     * 某些错误信息的埋点会在ImageView的objs弄，这里解析对应的APM_UI_KEY的obj
     */
    private void analysisToken(View view, String token) {
        if (ERROR.equals(token)) {
            errors.add(view.getClass().getSimpleName());
        } else if (START.equals(token)) {
            // START adds the class name prefixed with IMAGE_ERROR directly, with no separator,
            // while ERROR adds the bare name.
            errors.add(("IMAGE_ERROR").concat(view.getClass().getSimpleName()));
        }
    }

    private void analysisBitmap(View view, Drawable drawable) {
        String feature = view2Feature(view);
        Boolean current = viewFeatures.get(feature);
        if (current == null) {
            if (drawable != null) {
                viewFeatures.put(feature, true);
            } else {
                viewFeatures.put(feature, false);
            }
        } else {
            if (!current) {
                if (drawable != null) {
                    viewFeatures.put(feature, true);
                }
            }
        }
    }

    private boolean isImage(View view) {
        // Views whose simple class name is HImageView are excluded before the ImageView check.
        if (view.getClass().getSimpleName().equals("HImageView")) {
            return false;
        }
        return view instanceof ImageView;
    }

    /**
     * 图片太小，一般会当做logo，提示，小标题等类似显示
     */
    private boolean isSmallView(View view) {
        // Compares pixel areas, so a wide but short banner can pass if its area reaches the
        // square's.
        return view.getWidth() * view.getHeight() < DP50 * DP50;
    }

    private String view2Feature(View view) {
        // Location is measured against the view's root view.
        int[] absLocation = ViewUtils.getAbsLocationInWindow(view, view.getRootView());
        // The numbers are joined with a separator, so each geometry produces its own key.
        return "" + absLocation[0] + "," + absLocation[1] + "," + view.getWidth() + "," + view.getHeight();
    }

    @Override
    public UiAnalyzerResult result() {
        int validImageCount = 0;
        int imageCount = viewFeatures.size();
        for (Boolean value : viewFeatures.values()) {
            if (value != null) {
                if (value) {
                    validImageCount++;
                }
            }
        }
        // Fewer than four slots never produce a report. For example, 10 slots with 2 loaded give
        // 0.2, below 0.3, and are reported; 3 loaded give exactly 0.3 and are not.
        if (imageCount >= 4) {
            if (validImageCount * 1.0f / imageCount < 0.3f) {
                String summary = "70%以上的图片空白";
                StringBuilder detailBuilder = new StringBuilder();
                for (String error : errors) {
                    detailBuilder.append(error);
                    detailBuilder.append(" ");
                }
                detailBuilder.append(String.format("the images not show!(imageCount:%s;validImageCount:%s)", imageCount, validImageCount));
                return new UiAnalyzerResult(summary, detailBuilder.toString());
            }
        }
        return null;
    }

}
