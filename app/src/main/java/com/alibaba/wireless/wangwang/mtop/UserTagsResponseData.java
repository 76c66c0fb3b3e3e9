package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.wireless.wangwang.model.TagModel;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the user tags response: the tags of each requested user, by user key.
 */
public class UserTagsResponseData implements IMTOPDataObject {
    public Map<String, List<TagModel>> tagMap;
}
