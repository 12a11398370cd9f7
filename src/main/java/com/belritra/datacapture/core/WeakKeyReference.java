/*
 * Weak reference to a key that also keeps its cache entry and registers with the given queue, so a
 * collected key can be traced back to that entry. copyWithEntry wraps the current referent for a
 * new entry; if the key is already collected, the copy refers to null.
 */
package com.belritra.datacapture.core;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

final class WeakKeyReference extends WeakReference implements EntryReference {
  
  final CacheEntry entry;
  
  WeakKeyReference(ReferenceQueue referenceQueue, Object obj, CacheEntry cacheEntry) {
    super(obj, referenceQueue);
    this.entry = cacheEntry;
  }
  
  @Override
  public final CacheEntry getEntry() {
    return this.entry;
  }
  
  @Override
  public final EntryReference copyWithEntry(ReferenceQueue referenceQueue, ValueEntry valueEntry) {
    return new WeakKeyReference(referenceQueue, get(), valueEntry);
  }
}
