/*
 * Exposes launch parameters and a first recommended video list, and accepts a repository callback;
 * ShortVideoActivity implements it by returning its stored fields and storing the callback.
 */
package com.alibaba.wireless.video.shortvideo;

import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponseData;
import com.alibaba.wireless.video.shortvideo.repository.ShortVideoRepository;

import java.util.Map;

public interface IVideoDataProvider {
    Map<String,String> getVideoParams();
    VideoRecommendResponseData getFirstVideoList();
    void setRealCallback(ShortVideoRepository.Callback<VideoRecommendResponseData> realCallback);
}
