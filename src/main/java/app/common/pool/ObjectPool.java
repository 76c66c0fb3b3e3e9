/*
 * Acts as a Pool whose recycle() empties both slots of a given PooledObject and returns false, and
 * whose offer() returns null, whatever FeatureFlags.enabled holds.
 */
package app.common.pool;

import com.taobao.rxm.common.Releasable;
import com.taobao.tcommon.core.Pool;

import java.util.concurrent.ConcurrentLinkedQueue;

import app.config2.FeatureFlags;

public final class ObjectPool<OUT, NEXT_OUT extends Releasable, CONTEXT extends app.pipeline.PipelineContext>
  implements Pool {
  public ObjectPool() {
    new ConcurrentLinkedQueue<>();
  }

  @Override
  public final boolean recycle(Object object) {
    // A non-null object of another type fails this cast with ClassCastException; a null object
    // skips the clearing.
    PooledObject pooledObj = (PooledObject) object;
    if (pooledObj != null) {
      pooledObj.first = null;
      pooledObj.second = null;
    }

    if (FeatureFlags.enabled) return false;
    return false;
  }

  @Override
  public final Object offer() {
    if (FeatureFlags.enabled) return null;
    return null;
  }
}
