/*
 * Checked exception with an optional message, and a fixed serialVersionUID so serialized instances
 * stay compatible across builds.
 */
package tv.danmaku.ijk.media.player;

import com.alibaba.wireless.belrevia.Dog;

public class IjkMediaException extends java.lang.Exception
{
    static
    {
        Dog.watch(203, "com.taobao.android:taobaoavsdk");
    }
    private static final long serialVersionUID = 7234796519009099506L;

    public IjkMediaException()
    {
    }

    public IjkMediaException(String message)
    {
        super(message);
    }
}
