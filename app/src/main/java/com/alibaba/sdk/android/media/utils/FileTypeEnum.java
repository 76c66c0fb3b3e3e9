/*
 * Maps file types to a numeric type code, an extension and a leading-bytes signature written as
 * uppercase hex. getFileTypeEnum reads the first eight bytes of a file, getFileHeadInfo turns them
 * into hex text, and getFileTypeByHeadInfo picks the first constant whose signature is a prefix of
 * that text. Lookups by code, extension or signature walk values() in declaration order, so where
 * constants share a code, extension or signature the earlier one wins or all are returned,
 * depending on the method.
 */
package com.alibaba.sdk.android.media.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum FileTypeEnum {

    TYPE_JPG(0x0, "jpg", "FFD8"),
    TYPE_GIF(0x1, "gif", "47494638"),
    TYPE_PNG(0x2, "png", "89504E47"),
    TYPE_BMP(0x3, "bmp", "424D"),
    TYPE_WEBP(0x23, "webp", "52494646"),
    TYPE_JS(0x4, "js", "FFFFFFFF"),
    TYPE_CSS(0x5, "css", "FFFFFFFF"),
    TYPE_DOC(0x6, "doc", "D0CF11E0"),
    TYPE_DOCX(0x7, "docx", "504B0304"),
    TYPE_XLS(0x8, "xls", "D0CF11E0"),
    TYPE_XLSX(0x9, "xlsx", "504B0304"),
    TYPE_PPT(0xa, "ppt", "D0CF11E0"),
    TYPE_PPTX(0xb, "pptx", "504B0304"),
    TYPE_HTML(0xc, "html", "FFFFFFFF"),
    TYPE_MP3(0xf, "mp3", "FFFFFFFF"),
    TYPE_AMR(0x1c, "amr", "FFFFFFFF"),
    TYPE_MEDIA(0xe, "flv", "FFFFFFFF"),
    /**
     * TYPE_OTHER shares the "zip" extension with TYPE_ZIP, so getByFormat("zip") returns both.
     */
    TYPE_OTHER(0x1e, "zip", "FFFFFFFF"),
    TYPE_ZIP(0x10, "zip", "FFFFFFFF"),
    TYPE_RAR(0x11, "rar", "FFFFFFFF"),
    TYPE_PSD(0x12, "psd", "FFFFFFFF"),
    TYPE_AI(0x13, "ai", "FFFFFFFF"),
    TYPE_FLA(0x14, "fla", "FFFFFFFF"),
    TYPE_TXT(0x15, "txt", "FFFFFFFF"),
    TYPE_MAX(0x16, "max", "FFFFFFFF"),
    TYPE_WMV(0x1b, "wmv", "FFFFFFFF"),
    TYPE_AVI(0x17, "avi", "FFFFFFFF"),
    TYPE_MP4(0x18, "mp4", "FFFFFFFF"),
    TYPE_APK(0x21, "apk", "FFFFFFFF"),
    /**
     * Shares code 0x18 with TYPE_MP4, which getByType returns first since it is declared earlier.
     */
    TYPE_IPA(0x18, "ipa", "FFFFFFFF"),
    TYPE_RMVB(0x1a, "rmvb", "FFFFFFFF"),
    TYPE_SWF(0x1d, "swf", "4657"),
    TYPE_SWF_CMS(0x1d, "swf", "4357"),
    TYPE_EXE(0x20, "exe", "FFFFFFFF"),
    TYPE_MP3_CHECK(0xf, "mp3", "4944"),
    TYPE_PDF(0xd, "pdf", "255044462D312E");

    private int type;

    private String format;

    private String headInfo;

    public int getType() {
        return type;
    }

    /**
     * The setters change the enum constant itself, so the new value is seen by every caller and by
     * all later lookups.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getHeadInfo() {
        return headInfo;
    }

    public void setHeadInfo(String headInfo) {
        this.headInfo = headInfo;
    }

    private FileTypeEnum(int type, String format, String headInfo) {
        this.type = type;
        this.format = format;
        this.headInfo = headInfo;
    }

    public Map<String, String> getFormatMap() {
        Map<String, String> m = new HashMap<String, String>();
        m.put(this.format, this.headInfo);
        return m;
    }


    /**
     * True for every constant whose signature is "FFFFFFFF", whatever its extension.
     */
    public boolean isPlainTxt() {
        if (this.headInfo.equals("FFFFFFFF")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first constant with this code, or null if none: 0xf gives TYPE_MP3, never
     * TYPE_MP3_CHECK.
     */
    public static FileTypeEnum getByType(int type) {
        FileTypeEnum[] fileTypes = FileTypeEnum.values();
        for (FileTypeEnum fileType : fileTypes) {
            if (fileType.getType() == type)
                return fileType;
        }
        return null;
    }

    public static List<FileTypeEnum> getByFormat(String format) {
        if (null == format) {
            return null;
        }
        List<FileTypeEnum> l = new ArrayList<FileTypeEnum>();
        FileTypeEnum[] fileTypes = FileTypeEnum.values();
        for (FileTypeEnum fileType : fileTypes) {
            // Matches the extension case-insensitively and can return several constants, e.g.
            // "mp3" gives TYPE_MP3 and TYPE_MP3_CHECK; returns null only for a null argument and
            // an empty list when nothing matches.
            if (fileType.getFormat().toLowerCase().equalsIgnoreCase(format)) {
                l.add(fileType);
            }
        }
        return l;
    }

    public static List<FileTypeEnum> getByHeadInfo(String headInfo) {
        if (null == headInfo) {
            return Collections.emptyList();
        }
        List<FileTypeEnum> l = new ArrayList<FileTypeEnum>();
        FileTypeEnum[] fileTypes = FileTypeEnum.values();
        for (FileTypeEnum fileType : fileTypes) {
            // A constant matches when its signature is a prefix of headInfo, so a header starting
            // with "D0CF11E0" matches TYPE_DOC, TYPE_XLS and TYPE_PPT alike.
            if (headInfo.startsWith(fileType.getHeadInfo())) {
                l.add(fileType);
            }
        }
        return l;
    }

    public static FileTypeEnum getFileTypeByHeadInfo(String headInfo) {
        if (null == headInfo) {
            return null;
        }
        FileTypeEnum[] fileTypes = FileTypeEnum.values();
        for (FileTypeEnum fileType : fileTypes) {
            // Same prefix test, but only the first hit counts, so any header starting with
            // "504B0304" resolves to TYPE_DOCX.
            if (headInfo.startsWith(fileType.getHeadInfo())) {
                return fileType;
            }
        }
        return null;
    }

    /**
     * check图片，通过文件头来check
     */
    public static boolean isImg(String headInfo) {
        List<FileTypeEnum> l = getByHeadInfo(headInfo);
        if (null == l) {
            return false;
        } else {
            // True if any signature match is BMP, GIF, JPG or PNG; TYPE_WEBP is not counted.
            for (FileTypeEnum fileType : l) {
                switch (fileType) {
                    case TYPE_BMP:
                    case TYPE_GIF:
                    case TYPE_JPG:
                    case TYPE_PNG:
                        return true;
                    default:

                }
            }
        }
        return false;
    }

    /**
     * check图片，通过type_flag来check
     */
    public static boolean isImg(int type) {

        // The code is resolved first, so a code shared by several constants is judged by the first
        // of them only.
        FileTypeEnum fileType = getByType(type);

        if (null == fileType) {
            return false;
        }

        switch (fileType) {
            case TYPE_BMP:
            case TYPE_GIF:
            case TYPE_PNG:
            case TYPE_JPG:
                return true;
            default:

        }
        return false;

    }

    public static String getFileHeadInfo(byte[] b) {
        byte[] code = new byte[8];
        // Takes at most the first eight bytes; shorter arrays are converted whole.
        if (b.length >= code.length) {
            code = new byte[8];
        } else {
            code = new byte[b.length];
        }
        System.arraycopy(b, 0, code, 0, code.length);
        StringBuilder builder = new StringBuilder();
        int v;
        for (int i = 0; i < code.length; i++) {
            // Each byte becomes two hex digits, padded with a leading zero: bytes 0x0A and 0xFF
            // give "0AFF".
            v = code[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                builder.append(0);
            }
            builder.append(hv);
        }
        return builder.toString().toUpperCase();
    }

    /**
     * 此方法用于获取此文件的文件类型
     *
     * @param file 文件
     * @return 返回此文件类型
     */
    public static FileTypeEnum getFileTypeEnum(final File file) {
        FileTypeEnum result = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] b = new byte[8];
            // The buffer stays eight bytes even if the file is shorter, so unread positions remain
            // zero and become "00" in the header text.
            in.read(b);
            result = getFileTypeByHeadInfo(getFileHeadInfo(b));
        } catch (Exception e) {
            // Any failure, including a missing file, is logged and yields null.
            Log.e("FileTypeEnum", "getFileType---exception:" + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
