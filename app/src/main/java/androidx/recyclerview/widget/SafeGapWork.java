/*
 * Wraps a RecyclerView GapWorker so any Exception thrown while it runs is logged and dropped
 * instead of propagating. WarpGapWork wraps only GapWorker instances and returns any other
 * runnable unchanged.
 */
package androidx.recyclerview.widget;

import com.alibaba.wireless.core.util.Log;

public class SafeGapWork implements Runnable{
    GapWorker mGapWorker;

    public SafeGapWork(GapWorker gapWork) {
        this.mGapWorker = gapWork;
    }

    public static Runnable WarpGapWork(Runnable gapWork){

        if(gapWork instanceof GapWorker){
            return new SafeGapWork((GapWorker) gapWork);
        }else{
           return gapWork;
        }
    }

    @Override
    public void run() {
        try{
            if(mGapWorker != null){
                mGapWorker.run();
            }
        }catch (Exception ex){
            Log.e("SafeGapWork", "error msg:"+ex.getMessage());
        }
    }
}
