/*
 * Holds one plugin's descriptive, download and install state as a mutable bean, with string scene
 * and type codes and integer status and strategy codes declared as constants. Apart from plain
 * accessors, only three parts carry logic. getStatus reports any "wap" plugin as in use whatever
 * status was stored, equals and hashCode compare only the key, and increaseFailures and
 * resetFailures maintain a failure counter. The key therefore has to be set before an instance is
 * hashed or used as the receiver of equals.
 */
package com.alibaba.wireless.plugin;

import java.util.Date;

public class PluginVO {

	/**
	 * Nothing in this class checks the scene or group fields against these codes; setScene and
	 * setGroup store any string.
	 */
	public static final String SCENE_NONE = "none";
	public static final String SCENE_BUYER = "v6_alibuy";
	public static final String SCENE_SELLER = "v6_alisell";
	public static final String SCENE_MAIN = "home";
	public static final String SCENE_SERVICE = "v6_service";
	
	//group
	public static final String SCENE_GROUP_BUYER = "android_v6_alibuy";
	public static final String SCENE_GROUP_SELLER = "android_v6_alisell";
	public static final String V6_SCENE_SERVICE= "v6_discovery";
	
	/**
	 * TYPE_WAP is the only type value this class itself reacts to, in getStatus.
	 */
	public static final String TYPE_WAP = "wap";
	public static final String TYPE_WING = "wing";

	//未安装
	public static final int STATUS_NOT_INSTALL = 0;
	//需要更新
	public static final int STATUS_TO_BE_UPDATE = 1;
	//正在安装
	public static final int STATUS_INSTALLING = 2;
	//新插件
	public static final int STATUS_NEW = 3;
	//在用
	public static final int STATUS_USED = 4;
	
	/**
	 * The strategy constants start at 1, so installStrategy, updateStrategy and releaseStrategy,
	 * which default to 0, match none of them until a setter is called; the setters accept any int.
	 */
	public static final int INSTALL_STRATEGY_ENFORCE = 1;//强制安装
	public static final int INSTALL_STRATEGY_PROMPT = 2;//提示安装
	public static final int INSTALL_STRATEGY_WIFI = 3;//省流量安装
	
	public static final int UPDATE_STRATEGY_ENFORCE = 1;//旧版本直更
	public static final int UPDATE_STRATEGY_ENFORCE_PROMPT = 2;//强制提示更新
	public static final int UPDATE_STRATEGY_PROMPT = 3;//提示更新
	
	public static final int RELEASE_STRAGTEGY_ALL = 1;//全量升级
	public static final int RELEASE_STRAGTEGY_INCR = 2;//增量升级
	public static final int RELEASE_STRAGTEGY_GRAY = 3;//灰度升级
	
	/**
	 * LEVEL_NORMAL is 0, so an unset level already counts as normal.
	 */
	public static final int LEVEL_NORMAL = 0;//普通插件优先级
	public static final int LEVEL_RESOURCE = 1;//需要把资源包更新到应用的插件
	
	private long id;
	private String name;
	private String key;
	private String secret;
	private String icon;
	private String type;
	private String downloadUrl;
	/**
	 * The index is stored as given; this class never compares it with downloadUrl or advances it.
	 */
	private int downloadUrlIndex = 0;//默认指向第0个
	private String homeUrl;//首页
	private String desc;
	/**
	 * Boxed Integer, so getOrder returns null while unset, and unboxing that result throws
	 * NullPointerException.
	 */
	private Integer order;
	private String scene;
	private Date latestUseDate;
	
	//ps. 如果type = "wap"，则status = 4;
	private int status = STATUS_NOT_INSTALL;
	private int msgCount;
	private int downloadProgress = 0;//插件下载进度
	private boolean isDownload = false;
	private long size;
	private int installStrategy;//安装策略
	private int updateStrategy;//更新策略
	
	private String icon1;
	private String icon2;
	private long titleColor;
	private String group;
	private int unreadMsg;
	private String subTitle;
	private String matchClientVers;
	private String ver;
	private String usertrack;
	/**
	 * Defaults to true, unlike the other boolean flags, which start false.
	 */
	private boolean visiable = true;
	
	private String data;
	
	private String msgId;
	private boolean isNeedLogin;
	
	/**
	 * The setter keeps the caller's array reference and the getter returns that same array, so
	 * changing its bytes changes this plugin's icon data.
	 */
	private byte[] iconData;
	/**
	 * previousVer and previousStatus change only through their own setters; setVer and setStatus
	 * do not fill them in.
	 */
	private String previousVer;
	private int previousStatus;
	
	private Object attach;
	
	private int releaseStrategy;//插件下载升级策略
	/**
	 * Moved by increaseFailures and resetFailures as well as setFailures; nothing here caps it.
	 */
	private int failures;//插件下载失败次数
	
	private int level;//插件等级，取值见 LEVEL_*
	
