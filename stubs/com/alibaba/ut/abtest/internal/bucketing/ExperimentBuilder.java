// Stand-in for the UT A/B-test SDK class ExperimentBuilder: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.alibaba.ut.abtest.internal.bucketing;

import com.alibaba.evo.internal.bucketing.model.ExperimentV5;
import com.alibaba.evo.internal.database.ExperimentDO;
import com.alibaba.ut.abtest.internal.bucketing.model.ExperimentResponseData;

public class ExperimentBuilder {
    public static ExperimentResponseData createExperimentResponseData(String value) {
        return null;
    }

    public static com.alibaba.evo.internal.bucketing.model.ExperimentResponseDataV5 createExperimentResponseDataV5(String value) {
        return null;
    }

    public static ExperimentV5 experimentDO2ExperimentV5(ExperimentDO experimentDO) {
        if (experimentDO == null) {
            return null;
        }
        ExperimentV5 experimentV5 = new ExperimentV5();
        experimentV5.setKey(experimentDO.getKey());
        return experimentV5;
    }
}
