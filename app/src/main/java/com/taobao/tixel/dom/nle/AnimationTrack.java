// Stand-in for the Tixel media SDK interface com.taobao.tixel.dom.nle.AnimationTrack: a drawing track driven by an animation source
// and its parameters; the app's DefaultAnimationTrack implements it.
// It extends the v1 Track, which builds on the tree's nle.Track, so it sits beside those classes here rather than in stubs/.
package com.taobao.tixel.dom.nle;

public interface AnimationTrack extends VisualTrack {
    String getSourceUri();

    void setSourceUri(String sourceUri);

    Object getParameter(int key);

    void setParameter(int key, Object value);

    void setParameterCount(int n);

    Object[] getParameters();

    void setParameters(Object[] parameters);
}
