package com.alibaba.wireless.spacex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.util.AppUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import javax.security.auth.x500.X500Principal;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The config cache reads back the configs it stored, and nothing else that lies in its files. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    @Test
    public void aStoredConfigComesBackAndAForeignObjectDoesNot() throws Exception {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        ConfigDataModel config = new ConfigDataModel();
        config.bizGroup = "home";
        config.dataKey = "banner";
        JSONObject value = new JSONObject();
        value.put("title", "源头好货");
        config.dataValue = value;
        FileUtil.persistentObject(config, FileUtil.getStorePath("home"), "banner");

        ConfigDataModel back = FileUtil.restoreObject(FileUtil.getStorePath("home"), "banner");
        assertEquals("源头好货", ((JSONObject) back.dataValue).getString("title"));

        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "spacex_dir/home/banner");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new X500Principal("CN=other"));
        }
        assertNull(FileUtil.restoreObject(FileUtil.getStorePath("home"), "banner"));
    }
}
