/*
 * Drives playback of a script along a timeline: a script reader loads and owns the standard
 * script, a script writer receives element edits, readiness and time changes, and a list of
 * workers receives lifecycle and appear/disappear callbacks. The usual order is prepare, which
 * reads the script and hands it to the writer on success, then onReady, which stores the mode,
 * readies the writer and starts workers, then repeated onTimeChanged calls per frame. Each tick
 * updates the writer, works out which models enter or leave, advances the shared animator handler
 * and finally forwards the time to every worker. release finishes and clears workers and drops
 * animator callbacks.
 */
package com.taobao.ugcvision.core.director;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.ugcvision.core.animator.UgcAnimatorHandler;
import com.taobao.ugcvision.core.element.ElementType;
import com.taobao.ugcvision.core.loader.ILoader;
import com.taobao.ugcvision.core.script.IScriptReader;
import com.taobao.ugcvision.core.script.IScriptWriter;
import com.taobao.ugcvision.core.script.ModelFilter;
import com.taobao.ugcvision.core.script.ScriptReaderFactory;
import com.taobao.ugcvision.core.script.ScriptWriterFactory;
import com.taobao.ugcvision.core.script.StandardScript;
import com.taobao.ugcvision.core.script.models.BaseModel;
import com.taobao.ugcvision.core.script.models.VisualBaseModel;
import com.taobao.ugcvision.core.worker.IWorker;

import java.util.concurrent.CopyOnWriteArrayList;

public class TimelineDirector implements IHardDirector {
    private static final String TAG = "TimelineDirector";
    private IScriptReader mInputScriptReader;
    private IScriptWriter mScriptWriter;
    private Context mContext;
    private ILoader mLoader;
    private Object mExtras;
    /**
     * Each loop below iterates a snapshot of this list, so a worker may add or delete workers from
     * inside a callback without a ConcurrentModificationException; the change is seen from the
     * next notification on.
     */
    private CopyOnWriteArrayList<IWorker> mWorkers = new CopyOnWriteArrayList<IWorker>();
    /**
     * Stays UNKNOWN_MODE (-1) until onReady is called; notifyWorkersStart passes this value to
     * every worker.
     */
    private int mMode = UNKNOWN_MODE;
    /**
     * Bound to the main looper and used only by runOnMainThread to post work from other threads.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds -1 until the first onTimeChanged; onSeekTo does not update it.
     */
    private long mCurrentTimeStamp = -1;
    private String mScriptType;
    /*期待的输出宽度*/
    private float mDesireWidth = -1;


    public TimelineDirector(Context context, ILoader loader, String scriptType) {
        mContext = context;
        this.mLoader = loader;
        this.mScriptType = scriptType;
        // Reader and writer are both picked by the same scriptType; the writer only learns of the
        // loaded script through onScriptReady, while getStandardScript always reads from the
        // reader.
        mInputScriptReader = ScriptReaderFactory.getScriptReader(scriptType);
        mScriptWriter = ScriptWriterFactory.getScriptWriter(mScriptType);
    }

    public ILoader getLoader() {
        return mLoader;
    }

    /**
     * 准备标准化的脚本
     *
     * @param desireWidth 期待的输出宽度
     * @param extras      附加信息
     * @return 准备成功，失败，脚本为空时均为false
     */
    public boolean prepare(float desireWidth, Object extras) {
        // Stored before readScript because readScript passes these fields to the loader; a later
        // direct call to readScript reuses them, with width -1 and null extras if prepare never
        // ran.
        this.mDesireWidth = desireWidth;
        this.mExtras = extras;
        readScript();
        boolean isLoadSuccess = mInputScriptReader.isScriptLoadSuccess();

        StandardScript standardScript = getStandardScript();
        // Both checks must pass: a reader that reports success but holds no script gives false,
        // and the writer then never receives onScriptReady.
        if (isLoadSuccess && standardScript != null) {
            onScriptReady(standardScript);
            return true;
        }
        return false;
    }

    /**
     * 调用脚本reader 加载脚本
     */
    @Override
    public void readScript() {
        mInputScriptReader.loadScript(mContext, mLoader, mDesireWidth, mExtras);
    }

    @Override
    public void addElement(ElementType type, Object extra) {
        mScriptWriter.addElement(type, extra);
    }


    @Override
    public void addWorker(IWorker worker) {
        mWorkers.add(worker);
    }

    @Override
    public void deleteWorker(IWorker worker) {
        mWorkers.remove(worker);
    }

    @Override
    public void clearWorkers() {
        // Each worker gets onClear before the list is emptied, so no worker is dropped without
        // that callback.
        for (IWorker worker : mWorkers) {
            worker.onClear();
        }
        mWorkers.clear();
    }

    @Override
    public void updateElement(ElementType type, Object extra) {
        mScriptWriter.updateElement(type, extra);
    }

    @Override
    public void deleteElement(ElementType type, Object extra) {
        mScriptWriter.deleteElement(type, extra);
    }


    /**
     * 模式区分录制、混合、编辑、预览或导出
     */
    @Override
    public void onReady(int mode) {
        // The mode is stored before notifying so notifyWorkersStart hands workers the new mode
        // rather than the previous one.
        mMode = mode;
        onWriterReady(mode);
        notifyWorkersStart();
    }

    public void onResume() {
        notifyWorkersResume();
    }

    public void onPause() {
        notifyWorkersPause();
    }

    /**
     * 重置所有worker、脚本元素的出现状态及动画回调
     */
    @Override
    public void onReset() {
        notifyWorkersReset();
        // Guards the case where no script was loaded; resetting then only touches workers and
        // animator callbacks.
        if (getStandardScript() != null) {
            getStandardScript().resetAppearingState();
        }
        UgcAnimatorHandler.getInstance().clearCallback();
    }

