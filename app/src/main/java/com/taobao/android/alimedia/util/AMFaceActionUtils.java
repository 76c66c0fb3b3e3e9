/*
 * Decides per frame whether a face action happened, from a landmark array scaled by the face box
 * size or from a single pose angle. Most methods compare the current value with one cached from
 * earlier calls on the same instance, so results depend on calling each method once per frame in
 * order. isOpenMouth and isOpenEye are stateless. Each head-motion method keeps its own frame
 * counter and cache. Landmark methods index up to points[102], so the array needs at least 103
 * entries.
 */
package com.taobao.android.alimedia.util;

import android.graphics.PointF;

/**
 * 人脸动作检测辅助类。用于处理人脸feature，得到人脸动作的状态。
 */
public class AMFaceActionUtils {


    /**
     * Counters, in order: flameCount for isNodHead, flameCount1 for isTurnRight, flameCount2 for
     * isTurnLeft, flameCount3 for isRaisedHead.
     */
    private int flameCount = 0;
    private int flameCount1 = 0;

    private int flameCount2 = 0;
    private int flameCount3 = 0;

    private float head_raise_pitch_cache = 0;
    private float head_nod_pitch_cache = 0;
    //向左摇
    private float head_turn_left_yaw_cache = 0;
    //向右摇
    private float head_turn_right_yaw_cache = 0;

    /**
     * 上一次计算的眉毛与眼睛之间的距离
     */
    private double left_eyebrow_dis = Double.MAX_VALUE;
    /**
     * The MAX_VALUE start makes the first isTiaoMei difference hugely negative, so the first call
     * returns false.
     */
    private double right_eyebrow_dis = Double.MAX_VALUE;
    /**
     * MIN_VALUE is the smallest positive double, so on the first isZhayan call, d minus a
     * near-zero value is never below -(d)*0.065 for d >= 0, and the first call returns false.
     */
    private double left_eye_dis = Double.MIN_VALUE;
    private double right_eye_dis = Double.MIN_VALUE;

    /**
     * 动作的间隔帧数，默认是5帧。该属性决定了动作幅度的间隔，比如：间隔5帧的点头幅度必须大于一个threshold才认为是点头动作。
     */
    private int poco_head_action_refrence_frame_count = 5;

    /**
     * 点头动作的threshold，默认是0.05
     */
    private float poco_head_nod_threshold = 0.05f;

    /**
     * 抬头动作的threshold，默认是0.1
     */
    private float poco_head_raise_threshold = 0.1f;

    /**
     * 左转头动作的threshold，默认是0.3
     */
    private float poco_head_turn_left_threshold = 0.3f;

    /**
     * 右转头动作的threshold，默认是0.3
     */
    private float poco_head_turn_right_threshold = 0.3f;

    /**
     * 张嘴动作的threshold，默认是3.5
     */
    private float poco_open_mouth_threshold = 3.5f;

    /**
     * 挑眉动作的threshold，默认是4
     */
    private float poco_tiaomei_threshold = 4f;

    /**
     * 瞪眼动作的threshold，默认是3
     */
    private float poco_zhengyan_threshold = 3f;

    /**
     * 眨眼动作的threshold，默认是0.065
     */
    private float poco_zhayan_threshold = 0.065f;

    /***
     * 两点之间的距离。宽高，通过人脸框的宽度进行标准化
     * @param point1
     * @param point2
     * @param faceWidth
     * @param faceHeight
     * @return
     */
    public double getPointsLength(PointF point1, PointF point2, int faceWidth, int faceHeight) {
        // Computes sqrt((dx*w)^2 + (dy*h)^2) in float before widening; for example, dx=0.1,
        // dy=0.05, w=200, h=100 gives sqrt(400+25), about 20.6.
        return Math.sqrt((point1.x - point2.x) * (point1.x - point2.x) * faceWidth * faceWidth + (point1.y - point2.y) * (point1.y - point2.y) * faceHeight * faceHeight);
    }

