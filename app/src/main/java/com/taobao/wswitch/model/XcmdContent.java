package com.taobao.wswitch.model;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * xcmd推送的配置数据内容
 */
public class XcmdContent implements IMTOPDataObject {
    public String av;//app的version [optional]
    public String cv;//配置的version [optional]
    public String v; //版本标识
    public String f;//业务自定义参数
    public List<XcmdGroupEntity> d;//具体的配置数据

    /**
     * Leaves every field null, including the list d.
     */
    public XcmdContent(){}
    
    /**
     * @param version 版本标识
     * @param feature 业务自定义参数
     * @param groups 具体的配置数据
     */
    public XcmdContent(String version, String feature,
                       List<XcmdGroupEntity> groups) {
        super();
        // av and cv are not set here and stay null.
        this.v = version;
        this.f = feature;
        this.d = groups;
    }
}
