/*
 * Adapts an Android Range to Kotlin's ClosedRange, exposing its lower and upper bounds as
 * inclusive start and end. The contains and isEmpty methods use Kotlin's default implementations,
 * which are built only on those two bounds.
 */
package com.belritra.datacapture.core;

import android.util.Range;

import kotlin.ranges.ClosedRange;

public final class ComparableRangeAdapter implements ClosedRange {
  
  final Range range;
  
  @Override
  public final Comparable getStart() {
    return this.range.getLower();
  }
  
  @Override
  public final Comparable getEndInclusive() {
    return this.range.getUpper();
  }
  
  @Override
  public final boolean contains(Comparable value) {
    return ClosedRange.DefaultImpls.contains(this, value);
  }
  
  @Override
  public final boolean isEmpty() {
    return ClosedRange.DefaultImpls.isEmpty(this);
  }
  
  ComparableRangeAdapter(Range range) {
    super();
    this.range = range;
  }
}
