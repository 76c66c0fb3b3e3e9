/*
 * Holds the fare cost text together with a template type and a type, all as unchecked strings, and
 * renders them for logging through toString.
 */
package com.alibaba.wireless.detail_v2.netdata.offer;

public class FareCost {
    private String templateType;
    private String cost;
    private String type;

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCost() {
        return cost;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Null fields print as 'null'; for example templateType A, cost 10 and no type give
        // FareCost{templateType = 'A',cost = '10',type = 'null'}.
        return
                "FareCost{" +
                        "templateType = '" + templateType + '\'' +
                        ",cost = '" + cost + '\'' +
                        ",type = '" + type + '\'' +
                        "}";
    }
}
