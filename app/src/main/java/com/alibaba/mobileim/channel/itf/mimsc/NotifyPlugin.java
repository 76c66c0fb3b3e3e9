/*
 * Holds one plugin notification pushed to the client: item, user, timing, display text, image and
 * detail URLs, click handling, rating text and extra data, each behind a getter and setter.
 * writeToParcel and CREATOR move only fourteen of the twenty-four fields across an Android Parcel,
 * in one fixed order, so the other ten come back with their declared defaults after a round trip.
 * unpackData is native and takes the raw byte array. toString gives a one-line dump of most fields
 * for logging.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NotifyPlugin implements Parcelable, ItfPacker {
	/**
	 * Plugin identifier, and the first value written to and read from the parcel.
	 */
	private int pluginid_;
    public static final long PLUGIN_LOGISTICS_ID = 1;  // 物流插件ID
    /**
     * Not carried by the parcel, so a copy rebuilt through CREATOR has msgId null.
     */
    private String msgId;
    /**
     * Starts as an empty string, but a parcel read replaces it with whatever was written,
     * including null.
     */
    private String itemid_ = "";
    private int groupType_;
	private String uid_ = ""; 
	private int notifyTime_;
	private int expireTime_;
	private int notifyType_;
	private String title_ = "";
	private String imageurl_ = "";
	private String msgbody_ = "";
	private String detailurl_ = "";
	private String clickParam_ = "";
	private int clickType_=0;
	private int extraFlag_=0;//0:默认（关闭自动展开功能） ; 1:插件可以自动展开
	/**
	 * data_ and syncFlag_ stay null until set, and neither is written to the parcel.
	 */
	private String data_;
	private String syncFlag_;
	private int appId_;
	private int bindPid_=0;
	private int pluginType;
	private String sendId_;//发送者id
	private String degreeText_=""; //服务评级的文案（如：一般、满意、很满意）(degreeType字段为1时有效)
	private String degreeType_; //服务评级的类型（1:服务评级的提示 2:布尔值，标志转给谁)
	private String usertrackArgs = "";//用于保存usertrack信息中的arg1和args

	static {
		// Runs once when the class loads, passing fixed identifiers to
		// ReportUtil.addClassCallTime.
		ReportUtil.addClassCallTime(1890718994);
		ReportUtil.addClassCallTime(717442489);
		ReportUtil.addClassCallTime(1630535278);
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them; adding or reordering a value on
	 * one side without the other shifts every later read. Because it starts from new
	 * NotifyPlugin(), fields that are not in the parcel keep their initializers, for example
	 * degreeText_ stays "", bindPid_ stays 0 and groupType_ stays 0.
	 */
	public static final Parcelable.Creator<NotifyPlugin> CREATOR = new Parcelable.Creator<NotifyPlugin>() {
		public NotifyPlugin createFromParcel(Parcel source) {
			NotifyPlugin data = new NotifyPlugin();	
			data.pluginid_ = source.readInt();
			data.itemid_ = source.readString();
			data.uid_ = source.readString();
			data.notifyTime_ = source.readInt();
			data.expireTime_ = source.readInt();
			data.notifyType_ = source.readInt();
			data.title_ = source.readString();
			data.imageurl_ = source.readString();
			data.msgbody_ = source.readString();
			data.detailurl_ = source.readString();
			data.clickParam_ = source.readString();
			data.clickType_ = source.readInt();
			data.extraFlag_ = source.readInt();
			// sendId_ is the last value in the stream, so anything appended to writeToParcel must
			// be read after this line.
			data.sendId_ = source.readString();
			return data;
		}

		public NotifyPlugin[] newArray(int size) {
			return new NotifyPlugin[size];
		}
	};
	

	public String getSendId() {
		return sendId_;
	}

	public void setSendId(String sendId) {
		this.sendId_ = sendId;
	}
	

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	
	public int getPluginType() {
		return pluginType;
	}

	public void setPluginType(int pluginType) {
		this.pluginType = pluginType;
	}

	public String getSyncFlag() {
		return syncFlag_;
	}

	public void setSyncFlag(String syncFlag_) {
		this.syncFlag_ = syncFlag_;
	}

	public int getBindPid() {
		return bindPid_;
	}
	public void setBindPid(int bindPid_) {
		this.bindPid_ = bindPid_;
	}
	public int getAppId() {
		return appId_;
	}
	public void setAppId(int appId_) {
		this.appId_ = appId_;
	}

	public String getData() {
		return data_;
	}
	public void setData(String data_) {
		this.data_ = data_;
	}

	
	public int getPluginid() {
		return pluginid_;
	}
	public void setPluginid(int pluginid_) {
		this.pluginid_ = pluginid_;
	}
	public String getItemid() {
		return itemid_;
	}
	public void setItemid(String itemid_) {
		this.itemid_ = itemid_;
	}
	public String getUid() {
		return uid_;
	}
	public void setUid(String uid) {
		uid_ = uid;
	}
	public int getNotifyTime() {
		return notifyTime_;
	}
	public void setNotifyTime(int notifyTime_) {
		this.notifyTime_ = notifyTime_;
	}
	public int getExpireTime() {
		return expireTime_;
	}
	public void setExpireTime(int expireTime_) {
		this.expireTime_ = expireTime_;
	}
	public int getNotifyType() {
		return notifyType_;
	}
	public void setNotifyType(int notifyType_) {
		this.notifyType_ = notifyType_;
	}
	public String getTitle() {
		return title_;
	}
	public void setTitle(String title_) {
		this.title_ = title_;
	}
	public String getImageurl() {
		return imageurl_;
	}
	public void setImageurl(String imageurl_) {
		this.imageurl_ = imageurl_;
	}
	public String getMsgbody() {
		return msgbody_;
	}
	public void setMsgbody(String msgbody_) {
		this.msgbody_ = msgbody_;
	}
	public String getDetailurl() {
		return detailurl_;
	}
	public void setDetailurl(String detailurl_) {
		this.detailurl_ = detailurl_;
	}
	public String getClickParam() {
		return clickParam_;
	}
	public void setClickParam(String clickParam_) {
		this.clickParam_ = clickParam_;
	}
	public int getClickType() {
		return clickType_;
	}
	public void setClickType(int clickType_) {
		this.clickType_ = clickType_;
	}
	
	public int getExtraFlag() {
		return extraFlag_;
	}
	public void setExtraFlag(int extraFlag_) {
		this.extraFlag_ = extraFlag_;
	}

	public int getGroupType() {
		return groupType_;
	}

	public void setGroupType(int groupType) {
		this.groupType_ = groupType;
	}

	public String getDegreeText() {
		return degreeText_;
	}

	public void setDegreeText(String degreeText) {
		this.degreeText_ = degreeText;
	}

	public String getDegreeType() {
		return degreeType_;
	}

	public void setDegreeType(String degreeType) {
		this.degreeType_ = degreeType;
	}

	public String getUsertrackArgs() {
		return usertrackArgs;
	}

	public void setUsertrackArgs(String usertrackArgs) {
		this.usertrackArgs = usertrackArgs;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the contract with createFromParcel: one int, two strings, three ints, five
		// strings, two ints and a final string.
		dest.writeInt(pluginid_);
		dest.writeString(itemid_);
		dest.writeString(uid_);
		dest.writeInt(notifyTime_);
		dest.writeInt(expireTime_);
		dest.writeInt(notifyType_);
		dest.writeString(title_);
		dest.writeString(imageurl_);
		dest.writeString(msgbody_);
		dest.writeString(detailurl_);
		dest.writeString(clickParam_);	
		dest.writeInt(clickType_);
		dest.writeInt(extraFlag_);
		dest.writeString(sendId_);
	}
	
    /**
     * Native implementation of the ItfPacker unpack call on the raw byte array, returning an int
     * status.
     */
    public native int unpackData(byte[] btArray);
    
	public byte[] packData(){
		return null;		
	}


	@Override
	public String toString() {
		// Concatenates twenty fields for logging. bindPid_, degreeText_, degreeType_ and
		// usertrackArgs are left out, and null strings print as the text null.
		return "NotifyPlugin{" +
				"pluginid_=" + pluginid_ +
				", msgId='" + msgId + '\'' +
				", itemid_='" + itemid_ + '\'' +
				", groupType_=" + groupType_ +
				", uid_='" + uid_ + '\'' +
				", notifyTime_=" + notifyTime_ +
				", expireTime_=" + expireTime_ +
				", notifyType_=" + notifyType_ +
				", title_='" + title_ + '\'' +
				", imageurl_='" + imageurl_ + '\'' +
				", msgbody_='" + msgbody_ + '\'' +
				", detailurl_='" + detailurl_ + '\'' +
				", clickParam_='" + clickParam_ + '\'' +
				", clickType_=" + clickType_ +
				", extraFlag_=" + extraFlag_ +
				", data_='" + data_ + '\'' +
				", syncFlag_='" + syncFlag_ + '\'' +
				", appId_=" + appId_ +
				", pluginType=" + pluginType +
				", sendId_='" + sendId_ + '\'' +
				'}';
	}
}
