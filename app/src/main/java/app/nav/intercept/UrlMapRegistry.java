/*
 * Holds one shared list of UrlMap entries and finds the entry whose source matches a URL.
 * getInstance creates the shared registry on first use, setUrlMaps replaces the whole list,
 * getUrlMaps hands out a copy, and findUrlMap scans the entries in order. Each method lets the
 * surgeon hook take the call when InstrumentAPI.support accepts its id.
 */
package app.nav.intercept;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.pojo.UrlMap;
import com.alibaba.wireless.nav.util.NavIntentUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UrlMapRegistry {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Copy-on-write, so the loop in findUrlMap walks a snapshot that a concurrent setUrlMaps does
     * not disturb.
     */
    public final CopyOnWriteArrayList<UrlMap> urlMaps = new CopyOnWriteArrayList();

    public static UrlMapRegistry instance;

    public final UrlMap findUrlMap(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (UrlMap) surgeon.surgeon$dispatch("3", new Object[]{this, url});
        }
        // The first match by NavIntentUtil.isSameUrl wins, so among duplicate sources the earlier
        // entry is returned; null when nothing matches or the list is empty.
        for (UrlMap map : urlMaps) {
            if (NavIntentUtil.isSameUrl(url, map.getSource())) {
                return map;
            }
        }

        return null;
    }

    public static UrlMapRegistry getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (UrlMapRegistry) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            instance = new UrlMapRegistry();
        }
        return instance;
    }

    public final List<UrlMap> getUrlMaps() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "4") ? (List) surgeon.surgeon$dispatch("4", new Object[]{this}) : new ArrayList<UrlMap>(urlMaps);
    }

    public final void setUrlMaps(ArrayList urlMaps) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, urlMaps});
        } else {
            // Clearing first makes this a replace, not an append; a null argument makes addAll
            // throw after the list is already empty.
            this.urlMaps.clear();
            this.urlMaps.addAll(urlMaps);
        }
    }


}
