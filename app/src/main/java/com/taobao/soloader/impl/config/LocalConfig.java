// Stand-in for the outside class LocalConfig (com.taobao.soloader.impl.config, not served): the SoLoader remote .so SDK; no library is downloaded here: the members that the app calls.
package com.taobao.soloader.impl.config;

import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;
import com.taobao.soloader.impl.sosource.FileSoSource;
import com.taobao.soloader.object.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A test config read from a properties file. It is in use only while the file exists; "names"
 * lists the so names and each name's entry gives the path of its file. Saved values stay in
 * memory.
 */
public class LocalConfig extends Config {
    private final File file;
    private final Properties properties = new Properties();

    public LocalConfig() {
        this(null);
    }

    public LocalConfig(File file) {
        this.file = file;
        if (file != null && file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (Throwable t) {
                properties.clear();
            }
        }
    }

    @Override
    public String get(String name, String defaultValue) {
        return properties.getProperty(name, defaultValue);
    }

    @Override
    public void save(String key, String value) {
        if (key != null && value != null) {
            properties.setProperty(key, value);
        }
    }

    @Override
    public boolean enabled() {
        return file != null && file.isFile();
    }

    @Override
    public Map<String, SoSource> prepareSoSourceMap() {
        Map<String, SoSource> map = new HashMap<>();
        List<String> names = SoLoaderUtils.soNamesToList(get("names", ""));
        if (names == null) {
            return map;
        }
        for (String name : names) {
            String path = get(name, null);
            if (path != null) {
                map.put(name, new FileSoSource(path));
            }
        }
        return map;
    }
}
