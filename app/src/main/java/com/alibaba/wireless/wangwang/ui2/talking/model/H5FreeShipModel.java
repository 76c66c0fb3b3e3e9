/*
 * Adds start and end time strings to the fields it inherits from H5Model.
 */
package com.alibaba.wireless.wangwang.ui2.talking.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class H5FreeShipModel extends H5Model {
    // 起始时间
    private String startTime;
    // 结束时间
    private String endTime;
}
