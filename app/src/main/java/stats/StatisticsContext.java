package stats;

import com.alipay.android.msp.framework.statisticsv2.StatisticInfo;

/** The statistics record that events and errors of one flow are added to; null when none. */
public class StatisticsContext {
    public StatisticInfo statisticInfo;
}
