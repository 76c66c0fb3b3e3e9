/*
 * Reads the code-coverage switch from the Valve AB config once and caches it. The first isOpen
 * call fetches the value and clears sIsNewTag, and later calls return the cached result. The
 * switch is off unless the config says otherwise.
 */
package com.alibaba.wireless.launch.codecoverage;

import com.alibaba.wireless.valve.ParamGroup;
import com.alibaba.wireless.valve.Valve;

public class CodeCoverageAB {
    // AB模块配置
    private static final String MODULE = "202403041352_5813";
    private static final String COMPONENT = "AB_";
    private static final String KEY = "open";
    private static boolean sIsNewTag = true;
    private static boolean sIsNewValue = false;

    // 是否开启代码覆盖率
    public static boolean isOpen() {
        if (sIsNewTag) {
            sIsNewValue = getABConfig();
            sIsNewTag = false;
        }
        return sIsNewValue;
    }

    /**
     * 获取AB配置
     * false则关闭代码覆盖率，默认false
     */
    private static boolean getABConfig() {
        // The group is put into Valve before it is read back.
        Valve.put(new ParamGroup(COMPONENT, MODULE));
        ParamGroup paramGroup = (ParamGroup) Valve.get(COMPONENT, MODULE);
        if (paramGroup == null) {
            return false;
        }
        // A missing group or a missing "open" key both mean off.
        return paramGroup.getValueAsBoolean(KEY, false);
    }
}
