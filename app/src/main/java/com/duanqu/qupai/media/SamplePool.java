/*
 * Recycles media samples through a free list. allocSample reuses the most recently released
 * sample, or creates a new one and counts it. Released samples go back to the list, and
 * detachSample only lowers the count. Subclasses supply creation and freeing.
 */
package com.duanqu.qupai.media;

import java.util.ArrayList;

public abstract class SamplePool<T extends MediaSample> implements MediaSample.Alloc, MediaSample.Group {

    public void clear(){
        synchronized (_Pool) {
            for(T sample : _Pool) {
                freeSample(sample);
            }
            _Pool.clear();
            // The count is reset to zero even if samples are still checked out, not only the
            // pooled ones.
            _SampleCount = 0;
        }
    }

    @Override
    public T allocSample() {
        T sample;
        synchronized (_Pool) {
            if (_Pool.isEmpty()) {
                ++_SampleCount;
                sample = createSample();
            } else {
                sample = _Pool.remove(_Pool.size() - 1);
            }
        }
        // acquire runs outside the lock, on a sample that this thread alone now holds.
        sample.acquire();
        return sample;
    }

    @Override
    public void onSampleReleased(MediaSample s) {
        synchronized (_Pool) {
            _Pool.add((T)s);
        }
    }

    @Override
    public void detachSample(MediaSample s) throws UnsupportedOperationException {
        synchronized (_Pool) {
            --_SampleCount;
        }
    }

    protected abstract T createSample();
    protected abstract void freeSample(T s);

    private final ArrayList<T>  _Pool = new ArrayList<T>();

    private int _SampleCount;

    private final static String TAG = "SamplePool";
}
