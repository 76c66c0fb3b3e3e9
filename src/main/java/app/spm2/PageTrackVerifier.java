package app.spm2;

import app.collect.ArrayBackedList;
import app.collect.SequenceCounter;
import app.track3.PageSpmTrack;
import app.track4.TrackVerifyTaskImpl;

/**
 * Checks native page points with a single page track inside one group.
 */
public final class PageTrackVerifier extends TrackVerifyTaskImpl {

    public PageTrackVerifier(int source) {
        SequenceCounter firstCounter = new SequenceCounter();
        SequenceCounter secondCounter = new SequenceCounter();
        ArrayBackedList points = new ArrayBackedList<>();
        // The points list is handed to the parent first and only filled afterwards.
        super(firstCounter, secondCounter, points, 56);
        name = "native-页面点校验";
        title = "native-页面点校验";
        GrayConfig pageGroup = new GrayConfig();
        pageGroup.name = "页面点";
        pageGroup.add(new PageSpmTrack(0));
        points.add(pageGroup);
    }
}
