// Stand-in for the outside class F2Guide (com.pelrilia.antv.f2, not served): the members that the app calls, with plain default answers.
package com.pelrilia.antv.f2;

import org.json.JSONArray;

public class F2Guide {
    public F2Guide() {
    }

    public static class GuidePointConfigBuilder {
        public GuidePointConfigBuilder() {
        }

        public void fill(String a0) {
        }
    }

    public static class GuideTextConfigBuilder {
        public GuideTextConfigBuilder() {
        }

        public void position(JSONArray a0) {
        }
    }
}
