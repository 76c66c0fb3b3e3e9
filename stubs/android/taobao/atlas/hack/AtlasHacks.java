package android.taobao.atlas.hack;

import java.lang.reflect.Method;

// Stand-in for the Atlas bundle framework class android.taobao.atlas.hack.AtlasHacks: the hidden
// framework methods the app calls by reflection, looked up from the framework here (null when the
// framework does not have one).
public class AtlasHacks {
    public static Method AssetManager_addAssetPath = find(android.content.res.AssetManager.class, "addAssetPath", String.class);

    private static Method find(Class<?> type, String name, Class<?>... params) {
        try {
            Method m = type.getDeclaredMethod(name, params);
            m.setAccessible(true);
            return m;
        } catch (Throwable e) {
            return null;
        }
    }
}
