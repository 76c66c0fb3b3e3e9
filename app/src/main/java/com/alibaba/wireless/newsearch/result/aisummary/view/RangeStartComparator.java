package com.alibaba.wireless.newsearch.result.aisummary.view;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Comparator;

import app.util5.ComparableUtils;

import kotlin.ranges.IntRange;

/**
 * Orders IntRange values by their first element alone, so 3..9 and 3..4 compare as equal.
 * ComparatorAdapter uses this as its primary key and settles such ties on the last element.
 */
public final class RangeStartComparator<T>
  implements Comparator
{
  private static transient ISurgeon $surgeonFlag;
  
  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    ISurgeon localISurgeon = $surgeonFlag;
    if (InstrumentAPI.support(localISurgeon, "1")) {
      return ((Integer)localISurgeon.surgeon$dispatch("1", new Object[] { this, paramObject1, paramObject2 })).intValue();
    }
    // Both arguments are cast to IntRange, so any other type throws ClassCastException.
    return ComparableUtils.compareNullable(Integer.valueOf(((IntRange)paramObject1).getFirst()), Integer.valueOf(((IntRange)paramObject2).getFirst()));
  }
}
