/*
 * Abstract image body built on file bodies. Content is returned as URLs chosen by a resolution
 * type, while getLocalPath gives the on-device file. Width, height and MIME type describe the
 * image, and hasOriginalImageAtServer reports whether the message holds an original-image path.
 */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.YWEnum;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class YWImageMessageBody extends YWFileMessageBody{

	private static final long serialVersionUID = 1L;

	static {
		ReportUtil.addClassCallTime(-1256116848);
	}

	/**
	 * 检查消息中是否包含源图路径
	 */
    public abstract boolean hasOriginalImageAtServer();
    
    /**
     * 获取content，与IMessage中getContent的nullpoint问题不同，此处一定以字符串形式，返回的全部是URL
     * 需要本地路径请使用getLocalPath
     */
    @Override
    @Deprecated
    public abstract String getContent();
    
    
    /**
     * 根据YWIMEnum.ShowImageResolutionType中包含的情况
     * @param type 拉我缩略图还是原图
     * @return 返回对应的URL路径ShowImageResolutionType.ORIGINAL_IMAGE，
     * ShowImageResolutionType.HIGH_IMAGE，ShowImageResolutionType.LOW_IMAGE
     */
    public abstract String getContent(YWEnum.ShowImageResolutionType type);
    
    /**
     * @deprecated 因为已有getLocalPath，所以改方法废弃，内部已经有本地路径，所以不需要原始路径，而且URL都一样
     * 获取原象路径(URL)
     */
    @Deprecated
    public abstract String getOriContent();

    
    /**
     * 本地路径
     */
    public abstract String getLocalPath();
    
    /**
     * 图片宽度
     */
    public abstract int getWidth();
    
    /**
     * 图片高度
     */
    public abstract int getHeight();
    
    /**图片mine类型
     * @return
     */
    public abstract String getMimeType();
}
