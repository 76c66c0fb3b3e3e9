// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class FaceAuthManager: the SDK's one
// manager of its look (themes). Only its default theme is here: any other theme is reported as not found.
package com.alibaba.security.biometrics.face.auth;

import java.util.ArrayList;
import java.util.List;

public class FaceAuthManager {
    public static final String defaultTheme = "default";
    private static FaceAuthManager instance;
    private String theme = defaultTheme;

    public static synchronized void release() {
        instance = null;
    }

    public static synchronized com.alibaba.security.biometrics.face.auth.FaceAuthManager getInstance() {
        if (instance == null) {
            instance = new FaceAuthManager();
        }
        return instance;
    }

    public void init(android.content.Context context) {
    }

    /** What is wrong with the theme: empty when it can be applied. */
    public List<String> validateTheme(String name) {
        List<String> problems = new ArrayList<>();
        if (!defaultTheme.equals(name)) {
            problems.add("theme not found: " + name);
        }
        return problems;
    }

    public void applyTheme(String name) {
        theme = name;
    }
}
