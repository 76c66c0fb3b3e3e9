package com.alibaba.wireless.newsearch.result.aisummary.view;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Comparator;

import app.util5.ComparableUtils;

import kotlin.ranges.IntRange;

/**
 * Orders IntRange values by the primary comparator, which the constructor takes as a
 * RangeStartComparator that orders by first value. Ties are broken by comparing last values with
 * ComparableUtils.compareNullable.
 */
public final class ComparatorAdapter<T>
  implements Comparator
{
  private static transient ISurgeon $surgeonFlag;
  public final Comparator primary;
  
  @Override
  public final int compare(Object paramObject1, Object paramObject2)
  {
    Object localObject = $surgeonFlag;
    if (InstrumentAPI.support((ISurgeon)localObject, "1")) {
      return ((Integer)((ISurgeon)localObject).surgeon$dispatch("1", new Object[] { this, paramObject1, paramObject2 })).intValue();
    }
    int i = primary.compare(paramObject1, paramObject2);
    if (i != 0) {
      return i;
    }
    // This runs only on a tie. For example, 2..5 and 2..8 tie on start 2 and are then ordered by 5
    // against 8.
    localObject = (IntRange)paramObject1;
    paramObject1 = Integer.valueOf(((IntRange)localObject).getLast());
    localObject = (IntRange)paramObject2;
    return ComparableUtils.compareNullable((Integer)paramObject1, Integer.valueOf(((IntRange)localObject).getLast()));
  }
  
  public ComparatorAdapter(RangeStartComparator paramRangeStartComparator)
  {
    primary = paramRangeStartComparator;
  }
}
