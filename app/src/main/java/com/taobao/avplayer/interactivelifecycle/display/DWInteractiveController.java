// Stand-in for the class com.taobao.avplayer.interactivelifecycle.display.DWInteractiveController of the video player SDK (DW player, com.taobao.avplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.avplayer.interactivelifecycle.display;

public class DWInteractiveController {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public DWInteractiveController() {
    }

    public DWInteractiveController(com.taobao.avplayer.DWContext p0, com.taobao.avplayer.interactivelifecycle.display.DWInteractiveView p1) {
        values.put("arg0", p0);
        values.put("arg1", p1);
        mDWContext = p0;
    }

    // The interactive data of the video (kept empty until the player hands the parsed data in),
    // the items built from it and the component infos saved for the three screen types. No
    // interactive layer is drawn here: a component info names the interactive type, with no
    // component created.
    protected com.taobao.avplayer.DWContext mDWContext;
    protected com.taobao.avplayer.core.protocol.DWInteractiveVideoObject mDWInteractiveVideoObject = new com.taobao.avplayer.core.protocol.DWInteractiveVideoObject();
    protected java.util.List<Object> mInteractiveComponents = new java.util.ArrayList<>();
    protected final java.util.List<com.taobao.avplayer.interactive.DWComponentInfo> mComponentInfos = new java.util.ArrayList<>();

    public void setDWInteractiveVideoObject(com.taobao.avplayer.core.protocol.DWInteractiveVideoObject interactiveVideoObject) {
        mDWInteractiveVideoObject = interactiveVideoObject;
    }

    protected com.taobao.avplayer.interactive.DWComponentInfo createDWComponentInfo(com.taobao.avplayer.core.protocol.DWTimelineObject timelineObject, com.taobao.avplayer.DWVideoScreenType screenType) {
        if (timelineObject == null) {
            return null;
        }
        com.taobao.avplayer.interactive.DWComponentInfo info = new com.taobao.avplayer.interactive.DWComponentInfo();
        info.type = type();
        return info;
    }

    protected void save(Object normalInfo, Object portraitInfo, Object landscapeInfo) {
        for (Object info : new Object[]{normalInfo, portraitInfo, landscapeInfo}) {
            if (info instanceof com.taobao.avplayer.interactive.DWComponentInfo) {
                mComponentInfos.add((com.taobao.avplayer.interactive.DWComponentInfo) info);
            }
        }
    }

    public java.lang.Class<? extends com.taobao.avplayer.core.component.DWComponent> getComponentClass(com.taobao.avplayer.core.protocol.DWInteractiveObject p0) {
        return null;
    }

    public void render() {
    }

    public java.lang.String type() {
        return null;
    }
}
