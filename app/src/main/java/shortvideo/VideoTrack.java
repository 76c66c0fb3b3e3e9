/*
 * Reports short-video analytics: page enter and leave, an exposure of the current video's detail
 * with a position-based spm d segment, and a log entry for failed network responses. The exposure
 * reads the video's track info and position from the CurrentVideoHolder singleton, so it reflects
 * whichever video that holder has at the time of the call. Each method offers its call to
 * surgeon$dispatch first.
 */
package shortvideo;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo;
import com.alibaba.wireless.roc.track.ExposeHelper;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.video.shortvideo.CurrentVideoHolder;
import com.alibaba.wireless.widget.title.SpmHelper;

import android.app.Activity;

import app.dlog.DLog;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

public final class VideoTrack {
    private static transient ISurgeon $surgeonFlag;

    /**
     * The short-video page shown and left (VideoController's resume and pause), reported as the
     * Page_ShortVideo page.
     */
    public static void pageAppear(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{activity});
            return;
        }
        DataTrack.getInstance().pageEnter(activity, "Page_ShortVideo");
    }

    public static void pageDisAppear(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{activity});
            return;
        }
        DataTrack.getInstance().pageLeave(activity);
    }

    public static void exposeVideoDetail() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[0]);
            return;
        }
        try {
            TrackInfoDo trackInfoDo = CurrentVideoHolder.getInstance().getTrackInfo();
            if (trackInfoDo != null) {
                // The d segment is written into the track info object returned by the holder
                // itself, so it stays set there after this call.
                trackInfoDo.spmd = buildSpmd(CurrentVideoHolder.getInstance().getPosition());
                ExposeHelper.exposeComponentImmediately("video_detail_expose", CurrentVideoHolder.getInstance().getTrackInfo());
            }
        } catch (Exception ignored) {
        }
    }

    public static String buildSpmd(int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{position});
        }
        // Splitting on an escaped dot gives four segments. The zero-based position is passed plus
        // one, so the first video (position 0) is reported as 1, with "0" as the last argument.
        String[] segments = "a262eq.17654376.0.0".split("\\.");
        return SpmHelper.joinSegments(segments, String.valueOf(position + 1), "0");
    }

    public static void reportResponseError(MtopResponse mtopResponse) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{mtopResponse});
            return;
        }
        HashMap hashMap = new HashMap();
        // A null response still logs, with an empty map.
        if (mtopResponse != null) {
            hashMap.put("response", mtopResponse.toString());
        }
        DLog.logInfo("ShortVideo", "5000", "Page_ShortVideo", null, hashMap);
    }
}
