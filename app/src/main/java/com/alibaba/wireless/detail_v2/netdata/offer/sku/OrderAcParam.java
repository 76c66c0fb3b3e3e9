/*
 * Pairs an activityId with a sceneKey as two strings, exposed by getters and setters and printed
 * by toString.
 */
package com.alibaba.wireless.detail_v2.netdata.offer.sku;

public class OrderAcParam {
    private String activityId;
    private String sceneKey;
    public void setActivityId(String activityId) {
         this.activityId = activityId;
     }
     public String getActivityId() {
         return activityId;
     }

    public void setSceneKey(String sceneKey) {
         this.sceneKey = sceneKey;
     }
     public String getSceneKey() {
         return sceneKey;
     }

    @Override
    public String toString() {
        // Both values are quoted, and an unset one prints as 'null', for example sceneKey =
        // 'null'.
        return "OrderAcParam{" +
                "activityId = '" + activityId + '\'' +
                ",sceneKey = '" + sceneKey + '\'' +
                "}";
    }
}
