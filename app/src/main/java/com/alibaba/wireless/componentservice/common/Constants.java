/*
 * Package names and the loader class name as strings; the two generated-code prefixes end with a
 * dot so a simple class name can be appended.
 */
package com.alibaba.wireless.componentservice.common;

public class Constants {
    public static final String SERVICE_PATH_PROVIDER_FILE_PACKAGE = "com.alibaba.wireless.vrouter.gen.servicepath.";

    public static final String AUTO_GEN_FILE_PACKAGE_FOR_ROUTER = "com.alibaba.wireless.vrouter.gen.router.";

    public static final String LOADER_PACKAGE = "com.alibaba.wireless.componentservice.loader";

    public static final String LOADER_NAME = "RouterLoader";
}
