/*
 * Detects face actions in Java, keeping one SingleFaceActionDetector per face index. Each update
 * feeds head pitch and yaw and keypoint distances for every face into that face's detector, which
 * keeps history between frames and sets one bit per action in state. The bits are 0 open mouth, 1
 * tiaomei, 2 zhayan, 3 nod, 4 open eye, 5 raised head, 6 turn left and 7 turn right.
 * getFaceActionState reads the bits from the last update.
 */
package com.taobao.taopai.stage.content;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.stage.util.FaceDataUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class FaceActionDetector0 {

    private ArrayList<SingleFaceActionDetector> faceList = new ArrayList<>();

    static {
        Dog.watch(31, "com.taobao.android:taopai_sdk");
    }

    public void update(ResourceView resourceView) {
        final int count = resourceView.getCount();
        int faceListSize = faceList.size();
        // The list only grows; when fewer faces arrive, detectors past count are not updated and
        // keep their old state and history.
        for (int i = faceListSize; i < count; i++) {
            faceList.add(new SingleFaceActionDetector());
        }

        for (int i = 0; i < count; ++i) {
            SingleFaceActionDetector faceDtc = faceList.get(i);
            faceDtc.update(resourceView, i);
        }
    }

    public int getFaceActionState(int faceIndex)
    {
        // Returns the bits from the last update; an index at or beyond the list size throws
        // IndexOutOfBoundsException.
        return faceList.get(faceIndex).state;
    }


    /**
     * Holds one face's history across frames, so the same face index must be fed in frame order
     * for the per-frame deltas and counters to mean anything.
     */
    static class SingleFaceActionDetector {
        /**
         * Bit set written only through setState during update.
         */
        int state;
        /******************  全局变量  ********************/
        // 通用索引
        private int flameCount;
        /**
         * Each head check has its own call counter: flameCount for nod, flameCount1 for turn
         * right, flameCount2 for turn left and flameCount3 for raised head.
         */
        private int flameCount1;
        private int flameCount2;
        private int flameCount3;

        // 头部角度缓存
        private float head_raise_pitch_cache;
        private float head_nod_pitch_cache;
        private float head_turn_left_yaw_cache;
        private float head_turn_right_yaw_cache;

        // 上一帧的两边眉距
        private double left_eyebrow_dis;
        private double right_eyebrow_dis;

        // 上一帧的两边眼睛高度
        private double left_eye_dis;
        private double right_eye_dis;

        // ---------------------------算法阈值相关--------------------------------
        // 头部运动参考帧数
        private int poco_head_action_refrence_frame_count;
        // 点头动作阈值
        private float poco_head_nod_threshold;

        // 抬头动作阈值
        private float poco_head_raise_threshold;

        // 摇头左动作阈值
        private float poco_head_turn_left_threshold;

        // 摇头右动作阈值
        private float poco_head_turn_right_threshold;

        // 张嘴动作阈值
        private float poco_open_mouth_threshold;

        // 挑眉动作阈值
        private float poco_tiaomei_threshold;

        // 睁眼动作阈值
        private float poco_zhengyan_threshold;

        // 眨眼动作阈值
        private float poco_zhayan_threshold;

        static {
            Dog.watch(31, "com.taobao.android:taopai_sdk");
        }

        /**
         * Resets the counters and angle caches but leaves the eyebrow and eye distances and state
         * as they are.
         */
        public void resetAll() {
            flameCount = 0;

            flameCount1 = 0;

            flameCount2 = 0;

            flameCount3 = 0;

            head_raise_pitch_cache = 0.0f;
            head_nod_pitch_cache = 0.0f;
            head_turn_left_yaw_cache = 0.0f;
            head_turn_right_yaw_cache = 0.0f;
        }

        public SingleFaceActionDetector()
        {
            flameCount = 0;
            flameCount1 = 0;
            flameCount2 = 0;
            flameCount3 = 0;
            head_raise_pitch_cache = 0.0f;
            head_nod_pitch_cache = 0.0f;
            head_turn_left_yaw_cache = 0.0f;
            head_turn_right_yaw_cache = 0.0f;
            // The extreme start values keep the first frame from triggering. The eyebrow delta
            // becomes hugely negative, so tiaomei is false. Double.MIN_VALUE is the smallest
            // positive double, so the eye delta is about +dis and zhayan is false.
            left_eyebrow_dis = Double.MAX_VALUE;
            right_eyebrow_dis = Double.MAX_VALUE;
            left_eye_dis = Double.MIN_VALUE;
            right_eye_dis = Double.MIN_VALUE;
            poco_head_action_refrence_frame_count = 5;

            // 点头动作阈值
            poco_head_nod_threshold = 0.05f;
            // 抬头动作阈值
            poco_head_raise_threshold = 0.1f;
            // 摇头左动作阈值
            poco_head_turn_left_threshold = 0.3f;
            // 摇头右动作阈值
            poco_head_turn_right_threshold = 0.3f;
            // 张嘴动作阈值
            poco_open_mouth_threshold = 3.5f;
            // 挑眉动作阈值
            poco_tiaomei_threshold = 4.0f;
            // 睁眼动作阈值
            poco_zhengyan_threshold = 3.0f;
            // 眨眼动作阈值
            poco_zhayan_threshold = 0.065f;
        }

        /**
         * Keypoints are stored as consecutive float x,y pairs of 4 bytes each, so point k sits at
         * byte offset + 8k, with y at offset + 8k + 4. For example, point 84 is read at offset+672
         * and offset+676. Absolute gets leave the buffer position unchanged.
         */
        public float getDistance(ByteBuffer buffer, int faceArrayOffset, int aIdx, int bIdx) {
            float bx = buffer.getFloat(faceArrayOffset + (2 * aIdx + 0) * 4);
            float by = buffer.getFloat(faceArrayOffset + (2 * aIdx + 1) * 4);
            float ex = buffer.getFloat(faceArrayOffset + (2 * bIdx + 0) * 4);
            float ey = buffer.getFloat(faceArrayOffset + (2 * bIdx + 1) * 4);
            return (float) Math.sqrt((bx-ex)*(bx-ex) + (by-ey)*(by-ey));
        }

        public boolean isOpenMouth(ByteBuffer buffer, int faceArrayOffset) {
            double dis_1 = getDistance(buffer, faceArrayOffset,84,90);
            double dis_2 = getDistance(buffer, faceArrayOffset,102,98);
            // dis_2 > 0 guards the division. For example, dis_1 = 10 and dis_2 = 4 give 2.5, which
            // is at most 3.5, so the result is true.
            return dis_2 > 0 && dis_1 / dis_2 <= poco_open_mouth_threshold;
        }

        public boolean isTiaoMei(ByteBuffer buffer, int faceArrayOffset) {
            double dis_1 = getDistance(buffer, faceArrayOffset,73,35);
            double dis_2 = getDistance(buffer, faceArrayOffset,76,40);
            // The deltas are measured against the previous frame, and the current distances are
            // always stored. For example, 20 then 25 gives a delta of 5, which is above 4.0, so
            // the result is true.
            double delta_left = dis_1 - left_eyebrow_dis;
            double delta_right = dis_2 - right_eyebrow_dis;
            left_eyebrow_dis = dis_1;
            right_eyebrow_dis = dis_2;
            return delta_left > poco_tiaomei_threshold || delta_right > poco_tiaomei_threshold;
        }

        public boolean isZhayan(ByteBuffer buffer, int faceArrayOffset) {
            double dis_1 = getDistance(buffer, faceArrayOffset,72,73);
            double dis_2 = getDistance(buffer, faceArrayOffset,76,75);
            // A drop counts when it exceeds 0.065 of the sum of the old and new heights. For
            // example, old 10 and new 8 give -2 against -(18 × 0.065) = -1.17, so a blink is
            // reported and 10 is kept as the reference.
            double delta_left = dis_1 - left_eye_dis;
            double delta_right = dis_2 - right_eye_dis;
            // the previous eye heights are kept while a blink is detected
            if (delta_left < -(left_eye_dis + dis_1) * poco_zhayan_threshold ||
                    delta_right < -(right_eye_dis + dis_2) * poco_zhayan_threshold) {
                return true;
            }
            left_eye_dis = dis_1;
            right_eye_dis = dis_2;
            return false;
        }

        public boolean isOpenEye(ByteBuffer buffer, int faceArrayOffset) {
            float dis_0 = getDistance(buffer, faceArrayOffset, 52, 55);
            float dis_1 = getDistance(buffer, faceArrayOffset, 58, 61);
            if (dis_0 > 0 && dis_1 > 0) {
                double dis_2 = getDistance(buffer, faceArrayOffset,72,73);
                double dis_3 = getDistance(buffer, faceArrayOffset,76,75);
                boolean ret = false;
                // Each eye distance is scaled by 50 over its reference distance; for example,
                // dis_2 = 2 and dis_0 = 20 give 5, which is at least 3.0. Both eyes must pass.
                if (dis_2 * 50.0 / dis_0 >= poco_zhengyan_threshold
                        && dis_3 * 50.0 / dis_1 >= poco_zhengyan_threshold) ret = true;
                return ret;
            } else
                return false;
        }

        public boolean isNodHead(float pitch) {
            // The counter wraps after 10000 to avoid overflow; the other head checks wrap the same
            // way.
            if (flameCount > 10000) {
                flameCount = 0;
            }

            float cache = head_nod_pitch_cache;
            // The counter is tested before it is incremented, so a sample is taken on every fifth
            // call, starting with the first. A cache of 0.0 means no baseline, so that sample only
            // stores the pitch.
            if (0 == flameCount % poco_head_action_refrence_frame_count) {
                flameCount++;
                if (cache == 0.0f) {
                    head_nod_pitch_cache = pitch;
                    return false;
                }
                head_nod_pitch_cache = pitch;
                // For example, cache 0.02 and pitch 0.1 differ by 0.08, which is at least 0.05, so
                // a nod is reported. The baseline and counter then reset, so the next sample
                // starts a fresh comparison.
                if (pitch - cache >= poco_head_nod_threshold && pitch > 0)
                {
                    head_nod_pitch_cache = 0.0f;
                    flameCount = 0;
                    return true;
                }
            } else {
                flameCount++;
            }
            return false;
        }

        public boolean isRaisedHead(float pitch) {
            flameCount3++;
            if (flameCount3 > 10000) {
                flameCount3 = 0;
            }

            float cache = head_raise_pitch_cache;
            // The counter is incremented first; the baseline is taken when it is 1 mod 5 and
            // tested when it is 4 mod 5, three calls later. For example, 0.2 then 0.05 gives 0.15,
            // which is at least 0.1, so the head counts as raised.
            if(1 == flameCount3 % poco_head_action_refrence_frame_count) {
                this.head_raise_pitch_cache = pitch;
                return false;
            }
            else if(flameCount3 % poco_head_action_refrence_frame_count == poco_head_action_refrence_frame_count-1)
            {
                if(cache == 0 && pitch == 0)
                    return false;
                if (-(pitch - cache) >= poco_head_raise_threshold)
                {
                    head_raise_pitch_cache = 0.0f;
                    return true ;}
            }
            return false;
        }

        public boolean isTurnLeft(float yaw) {
            flameCount2++;
            if (flameCount2 > 10000) {
                flameCount2 = 0;
            }
            float cache = head_turn_left_yaw_cache;
            // The baseline is taken when the counter is 0 mod 5 and tested when it is 4 mod 5,
            // four calls later. A yaw fall of at least 0.3 reports left.
            if(flameCount2 % poco_head_action_refrence_frame_count == 0)
            {head_turn_left_yaw_cache = yaw;
            return false;}
            else if(flameCount2 % poco_head_action_refrence_frame_count == poco_head_action_refrence_frame_count-1)
            {
                if(cache == 0 && yaw == 0)
                    return false;
                if (-(yaw - cache) >= poco_head_turn_left_threshold)
                {
                    head_turn_left_yaw_cache = 0.0f;
                    return true ;}
            }
            return false;
        }

        public boolean isTurnRight(float yaw) {
            flameCount1++;
            if (flameCount1 > 10000) flameCount1 = 0;
            float cache = head_turn_right_yaw_cache;
            // The timing is the same as in isTurnLeft, but here a yaw rise of at least 0.3 reports
            // right.
            if(flameCount1 % poco_head_action_refrence_frame_count == 0)
            {
                head_turn_right_yaw_cache = yaw;
                return false;
            }
            else if(flameCount1 % poco_head_action_refrence_frame_count == poco_head_action_refrence_frame_count-1)
            {
                if(cache == 0 && yaw == 0)
                    return false;
                if (yaw - cache >= poco_head_turn_right_threshold)
                {
                    head_turn_right_yaw_cache = 0.0f ;return true ;}
            }
            return false;
        }

        /**
         * Sets or clears only bit idx and leaves the other bits unchanged.
         */
        private void setState(int idx, boolean state) {
            if (state) {
                this.state = this.state | (1 << idx);
            } else {
                this.state = this.state & ~(1 << idx);
            }
        }

        public void update(ResourceView resourceView, int faceIndex) {
            // head
            float headPitch = FaceDataUtil.getPitch(resourceView, faceIndex);
            // Each is-method advances its counter or stored distances on every call, so it must be
            // called exactly once per face per frame.
            setState(3, isNodHead(headPitch));
            setState(5, isRaisedHead(headPitch));
            float headYaw = FaceDataUtil.getYaw(resourceView, faceIndex);
            setState(6, isTurnLeft(headYaw));
            setState(7, isTurnRight(headYaw));

            // semantic of the face keypoint array
            int faceArrayOffset = resourceView.getOffset(resourceView.findAccessor(272), faceIndex);
            ByteBuffer buffer = resourceView.getStorage();

            // isOpenMouth
            setState(0, isOpenMouth(buffer, faceArrayOffset));
            // isTiaoMei
            setState(1, isTiaoMei(buffer, faceArrayOffset));
            // isZhayan
            setState(2, isZhayan(buffer, faceArrayOffset));
            // isOpenEye
            setState(4, isOpenEye(buffer, faceArrayOffset));
        }
    }
}
