/*
 * Serializable paster category: a video material code and a display name.
 */
package com.taobao.taopai.business.request.paster;

import java.io.Serializable;

/**
 * 贴图类型
 */
public class PasterType implements Serializable {

    private static final long serialVersionUID = -308112515374893892L;

    public String videoMaterialCode;

    public String name;
}
