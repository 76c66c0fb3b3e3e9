/*
 * Listens to analytics events and forwards offer clicks to registered recommend-card listeners.
 * sendEvent first lets the base listener handle each event, then, for event id 2101, passes the
 * event map to notifyOfferClick, which calls every listener only when the map's object_type is
 * offer. The name given at construction identifies the listener, and
 * getAttentionEventIdsForSendEvent reports the same single id. Each method defers entirely to the
 * surgeon hook when it supports that method's identifier.
 */
package app.recommend3;

import android.text.TextUtils;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newsearch.result.replacecard.listener.RecommendCardListener;
import com.ut.mini.module.trackerlistener.UTTrackerListener;

import java.util.ArrayList;
import java.util.Map;

import logging.AppLog;

public final class RecommendClickTracker extends UTTrackerListener
{
    private static transient ISurgeon $surgeonFlag;
    /**
     * Holds the one event id that sendEvent also checks as the string "2101"; the two must stay in
     * step.
     */
    public final static int[] attentionEventIds = new int[]{2101};
    public String trackerName = "";
    /**
     * Plain list with no synchronization; it must not be changed while notifyOfferClick loops over
     * it, or the loop throws ConcurrentModificationException.
     */
    public final ArrayList<RecommendCardListener> listeners = new ArrayList<>();
    
    public RecommendClickTracker(String trackerName)
    {
        this.trackerName = trackerName;
    }
    
    public final void addListener(RecommendCardListener mroOfferListener)
    {
        {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3"))
            {
                surgeon.surgeon$dispatch("3", new Object[]{this, mroOfferListener});
                return;
            }
        }
        // Duplicates are allowed, so a listener added twice is called twice per click, and
        // removeListener drops only the first occurrence.
        listeners.add(mroOfferListener);
    }
    
    public final void removeListener(RecommendCardListener mroOfferListener)
    {
        {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4"))
            {
                surgeon.surgeon$dispatch("4", new Object[]{this, mroOfferListener});
                return;
            }
        }
        listeners.remove(mroOfferListener);
    }
    
    public final void notifyOfferClick(Map<String, String> trackMap)
    {
        {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5"))
            {
                surgeon.surgeon$dispatch("5", new Object[]{this, trackMap});
                return;
            }
        }
        
        // Returning early skips the map lookup when nobody listens; with listeners present, a null
        // trackMap throws on get.
        if (listeners.isEmpty())
        {
            return;
        }
        
        String objectType = trackMap.get("object_type");
        // TextUtils.equals accepts null, so a missing object_type simply means no listener is
        // called.
        if (TextUtils.equals("offer", objectType))
        {
            for (RecommendCardListener listener : listeners)
            {
                listener.onMroOfferClick(trackMap);
            }
        }
    }
    
    @Override
    public final String trackerListenerName()
    {
        {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1"))
            {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
        }
        return trackerName;
    }
    
    @Override
    public final int[] getAttentionEventIdsForSendEvent()
    {
        {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6"))
            {
                return (int[]) surgeon.surgeon$dispatch("6", new Object[]{this});
            }
        }
        return attentionEventIds;
    }
    
    @Override
    public final void sendEvent(Map<String, String> args)
    {
        {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2"))
            {
                surgeon.surgeon$dispatch("2", new Object[]{this, args});
                return;
            }
        }
        // Base handling runs before the click check and outside the try, so its exceptions are not
        // logged here.
        super.sendEvent(args);
        try
        {
            // The event id arrives as a string under the EVENTID field name; for example "2101"
            // triggers notification while "2001" does not.
            String eventId = args.get(LogField.EVENTID.toString());
            if (TextUtils.equals(eventId, "2101"))
            {
                notifyOfferClick(args);
            }
        }
        catch (Throwable t)
        {
            // Errors from the lookup or from listeners are logged under this tag and not rethrown.
            AppLog.errorThrowable("SubSearchUserActionFeature", "sendEvent error", t);
        }
    }
}
