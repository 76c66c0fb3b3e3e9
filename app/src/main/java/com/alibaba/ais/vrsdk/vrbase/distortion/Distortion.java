package com.alibaba.ais.vrsdk.vrbase.distortion;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.ais.vrsdk.vrbase.base.DeviceParams;

@SuppressWarnings("PMD")
public class Distortion {
    public static final String TAG = "Distortion";
    /**
     * Conversion factor from inches to meters, used with the display's dots-per-inch.
     */
    public static float metersPerInch = (float) 0.0254;

    public int resolutionWidth;                 // screen width in pixels
    public int resolutionHeight;                // screen height in pixels
    public float metersPerPixel;                // meters in pixel
    public float interLensDistance;             // two lenses distance
    public float verticalDistanceToLensCenter;  // vertical distance between middle of two lenses
    public float screenToLensDistance;          // the distance between screen and  lenses
    public float borderSizeMeters;              // the border size of distortion vignette region in meters

    private DeviceParams params;

    /**
     *初始化透镜参数.
     *
     * @param context
     */
    public void init(Context context) {
        // get device parameters
        params = DeviceParams.defaultParams;
        // init screen resolution
        initResolutionWidthHeight(context);
        // init lens distortion parameters
        initDefaultPhysicalLensParam();
    }

    /**
     * 从定义的球面镜头参数文件中参数.
     */
    public void initDefaultPhysicalLensParam() {
        // Copies the lens geometry from params, so init must assign params before this runs.
        interLensDistance = params.getInterLensDistance();
        verticalDistanceToLensCenter = params.getVerticalDistanceToLensCenter();
        screenToLensDistance = params.getScreenToLensDistance();
        borderSizeMeters = params.getBorderSizeMeters();
    }

    /**
     * 初始化屏幕分辨率宽高.
     *
     * @param context android context
     */
    public void initResolutionWidthHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);

        Point point = new Point();
        // getRealSize exists from API 17 and includes areas such as the navigation bar. Older
        // devices fall back to getSize, which can report a smaller area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        // The shorter side is always the height and the longer side the width, so the values are
        // landscape in either orientation. For example, 1080x1920 gives height 1080 and width
        // 1920.
        resolutionHeight = point.x > point.y ? point.y : point.x;
        resolutionWidth = point.x > point.y ? point.x : point.y;
        // The vertical dpi is used for both axes. At 400 dpi this gives 0.0254 / 400 = 0.0000635 m
        // per pixel.
        metersPerPixel = metersPerInch / metrics.ydpi;
    }


    /**
     * 计算半径所在位置的畸变矫正因子.
     *
     * @param radius circle radius
     * @return correct distortion factor
     */
    public float distortionFactor(float radius) {
        float factor = 1;
        
        //由于_coefficients的下标从0开始，并且没有保存1项的系数，所以在下面的mul计算中先处理了1的情况
        float mul = 1;
        float rSq = radius * radius;
        
        // Even polynomial 1 + k0*r^2 + k1*r^4 + ... For k = {0.2, 0.1} and r = 0.5, factor = 1 +
        // 0.2*0.25 + 0.1*0.0625 = 1.05625.
        for (int i = 0; i < DeviceParams.coefficientNum; i++) {
            mul *= rSq;
            factor += mul * DeviceParams._coefficients[i];
        }
        
        return factor;
    }

    /**
     * 返回实际的屏幕宽度们(米).
     *
     * @return screen width in meters
     */
    public float getScreenWidthInMeters() {
        return resolutionWidth * metersPerPixel;
    }

    /**
     * 返回实际的屏幕高度(米).
     *
     * @return screen height in meters
     */
    public float getScreenHeightInMeters() {
        return resolutionHeight * metersPerPixel;
    }

    /**
     * 映射实际的半径位置到图像纹理上.
     *
     * @param radius screen radius in meters
     * @return the texture radius that the vertice maps in.
     */
    public float distort(float radius) {
        return distortionFactor(radius) * radius;
    }

    /**
     * 逆映射实际的半径位置到图像纹理上.
     *
     * @param radiusScaled reverse distort the vertice scaled radius.
     * @return return the real meters radius
     */
    public float distortInverse(float radiusScaled) {
        // Secant iteration solving distort(r) = radiusScaled, starting from guesses 10% above and
        // below. An input of 0 makes both guesses 0, so the loop is skipped and 0 is returned.
        float r0 = radiusScaled / 0.9f;
        float r = radiusScaled * 0.9f;
        float dr0 = radiusScaled - distort(r0);

        // Stops once two successive estimates differ by at most 0.0001.
        while (Math.abs(r - r0) > 0.0001f) {
            float dr = radiusScaled - distort(r);
            float r2 = r - dr * ((r - r0) / (dr - dr0));
            r0 = r;
            r = r2;
            dr0 = dr;
        }
        return r;
    }

    /**
     * 参数的范围限定.
     *
     * @param val the value should be at range of min, max.
     * @param min minimum
     * @param max maximum
     * @return between min and max
     */
    public float clamp(float val, float min, float max) {
        // If min > max, the result is always min.
        return Math.max(min, Math.min(max, val));
    }
}
