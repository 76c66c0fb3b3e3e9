/*
 * Types the subscription update reply as BaseResponse of UpdateResult; asyncUpdateCategory passes
 * this class to asyncApiCall so its listener receives an UpdateResult.
 */
package com.alibaba.wireless.home.homepage.industry.net;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.net.support.BaseResponse;
import com.alibaba.wireless.home.homepage.industry.data.UpdateResult;

public class UpdateCategoryResponse extends BaseResponse<UpdateResult> {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }
}
