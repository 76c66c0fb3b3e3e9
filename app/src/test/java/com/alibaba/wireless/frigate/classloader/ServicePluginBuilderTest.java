package com.alibaba.wireless.frigate.classloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plugin apks copied out of the assets into the app's own folders. */
@RunWith(RobolectricTestRunner.class)
public class ServicePluginBuilderTest {

    @Test
    public void anAppUpdateRewritesEveryInstalledPlugin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "2.0";
        File dir = context.getDir(ServicePluginBuilder.DEX_INSTALL_DIR_PATH, Context.MODE_PRIVATE);
        for (String id : new String[] {"a.apk", "b.apk"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, id))) {
                out.write("old".getBytes(StandardCharsets.UTF_8));
            }
        }
        context.getSharedPreferences(ServicePluginBuilder.PLUGIN_SETTING, Context.MODE_PRIVATE).edit()
                .putString(ServicePluginBuilder.APK_VERSION, "previous").commit();

        ServicePluginBuilder builder = new ServicePluginBuilder(context);
        builder.buildPluginInfo(new ByteArrayInputStream("new".getBytes(StandardCharsets.UTF_8)), "a.apk");
        builder.buildPluginInfo(new ByteArrayInputStream("new".getBytes(StandardCharsets.UTF_8)), "b.apk");

        assertEquals("new", new String(Files.readAllBytes(new File(dir, "a.apk").toPath()), StandardCharsets.UTF_8));
        assertEquals("new", new String(Files.readAllBytes(new File(dir, "b.apk").toPath()), StandardCharsets.UTF_8));
    }
}
