/*
 * Models one strategy as a business type and scene name plus StrategyData, which holds a
 * DecisionConfig and a list of EventConfig entries. The nested TriggerConfig carries an interval
 * and a scrolled-page count with built-in defaults, and EventConfig refers to it. All types here
 * are serializable MTOP data objects with plain getters and setters.
 */
package com.alibaba.wireless.strategy.model;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 策略配置
 */
public class StrategyConfig implements IMTOPDataObject, Serializable {
    /**
     * business type
     */
    private String bizType = "";
    /**
     * scene name
     */
    private String sceneName = "";
    /**
     * strategy data: decision and events
     */
    private StrategyData data;

    /**
     * Leaves data null, so callers must check getData before reading the decision or events.
     */
    public StrategyConfig(String bizType, String sceneName) {
        this.bizType = bizType;
        this.sceneName = sceneName;
    }

    public StrategyConfig(String bizType, String sceneName, StrategyData data) {
        this.bizType = bizType;
        this.sceneName = sceneName;
        this.data = data;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    /**
     * Keeps the empty-string defaults for bizType and sceneName and leaves data null.
     */
    public StrategyConfig() {

    }

    public StrategyData getData() {
        return data;
    }

    public void setData(StrategyData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "StrategyConfig{" +
                "bizType='" + bizType + '\'' +
                ", sceneName='" + sceneName + '\'' +
                ", data=" + data +
                '}';
    }

    public static class StrategyData implements IMTOPDataObject, Serializable {

        /**
         * Both decision and events are null when built with the no-argument constructor.
         */
        private DecisionConfig decision;

        /**
         * The list passed in is stored by reference, so later changes to it show up here too.
         */
        private List<EventConfig> events;

        public StrategyData() {

        }

        public StrategyData(DecisionConfig decision, List<EventConfig> events) {
            this.decision = decision;
            this.events = events;
        }

        public DecisionConfig getDecision() {
            return decision;
        }

        public void setDecision(DecisionConfig decision) {
            this.decision = decision;
        }

        public List<EventConfig> getEvents() {
            return events;
        }

        public void setEvents(List<EventConfig> events) {
            this.events = events;
        }

        @Override
        public String toString() {
            return "StrategyData{" +
                    "decision=" + decision +
                    ", events=" + events +
                    '}';
        }
    }

    public static class TriggerConfig implements IMTOPDataObject, Serializable {
        /**
         * Defaults to 3 * 1000 = 3000; it is a boxed Long, so setIntervalTime can make it null.
         */
        private Long intervalTime = 3 * 1000L;

        /**
         * Defaults to 3.
         */
        private int scrolledPage = 3;

        public Long getIntervalTime() {
            return intervalTime;
        }

        public void setIntervalTime(Long intervalTime) {
            this.intervalTime = intervalTime;
        }

        public int getScrolledPage() {
            return scrolledPage;
        }

        public void setScrolledPage(int scrolledPage) {
            this.scrolledPage = scrolledPage;
        }

        @Override
        public String toString() {
            // Prints scrolledPage inside quotes although it is an int, for example
            // scrolledPage='3'.
            return "TriggerConfig{" +
                    "intervalTime=" + intervalTime +
                    ", scrolledPage='" + scrolledPage + '\'' +
                    '}';
        }
    }

}
