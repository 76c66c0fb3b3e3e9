/*
 * Keeps a process-wide list of decoration creators and builds a decoration by asking them in
 * registration order. newDecoration returns the first non-null result from a creator whose
 * supported types include the model's type, or null if none produces one. Both public methods lock
 * on the class, so registering a creator and looking one up do not interleave.
 */
package com.taobao.ugcvision.core.element.decoration;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.ugcvision.core.loader.ILoader;
import com.taobao.ugcvision.core.script.models.DecorationModel;

import java.util.ArrayList;
import java.util.List;

public class DecorationFactory {

    /**
     * Static and shared by every caller; the same creator may be added more than once.
     */
    private static List<IDecorationCreator> sElementCreators = new ArrayList<IDecorationCreator>();

    public synchronized static void addElementCreator(IDecorationCreator elementCreator){
        sElementCreators.add(elementCreator);
    }

    public synchronized static IDecoration newDecoration(Context context,String decorationType, DecorationModel data, ILoader loader, IDecorationEventListener eventListener){
        for (IDecorationCreator iDecorationCreator : sElementCreators){
            // Matching uses data.type, not the decorationType argument, which is only passed on to
            // the creator; data must not be null.
            if(isSupport(iDecorationCreator,data.type)){
                IDecoration element = iDecorationCreator.createDecoration(context,decorationType,data, loader, eventListener);
                // A matching creator that returns null does not end the search; the next matching
                // creator is tried.
                if (element != null) {
                    return element;
                }
            }
        }
        return null;
    }

    private static boolean isSupport(IDecorationCreator iDecorationCreator, String type) {

        // A null or empty type matches no creator, so newDecoration returns null.
        if(TextUtils.isEmpty(type)){
            return false;
        }
        if(iDecorationCreator.getSupportTypes()==null){
            return false;
        }

        if(iDecorationCreator.getSupportTypes().contains(type)){
            return true;
        }
        return false;
    }
}