    @Override
    public void onTimeChanged(long timeStamp) {
        // Order per tick: writer, then appear/disappear dispatch, then animator frame time, then
        // workers' own onTimeChanged, so workers already know which elements entered or left
        // before they see the new time.
        mCurrentTimeStamp = timeStamp;
        mScriptWriter.onTimeChanged(timeStamp);

        direct(timeStamp);
        UgcAnimatorHandler.getInstance().updateFrameTime(timeStamp);
        if (mWorkers != null && !mWorkers.isEmpty()) {
            for (IWorker worker : mWorkers) {
                worker.onTimeChanged(timeStamp);
            }

        }
    }

    @Override
    public void onSeekTo(long time) {
        // Seeking only forwards to workers; element visibility is recomputed on the next
        // onTimeChanged.
        notifyWorkersSeekTo(time);
    }

    /**
     * @param timeStamp 当前时间戳
     */
    protected void direct(long timeStamp) {
        // Protected hook so a subclass can replace the default per-tick calculation.
        simpleDirector(timeStamp);
    }

    /**
     * 最简单的calc方法，根据当前的时间戳计算哪些元素应该出现、哪些元素应该消失
     *
     * @param timeStamp
     */
    private void simpleDirector(long timeStamp) {
        StandardScript standardScript = getStandardScript();
        if (standardScript == null) {
            return;
        }
        // One content filter result for the timestamp is split by type for image, video, text and
        // shape, while audio is filtered straight from the timestamp; workers are notified in that
        // type order.
        ModelFilter.FilterResult<VisualBaseModel> filterResult = standardScript.filterContent(timeStamp);
        notifyWorkersAppearAndDisappear(ElementType.IMAGE, standardScript.filterImageContent(filterResult));
        notifyWorkersAppearAndDisappear(ElementType.VIDEO, standardScript.filterVideoContent(filterResult));
        notifyWorkersAppearAndDisappear(ElementType.TEXT, standardScript.filterTextContent(filterResult));
        notifyWorkersAppearAndDisappear(ElementType.SHAPE, standardScript.filterShapeContent(filterResult));
        notifyWorkersAppearAndDisappear(ElementType.AUDIO, standardScript.filterAudio(timeStamp));
    }

    //region ScriptWriter方法
    @Override
    public void onWriterReady(int mode) {
        mScriptWriter.onWriterReady(mode);
    }

    @Override
    public StandardScript getStandardScript() {
        // The reader owns the script; this returns null until a load has produced one.
        return mInputScriptReader.getStandardScript();
    }
    //endregion

    @Override
    public int getMode() {
        return mMode;
    }

    @Override
    public long getCurrentTime() {
        return mCurrentTimeStamp;
    }

    @Override
    public void onScriptReady(StandardScript script) {
        mScriptWriter.onScriptReady(script);
    }

    public void onPrepareReady() {
        // Passes whatever script the reader holds, which is null if prepare did not load one.
        for (IWorker worker : mWorkers) {
            worker.onPrepareReady(getStandardScript());
        }
    }

    public long getTotalTime() {
        if (getStandardScript() == null) {
            // Without a script the total length reports 0.
            return 0;
        }
        return getStandardScript().getScriptDuration();
    }

    public float getFrameRate() {
        if (getStandardScript() == null) {
            // Without a script a default of 24 frames per second is returned.
            return 24;
        }
        return getStandardScript().getFrameRate();
    }

    //region 通知workers的状态方法
    //通知所有的workers启动
    protected void notifyWorkersStart() {
        for (IWorker worker : mWorkers) {
            worker.onScriptStart(mMode);
        }
    }

    protected void notifyWorkersResume() {
        for (IWorker worker : mWorkers) {
            worker.onScriptResume();
        }
    }

    protected void notifyWorkersPause() {
        for (IWorker worker : mWorkers) {
            worker.onScriptPause();
        }
    }

    protected void notifyWorkersReset() {
        for (IWorker worker : mWorkers) {
            worker.onScriptReset();
        }
    }

    //通知所有的workers停止工作
    protected void notifyWorkersFinish() {
        for (IWorker worker : mWorkers) {
            worker.onScriptFinish();
        }
    }

    //通知所有的workers跳转到指定时间
    protected void notifyWorkersSeekTo(long time) {
        for (IWorker worker : mWorkers) {
            worker.onSeekTo(time);
        }
    }
    //endregion


    //region 通知单个componentWorker元素出现消失的方法
    protected <T extends BaseModel> void notifyWorkersAppearAndDisappear(ElementType elementType, ModelFilter.FilterResult<T> filterResult) {
        // For one element type every appearing model is announced before any disappearing one.
        for (T model : filterResult.toAppearModels) {
            notifyWorkersAppear(elementType, model);
        }
        for (T model : filterResult.toDisappearModels) {
            notifyWorkersDisappear(elementType, model);
        }
    }

    protected void notifyWorkersAppear(ElementType elementType, Object model) {
        for (IWorker worker : mWorkers) {
            worker.onAppear(elementType, model);
        }
    }

    protected void notifyWorkersDisappear(ElementType elementType, Object model) {
        for (IWorker worker : mWorkers) {
            worker.onDisappear(elementType, model);
        }
    }
    //endregion


    protected void runOnMainThread(Runnable runnable) {
        // Already on the main thread the runnable runs at once and synchronously; otherwise it is
        // posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        mMainHandler.post(runnable);
    }

    @Override
    public void release() {
        // Workers get onScriptFinish first and then onClear through clearWorkers, after which the
        // list is empty.
        notifyWorkersFinish();
        clearWorkers();

        UgcAnimatorHandler ugcAnimatorHandler = UgcAnimatorHandler.getInstance();
        ugcAnimatorHandler.clearCallback();
    }
}
