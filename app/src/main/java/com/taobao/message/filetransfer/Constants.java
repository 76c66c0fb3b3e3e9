/*
 * Shared keys, action names, thread-mode codes and size limits for file transfer.
 */
package com.taobao.message.filetransfer;

public class Constants {

    /**
     * Equals 4,096,000 bytes, mixing 1024 and 1000, so it is slightly under 4 MiB (4,194,304
     * bytes).
     */
    public static final int FILE_SIZE_SAMLL = 4 * 1024 * 1000;

    public static final String KEY_FT_FILE_POS = "KEY_FT_FILE_POS";
    public static final String KEY_USER_FT_FILES = "KEY_USER_FT_FILES";


    public static final String ACKEY_CONVERSATIONID = "ACKEY_CONVERSATIONID";
    public static final String ACKEY_CONTENT_FILEMETA = "ACKEY_CONTENT_FILEMETA";

    public static final String ACTION_UPDATE_FT_DOWNLOAD_STATUS = "action_update_ft_download_status";

    public static final String ACTION_EXTRA_FT_UNQID = "ft_unqid";
    public static final String ACTION_EXTRA_FT_DOWNLOAD_STATUS = "ft_download_status";
    public static final String ACTION_EXTRA_FT_SCAN_VIRUS_STATUS = "ft_scan_virus_status";
    public static final String ACTION_EXTRA_FT_PROGRESS = "ft_progress";


    /**
     * Run modes use 0 to 2 and callback modes 10 and 11, so values from the two groups never
     * overlap.
     */
    public static final int RUN_ON_UI_THREAD = 0;
    public static final int RUN_ASYNC = 1;
    public static final int RUN_ON_WXFIXEDTHREADPOOL = 2;

    public static final int CALLBACK_ON_UI_THREAD = 10;
    public static final int CALLBACK_ASYNC = 11;



    /**
     * 200 KiB (204,800 bytes) versus 20 KiB (20,480 bytes), a tenfold difference.
     */
    public static final int RANGESIZE_GOOD_NET = 200 * 1024;
    public static final int RANGESIZE_BAD_NET = 20 * 1024;

}
