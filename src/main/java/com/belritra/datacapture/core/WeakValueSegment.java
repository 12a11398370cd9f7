/*
 * Segment variant that owns a queue for weakly held values. Cleanup expunges entries whose values
 * were collected, while draining discards queued references without touching the table.
 */
package com.belritra.datacapture.core;

import java.lang.ref.ReferenceQueue;

final class WeakValueSegment extends ConcurrentMapSegment {
  final ReferenceQueue valueQueue;
  
  WeakValueSegment(SegmentedCache map, int n) {
    super(map, n);
    this.valueQueue = new ReferenceQueue();
  }
  
  @Override
  final void drainReferenceQueue() {
    while (this.valueQueue.poll() != null) { }
  }
  
  @Override
  final void runCleanup() {
    expungeStaleValues(this.valueQueue);
  }
  
  @Override
  final ConcurrentMapSegment asSegment() {
    return this;
  }
}
