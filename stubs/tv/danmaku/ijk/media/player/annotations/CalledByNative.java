// Stand-in for the outside annotation CalledByNative (tv.danmaku.ijk.media.player.annotations, not served): ijkplayer; no native player is present here, so nothing plays: the members that the app calls, with plain default answers.
package tv.danmaku.ijk.media.player.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CalledByNative {

}
