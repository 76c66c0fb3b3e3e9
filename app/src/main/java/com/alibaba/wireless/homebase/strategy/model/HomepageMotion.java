package com.alibaba.wireless.homebase.strategy.model;

import java.util.List;

/**
 * The home page's motion strategy: the events that trigger it (by trigger name, e.g. "init" or
 * "refresh") and the decision request (api, version and its params as a JSON string) sent when
 * one of them happens.
 */
public class HomepageMotion {

    private MotionData data;

    public MotionData getData() {
        return data;
    }

    public void setData(MotionData data) {
        this.data = data;
    }

    public static class MotionData {
        private List<Event> events;
        private Decision decision;

        public List<Event> getEvents() {
            return events;
        }

        public void setEvents(List<Event> events) {
            this.events = events;
        }

        public Decision getDecision() {
            return decision;
        }

        public void setDecision(Decision decision) {
            this.decision = decision;
        }
    }

    public static class Event {
        private String triggerName;

        public String getTriggerName() {
            return triggerName;
        }

        public void setTriggerName(String triggerName) {
            this.triggerName = triggerName;
        }
    }

    public static class Decision {
        private Input input;

        public Input getInput() {
            return input;
        }

        public void setInput(Input input) {
            this.input = input;
        }
    }

    public static class Input {
        private String apiName;
        private String version;
        private String params;

        public String getApiName() {
            return apiName;
        }

        public void setApiName(String apiName) {
            this.apiName = apiName;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }
    }
}
