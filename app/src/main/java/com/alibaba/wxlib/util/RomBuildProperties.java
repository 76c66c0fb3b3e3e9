// Stand-in for the IM SDK class RomBuildProperties (com.alibaba.wxlib.util.RomBuildProperties): the ROM's build properties, read from the system's build.prop file, and the package of the device's home launcher; MIUICheckUtil and EMUICheckUtil tell the ROM by them. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.wxlib.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class RomBuildProperties {
    private final Properties properties = new Properties();

    private RomBuildProperties() throws IOException {
        FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        try {
            properties.load(in);
        } finally {
            in.close();
        }
    }

    /** Reads the build properties afresh; throws when the file cannot be read. */
    public static RomBuildProperties getInstance() throws IOException {
        return new RomBuildProperties();
    }

    public String getProperty(String name) {
        return properties.getProperty(name);
    }

    public Set<Map.Entry<Object, Object>> entrySet() {
        return properties.entrySet();
    }

    public String getProperty(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

    /** Lets go of what was read. */
    public void close() {
        properties.clear();
    }

    /** The package of the launcher that answers the home intent, or null. */
    public static String getRomLauncher() {
        if (SysUtil.sApp == null) {
            return null;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo info = SysUtil.sApp.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
        } catch (Throwable e) {
            return null;
        }
    }
}
