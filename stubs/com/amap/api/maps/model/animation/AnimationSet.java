// Stand-in for the AMap 3D map SDK class AnimationSet: runs several marker animations together.
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;
import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {
    private final boolean shareInterpolator;
    private final List<Animation> animations = new ArrayList<>();
    public AnimationSet(boolean shareInterpolator) { this.shareInterpolator = shareInterpolator; }
    public void addAnimation(Animation a) { if (a != null) animations.add(a); }
    public void cleanAnimation() { animations.clear(); }
    @Override public void setDuration(long d) { super.setDuration(d); for (Animation a : animations) a.setDuration(d); }
    @Override protected void applyEnd(Marker marker) { for (Animation a : animations) a.applyTo(marker); }
}
