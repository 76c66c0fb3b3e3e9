/*
 * Registers a page-point verification task with one record group, which holds a single page check
 * built as PageSpmTrack(0).
 */
package app.spm2;

import app.collect.ArrayBackedList;
import app.collect.SequenceCounter;
import app.track3.PageSpmTrack;
import app.track4.TrackRecord;
import app.track4.TrackVerifyTaskImpl;

public final class PageTrackVerifier extends TrackVerifyTaskImpl {

    public PageTrackVerifier(int source) {
        super();
        // The point list is taken from the parent and filled here.
        ArrayBackedList<TrackRecord> points = getTrackPointCollections();
        setName("native-页面点校验");
        TrackRecord pageGroup = new TrackRecord(null);
        pageGroup.setName("页面点");
        pageGroup.addTrackPoint(new PageSpmTrack(0));
        // The task holds only this one group.
        points.add(pageGroup);
    }
}
