/*
 * Loads a config body from a packaged asset file and wraps it as ConfigData for the given dataId.
 * get builds the object with buildConfig and, when it succeeds, stores it in this instance's
 * memory map and in the shared disk cache.
 */
package com.alibaba.wireless.configcenter.support.getter;

import com.alibaba.wireless.configcenter.model.ConfigData;
import com.alibaba.wireless.configcenter.model.ConfigDataBrief;
import com.alibaba.wireless.util.AppUtil;

import java.io.IOException;
import java.io.InputStream;

public class AssetConfigGetter extends BaseConfigGetter {
	private String configResId;

	public AssetConfigGetter(String configResId) {
		this.configResId = configResId;
	}

	@Override
	public ConfigData get(String dataId) {
		ConfigData configData = buildConfig(dataId);

		if (configData != null) {
			putMemoryCache(dataId, configData);
			putDiskCache(dataId, configData);
		}

		return configData;
	}

	/**
	 * Returns null when no asset name was given, the asset is empty, or opening or reading throws
	 * IOException. The lastModified stamp is the read time, so isExpried treats the result as
	 * fresh for one day.
	 */
	public ConfigData buildConfig(String dataId) {

		if (configResId == null) {
			return null;
		}
		try (InputStream is = AppUtil.getApplication().getAssets().open(configResId)) {

			if (is == null) {
				return null;
			}

			int length = is.available();

			if (length > 0) {

				byte[] res = new byte[length];
				is.read(res);

				ConfigData configData = new ConfigData();
				ConfigDataBrief configDataBrief = new ConfigDataBrief();
				configDataBrief.setDataId(dataId);
				configDataBrief.setLastModified(System.currentTimeMillis() + "");
				configData.setBrief(configDataBrief);
				// new String(res) decodes the bytes with the platform default charset.
				configData.setData(new String(res));

				return configData;

			}

		} catch (IOException e) {

		}

		return null;

	}
}
