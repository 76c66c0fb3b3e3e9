package com.alibaba.wireless.video.shortvideo.constant;

/**
 * 短视频 Action 常量
 */
public final class VideoActionConstant {

	/**
	 * 短视频录制界面
	 */
	public static final String ACTION_SHORT_VIDEO = "android.alibaba.action.ShortVideoActivity";

	/**
	 * 短视频绑定界面
	 */
	public static final String ACTION_SHORT_VIDEO_BIND = "android.alibaba.action.ShortVideoBindActivity";

	/**
	 * 短视频拍摄
	 */
	public static final String ACTION_SHORT_VIDEO_TAKE = "android.alibaba.action.ShortVideoTakeActivity";

	/**
	 * 拍摄图片
	 */
	public static final String ACTION_TAKE_PICTURES = "android.alibaba.action.TakePicturesActivity";

	/**
	 * 从相册选择照片
	 */
	public static final String ACTION_PICK_FROM_PHOTOS = "android.alibaba.action.PickFromPhotosActivity";
	
	/**
	 * 发布动态
	 */
	public static final String ACTION_RELEASE_DYNAMIC = "android.alibaba.action.dynamicMain";
	
	/**
	 * 动态详情-视频类型
	 */
	public static final String ACTION_DYNAMIC_DETAIL_VIDEO = "android.alibaba.action.microsupply.DynamicDetailVideoActivity";
	
	/**
	 * 动态详情-文字类型
	 */
	public static final String ACTION_DYNAMIC_DETAIL_TEXT = "android.alibaba.action.microsupply.DynamicDetailTextActivity";
	
	/**
	 * 动态详情-图片类型
	 */
	public static final String ACTION_REALSE_PIC_DYNAMIC_DETAIL = "android.alibaba.action.ReleaseDynamicDetailPicActivity";
	
	/**
	 * 选择商品
	 */
	public static final String ACTION_CHOOSE_GOODS = "android.alibaba.action.ChooseGoodsActivity";
	
	/**
	 *选择图片
	 */
	public static final String ACTION_CHOOSE_GOODS_PIC = "android.alibaba.action.ChooseGoodsPicActivity";
	
	/**
	 * 短视频播放界面
	 */
	public static final String ACTION_SHORT_VIDEO_PLAY = "android.alibaba.action.videoplay";


}
