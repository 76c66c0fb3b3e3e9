/*
 * Mutable record of one tracking event: page name, event id, three positional arguments, a
 * free-form string map, spm values and scene name.
 */
package com.alibaba.wireless.behavior.plugin.model;

import java.util.HashMap;
import java.util.Map;

public class UserTrackDo {

    public String pageName = "";

    public int eventId = -1;

    public String arg1 = "";

    public String arg2 = "";

    public String arg3 = "";

    public Map<String, String> args = new HashMap<String, String>();

    public String spm_cnt = "";

    public String spm_url = "";

    public String sceneName = "";
}
