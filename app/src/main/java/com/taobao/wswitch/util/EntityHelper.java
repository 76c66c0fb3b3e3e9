/*
 * Static helpers that convert between JSON text and the switch models (string maps, Config,
 * ValidConfig, ConfigFile lists), pull the "result" field out of an MTOP response, and build the
 * string keys and notify-action names used for stored configs. Key builders join the app key, the
 * environment mode from getEnvModeStr and a group name with "$" separators, and getConfigNameByKey
 * reverses that split. ConfigContainer's singleton supplies the fallback app key and the
 * environment mode. Parse failures are logged as warnings and returned as null instead of thrown,
 * so callers must null-check.
 */
package com.taobao.wswitch.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.model.ConfigFile;
import com.taobao.wswitch.model.ValidConfig;
import com.taobao.wswitch.model.ValidConfigUnit;
import com.taobao.wswitch.model.XcmdGroupEntity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * 一些实体类模型的帮助类<br>
 */
public class EntityHelper {
	
	/**日志层级tag*/
    private static final String TAG = "wswitch.EntityHelper";
    
	/**
	 * string value to Map value<br>
	 * 
	 * @param content string value
	 * @return Map
	 */
	@SuppressWarnings("unchecked")
	public static Map<String, String> string2Map(final String content) {
		
		// Blank input gives an immutable empty map, while unparsable input falls through to a null
		// result, so callers can tell "nothing sent" from "bad JSON".
		if (StringUtils.isBlank(content)) {
			return Collections.EMPTY_MAP;
		}
		
		Map<String, String> map = null;
		try {
			map = JSON.parseObject(content, new TypeReference<Map<String, String>>() {});
		} catch (Exception e) {
			if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
				StringBuilder sb = new StringBuilder("[string2Map]string value to map action fail! content:");
				sb.append(content).append(",detail:");
				TBSdkLog.w(TAG, sb.toString(), e);
			}
		}
		
