// Stand-in for the UT user-tracking SDK class UTMCSimpleEventIDStrategier: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.ut.mini.core.esg.strategy;

import java.util.HashMap;
import java.util.Map;

public class UTMCSimpleEventIDStrategier {
    private final Map<String, Object> values = new HashMap<>();

    public void addEventIDStrategy(int number, int number2) {
        values.put("eventIDStrategy", number2);
    }
}
