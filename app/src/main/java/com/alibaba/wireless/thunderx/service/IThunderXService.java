package com.alibaba.wireless.thunderx.service;

public interface IThunderXService {
    /**
     * Sends the request and returns its response.
     */
    ThunderXResponse connect(ThunderXRequest request);
}
