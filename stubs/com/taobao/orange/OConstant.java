// Stand-in for the Orange remote-config SDK class OConstant: its environment, server and
// update-mode constants.
package com.taobao.orange;

public class OConstant {

    public enum ENV {
        ONLINE(0, "online"),
        PREPARE(1, "pre"),
        TEST(2, "test");

        private final int envMode;
        private final String des;

        ENV(int envMode, String des) {
            this.envMode = envMode;
            this.des = des;
        }

        public int getEnvMode() {
            return envMode;
        }

        public String getDes() {
            return des;
        }

        /** The environment of {@code envMode}; an unknown value gives ONLINE. */
        public static ENV valueOf(int envMode) {
            for (ENV env : values()) {
                if (env.envMode == envMode) {
                    return env;
                }
            }
            return ONLINE;
        }
    }

    public enum SERVER {
        TAOBAO,
        YOUKU
    }

    public enum UPDMODE {
        O_XMD,
        O_EVENT,
        O_ALL
    }
}
