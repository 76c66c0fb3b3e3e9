/*
 * Holds three feature switches for BC components, and only the nested Builder can create it
 * because the constructor is private. A new Builder starts from the defaults: self input on,
 * association and background off. Each setter changes one flag and returns the builder for
 * chaining, and build hands back the same instance the builder keeps editing.
 */
package com.taobao.message.uibiz.facade;

/**
 * Performs simple configuration for BC components.
 */

public class BizBCInitConfigInfo {

    private boolean enableSelfInput = true;//default enabled

    private boolean enableAssociation = false;

    private boolean enableBackground = false;

    private BizBCInitConfigInfo() {

    }

    public boolean isEnableAssociation() {
        return enableAssociation;
    }

    public boolean isEnableBackground() {
        return enableBackground;
    }

    public boolean isEnableSelfInput() {
        return enableSelfInput;
    }


    /**
     * build returns the live object rather than a copy, so a setter called after build still
     * changes the returned config, and repeated builds return one shared instance.
     */
    public static class Builder {
        private BizBCInitConfigInfo initConfigInfo;

        public Builder() {
            initConfigInfo = new BizBCInitConfigInfo();
        }

        public BizBCInitConfigInfo build() {
            return initConfigInfo;
        }

        /**
         * Sets {@link BizBCInitConfigInfo#isEnableAssociation()}.
         */
        public Builder enableAssociation(boolean enableAssociation) {
            initConfigInfo.enableAssociation = enableAssociation;
            return this;
        }

        /**
         * Sets {@link BizBCInitConfigInfo#isEnableBackground()}.
         */
        public Builder enableBackground(boolean enableBackground) {
            initConfigInfo.enableBackground = enableBackground;
            return this;
        }


        /**
         * Sets {@link BizBCInitConfigInfo#isEnableSelfInput()}.
         */
        public Builder enableSelfInput(boolean enableSelfInput) {
            initConfigInfo.enableSelfInput = enableSelfInput;
            return this;
        }

    }
}