    /***
     * 张嘴
     * @param points
     * @param faceWidth
     * @param faceHeight
     * @return
     */
    public boolean isOpenMouth(PointF[] points, int faceWidth, int faceHeight) {
        double poco_left_eye_dis = getPointsLength(points[84], points[90], faceWidth, faceHeight);
        double poco_right_eye_dis = getPointsLength(points[102], points[98], faceWidth, faceHeight);
        // A zero denominator gives false; otherwise 30/10=3 passes the 3.5 limit and 40/10=4 does
        // not.
        if (poco_right_eye_dis > 0 && poco_left_eye_dis / poco_right_eye_dis <= poco_open_mouth_threshold) {
            return true;
        } else {
            return false;
        }
    }

    /***
     * 挑眉毛。根据眉毛点之间的距离，即眉毛颤动原理
     * @param points
     * @param faceWidth
     * @param faceHeight
     * @return
     */
    public boolean isTiaoMei(PointF[] points, int faceWidth, int faceHeight) {
        double tiaoLeftEyebrowDis = getPointsLength(points[73], points[35], faceWidth, faceHeight);
        double tiaoRightEyebrowDis = getPointsLength(points[76], points[40], faceWidth, faceHeight);
        // True when either distance grows by more than 4 since the previous call, e.g. 20 to 25.
        // Both caches update on every path, so the comparison is always frame to frame.
        if ((tiaoLeftEyebrowDis - left_eyebrow_dis > poco_tiaomei_threshold) || (tiaoRightEyebrowDis - right_eyebrow_dis > poco_tiaomei_threshold)) {
            left_eyebrow_dis = tiaoLeftEyebrowDis;
            right_eyebrow_dis = tiaoRightEyebrowDis;
            return true;
        }
        left_eyebrow_dis = tiaoLeftEyebrowDis;
        right_eyebrow_dis = tiaoRightEyebrowDis;
        return false;
    }

    /***
     * 眨眼
     * @param points
     * @param faceWidth
     * @param faceHeight
     * @return
     */
    public boolean isZhayan(PointF[] points, int faceWidth, int faceHeight) {
        double leftEyebrowDis = getPointsLength(points[72], points[73], faceWidth, faceHeight);
        double rightEyebrowDis = getPointsLength(points[76], points[75], faceWidth, faceHeight);
        // True when a distance shrinks by more than 6.5% of old plus new; for example, 10 to 8
        // gives -2 < -18*0.065 = -1.17. The caches update only on a false result, so the earlier
        // baseline persists while the condition holds.
        if ((leftEyebrowDis - left_eye_dis < -(left_eye_dis + leftEyebrowDis) * poco_zhayan_threshold) || (rightEyebrowDis - right_eye_dis < -(right_eye_dis + rightEyebrowDis) * poco_zhayan_threshold)) {
            return true;
        }
        left_eye_dis = leftEyebrowDis;
        right_eye_dis = rightEyebrowDis;
        return false;
    }

    /***
     * 张眼
     * @param points
     * @param faceWidth
     * @param faceHeight
     * @return
     */
    public boolean isOpenEye(PointF[] points, int faceWidth, int faceHeight) {
        double leftEyeHorDis = getPointsLength(points[52], points[55], faceWidth, faceHeight);
        double RightEyeHorDis = getPointsLength(points[58], points[61], faceWidth, faceHeight);
        if (leftEyeHorDis > 0 && RightEyeHorDis > 0) {
            double poco_left_eye_dis = getPointsLength(points[72], points[73], faceWidth, faceHeight);
            double poco_right_eye_dis = getPointsLength(points[76], points[75], faceWidth, faceHeight);
            // Needs both eyes to reach 50*vertical/horizontal >= 3; for example, 2 over 30 gives
            // 3.33 and passes.
            if (50 * poco_left_eye_dis / leftEyeHorDis >= poco_zhengyan_threshold && 50 * poco_right_eye_dis / RightEyeHorDis >= poco_zhengyan_threshold) {
                return true;
            }
        }
        return false;
    }

