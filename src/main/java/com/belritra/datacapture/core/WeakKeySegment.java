/*
 * Segment variant that owns a queue for weakly held keys. Cleanup expunges entries whose keys were
 * collected, while draining discards queued references without touching the table.
 */
package com.belritra.datacapture.core;

import java.lang.ref.ReferenceQueue;

final class WeakKeySegment extends ConcurrentMapSegment {
  
  final ReferenceQueue keyQueue;
  
  WeakKeySegment(SegmentedCache map, int n) {
    super(map, n);
    this.keyQueue = new ReferenceQueue();
  }
  
  @Override
  final void drainReferenceQueue() {
    while (this.keyQueue.poll() != null) { }
  }
  
  @Override
  final void runCleanup() {
    expungeStaleKeys(this.keyQueue);
  }
  
  @Override
  final ConcurrentMapSegment asSegment() {
    return this;
  }
}
