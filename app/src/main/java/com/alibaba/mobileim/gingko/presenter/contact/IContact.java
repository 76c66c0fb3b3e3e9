package com.alibaba.mobileim.gingko.presenter.contact;

import android.os.Parcelable;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * Contact contract; instances travel through Parcelable, so implementations must write and read
 * every field they carry.
 */
public interface IContact extends Parcelable,IYWContact{
    public final static int PROFILE_NULL = 0;
    public final static int PROFILE_SUCCESS = 1;
    public final static int PROFILE_NOT_EXISTL = 2;
  //id标签：普通
  	public static final int IDTAG_NORMAL=0x00;
  	//id标签：推荐
  	public static final int IDTAG_RECOMMEND=0x01;
  	//似乎不用
  	public static final int ONLINESTATUS_ONLINE=0;
  	//似乎不用
  	public static final int ONLINESTATUS_OFFLINE=1;
  	//id标签：群管理员
  	public static final int IDTRIBETAG_ADMIN=2;
  	//id标签：群主
  	public static final int IDTRIBETAG_HOST=4;
  	
  	public static final int GENDER_FEMALE=0;
  	public static final int GENDER_MALE=1;
  	/**
  	 * Gender values follow getGender: 0 female, 1 male, -1 unknown.
  	 */
  	public static final int GENDER_UNKNOW=-1;
  	
	/**
	 * Type codes are not contiguous; no value 3 is declared between local contact and public
	 * account.
	 */
	public static final int TYPE_STRANGER = 0; // 陌生人
	public static final int TYPE_FRIEND = 1; // 好友

	public static final int TYPE_LOCAL_CONTACT = 2; // 系统联系人

	public static final int TYPE_PUBACCOUNT = 4; // 公众号

	public static final int TYPE_BLOCK = 5; // 将好友加入到黑名单
	
	/**
	 * Separator used when joining spelling segments, so names must not contain a carriage return
	 * themselves.
	 */
	public static final String SPELL_SPLIT = "\r";

 
	/**
     * 获取身份类型
     * @return
     */
    int getType();
	
	int getMsgRecFlag() ;
	
	/**
	 * 国籍
	 * @return
	 */
	String getLid();
	
	/**
	 * 返回性别
	 * 0 女，1 男，-1 未知
	 * @return
	 */
	int getGender();
	
	/**
	 * 返回特征码文字片段
	 * @return
	 */
	String getSignatures();
	/**
	 * 头像的地址
	 * @return
	 */
	@Override
	String getAvatarPath();
	
	
	/**
	 * 获取拼音
	 * @return
	 */
	 String[] getPinyins();
	 
	 /**
	 * 获取拼音缩写，最多取前三个分词拼音首字母：如：张三三 = zss
	 * @return
	 */
	String[] getShortPinyins();
	
	/**
	 * 
	 * 返回是否英文或数字开头
	 * @return
	 */
	boolean isFirstCharEnglish();
	
	/**
	 * 返回获取拼音首字母
	 * @return
	 */
	String getFirstChar();
	
	
	/**
	 * 获取用户昵称信息
	 * @return
	 */
	 @Override
	 String getShowName();
	 /**
	  * 
	  * 获取分组id
	  * @return
	  */
	 long getGroupId();
	 
	 String getMd5Phone();

}
