/*
 * Keeps a process-wide mute flag that defaults to true and is persisted as a boolean in a private
 * SharedPreferences file. isMuted reads the stored value lazily, once, while setMuted updates the
 * in-memory flag first and then writes it with apply. Both methods first check the surgeon hook
 * and, when it supports their identifier, hand the call to it and skip the local logic.
 */
package app.layout2;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;

public final class MuteStateStore
{
    private static transient ISurgeon $surgeonFlag;
    
    public static volatile boolean muted = true;
    public static volatile boolean muteLoaded;
    
    public static boolean isMuted()
    {
        {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1"))
            {
                return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{});
            }
        }
        if (!muteLoaded)
        {
            // The flag is set before reading, so a read that throws is not retried and muted keeps
            // whatever value it already had.
            muteLoaded = true;
            try
            {
                muted = AppUtil.getApplication().getSharedPreferences("ND_V2_STATE", Context.MODE_PRIVATE).getBoolean("ND_MUTE_STATE", true);
            }
            catch (Throwable throwable)
            {
                throwable.printStackTrace();
            }
        }
        
        return muted;
    }
    
    public static void setMuted(boolean mute)
    {
        {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2"))
            {
                surgeon.surgeon$dispatch("2", new Object[]{mute});
                return;
            }
        }
        
        // The field changes before the write, so if writing throws the new value still holds in
        // memory, though a first isMuted call after that would replace it with the stored value.
        muted = mute;
        try
        {
            SharedPreferences sp = AppUtil.getApplication().getSharedPreferences("ND_V2_STATE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("ND_MUTE_STATE", mute);
            editor.apply();
        }
        catch (Throwable throwable)
        {
            throwable.printStackTrace();
        }
    }
}
