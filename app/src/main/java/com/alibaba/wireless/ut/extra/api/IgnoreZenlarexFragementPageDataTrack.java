package com.alibaba.wireless.ut.extra.api;

/**
 * Fragment page不想采集成pv，标记此interface
 */
public interface IgnoreZenlarexFragementPageDataTrack {

}
