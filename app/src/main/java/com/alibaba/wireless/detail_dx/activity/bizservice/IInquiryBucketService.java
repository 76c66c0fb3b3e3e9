/*
 * Contract for resolving a bucket from category and offer ids; the answer comes back through
 * InquiryBucketListener, not a return value.
 */
package com.alibaba.wireless.detail_dx.activity.bizservice;

import com.alibaba.wireless.detail_dx.activity.bizserviceimp.InquiryBucketServiceImp;

public interface IInquiryBucketService {
    void execute(String categoryId, String offerId, InquiryBucketServiceImp.InquiryBucketListener cb);
}
