package com.alibaba.wireless.detail_dx.bizservice;

import com.alibaba.wireless.detail_dx.bizserviceimp.InquiryBucketServiceImp;

/**
 * 询价篮服务
 */
public interface IInquiryBucketService {
    /**
     * 执行
     */
    void execute(String offerId, String sellerLoginId, String amount,String moq, InquiryBucketServiceImp.InquiryBucketListener bucketListener);
}
