// Stand-in for the Taopai short-video SDK interface com.taobao.taopai.business.template.mlt.MLTProducerVisitor, beside the
// tree's MLT producers that accept it (as MLTFilterVisitor is for the filters): one visit per kind of producer.
package com.taobao.taopai.business.template.mlt;

public interface MLTProducerVisitor {
    void visit(MLTTrackElement producer);

    void visit(MLTBasicProducerElement producer);

    void visit(MLTTractorElement producer);

    void visit(MLTPlaylistElement producer);

    void visit(MLTBlankElement producer);

    void visit(MLTPlaylistEntryElement producer);
}
