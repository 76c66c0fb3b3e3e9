package com.taobao.android.ucp.track;

public enum TrackerCode {
    PASS(0), // 流程正常通过
    WARNING(1), // 流程警告，该条件不通过
    INTERRUPT(2), // 流程中断
    ERROR(3); // 流程异常错误

    private final int value;

    TrackerCode(int code) {
        this.value = code;
    }

    /**
     * Maps an int back to a constant; any unknown code, including negatives, becomes PASS.
     */
    public static TrackerCode valueOf(int code) {
        switch (code) {
            case 1:
                return WARNING;
            case 2:
                return INTERRUPT;
            case 3:
                return ERROR;
        }
        return PASS;
    }

    public int value() {
        return value;
    }
}
