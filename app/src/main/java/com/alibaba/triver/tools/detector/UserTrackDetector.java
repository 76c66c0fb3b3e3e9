/*
 * Judges the user-track library by whether UTTeamWork declares a public startExpoTrack(Activity)
 * method. Present gives SUCCESS, absent gives FAIL_OLD, and any other failure gives FAIL_EMPTY.
 */
package com.alibaba.triver.tools.detector;

import android.app.Activity;
import android.content.Context;

import com.alibaba.wireless.belrevia.Dog;
import com.ut.mini.internal.UTTeamWork;

import java.lang.reflect.Method;

/**
 * Class: UserTrackDetector
 * Description: UT版本检查
 */
public class UserTrackDetector implements Detector {
    private Result result = new Result();

    static {
        Dog.watch(543, "com.taobao.android:triver_tools");
    }

    @Override
    public void detect(Context context) {
        try {
            // getMethod also finds public inherited methods. NoSuchMethodException is caught
            // first, so only other errors, such as UTTeamWork failing to load, reach the generic
            // catch.
            Method startExpoTrack = UTTeamWork.class.getMethod("startExpoTrack", Activity.class);
            result.code = "SUCCESS";
        } catch (NoSuchMethodException e) {
            result.code = "FAIL_OLD";
            result.message = "无线保镖版本过旧";
            return;
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "无线保镖未接入";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "ut-analtics";
        result.type = Type.CORESDK;
        return result;
    }
}