		return map;
		
	}
	
	/**
	 * string to Config value<br>
	 * 
	 * @param content string value
	 * @return Config
	 */
	public static Config string2Config(final String content) {
		
		// Unlike string2Map, only a truly empty string short-circuits here, and a parse failure
		// also yields null.
		if (StringUtils.isEmpty(content)) {
			return null;
		}
		
		Config config = null;
		try {
			config = JSON.parseObject(content, Config.class);
		} catch (Exception e) {
			if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
				StringBuilder sb = new StringBuilder("[string2Config]content to Config error,content:");
				sb.append(content).append(",detail:");
				TBSdkLog.w(TAG, sb.toString(), e);
			}
		}

		return config;
		
	}
	
	
	/**
	 * string 2 ValidConfig value<br>
	 * 
	 * @param content string
	 * @return ValidConfig
	 */
	public static ValidConfig string2ValidConfig(final String content) {
		
		if (StringUtils.isEmpty(content)) {
			return null;
		}
		
		// This map is only used to detect the "kcfgWithTimerMap" key; the full content is parsed
		// again below in one of two formats.
		Map<String, String> kvPair = string2Map(content);
		if (kvPair == null || kvPair.isEmpty()) {
			return null;
		}
		
		ValidConfig vconfig = null;
		//没有定时开关配置格式的配置以普通配置方式转化
		if (kvPair.get("kcfgWithTimerMap") == null) {
			// Plain-format content becomes a ValidConfig whose units carry only key and value; if
			// the Config has no usable data entries, cfg2vcfg returns null.
			Config config = EntityHelper.string2Config(content);
		    vconfig = EntityHelper.cfg2vcfg(config);
		} else {
			try {
				vconfig = JSON.parseObject(content, ValidConfig.class);
			} catch (Exception e) {
				if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
					StringBuilder sb = new StringBuilder("[string2ValidConfig]content to ValidConfig error,content:");
					sb.append(content).append(",detail:");
					TBSdkLog.w(TAG, sb.toString(), e);
				}
			}
			
		}
		
		return vconfig;
		
	}
	
	
	/**
	 * Config value to string<br>
	 * 
	 * @param config Config
	 * @return string
	 */
	public static String config2string(final Config config) {
		
		if (config == null) {
			return null;
		}
		
		return JSON.toJSONString(config);
		
	}
	
	
	/**
	 * ValidConfig value to string<br>
	 * 
	 * @param vconfig ValidConfig
	 * @return string
	 */
	public static String vconfig2string(final ValidConfig vconfig) {
		
		if (vconfig == null) {
			return null;
		}
		
		return JSON.toJSONString(vconfig);
		
	}
	
	
	/**
	 * 返回非空的mtop result json->result字段值<br>
	 * 
	 * @param res BaseOutDo
	 * @return string, return null if no detail result
	 */
	public static String getMtopResultDetail(final BaseOutDo res) {
		
		if (res == null) {
			TBSdkLog.w(TAG, "[getMtopResultDetail]mtop result BaseOutDo is null!");
			return null;
		}
		
		String result = null;
		// A non-empty data string that is not a JSON object gives a null or empty map and ends in
		// null below.
		String data = (String)res.getData();
		if (StringUtils.isEmpty(data)) {
			TBSdkLog.w(TAG, "[getMtopResultDetail]mtop data result is null,api is:" + res.getApi());
			return null;
		}
		
		Map<String, String> resultMap = EntityHelper.string2Map(data);
		if (resultMap == null || resultMap.isEmpty()) {
			TBSdkLog.w(TAG, "[getMtopResultDetail]mtop data result map is null,api is:");
			return null;
		}
		
		// Null when the object has no "result" key.
		result = resultMap.get("result");
		
		return result;
		
	}
	
	
	/**
	 * string value 2 ConfigFile value<br>
	 * 
	 * @param content string
	 * @return List<ConfigFile>
	 */
	public static List<ConfigFile> result2CfgFileList(final String content) {
		
		List<ConfigFile> list = null;
		if (StringUtils.isEmpty(content)) {
			return null;
		}
		
		try {
			// Expects a JSON array of ConfigFile objects; on a parse error the list stays null.
			list = JSON.parseArray(content, ConfigFile.class);
		} catch (Exception e) {
			if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
				StringBuilder sb = new StringBuilder("[result2CfgFileList]mtop result to ConfigFile list error,result:");
				sb.append(content).append(",detail:");
				TBSdkLog.w(TAG, sb.toString(), e);
			}
		}
		
		return list;
		
	}
	
	
	
	/**
	 * 得到本地配置Config value的key<br>
	 * 
	 * @param appKey application key
	 * @param groupName groupName
	 * @return string
	 */
	public static String getConfigNameKey(final String appKey, final String groupName) {
		
		if (StringUtils.isEmpty(groupName)) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder(32);
		// An empty app key falls back to the container's own app key, so the result is never null
		// once groupName is present.
		if (StringUtils.isEmpty(appKey)) {
			sb.append(ConfigContainer.getInstance().getmAppKey());
		} else {
			sb.append(appKey);
		}
		
		// Example: app key "a" and group "g" give "a$<mode>$g", where <mode> is the string from
		// getEnvModeStr.
		sb.append("$").append(getEnvModeStr());
		sb.append("$").append(groupName);
		
		return sb.toString();
		
	}
	
	
	/**
	 * 得到本地配置项的key值前缀<br>
	 * 
	 * @param appKey application key
	 * @return string
	 */
	public static String getConfigNameKeyPrefix(final String appKey) {
		
		// Gives the first two segments of a getConfigNameKey key, "appKey$mode", with no trailing
		// "$" and no fallback to the container's app key.
		if (StringUtils.isBlank(appKey)) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder(20);
		sb.append(appKey).append("$").append(getEnvModeStr());
		
		return sb.toString();
		
	}
	
	
	/**
	 * 从configNameKey 得到groupName<br>
	 * 
	 * @param configNameKey configNameKey
	 * @return string
	 */
	public static String getConfigNameByKey(final String configNameKey) {
		
		if (StringUtils.isEmpty(configNameKey)) {
			return null;
		}
		
		// The pattern is escaped because split takes a regex and a bare "$" would match end of
		// input. Only the third piece is returned, so a group name that itself contains "$" comes
		// back truncated.
		String[] details = configNameKey.split("\\$");
		if (details.length < 3) {
			return null;
		}
		
		return details[2];
		
	}
	
	/**
	 * 得到本地配置Config项缓存的key<br>
	 * 
	 * @param appKey application key
	 * @param groupName groupName
	 * @param configVersion configVersion
	 * @return string
	 */
	public static String getConfigKey(final String appKey, final String groupName, final String configVersion) {
		
		if (StringUtils.isEmpty(groupName)) {
			return null;
		}
		
		String configKey = EntityHelper.getConfigNameKey(appKey, groupName);
		// The version is appended with no separator: "a$<mode>$g" plus "3" gives "a$<mode>$g3",
		// and getConfigNameByKey on that returns "g3".
		if (!StringUtils.isEmpty(configVersion)) {
			configKey += configVersion;
		}
		
		return configKey;
		
	}
	
	
	/**
	 * 检查该配置项是否需要回执<br>
	 * 
	 * @param configStatus config status
	 * @return true:needed
	 */
	public static boolean isReceiptedNeeded(final int configStatus) {
		boolean ret = false;
		
		// Zero and negative statuses always mean no receipt; otherwise bit 0 decides, e.g. 5 &
		// 0x01 = 1 gives true and 4 gives false.
		if (configStatus <= 0) {

		} else {
			int status = configStatus;
			status = status & 0x01;
			if (status == 1) {
				ret = true;
			}
		}
		
		return ret;
	}
	
	
	/**
	 * 检查该配置变更是否需要强制更新<br>
	 * 
	 * @param configStatus config urgent status
	 * @return true:forceUpdate Needed
	 */
	public static boolean isForceUpdateNeeded(final int configStatus) {
		if(configStatus <= 0){
			return false;
		}
		
		// Bit 2 marks a forced update: 4 or 5 gives true, 3 gives false.
		return ((configStatus & 0x04) == 0x04);
	}
	
	
	/**
	 * 将ValidConfig转化为没有定时开启配置基础上的Config<br>
	 * 
	 * @param vc ValidConfig value
	 * @return 普通Config
	 */
	public static Config vcfg2cfg(final ValidConfig vc) {
		
		if (vc == null) {
			return null;
		}
		
		Config cfg = new Config();
		cfg.setConfigName(vc.getConfigName());
		
		// Timer details are not copied; the plain Config holds only the values that
		// selectAllValues returns.
		Map<String, String> data = vc.selectAllValues();
		cfg.setData(data);
		cfg.setId(vc.getId());
		cfg.setLastUpdateTime(vc.getLastUpdateTime());
		cfg.setRefer(vc.getRefer());
		cfg.setStatus(vc.getStatus());
		cfg.setVersion(vc.getVersion());
		
		return cfg;
		
	}
	
	
	/**
	 * 将Config转化为有定时开启配置的ValidConfig<br>
	 * 
	 * @param config Config
	 * @return ValidConfig
	 */
	public static ValidConfig cfg2vcfg(final Config config) {
		
		if (config == null) {
			return null;
		}
		
		Map<String, String> data = config.getData();
		// A Config without data gives null instead of an empty ValidConfig.
		if (data == null || data.isEmpty()) {
			return null;
		}
		
		Map<String, ValidConfigUnit> kcfgWithTimerMap = new HashMap<String, ValidConfigUnit>(data.size());
		for (Iterator<Entry<String, String>> it = data.entrySet().iterator(); it.hasNext();) {
			Entry<String, String> entry = it.next();
			
			String key = entry.getKey();
			// Blank keys are dropped, but null values are kept as units.
			if (StringUtils.isBlank(key)) {
				continue;
			}
			
			String value = entry.getValue();
			ValidConfigUnit vcu = new ValidConfigUnit(key, value);
			kcfgWithTimerMap.put(key, vcu);
			
		}
		
		// Null also results when every key was blank.
		if (kcfgWithTimerMap.isEmpty()) {
			return null;
		}
		
		ValidConfig vconfig = new ValidConfig();
		vconfig.setId(config.getId());
		vconfig.setConfigName(config.getConfigName());
		vconfig.setRefer(config.getRefer());
		vconfig.setVersion(config.getVersion());
		vconfig.setStatus(config.getStatus());
		vconfig.setLastUpdateTime(config.getLastUpdateTime());
		
		vconfig.setKcfgWithTimerMap(kcfgWithTimerMap);
		
		return vconfig;
		
	}
	
	
	/**
	 * string 2 Long value<br>
	 * 
	 * @param value string
	 * @return Long, return null if failed
	 */
	private static Long string2Long(final String value) {
		
		// Blank or non-numeric text yields null, so a unit's startTime or stopTime may be null.
		if (StringUtils.isBlank(value)) {
			return null;
		}
		
		Long ret = null;
		
		try {
			ret = Long.valueOf(value);
		} catch (Exception e) {
			if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
				StringBuilder sb = new StringBuilder("[string2Long]string to Long value fail! value:");
				sb.append(value).append(",detail:");
				TBSdkLog.w(TAG, sb.toString(), e);
			}
		}
		
		return ret;
		
	}
	
	
	/**
	 * get config key value detail from content string of kvpair json<br>
	 * 
	 * @param contents kvpair json
	 * @return config units by key, null if the contents cannot be parsed
	 */
	public static Map<String, ValidConfigUnit> getConfigKeyValueDetailByJson(final String contents) {
		
		// Three outcomes: blank input returns an empty map, unparsable JSON returns null, and
		// parsed content returns one unit per non-blank key/value pair.
		Map<String, ValidConfigUnit> contentDetailMap = new HashMap<String, ValidConfigUnit>();
		if (StringUtils.isBlank(contents)) {
			return contentDetailMap;
		}
		
		Map<String, String> kvPairs = EntityHelper.string2Map(contents);
		if (kvPairs == null) {
			return null;
		} else if (kvPairs.isEmpty()) {
			return contentDetailMap;
		} else {
			String cfgExtContent = kvPairs.get("extCfgAttrs");
			//key:cfgKey, value:restore,startTime,endTime
			Map<String, List<String>> extCfgDetails = new HashMap<String, List<String>>();
			if (!StringUtils.isBlank(cfgExtContent)) {
				try {
					// The "extCfgAttrs" value is itself parsed as JSON mapping each config key to
					// a list; if parsing fails the empty map stays, so no unit gets timer data.
					extCfgDetails = JSON.parseObject(cfgExtContent, new TypeReference<Map<String, List<String>>>() {});
				} catch (Exception e) {
					if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.WarnEnable)) {
						StringBuilder sb = new StringBuilder("[string2Long]config ext content to Map action fail!");
						sb.append("extContent:").append(extCfgDetails).append(",detail:");
						TBSdkLog.w(TAG, sb.toString(), e);
					}
				}
			} 
			
			//remove ext config kvPair
			kvPairs.remove("extCfgAttrs");
			
			/**构造该配置项明细，如定时开启的startTime和stopTime等***/
			for (Iterator<Entry<String, String>> it = kvPairs.entrySet().iterator(); it.hasNext();) {
				Entry<String, String> entry = it.next();
				
				String key = entry.getKey();
				String value = entry.getValue();
				//空字符串跳过
				if (StringUtils.isBlank(key) || StringUtils.isBlank(value)) {
					continue;
				}
				ValidConfigUnit vcu = new ValidConfigUnit(key, value);
				
				List<String> extDetail = extCfgDetails.get(key);
				// A timer list needs at least three items in the order restore value, start time,
				// stop time; extra items are ignored. Example: ["off","1000","2000"] for key "k"
				// gives restoreValue "off", startTime 1000 and stopTime 2000.
				if (extDetail == null || extDetail.isEmpty() || extDetail.size() < 3) {
					//无定时开启配置
				} else {
					vcu.restoreValue = extDetail.get(0);
					vcu.startTime = string2Long(extDetail.get(1));
					vcu.stopTime = string2Long(extDetail.get(2));
				}
				
				contentDetailMap.put(key, vcu);
				
			}
			
		}
		
		return contentDetailMap;
		
	}
	
	
	/**
	 * 判定该心跳实体是否合法，主要验证groupName，randKey和version字段：<br>
	 * 1.这三个字段中任一为空时返回false<br>
	 * 2.xcmdGroupEntity为空时，也会返回false<br>
	 * 
	 * @param xcmdGroupEntity heartbeat entity
	 * @return true:legal
	 */
	public static boolean isXcmdGroupEntityLegal(final XcmdGroupEntity xcmdGroupEntity) {
		
		// The checks run in order, and the first null entity or blank field returns false.
		if (xcmdGroupEntity == null) {
			return false;
		} else if (StringUtils.isBlank(xcmdGroupEntity.g)) {
			return false;
		} else if (StringUtils.isBlank(xcmdGroupEntity.r)) {
			return false;
		} else if (StringUtils.isBlank(xcmdGroupEntity.v)) {
			return false;
		}
		
		return true;
		
	}
	
	
	/**
	 * 由groupName得到IAction name<br>
	 * 
	 * @param appKey application key
	 * @param gName group name
	 * @return IAction name
	 */
	public static String getIActionNameByGroupName(final String appKey, final String gName) {
		
		// No null checks here: a null appKey or gName is appended as the text "null". The result
		// has the form prefix_appKey_mode_gName.
		StringBuilder sb = new StringBuilder(128);
		sb.append("com.taobao.taobao.config.update.notify").append("_"); 
		sb.append(appKey).append("_");
		sb.append(EntityHelper.getEnvModeStr()).append("_"); 
		sb.append(gName);
		
		return sb.toString();
		
	}
	
	/**
	 * 由appKey得到IActionName<br>
	 * 
	 * @param appKey appKey
	 * @return name
	 */
	public static String getIActionNameByAppKey(final String appKey) {
		
		// A blank app key gives the bare prefix; otherwise "_appKey" is added without the
		// environment mode, unlike the group-level name.
		if (StringUtils.isBlank(appKey)) {
			return "com.taobao.taobao.config.update.notify";
		}
		
		StringBuilder sb = new StringBuilder(64);
		sb.append("com.taobao.taobao.config.update.notify");
		sb.append("_").append(appKey);
		
		return sb.toString();
		
	}
	
	
	 /**
     * 类型转换<br>
     */
    public static Long toLong(final Object value, Long def) {
        Long ret = def;
        if (value != null) {
            // Long, Integer, Short and Byte are widened directly. Any other object is parsed from
            // its string form, so a Double 3.0 becomes "3.0", fails to parse, and returns def.
            if (value instanceof Long) {
                ret = (Long) value;
            } else if (value instanceof Integer) {
                ret = Long.valueOf(((Integer) value).longValue());
            } else if (value instanceof Short) {
                ret = Long.valueOf(((Short) value).longValue());
            } else if (value instanceof Byte) {
                ret = Long.valueOf(((Byte) value).longValue());
            } else {
                try {
					ret = Long.parseLong(String.valueOf(value));
				} catch (Exception e) {
					//ignore it
				}
            }
        }
        return ret;
    }
	
    
    /**
	 * 返回EnvMode的字符串型<br>
	 * 
	 * @return String of EnvModeEnum value, {@code EnvModeEnum.TEST_SANDBOX} is reported as {@code EnvModeEnum.TEST}
	 */
    public static String getEnvModeStr() {
		EnvModeEnum envMode = ConfigContainer.getInstance().envMode;
		// Sandbox mode is reported as TEST, so keys and action names built from it match those of
		// the test environment.
		return EnvModeEnum.TEST_SANDBOX == envMode?String.valueOf(EnvModeEnum.TEST.getEnvMode()):String.valueOf(envMode.getEnvMode());
	}
	    
}
