/*
 * Decides whether this device and configuration can run face detection. It returns 0 when it can,
 * and otherwise the negative code of the first check that failed. Checks run in a fixed order:
 * device support, CPU ABI, model, pre-check readiness, front camera, then two magic-window rules
 * read from the config's degrade settings. Because each failure returns at once, a device failing
 * several checks reports only the earliest, and reordering the checks changes the code callers
 * see.
 */
package app.detect.config;

import app.base.util.DeviceUtils;
import app.base.util.MagicWindowUtils;
import app.detect.check.PreCheckManager;

import android.content.Context;
import android.hardware.Camera;

import com.alibaba.security.realidentity.biz.config.RPBizConfig;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

public class EnvironmentChecker {

    public int check(Context context, RPBizConfig config) {
        return checkEnvironment(context, config);
    }

    /**
     * 针对环境进行检查
     */
    private int checkEnvironment(Context context, RPBizConfig config) {
        if (!DeviceUtils.isDeviceSupported()) {
            return -10100;
        }

//        是否支持cpu
        if (!"armeabi-v7a".equalsIgnoreCase(Build.getCPU_ABI())
                && !"armeabi".equalsIgnoreCase(Build.getCPU_ABI())
                && !"x86".equalsIgnoreCase(Build.getCPU_ABI())
                && !"arm64-v8a".equalsIgnoreCase(Build.getCPU_ABI())) {
            return -10104;
        }

        if (DeviceUtils.isUnsupportedModel()) {
            return -10105;
        }

        if (!PreCheckManager.getInstance().isReady()) {
            return -10200;
        }

//        判断有没有前置摄像头
        if (!hasCameraFacing(false)) {
            return -10101;
        }

//        配置了荣耀魔法窗关闭时，满足条件直接通过
        if (config.getDegradeConfig().isHonorMagicWindowOff()) {
            if (MagicWindowUtils.isHonorMagicWindowOff(context)) {
                return 0;
            }
        }

//       如果使用HW的魔法窗
        if (config.getDegradeConfig().isUseHwMagicWindow()) {
            if (MagicWindowUtils.isInHwMagicWindow(context)) {
                return -10107;
            }
        }

        return 0;
    }

    /**
     * 判断是否支持前置或者是后置摄像头
     *
     * @param position true后置摄像头，false前置摄像头
     * @return true支持，false不支持
     */
    private boolean hasCameraFacing(boolean position) {
        int cameraCount;
        try {
            // Camera.getNumberOfCameras exists only from API level 9, so SDK 8 (FROYO) or lower
            // counts as no camera; a non-numeric SDK string or a throw also gives false.
            cameraCount = Integer.parseInt(android.os.Build.VERSION.SDK) > android.os.Build.VERSION_CODES.FROYO
                    ? Camera.getNumberOfCameras() : 0;
        } catch (Throwable t) {
            return false;
        }
        if (cameraCount == 0) {
            return false;
        }
        for (int i = 0; i < cameraCount; i++) {
            try {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                if (!position && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    return true;
                } else if (position && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    return true;
                }
            } catch (Throwable t) {
                // 读取单个摄像头信息失败时继续检查下一个
            }
        }
        return false;
    }

}
