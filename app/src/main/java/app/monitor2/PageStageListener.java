/*
 * Turns page lifecycle callbacks into Stage records. onPageChanged maps state codes 0 to 3 onto
 * the stage names onInit, onDrawStart, onVisible and onInteractive and ignores other codes. For a
 * mapped code it builds a Stage from the timestamp, the page string and a launch-type label, then
 * hands it to collect. collect renames the stage with the subclass's getPageName2, passes it to
 * SpanTracker and then to StageRecorder. Building any listener resets StageRecorder's shared
 * lifecycle id. collectEnabled is static, so enableCollect on one instance turns collection on or
 * off for every listener.
 */
package app.monitor2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.performance.monitor.Stage;
import com.taobao.application.common.IPageListener;
import com.taobao.monitor.impl.data.GlobalStats;

public abstract class PageStageListener implements IPageListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Volatile, so a change made through enableCollect on one thread is seen by callbacks running
     * on other threads.
     */
    public static volatile boolean collectEnabled = true;

    /**
     * Joins the two GlobalStats flags into a label. Both true gives "firstInstall:firstLaunch",
     * only the launch flag gives "firstLaunch", and neither gives an empty string.
     */
    public final String getLaunchType() {
        String str;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (String) iSurgeon.surgeon$dispatch("8", new Object[]{this});
        }
        StringBuilder sb = new StringBuilder();
        if (GlobalStats.isFirstInstall) {
            str = "firstInstall";
        } else {
            str = "";
        }
        sb.append(str);
        // The colon is added only when both parts are present, so a single flag never produces a
        // stray separator.
        sb.append(GlobalStats.isFirstInstall && GlobalStats.isFirstLaunch ? ":" : "");
        sb.append(GlobalStats.isFirstLaunch ? "firstLaunch" : "");
        return sb.toString();
    }

    public PageStageListener() {
        // Each new listener replaces the recorder's lifecycle id, so stages recorded after
        // construction carry the new id.
        StageRecorder.getInstance().initLifecycleId();
    }

    public void collect(Stage stage) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "6")) {
            // Any exception from naming, tracking or recording is swallowed so it cannot escape
            // into the page callback; if trackStage throws, record is skipped for that stage.
            try {
                if (collectEnabled) {
                    stage.setName(getPageName2());
                    // Tracking runs before recording because trackStage writes the f_* fields into
                    // the stage, and record then logs and reports the stage with those fields
                    // included.
                    SpanTracker.getInstance().trackStage(stage);
                    StageRecorder.getInstance().record(stage);
                }
            } catch (Exception unused) {
            }
        } else {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, stage});
        }
    }

    public final void enableCollect(boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        collectEnabled = z;
    }

    @Override // com.taobao.application.common.IPageListener
    public final void onPageChanged(String str, int i, long j) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, str, Integer.valueOf(i), Long.valueOf(j)});
            return;
        }
        // Each stage code has its own dispatch check, keys 2 to 5, before the Stage is built.
        if (i == 0) {
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon2, "2")) {
                iSurgeon2.surgeon$dispatch("2", new Object[]{this, Long.valueOf(j), str});
                return;
            }
            collect(new Stage(j, "onInit", str, getLaunchType(), true));
        } else if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    ISurgeon iSurgeon3 = $surgeonFlag;
                    if (InstrumentAPI.support(iSurgeon3, "5")) {
                        iSurgeon3.surgeon$dispatch("5", new Object[]{this, Long.valueOf(j), str});
                        return;
                    }
                    collect(new Stage(j, "onInteractive", str, getLaunchType(), true));
                }
            } else {
                ISurgeon iSurgeon5 = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon5, "4")) {
                    iSurgeon5.surgeon$dispatch("4", new Object[]{this, Long.valueOf(j), str});
                    return;
                }
                collect(new Stage(j, "onVisible", str, getLaunchType(), true));
            }
        } else {
            ISurgeon iSurgeon4 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon4, "3")) {
                iSurgeon4.surgeon$dispatch("3", new Object[]{this, Long.valueOf(j), str});
            } else {
                collect(new Stage(j, "onDrawStart", str, getLaunchType(), true));
            }
        }
    }

    /**
     * Supplies the name that collect writes onto every stage this listener produces.
     */
    public abstract String getPageName2();
}
