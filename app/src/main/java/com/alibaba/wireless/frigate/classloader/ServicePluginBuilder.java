/*
 * Copies a plugin APK from a stream into app-private storage, unpacks its native libraries, and
 * wraps it in a DexClassLoader whose parent is the app's class loader. The stream is written when
 * the file is missing, or when the recorded host version for that plugin id differs from the
 * current one. Otherwise the file already on disk is reused and the stream is not read. Version
 * records live in a private SharedPreferences file, keyed per plugin id.
 */
package com.alibaba.wireless.frigate.classloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.wireless.frigate.util.FileUtil;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * 构建插件里面的内容，创建ServicePlugin
 * 
 */
public class ServicePluginBuilder {
	
	private static final String TAG = ServicePluginBuilder.class.getSimpleName();
	
	public static String DEX_INSTALL_DIR_PATH = "dex_dir";
	public static String DEX_INSTALL_DIR_OPTIMIZED_PATH = "dex_optimized_dir";
	public static String LIB_SO_DIR_PATH = "lib_so_dir";

	public static String DEX_INSTALL_FILE_NAME = "DynamicLoad.apk";
	
	public static String PLUGIN_SETTING = "plugin_setting"; 
	public static String APK_VERSION = "apk_version";
	
	private Context context;
	
	public ServicePluginBuilder(Context context) {
		this.context = context;
	}
	
	@SuppressLint("NewApi")
	public ServicePlugin buildPluginInfo(InputStream apkInput, String pluginId) {
		ServicePlugin servicePlugin = new ServicePlugin();
		servicePlugin.pluginId = pluginId;
		
		String installPath = FileUtil.createFile(context.getApplicationContext(), DEX_INSTALL_DIR_PATH).getAbsolutePath();
		File dex_install_file = new File(installPath, servicePlugin.pluginId);
		servicePlugin.pluginInstallApk = dex_install_file.getAbsolutePath();
		
		// The part of the id before its first dot names the per-plugin folders: for example, an id
		// "foo.apk" gives "dex_optimized_dir_foo" and "lib_so_dir_foo" as names passed to
		// FileUtil.createFile.
		String expanedAppName = pluginId.split("\\.")[0];
		String dexInstallOptimizedPath = FileUtil.createFile(context.getApplicationContext(), DEX_INSTALL_DIR_OPTIMIZED_PATH + "_" + expanedAppName).getAbsolutePath();
		
		String libInstallPath = FileUtil.createFile(context.getApplicationContext(), LIB_SO_DIR_PATH + "_" + expanedAppName).getAbsolutePath();
		
		try {
			// An existing file is replaced only when isNeedReInstall reports a changed version,
			// and that call also stores the new version.
			if(dex_install_file.exists()) {
				if(isNeedReInstall(pluginId)) {
					dex_install_file.delete();
					dex_install_file.createNewFile();
					FileUtil.writeToFile(apkInput, dex_install_file);
					extractLibFile(context, dex_install_file, libInstallPath);
				}
			} else {
				FileUtil.writeToFile(apkInput, dex_install_file);
				extractLibFile(context, dex_install_file, libInstallPath);
			}
		} catch (IOException e) {
			Log.e(TAG, "", e);
			dex_install_file.delete();
			return null;
		}
		
		// Built both for a freshly written file and for a reused one. Native libraries are looked
		// up in libInstallPath.
		servicePlugin.pluginClassLoader = new DexClassLoader(dex_install_file.getAbsolutePath(), dexInstallOptimizedPath, libInstallPath, context.getClassLoader());
		
		return servicePlugin;
	}
	
	/**
	 * Records the current version for this plugin as a side effect, so a second call for it with
	 * no version change returns false. Each plugin keeps its own recorded version.
	 */
	private boolean isNeedReInstall(String pluginId) {
		boolean isNeedRenstall = false;
		
		String version = getVersion();
		SharedPreferences sp = context.getSharedPreferences(PLUGIN_SETTING, Context.MODE_PRIVATE);
		// For example, the id "foo.apk" gives the key "apk_version_foo.apk"; a missing key reads
		// as the default.
		String lastVersion = sp.getString(APK_VERSION + "_" + pluginId, "");
		// If getVersion returned null, this comparison is always false, so the plugin is rewritten
		// on every build.
		if(!lastVersion.equals(version)) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(APK_VERSION + "_" + pluginId, version);
			// commit writes synchronously, so the new version is stored before the APK is
			// rewritten.
			editor.commit();
			
			isNeedRenstall = true;
		}
		
		return isNeedRenstall;
	}
	
	/**
	 * A failure here is only logged; buildPluginInfo still goes on to create the class loader.
	 */
	private static void extractLibFile(Context context, File originFile, String libPath) {
		ZipFile appZip;
		try {
			appZip = new ZipFile(originFile, ZipFile.OPEN_READ);
			FileUtil.extractLibFile(appZip, new File(libPath));
		} catch (IOException e) {
			Log.e(TAG, "", e);
		}
	}
	
	/**
	 * Returns the host app's versionName, or null if the package lookup throws.
	 */
	public String getVersion() {
		String version = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm
					.getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
			
		}
		
		return version;
	}
}
