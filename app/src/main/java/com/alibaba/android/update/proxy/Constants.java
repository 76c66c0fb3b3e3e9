package com.alibaba.android.update.proxy;

/**
 * Service-name keys shared between the proxy and its callers; a lookup matches only when the
 * string is equal, so renaming a value here breaks any caller holding the old string.
 */
public interface Constants {

    /**
     * proxy global param
     */
    public static final String PROXY_GLOBAL_PARAM ="proxy_global_param";

    /**
     * proxy update core
     */
    public static final String PROXY_UPDATE_CORE ="proxy_update_core";

    /**
     * undownload state service name
     */
    public static final String UNDOWNLOAD_STATE_SERVICE = "undownload_state_service";

    /**
     * downloading state service name
     */
    public static final String DOWNLOADING_STATE_SERVICE = "downloading_state_service";

    /**
     * downloaded state service name
     */
    public static final String DOWNLOADED_STATE_SERVICE = "downloaded_state_service";

    /**
     * global param file provider service name
     */
    public static final String GLOBAL_PARAM_FILE_PROVIDER_SERVICE = "global_param_file_provider_service";

}
