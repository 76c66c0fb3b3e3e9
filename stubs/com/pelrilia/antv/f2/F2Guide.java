// Stand-in for the outside class F2Guide (com.pelrilia.antv.f2, not served): the members that the app calls, with plain default answers.
package com.pelrilia.antv.f2;

import org.json.JSONArray;

public class F2Guide {
    public F2Guide() {
    }

    public static class GuidePointConfigBuilder {
        public GuidePointConfigBuilder() {
        }

        public <T> T fill(String a0) {
            return null;
        }
    }

    public static class GuideTextConfigBuilder {
        public GuideTextConfigBuilder() {
        }

        public <T> T position(JSONArray a0) {
            return null;
        }
    }
}
