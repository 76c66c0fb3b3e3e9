/*
 * Holds one pod id and builds pod names by passing the fixed prefix, that id and a suffix to
 * helper calls. create keeps a single shared instance.
 */
package app.update2;

public final class PodConfig {
    public static PodConfig instance;

    public final String podId;

    public PodConfig(String dataChannelId) {
        this.podId = dataChannelId;
    }

    /**
     * Only the id of the first call is kept; later calls return that instance whatever id they
     * pass.
     */
    public static PodConfig create(String dataChannelId) {
        if (instance == null) {
            instance = new PodConfig(dataChannelId);
        }
        return instance;
    }

    public String getPodName(String type) {
        return android.taobao.zenlarex.config.b_2.c(new StringBuilder("com.alibaba.mtl.mudp."), podId, ".", type);
    }

    /**
     * Returns four names in fixed order, for the suffixes main, dynamic, instantpatch and
     * dexpatch.
     */
    public String[] getPodNames() {
        return new String[] {
                android.taobao.zenlarex.jsbridge.api.a_2.b(new StringBuilder("com.alibaba.mtl.mudp."), podId, ".main"),
                com.ali.user.mobile.data.a_2.b("com.alibaba.mtl.mudp.", podId, ".dynamic"),
                com.ali.user.mobile.data.a_2.b("com.alibaba.mtl.mudp.", podId, ".instantpatch"),
                com.ali.user.mobile.data.a_2.b("com.alibaba.mtl.mudp.", podId, ".dexpatch")
        };
    }
}
