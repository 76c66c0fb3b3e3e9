// Stand-in for the config-center SDK model ValidConfigUnit (com.taobao.wswitch.model, not in the tree): one key of a config group with its value and, when timed, the value to restore outside [startTime, stopTime).
package com.taobao.wswitch.model;

public class ValidConfigUnit {

    public String key;

    public String value;

    public String restoreValue;

    public Long startTime;

    public Long stopTime;

    public ValidConfigUnit() {
    }

    public ValidConfigUnit(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * value, or restoreValue while a timed unit is outside its window.
     */
    public String selectValue() {
        if (startTime == null || stopTime == null) {
            return value;
        }
        long now = System.currentTimeMillis();
        return (now >= startTime && now < stopTime) ? value : restoreValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ValidConfigUnit)) {
            return false;
        }
        ValidConfigUnit other = (ValidConfigUnit) o;
        return eq(key, other.key) && eq(value, other.value) && eq(restoreValue, other.restoreValue)
                && eq(startTime, other.startTime) && eq(stopTime, other.stopTime);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{key, value, restoreValue, startTime, stopTime});
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public String toString() {
        return key + "=" + value + (startTime == null ? "" : "[" + startTime + "," + stopTime + ")/" + restoreValue);
    }
}
