/*
 * Public string constants for the cybertron container: its default module name, its default page
 * name, and a path name.
 */
package com.alibaba.wireless.cybertron;

public class CTDiagnoseKey {
    /**
     * cybertron容器默认的模块名
     */
    public static final String MODULE_NAME = "module_cybertron";

    /**
     * cybertron容器默认的容器名
     */
    public static final String PAGE_NAME = "page_cybertron_frag";

    public static final String PATH_NAME = "path_cybertron_main";
}
