package com.taobao.video.vcp;

import java.util.List;

/**
 * Videos are addressed by a long id, which add returns after registering an uploadId.
 */
public interface VideoClient extends VideoAbstractManager {
	/**
	 * 增加SDK上传完成的文件，增加后可以进行查询、更新、删除等操作
	 *
	 * @param uploadId    上传后拿到的标示
	 * @param creatorUid  可选，指定上传用户ID
	 * @param baseInfo    可选，上传后可能需要指定或更新的视频基础信息
	 * @return 视频ID，通过getErrorCode获取错误信息
	 */
	long add(String uploadId, long creatorUid, TBVideoBaseInfo baseInfo);

	// 查询单个视频item，在查询条件中指定是否返回播放信息
	TBVideoItem query(long videoId, TBVideoQueryOption option);

	// 批量查询视频信息
	List<TBVideoItem> query(List<Long> videoIds, TBVideoQueryOption option);

	// 更新单个视频信息
	boolean update(long videoId, TBVideoBaseInfo baseInfo);

	// 删除单个视频
	boolean remove(long videoId);

	// 批量删除
	boolean remove(List<Long> videoIds);
}
