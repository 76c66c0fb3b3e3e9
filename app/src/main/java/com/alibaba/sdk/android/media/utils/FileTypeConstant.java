/*
 * Lists integer codes for file types, numbered 0 to 35 with no gaps or repeats.
 */
package com.alibaba.sdk.android.media.utils;

public interface FileTypeConstant {

    int TYPE_JPG = 0;

    int TYPE_GIF = 1;

    int TYPE_PNG = 2;

    int TYPE_BMP = 3;

    int TYPE_JS = 4;

    int TYPE_CSS = 5;

    int TYPE_DOC = 6;

    int TYPE_DOCX = 7;

    int TYPE_XLS = 8;

    int TYPE_XLSX = 9;

    int TYPE_PPT = 10;

    int TYPE_PPTX = 11;

    int TYPE_HTML = 12;

    int TYPE_PDF = 13;

    int TYPE_VIDEO = 14;

    int TYPE_MP3 = 15;

    int TYPE_ZIP = 16;

    int TYPE_RAR = 17;

    /** psd格式 */
    int TYPE_PSD = 18;

    /** ai格式 */
    int TYPE_AI = 19;

    /** fla格式 */
    int TYPE_FLA = 20;

    int TYPE_TXT = 21;

    /**
     * Codes 23 to 35 follow TYPE_MAX, so it is not the largest value in this list.
     */
    int TYPE_MAX = 22;

    int TYPE_AVI = 23;

    int TYPE_MP4 = 24;

    int TYPE_FLV = 25;

    int TYPE_RMVB = 26;

    int TYPE_WMV = 27;

    int TYPE_AMR = 28;

    int TYPE_SWF = 29;

    int TYPE_OTHER = 30;

    int TYPE_SWF_CMS = 31;

    int TYPE_EXE = 32;

    int TYPE_APK = 33;

    int TYPE_IPA = 34;

    /**
     * At 35, this is the highest code defined here.
     */
    int TYPE_WEBP = 35;
}
