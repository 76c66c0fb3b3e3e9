/*
 * Index wrapping and random-value helpers; every RandomUtil method draws from one shared Random.
 */
package com.alibaba.wireless.util;

import java.util.Random;

public class MathUtil {

    public static int getLoopNum(int targetNum, int length) {
        // Wraps any int, including negatives, into [0, length). For example, targetNum -1 and
        // length 5 gives (-1 + 5) % 5 = 4. A length of 0 throws ArithmeticException.
        return (targetNum % length + length) % length;
    }

    public static class RandomUtil {

        private static Random random = new Random();

        public static Boolean getBoolean() {
            return random.nextBoolean();
        }

        public static Object getObject(Object... objects) {
            // An empty array throws IllegalArgumentException from nextInt(0).
            return objects[random.nextInt(objects.length)];
        }

        public static int getObject(int[] nums) {
            return nums[random.nextInt(nums.length)];
        }

        public static int getInt(int max) {
            return random.nextInt(max);
        }

        public static int getInt(int min, int max) {
            // The cast truncates toward zero, so for a non-negative min the result lies in [min,
            // max); with a negative min, values round up toward zero.
            return (int) getDouble(min, max);
        }

        public static float getFloat(float max) {
            return (float) getDouble(max);
        }

        public static float getFloat(float min, float max) {
            return (float) getDouble(min, max);
        }

        public static double getDouble(double max) {
            return random.nextDouble() * max;
        }

        public static double getDouble(double min, double max) {
            return random.nextDouble() * (max - min) + min;
        }
    }
}
