/*
 * Daily expiry: the policy value is an "HH:mm" time. A request is due again when it was made
 * before that time yesterday, or when today's time has passed since it was made.
 */
package com.alibaba.wireless.library.widget.crossui.render.weapp.filter;

import com.alibaba.wireless.library.widget.crossui.render.weapp.NetRequestCache;

import java.util.Calendar;

public class ExpireTimeInEveryDayFilter implements ExpirePolicy{
    @Override
    public boolean isNeedSendRequest(NetRequestCache requestCache, String time) {
        //缓存不在同一天,或者超过了过期时间点，都需要请求网络
        Calendar yesterday = Calendar.getInstance();
        String[] times;
        try {
            times =  time.split(":");
            if (times.length < 2) {
                return true;
            }
            // These parses only validate the value. A value without a colon, or with a part that
            // is not a number, makes the request send.
            Integer.parseInt(times[0]);
            Integer.parseInt(times[1]);
        }catch (Exception e){
            return true;
        }

        yesterday.set(Calendar.HOUR_OF_DAY,
                Integer.valueOf(times[0]));
        yesterday.set(Calendar.MINUTE,
                Integer.valueOf(times[1]));
        // The cutoff is today's date at HH:mm moved back one day; seconds and milliseconds keep
        // their current values. A request made before this cutoff is always sent again.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        if(yesterday.compareTo(requestCache.requestTime) <= 0){
            //表示昨天已经加载了，那么只需要检查当天的即可
        }else{
            return true;
        }

        Calendar condition = Calendar.getInstance();
        condition.set(Calendar.HOUR_OF_DAY,
                Integer.valueOf(times[0]));
        condition.set(Calendar.MINUTE,
                Integer.valueOf(times[1]));

        // With "12:00" and a request made at 09:00 today, the request falls before the 12:00
        // condition. At 10:00 "now" is still before 12:00, so false; at 13:00 the result is true.
        if(condition.compareTo(requestCache.requestTime) <= 0){
            //表示当天已经加载了过
            return false;
        }else{
            //当天还未加载过，但这需要验证是否过了时间点，例如现在时间是上午10点，过期时间点是中午12点，就不用再加载一次
            Calendar now = Calendar.getInstance();
            if(now.compareTo(condition) <= 0) {
                // 表示现在还未过期
                return false;
            }else{
                //时间过期了，那么需要重新加载
                return true;
            }
        }
    }
}
