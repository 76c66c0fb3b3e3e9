// Stand-in for the security guard SDK (com.alibaba.wireless.security.open.litevm) class LiteVMParamType: the kinds of
// parameter a lite-VM method call takes, each with the number the VM knows it by.
package com.alibaba.wireless.security.open.litevm;

public class LiteVMParamType {
    public enum PARAM_TYPE {
        PARAM_TYPE_DATA(0);

        private final int value;

        PARAM_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
