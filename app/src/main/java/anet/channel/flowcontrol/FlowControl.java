/*
 * Keeps server-sent throttling state and turns it into a per-request delay. update checks a status
 * code, delay and lifetime, then stores one entry for the global flow limit, one for global
 * anti-attack, and one per api tag. getFlowControlInfo drops expired entries and picks the largest
 * remaining delay together with its code. Both methods are synchronized on the class, so the
 * static fields are only touched under that lock.
 */
package anet.channel.flowcontrol;

import android.text.TextUtils;

import anet.channel.util.ALog;
import anet.channel.util.SimplePair;

import java.util.HashMap;
import java.util.Map;

public class FlowControl {
    /**
     * Null means no active global limit; getFlowControlInfo also resets these back to null once it
     * finds them expired.
     */
    private static FlowControlEntity globalFlowLimit = null;
    private static FlowControlEntity globalAntiAttack = null;
    private static Map<String, FlowControlEntity> flowLimitMap = new HashMap<>();

    /**
     * These three codes form the only range update accepts, and getFlowControlInfo reports one of
     * them as the pair's first value.
     */
    public static final int FLOW_LIMIT_API = 420;
    public static final int FLOW_LIMIT_GLOBAL = 421;
    public static final int ANTI_ATTACK_GLOBAL = 422;

    public static final String X_TMD_API = "x-tmd-api";
    public static final String X_TMD_DELAY = "x-tmd-delay";
    public static final String X_TMD_EXPIRE = "x-tmd-expire";
    public static final String X_TMD_V = "x-tmd-v";

    public static synchronized void update(int code, String api, int delay, int expire) {
        ALog.d("flowControl", null, "code", code, "tag", api, "delay", delay, "expire", expire);
        // Rejected input is dropped without effect: codes outside 420..422, an api-level code with
        // an empty api, a delay below zero other than -1, and an expire of zero or less.
        if (code < FLOW_LIMIT_API || code > ANTI_ATTACK_GLOBAL) {
            return;
        }
        if (code == FLOW_LIMIT_API && TextUtils.isEmpty(api)) {
            return;
        }
        if (delay < 0 && delay != -1) {
            return;
        }
        if (expire <= 0) {
            return;
        }

        // -1 means block until expiry; Integer.MAX_VALUE passes through getDelay unchanged and
        // makes getFlowControlInfo return early.
        if (delay == -1) {
            delay = Integer.MAX_VALUE;
        }

        // expire is a relative span in ms: expire 30000 at time T gives an entry that isExpire
        // reports as expired after T+30000.
        long expireTime = System.currentTimeMillis() + expire;

        // A new entry replaces the previous one for the same slot, which also restarts its last
        // timestamp.
        if (code == FLOW_LIMIT_GLOBAL) {
            globalFlowLimit = FlowControlEntity.newInstance(delay, expireTime);
        } else if (code == ANTI_ATTACK_GLOBAL) {
            globalAntiAttack = FlowControlEntity.newInstance(delay, expireTime);
        } else {
            flowLimitMap.put(api, FlowControlEntity.newInstance(delay, expireTime));
        }
    }

    /**
     * Sources are checked in the order global flow limit, anti-attack, then per-api, and a later
     * one wins only with a strictly larger delay. For example, delays 200, 500 and 300 give (422,
     * 500). Each getDelay call advances that entry's schedule, so every call here uses up a slot.
     */
    public static synchronized SimplePair<Integer, Integer> getFlowControlInfo(String api) {
        int code = 0;
        int delay = 0;

        if (globalFlowLimit != null) {
            if (globalFlowLimit.isExpire()) {
                // 过期，删除
                globalFlowLimit = null;
            } else {
                int temp = globalFlowLimit.getDelay();
                if (temp == Integer.MAX_VALUE) {
                    return SimplePair.makePair(FLOW_LIMIT_GLOBAL, delay);
                }
                delay = temp;
                code = FLOW_LIMIT_GLOBAL;
            }
        }

        if (globalAntiAttack != null) {
            if (globalAntiAttack.isExpire()) {
                // 过期，删除
                globalAntiAttack = null;
            } else {
                int temp = globalAntiAttack.getDelay();
                if (temp == Integer.MAX_VALUE) {
                    return SimplePair.makePair(ANTI_ATTACK_GLOBAL, delay);
                }
                if (temp > delay) {
                    delay = temp;
                    code = ANTI_ATTACK_GLOBAL;
                }
            }
        }

        // The per-api entry is consulted only for a non-empty api; the HashMap is used only inside
        // these synchronized methods.
        if (!TextUtils.isEmpty(api)) {
            FlowControlEntity flowLimit = flowLimitMap.get(api);
            if (flowLimit != null) {
                if (flowLimit.isExpire()) {
                    // 过期，删除
                    flowLimitMap.remove(api);
                } else {
                    int temp = flowLimit.getDelay();
                    if (temp > delay) {
                        delay = temp;
                        code = FLOW_LIMIT_API;
                    }
                }
            }
        }

        if (code == 0 || delay == 0) {
            return null;
        } else {
            return SimplePair.makePair(code, delay);
        }
    }

    /**
     * delay is the spacing between requests in ms, expire is an absolute timestamp, and last is
     * when the most recent permitted slot falls.
     */
    static class FlowControlEntity {
        private final int delay;
        private final long expire;
        private long last;

        public static FlowControlEntity newInstance(int delay, long expire) {
            return new FlowControlEntity(delay, expire);
        }

        private FlowControlEntity(int delay, long expire) {
            this.delay = delay;
            this.expire = expire;
            this.last = System.currentTimeMillis();
        }

        boolean isExpire() {
            return System.currentTimeMillis() > expire;
        }

        /**
         * If more than delay ms have passed since last, it returns 0 and sets last to now.
         * Otherwise it returns the wait until last+delay and moves last forward by delay, so the
         * next caller queues behind. Example with delay 100 and last 1000: a call at 1020 returns
         * 80 and sets last to 1100; a call at 1030 then returns 170.
         */
        int getDelay() {
            int delay;
            if (this.delay == Integer.MAX_VALUE) {
                delay = this.delay;
            } else {
                long curr = System.currentTimeMillis();
                if (curr > last + this.delay) {
                    delay = 0;
                    last = curr;
                } else {
                    delay = (int) (last + this.delay - curr);
                    last = last + this.delay;
                }
            }

            return delay;
        }
    }
}