	public int getDownloadUrlIndex() {
		return downloadUrlIndex;
	}

	public void setDownloadUrlIndex(int downloadUrlIndex) {
		this.downloadUrlIndex = downloadUrlIndex;
	}

	public void setIcon1(String icon1) {
		this.icon1 = icon1;
	}

	public String getIcon1() {
		return icon1;
	}

	public void setIcon2(String icon2) {
		this.icon2 = icon2;
	}

	public String getIcon2() {
		return icon2;
	}

	public long getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(long titleColor) {
		this.titleColor = titleColor;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getGroup() {
		return group;
	}

	public int getUnreadMsg() {
		return unreadMsg;
	}

	public void setUnreadMsg(int unreadMsg) {
		this.unreadMsg = unreadMsg;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public boolean isVisiable() {
		return visiable;
	}

	/**
	 * The boxed Boolean is unboxed into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setVisiable(Boolean visiable) {
		this.visiable = visiable;
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setIsDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public byte[] getIconData() {
		return iconData;
	}

	public void setIconData(byte[] iconData) {
		this.iconData = iconData;
	}

	public String getPreviousVer() {
		return previousVer;
	}

	public void setPreviousVer(String previousVer) {
		this.previousVer = previousVer;
	}

	
	public int getPreviousStatus() {
		return previousStatus;
	}

	public void setPreviousStatus(int previousStatus) {
		this.previousStatus = previousStatus;
	}

	public boolean isNeedLogin() {
		return isNeedLogin;
	}

	
	public void setNeedLogin(boolean isNeedLogin) {
		this.isNeedLogin = isNeedLogin;
	}

	public Date getLatestUseDate() {
		return latestUseDate;
	}

	public void setLatestUseDate(Date date) {
		this.latestUseDate = date;
	}

	public int getDownloadProgress() {
		return downloadProgress;
	}

	/**
	 * Stored without a range check; nothing here keeps it between 0 and any maximum.
	 */
	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	public int getInstallStrategy() {
		return installStrategy;
	}

	public void setInstallStrategy(int installStrategy) {
		this.installStrategy = installStrategy;
	}

	public int getUpdateStrategy() {
		return updateStrategy;
	}

	public void setUpdateStrategy(int updateStrategy) {
		this.updateStrategy = updateStrategy;
	}

	/**
	 * Type wins over stored status: with type "wap" and status set to 0, this returns 4
	 * (STATUS_USED). The stored 0 is kept and is returned again if the type later changes.
	 */
	public int getStatus() {
		if(TYPE_WAP.equals(type))
			return STATUS_USED;
		else
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getHomeUrl() {
		return homeUrl;
	}

	public void setHomeUrl(String homeUrl) {
		this.homeUrl = homeUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

	public String getScene() {
		return scene;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getMatchClientVers() {
		return matchClientVers;
	}

	public void setMatchClientVers(String matchClientVers) {
		this.matchClientVers = matchClientVers;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	
	public String getUsertrack() {
		return usertrack;
	}

	public void setUsertrack(String usertrack) {
		this.usertrack = usertrack;
	}

	
	public String getData() {
		return data;
	}

	
	public void setData(String data) {
		this.data = data;
	}

	@Override
	public boolean equals(Object o) {
		// instanceof rejects null and other types, so the cast below cannot fail.
		if(!(o instanceof PluginVO))
			return false;
		
		PluginVO vo = (PluginVO)o;
		// Only the key decides equality, so two plugins with the same key but different versions
		// or status are equal. If this object's key is null this line throws NullPointerException;
		// if only the other key is null the result is false.
		if(vo == null || !key.equals(vo.getKey()))
			return false;
		
		return true;
	}
	
	/**
	 * Hashes the key alone to stay consistent with equals, so equal plugins share a hash code;
	 * throws NullPointerException when the key is unset.
	 */
	@Override
	public int hashCode()
	{
		return key.hashCode();
	}

	
	public Object getAttach() {
		return attach;
	}

	
	public void setAttach(Object attach) {
		this.attach = attach;
	}

	
	public int getReleaseStrategy() {
		return releaseStrategy;
	}

	
	public void setReleaseStrategy(int releaseStrategy) {
		this.releaseStrategy = releaseStrategy;
	}

	
	public int getFailures() {
		return failures;
	}

	
	public void setFailures(int failures) {
		this.failures = failures;
	}
	
	/**
	 * Adds one per call; for example, three failed downloads followed by resetFailures leave the
	 * count at 0.
	 */
	public void increaseFailures() {
		failures++;
	}
	
	public void resetFailures() {
		failures = 0;
	}

	
	public int getLevel() {
		return level;
	}

	
	/**
	 * Stores any int; values other than LEVEL_NORMAL and LEVEL_RESOURCE are not rejected.
	 */
	public void setLevel(int level) {
		this.level = level;
	}
}
