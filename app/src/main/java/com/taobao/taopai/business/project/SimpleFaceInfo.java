/*
 * Serializable record of a face entry's name and template ID.
 */
package com.taobao.taopai.business.project;

import java.io.Serializable;

public class SimpleFaceInfo implements Serializable {

    public String name;
    public String templateID;
}
