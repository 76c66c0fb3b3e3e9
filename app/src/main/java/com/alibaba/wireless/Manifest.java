package com.alibaba.wireless;

public final class Manifest {

        /**
         * Custom permission name, given in full with the package prefix.
         */
        public static final class permission {
        /** <p>Allows an application to receive push messages from mipush cloud. */
    public static final java.lang.String MIPUSH_RECEIVE="com.alibaba.wireless.permission.MIPUSH_RECEIVE";
}
}
