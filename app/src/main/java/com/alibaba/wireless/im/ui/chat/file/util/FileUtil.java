/*
 * File helpers for chat file items: an MD5 fingerprint of a file's contents, a size string
 * delegated to the message kit's formatter, and a type icon chosen from a file name's extension.
 * The three methods share no state and can be called in any order.
 */
package com.alibaba.wireless.im.ui.chat.file.util;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.wireless.R;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileUtil {
    /**
     * Returns null when the argument is not a regular file, for example a directory or a missing
     * path.
     */
    public static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            // The file is streamed through the digest in 1024-byte chunks, so memory use does not
            // grow with file size.
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
            return null;
        }
        // Signum 1 reads the digest as a positive number. The hex text is lower case and has no
        // leading zeros, so it can be shorter than 32 characters.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }

    /** The size as the file lists show it (B, K, M, G). */
    public static String formatFileSize(long size) {
        return com.taobao.message.kit.file.FileUtil.formatFileSize(size);
    }

    /**
     * The file-type logo of a file by its name's extension (pdf, word, excel); other types get
     * the plain file logo.
     */
    public static void setFileIcon(Context context, ImageView imageView, String fileName) {
        String extension = "";
        if (fileName != null) {
            // The extension is taken after the last dot only, so "report.final.PDF" gives "pdf". A
            // null name, a name without a dot or one ending in a dot leaves the extension empty
            // and falls through to the default icon.
            int dot = fileName.lastIndexOf('.');
            if (dot >= 0) {
                extension = fileName.substring(dot + 1).toLowerCase();
            }
        }
        int icon;
        if ("pdf".equals(extension)) {
            icon = R.drawable.aliwx_ft_item_logo_pdf;
        } else if ("doc".equals(extension) || "docx".equals(extension)) {
            icon = R.drawable.aliwx_ft_item_logo_doc;
        } else if ("xls".equals(extension) || "xlsx".equals(extension)) {
            icon = R.drawable.aliwx_ft_item_logo_xlsx;
        } else {
            icon = R.drawable.aliwx_ft_item_logo_bg_default;
        }
        // Unlike FileTransferViewHelper.setItemLogo, this sets the image content rather than the
        // background and shows no text label.
        imageView.setImageResource(icon);
    }
}
