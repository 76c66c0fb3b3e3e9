/*
 * Serializable set of string fields for one material: logo, item name, download link, item id and
 * main link.
 */
package com.taobao.taopai.business.request.paster;

import java.io.Serializable;

public class MaterialContent implements Serializable {

    public String logo;

    public String itemName;

    public String downloadUrl;

    public String itemId;

    public String itemMainUrl;
}
