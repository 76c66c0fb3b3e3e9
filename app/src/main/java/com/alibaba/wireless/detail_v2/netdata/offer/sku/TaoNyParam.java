/*
 * Holds a taoFlow and taoSubFlow pair as plain strings, with getters, setters and a quoted
 * toString.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.sku;

public class TaoNyParam {
    private String taoFlow;
    private String taoSubFlow;
    public void setTaoFlow(String taoFlow) {
         this.taoFlow = taoFlow;
     }
     public String getTaoFlow() {
         return taoFlow;
     }

    public void setTaoSubFlow(String taoSubFlow) {
         this.taoSubFlow = taoSubFlow;
     }
     public String getTaoSubFlow() {
         return taoSubFlow;
     }

    @Override
    public String toString() {
        // Prints both values in quotes, and null values appear as 'null' rather than being left
        // out.
        return "TaoNyParam{" +
                "taoFlow = '" + taoFlow + '\'' +
                ",taoSubFlow = '" + taoSubFlow + '\'' +
                "}";
    }

}
