package com.taobao.android.librace;

/**
 * Holds an engine handle, an algorithm name and an id. The object counts as valid only when the
 * handle is positive, which is stricter than the nonzero test used in BaseHandle.
 */
public class Algorithm {
    public static final String TAG ="Algorithm";
    private long   mEngineHandle;
    private String mName;
    private int    mAlgId;

    public Algorithm(long handle,String name,int alg) {
        mEngineHandle = handle;
        mName = name;
        mAlgId = alg;
    }

    public boolean isValid() {
        return mEngineHandle > 0;
    }

    private void checkState() {
        if (!isValid()) {
            throw new IllegalStateException("race Sticker is illegal state");
        }
    }

    /**
     * The detect callback returns an int to its caller.
     */
    public interface OnAlgDetectListener {
        int onAlgDetectFinish(int algId, Object detectData);
    }


}
