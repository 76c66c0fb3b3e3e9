/*
 * Types the all-category reply as BaseResponse of EntityModel; asyncGetAllCategory passes this
 * class to asyncApiCall as the expected response.
 */
package com.alibaba.wireless.home.homepage.industry.net;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.net.support.BaseResponse;
import com.alibaba.wireless.home.homepage.industry.data.EntityModel;

public class AllCategoryResponse extends BaseResponse<EntityModel> {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }
}
