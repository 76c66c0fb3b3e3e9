/*
 * Plain MTOP data object describing a task's progress or reward event; every value, the point
 * counts included, is held as a string.
 */
package com.taobao.taolive.sdk.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TaskStatusMsg implements IMTOPDataObject {
    public String currentLevel;
    /**
     * 任务名称
     */
    public String taskName;
    /**
     * rewardEvent ,taskProgressEvent
     */
    public String type;
    public String pointsAdded;
    public String pointsNeeded;
    public String totalPoints;
    /**
     * 奖励信息
     */
    public String rewardDetail;
}
