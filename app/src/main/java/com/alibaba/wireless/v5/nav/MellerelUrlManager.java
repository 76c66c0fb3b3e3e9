/*
 * Keeps an in-memory set of URL strings and answers exact-match lookups against it through
 * isInMellerelUrlBlackList. The set is filled by parseConfig in two cases: lazily, when a lookup
 * finds it empty, and whenever the config listener from registerDiamondChanged delivers new text.
 * Each fill merges four sources: the text stored in CommonPreferences, the lines of a bundled
 * asset file, the plugin URLs, and every URL added at runtime. Entries are only ever added, so a
 * refill keeps everything already present.
 */
package com.alibaba.wireless.v5.nav;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.config.ConfigChangeListener;
import com.alibaba.wireless.config.ConfigService;
import com.alibaba.wireless.config.model.ConfigData;
import com.alibaba.wireless.config.support.ConfigServiceSupport;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.plugin.AliPlugin;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the set of URLs checked by isInMellerelUrlBlackList, merged from the stored remote config,
 * a bundled asset file, plugin URLs and URLs added at runtime.
 */
public class MellerelUrlManager {
	private static final String LOCAL_CONFIG_FILE = "mellerel_url_blacklist.txt";
	private static final Pattern DOMAIN_PATTERN = Pattern.compile("(?:[^.]+\\.)?(?:m\\.)?1688.com");
	private final String URL_DIAMOND_DATA_ID = "mellerelDomainBlacklist";
	private final String URL_BLACK_LIST = "mellerelUrlList";
	private static MellerelUrlManager instance = null;
	/**
	 * Backed by a ConcurrentHashMap, so adds from the config callback and contains checks can run
	 * without an external lock.
	 */
	private final Set<String> mSpecialUrlSet = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
	/**
	 * Runtime additions are recorded here as well, so that every later parseConfig merges them
	 * into mSpecialUrlSet again.
	 */
	private final Set<String> additionalSpecialUrlSet = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

	/**
	 * Lazily created on the first call and shared by all callers afterwards.
	 */
	public static MellerelUrlManager getInstance() {
		if (instance == null) {
			instance = new MellerelUrlManager();
		}
		return instance;
	}

	/**
	 * On each non-null change, the raw text is persisted first and then parsed, because
	 * parseConfig reads the value back from preferences rather than taking it as an argument.
	 */
	public void registerDiamondChanged() {
	    ConfigService configService = ConfigServiceSupport.instance();
	    configService.registConfigChangeListener(URL_DIAMOND_DATA_ID, new ConfigChangeListener() {

			@Override
			public void onConfigChange(ConfigData configChangeData) {
				String conf = configChangeData.getData();
				if (conf != null) {
					saveConfig(conf);
					parseConfig();
				}		        
			}	    	
	    });
	}
	
	/**
	 * Treats the stored text as one URL per line and trims each line. A missing or empty value
	 * skips only that step; the asset file, plugin URLs and runtime URLs are still merged. An
	 * IOException from the string reader is swallowed.
	 */
	private void parseConfig() {
	    if (mSpecialUrlSet != null) {
	    	String mellerelBlackUrls = CommonPreferences.getInstance(AppUtil.getApplication()).getString(URL_BLACK_LIST);
			if (!TextUtils.isEmpty(mellerelBlackUrls)) {
	    		BufferedReader reader = new BufferedReader(new StringReader(mellerelBlackUrls));
	    		String urlStr;
	    		try {
					while((urlStr = reader.readLine()) != null) {
					     mSpecialUrlSet.add(urlStr.trim());
					  }
				} catch (IOException e) {
				}
	    	}
			

			getConfigFromLocalFile();
			// Plugin URLs are added as given, without trimming.
			for(String pluginUrl: AliPlugin.getPluginUrls()) {
			    mSpecialUrlSet.add(pluginUrl);
			}
			mSpecialUrlSet.addAll(additionalSpecialUrlSet);
		}		
	}
	
	private void saveConfig(String conf) {
    	CommonPreferences.getInstance(AppUtil.getApplication()).setString(URL_BLACK_LIST, conf);
	}
	
	public String matchUrl(String url) {
		Matcher match = DOMAIN_PATTERN.matcher(url);
		if (match.matches()) {
			return match.group();
		}
		return null;
	}
	
	/**
	 * Comparison is an exact string match with no normalization. If every source is empty, the set
	 * stays empty and parseConfig runs again on each call.
	 */
	public boolean isInMellerelUrlBlackList(String url) {
		if (mSpecialUrlSet.isEmpty()) {
			parseConfig();
		}
		return mSpecialUrlSet.contains(url);
	}
	
	/**
	 * One trimmed URL per line of the bundled asset. A missing or unreadable asset is logged
	 * rather than thrown, so the other sources still load.
	 */
	public void getConfigFromLocalFile() {
		AssetManager mAssetManager = AppUtil.getApplication().getAssets();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(mAssetManager.open(LOCAL_CONFIG_FILE)));  
			String line = null;
            while ( ( line = reader.readLine() ) != null ) {  
            	mSpecialUrlSet.add(line.trim());
            }         
		} catch (IOException e) {
			Log.e("MellerelUrlManager", "Init local " + LOCAL_CONFIG_FILE + " fail!", e);
		} finally {
			IOUtils.close(reader);
		}
	}

	/**
	 * Added to the live set so the URL matches immediately, and to the separate set so it survives
	 * into later refills.
	 */
	public void addAdditionalSpecialUrl(String url) {
		mSpecialUrlSet.add(url);
		additionalSpecialUrlSet.add(url);
	}
}
