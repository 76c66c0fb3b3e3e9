/*
 * Formats a byte count as a megabyte or kilobyte string in 1024-based units, rounding up; one
 * method keeps two decimals, the other whole numbers.
 */
package com.taobao.message.kit.util;

import java.math.BigDecimal;

public class SizeFormatUtil {

    public static String bytes2KOrM(final long bytesize){
        BigDecimal res = new BigDecimal(bytesize);
        float mb = res.divide(new BigDecimal(1024*1024), 2, BigDecimal.ROUND_UP).floatValue();
        if(mb > 1f){
            return mb +"M";
        }else{
            float kb = res.divide(new BigDecimal(1024), 2, BigDecimal.ROUND_UP).floatValue();
            return kb +"K";
        }

    }

    public static String bytes2KOrMRound(final long bytesize){
        BigDecimal res = new BigDecimal(bytesize);
        int mb = res.divide(new BigDecimal(1024*1024), 0, BigDecimal.ROUND_UP).intValue();
        // Rounding up makes every size up to 1048576 bytes give 1, so it prints as "1024K", while
        // 1048577 bytes gives "2M".
        if(mb > 1){
            return mb +"M";
        }else{
            int kb = res.divide(new BigDecimal(1024), 0, BigDecimal.ROUND_UP).intValue();
            return kb +"K";
        }

    }
}
