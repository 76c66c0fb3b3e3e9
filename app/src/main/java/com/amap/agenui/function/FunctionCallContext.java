/*
 * Immutable pair of an integer instance ID and a surface ID string, fixed at construction and only
 * read back through getters.
 */
package com.amap.agenui.function;

/*
 * Function调用上下文
 *
 */
public class FunctionCallContext {
    /**实例ID*/
    private final int instanceId;
    /**Surface ID*/
    private final String surfaceId;

    public FunctionCallContext(int instanceId, String surfaceId) {
        this.instanceId = instanceId;
        this.surfaceId = surfaceId;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public String getSurfaceId() {
        return surfaceId;
    }
}
