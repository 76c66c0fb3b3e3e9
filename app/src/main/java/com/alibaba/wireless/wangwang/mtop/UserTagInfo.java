/*
 * Holds a user's nick together with a tag's display text and small icon, as an MTOP data object.
 */
package com.alibaba.wireless.wangwang.mtop;

import lombok.Getter;
import lombok.Setter;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Getter
@Setter
public class UserTagInfo implements IMTOPDataObject {
    //用户nick
    private String nick;
    //标签显示内容
    private String displayName;
    //小图标
    private String icon ;
}
