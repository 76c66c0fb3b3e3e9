// Stand-in for the UT A/B-test SDK class UTABConfiguration: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest;

public class UTABConfiguration {
    private final boolean debugEnable;
    private final UTABEnvironment environment;
    private final UTABMethod method;

    private UTABConfiguration(Builder builder) {
        this.debugEnable = builder.debugEnable;
        this.environment = builder.environment;
        this.method = builder.method;
    }

    public boolean isDebugEnable() {
        return debugEnable;
    }

    public UTABEnvironment getEnvironment() {
        return environment;
    }

    public UTABMethod getMethod() {
        return method;
    }

    public static class Builder {
        private boolean debugEnable;
        private UTABEnvironment environment = UTABEnvironment.Product;
        private UTABMethod method = UTABMethod.Pull;

        public Builder setDebugEnable(boolean debugEnable) {
            this.debugEnable = debugEnable;
            return this;
        }

        public Builder setEnvironment(UTABEnvironment environment) {
            this.environment = environment;
            return this;
        }

        public Builder setMethod(UTABMethod method) {
            this.method = method;
            return this;
        }

        public UTABConfiguration create() {
            return new UTABConfiguration(this);
        }
    }
}
