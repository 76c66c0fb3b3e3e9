/*
 * Lists the known device and app events, each with a numeric type, a subtype and a description.
 * The two integers are what the event tables store. The static valueOf(int, int) maps a stored
 * pair back to a constant, and AppEvent and DeviceEvent call it when loading rows from a cursor.
 */
package com.alibaba.mobileim.fulllink.events;

public enum EventEnum {
    //instance define
    DeviceBoot(0, 1, "开机"),
    DeviceShutDown(0, 2, "关机"),
    DeviceNetOn(1, 1, "联网"),
    DeviceNetOff(1, 2, "断网"),
    DeviceScreenOn(2, 1, "亮屏"),
    DeviceScreenOff(2, 2, "锁屏"),

    AppIMLogin(10, 1, "IM登录"),
    AppIMLogout(10, 2, "IM登出"),
    AppIMConLost(10, 3, "IM断线"),
    AppTCMConnected(11, 1, "TCM连接"),
    AppTCMConLost(11, 2, "TCM断线");

    /**
     * Type and subtype together identify a constant. In every constant here the subtype is between
     * 1 and 3.
     */
    private final int eventType;//事件类型
    private final int eventSubType;//事件子分类
    private final String desc;

    private EventEnum(int eventType, int eventSubType, String desc) {
        this.eventType = eventType;
        this.eventSubType = eventSubType;
        this.desc = desc;
    }

    public int getEventType() {
        return eventType;
    }

    public int getEventSubType() {
        return eventSubType;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Combines the pair into one key as eventType * 10 + subEventType, e.g. (10, 3) gives 103,
     * which is AppIMConLost, and (1, 2) gives 12, which is DeviceNetOff. The key is unambiguous
     * only while each subtype stays below 10; a subtype of 11 with type 0 would also give 11. Any
     * key without a case throws a RuntimeException. This overload takes ints, so it sits alongside
     * the enum's own valueOf(String).
     */
    public static EventEnum valueOf(int eventType, int subEventType) {
        switch (eventType * 10 + subEventType) {
            case 1:
                return DeviceBoot;
            case 2:
                return DeviceShutDown;
            case 11:
                return DeviceNetOn;
            case 12:
                return DeviceNetOff;
            case 21:
                return DeviceScreenOn;
            case 22:
                return DeviceScreenOff;
            case 101:
                return AppIMLogin;
            case 102:
                return AppIMLogout;
            case 103:
                return AppIMConLost;
            case 111:
                return AppTCMConnected;
            case 112:
                return AppTCMConLost;

            default:
                throw new RuntimeException("value wrong:" + eventType + ", " + subEventType);
        }
    }
}
