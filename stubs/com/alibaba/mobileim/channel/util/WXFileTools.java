// Stand-in for the IM SDK class WXFileTools (com.alibaba.mobileim.channel.util.WXFileTools): the channel's file helpers; the work is done by the base library's com.alibaba.wxlib.util.WXFileTools.
package com.alibaba.mobileim.channel.util;

import java.io.File;

public class WXFileTools {
    private WXFileTools() {
    }

    public static boolean deleteFile(File file) {
        return com.alibaba.wxlib.util.WXFileTools.deleteFile(file);
    }

    public static boolean writeFile(String dir, String name, byte[] data) {
        return com.alibaba.wxlib.util.WXFileTools.writeFile(dir, name, data);
    }

    /** Copies a folder and all it holds. */
    public static boolean copyDirectory(File from, File to) {
        if (from == null || !from.isDirectory()) {
            return false;
        }
        if (!to.exists() && !to.mkdirs()) {
            return false;
        }
        File[] children = from.listFiles();
        boolean ok = true;
        if (children != null) {
            for (File c : children) {
                File target = new File(to, c.getName());
                ok &= c.isDirectory() ? copyDirectory(c, target) : com.alibaba.wxlib.util.WXFileTools.copyFile(c, target);
            }
        }
        return ok;
    }
}
