/*
 * Random and hash helpers for sampling: a 1-based random number, two distinct random list entries,
 * and a stable per-device bucket derived from a string hash of Env.getUtdid. The bucket method
 * builds on hash, so a device always lands in the same bucket for a given bound.
 */
package com.taobao.message.kit.apmmonitor.toolbox;

import android.text.TextUtils;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import android.util.Pair;

import java.util.HashSet;
import java.util.List;
import java.util.Random;

/**
 * 随机数方法工具类
 */

public class RandomUtil {

    /**
     * 取得一个随机数
     *
     * @param end 结束数字
     * @return nums 随机数，出错时返回 -1
     */
    public static int getRandomNumberInRange(int end) {
        int nums = 0;

        try {
            double d = Math.random();
            // Math.random returns a value in [0, 1), so a positive end gives 1..end; e.g. end 100
            // and d 0.4567 give 45 + 1 = 46.
            nums = (int) (end * d) + 1;
        } catch (Throwable throwable) {
            MessageLog.e("mmonitors","SamplingManager get random number err",
                    throwable);
            return -1;
        }

        return nums;
    }

    /***
     * 随机获取 List 中的两个不重复的元素
     * @param string 源列表
     * @return 两个元素组成的对，列表为 null 或元素不足两个时返回 null
     */
    public static Pair<String, String> getTwoRandomString(List<String> string) {
        if (string != null && string.size() > 1) {
            Random random = new Random();
            HashSet<Integer> set = new HashSet<>();
            // Keeps drawing indices until two distinct ones are in the set; the size check above
            // guarantees two distinct indices exist, so the loop ends.
            while (set.size() < 2) {
                int randomInt = random.nextInt(string.size());
                set.add(Integer.valueOf(randomInt));
            }
            int[] result = new int[set.size()];
            int index = 0;
            for (int i : set) {
                result[index++] = i;
            }
            return new Pair<>(string.get(result[0]), string.get(result[1]));
        }
        return null;
    }

    public static int getUtdidModInRange(long bound) {
        long crc32 = 0L;
        try {
            long srcVal = hash(com.taobao.message.kit.util.Env.getUtdid());
            // hash never returns a negative value, so the remainder is in 0..bound-1 and the
            // result in 1..bound; a zero bound throws ArithmeticException, which the catch turns
            // into -1.
            crc32 = srcVal%bound;
        } catch (Throwable throwable) {
            MessageLog.e("mmonitors","SamplingManager get random number err", throwable);
            return -1;
        }
        return (int)crc32+1;
    }

    /**
     * 字符串的哈希函数，默认取名为BKDRHashCode
     */
    public static long hash(String str) {

        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        long hash = 0;

        int len = str.length();

        char[] chars = str.toCharArray();

        for (int i = 0; i < len; i++) {

            hash = hash * 31 + chars[i];
        }
        // The mask clears the sign bit that overflow can set, keeping the result non-negative;
        // e.g. "ab" gives 97 * 31 + 98 = 3105.
        return hash & Long.MAX_VALUE;
    }
}
