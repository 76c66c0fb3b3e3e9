package android.taobao.atlas.hack;

// Stand-in for the WindVane web container class android.taobao.atlas.hack.AtlasHacks: only what the app calls.
public class AtlasHacks {
    public static Object AssetManager_addAssetPath;
}