    /***
     * 点头，根据一段时间内pitch值的变化。
     * @param currentRollValue
     * @return
     */
    public boolean isNodHead(float currentRollValue) {
        if (flameCount > 10000) {
            flameCount = 0;
        }
        float lastRollValue = head_nod_pitch_cache;
        // Samples every fifth call: a count of 0 stores a baseline, counts 1 to 4 only increment,
        // and 5 compares. A cached 0 means there is no baseline yet.
        if (flameCount % poco_head_action_refrence_frame_count == 0) {
            ++flameCount;
            if (lastRollValue != 0) {
                head_nod_pitch_cache = currentRollValue;
                // For example, a baseline of 0.02 and a current 0.08 rise by 0.06 >= 0.05 and are
                // positive, so this is true. Resetting the cache and counter makes the next call
                // seed a new baseline.
                if (currentRollValue - lastRollValue >= poco_head_nod_threshold && currentRollValue > 0) {
                    head_nod_pitch_cache = 0;
                    flameCount = 0;
                    return true;
                }
            } else {
                head_nod_pitch_cache = currentRollValue;
                return false;
            }
        } else {
            ++flameCount;
        }
        return false;
    }

    /***
     * 抬头，根据一段时间内pitch值的变化。
     * @param currentRollValue
     * @return
     */
    public boolean isRaisedHead(float currentRollValue) {
        ++flameCount3;
        if (flameCount3 > 10000) {
            flameCount3 = 0;
        }
        float lastRollValue = head_raise_pitch_cache;
        // A baseline is stored at count%5==1 and compared three calls later at %5==4. For example,
        // 0.15 falling to 0.03 drops 0.12 >= 0.1, so this is true.
        if (1 == flameCount3 % poco_head_action_refrence_frame_count) {
            head_raise_pitch_cache = currentRollValue;
        } else if (flameCount3 % poco_head_action_refrence_frame_count == (poco_head_action_refrence_frame_count - 1)) {
            if (lastRollValue != 0 || currentRollValue != 0) {
                if (-(currentRollValue - lastRollValue) >= poco_head_raise_threshold) {
                    head_raise_pitch_cache = 0;
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * 向左摇头，根据一段时间内rotateY的变化。
     * @param currentYawValue
     * @return
     */
    public boolean isTurnLeft(float currentYawValue) { //变小是左，变大是右
        ++flameCount2;
        if (flameCount2 > 10000) {
            flameCount2 = 0;
        }
        float lastYawValue = head_turn_left_yaw_cache;
        // A baseline is stored at count%5==0 and compared four calls later; yaw falling by at
        // least 0.3 counts as a left turn. After 10000, the counter wraps to 0 and stores a fresh
        // baseline.
        if (flameCount2 % poco_head_action_refrence_frame_count == 0) {
            head_turn_left_yaw_cache = currentYawValue;
        } else if (flameCount2 % poco_head_action_refrence_frame_count == (poco_head_action_refrence_frame_count - 1)) {
            if (lastYawValue != 0 || currentYawValue != 0) {
                if (-(currentYawValue - lastYawValue) >= poco_head_turn_left_threshold) {
                    head_turn_left_yaw_cache = 0;
                    return true;
                }
            }
        }
        return false;
    }

    /***
     * 向右摇头，根据一段时间内rotateY的变化。
     * @param currentYawValue
     * @return
     */
    public boolean isTurnRight(float currentYawValue) {//变小是左，变大是右
        ++flameCount1;
        if (flameCount1 > 10000) {
            flameCount1 = 0;
        }
        float lastYawValue = head_turn_right_yaw_cache;
        if (flameCount1 % poco_head_action_refrence_frame_count == 0) {
            head_turn_right_yaw_cache = currentYawValue;
        } else if (flameCount1 % poco_head_action_refrence_frame_count == (poco_head_action_refrence_frame_count - 1)) {
            if (lastYawValue != 0 || currentYawValue != 0) {
                // This mirrors isTurnLeft with its own counter and cache: yaw rising by at least
                // 0.3 between the baseline and the fourth call after it counts as a right turn.
                if (currentYawValue - lastYawValue >= poco_head_turn_right_threshold) {
                    head_turn_right_yaw_cache = 0;
                    return true;
                }
            }
        }
        return false;
    }
}
