/*
 * One lock-guarded hash segment of a SegmentedCache, holding an AtomicReferenceArray of bucket
 * chains of CacheEntry. Writers take this segment's ReentrantLock, and the table and count are
 * volatile so readers see completed writes. Creating, copying and valuing entries goes through
 * map.strategy, and keys are matched with map.keyEquivalence. Subclasses supply a reference queue
 * through runCleanup, which tryCleanup runs at the start of each write and on every 64th read.
 * Removal never edits a chain in place: the nodes before the removed entry are copied onto the
 * nodes after it, and the old nodes are left unmodified.
 */
package com.belritra.datacapture.core;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.locks.ReentrantLock;

abstract class ConcurrentMapSegment extends ReentrantLock {
  
  final SegmentedCache map;
  
  /**
   * Number of live entries; it is written only under the lock and is volatile for unlocked
   * readers.
   */
  volatile int count;
  /**
   * Incremented under the lock on each structural change or value replacement.
   */
  int modCount;
  
  /**
   * When count + 1 exceeds this value, putEntry doubles the table; it is normally three quarters
   * of the table length.
   */
  int threshold;
  
  /**
   * Indexes are computed by masking with length - 1, so the length must be a power of two;
   * expandTable replaces the whole array.
   */
  volatile AtomicReferenceArray table;
  final int maxSegmentSize;
  
  /**
   * Counts reads since the last successful cleanup; tryCleanup resets it to zero.
   */
  final AtomicInteger readCount = new AtomicInteger();
  public static final int UNSET_VALUE = 0;
  
  /**
   * Goes through setTable so the threshold is derived from initialCapacity, e.g. 16 gives a
   * threshold of 12.
   */
  ConcurrentMapSegment(SegmentedCache map, int initialCapacity) {
    this.map = map;
    maxSegmentSize = -1;
    AtomicReferenceArray newEntryArray = newEntryArray(initialCapacity);
    setTable(newEntryArray);
  }
  
  static AtomicReferenceArray newEntryArray(int size) {
    return new AtomicReferenceArray(size);
  }
  
  /**
   * Rebuilds a chain from cacheEntry, the bucket head, up to but excluding cacheEntry2, prepending
   * copies onto cacheEntry2's successor. The result omits cacheEntry2 and holds the copied prefix
   * in reverse order: A->B->C->D with C removed becomes B'->A'->D. A null copy means the strategy
   * dropped that node, and count drops by one for it. The caller must hold the lock.
   */
  final CacheEntry copyEntriesUntil(CacheEntry cacheEntry, CacheEntry cacheEntry2) {
    int i = this.count;
    CacheEntry newFirst = cacheEntry2.getNext();
    while (cacheEntry != cacheEntry2) {
      CacheEntry copyEntry = map.strategy.copyEntry(asSegment(), cacheEntry, newFirst);
      if (copyEntry != null) {
        newFirst = copyEntry;
      } else {
        i--;
      }
      cacheEntry = cacheEntry.getNext();
    }
    this.count = i;
    return newFirst;
  }
  
  /**
   * Inserts or updates under the lock, where obj is the key, i its hash, obj2 the value and z
   * means only if absent. It returns the previous non-null value, or null when a new entry was
   * added or an entry whose value was collected was refilled.
   */
  final Object putEntry(Object obj, int i, Object obj2, boolean z) {
    lock();
    try {
      // This thread already holds the reentrant lock, so tryLock inside succeeds and stale entries
      // are expunged before counting.
      tryCleanup();
      int i2 = this.count + 1;
      // Grows the table before inserting, e.g. a 13th entry in a 16-slot table exceeds the
      // threshold of 12.
      if (i2 > this.threshold) {
        expandTable();
        // Recomputed because expansion can drop entries whose copies came back null.
        i2 = this.count + 1;
      }
      AtomicReferenceArray atomicReferenceArray = this.table;
      // Gives the bucket index, e.g. hash 21 in a 16-slot table lands in slot 5.
      int length = (atomicReferenceArray.length() - 1) & i;
      CacheEntry cacheEntry = (CacheEntry) atomicReferenceArray.get(length);
      Object key;
      for (CacheEntry cacheEntry2 = cacheEntry; cacheEntry2 != null; cacheEntry2 = cacheEntry2.getNext()) {
        key = cacheEntry2.getKey();
        if (cacheEntry2.getHash() == i) {
          if (!(key == null || !map.keyEquivalence.equivalent(obj, key))) {
            Object value = cacheEntry2.getValue();
            // A null value means the referent was collected, so the entry is reused in place,
            // treated as absent, and null is returned with count unchanged.
            if (value == null) {
              this.modCount++;
              map.strategy.setValue(asSegment(), cacheEntry2, obj2);
              i2 = this.count;
              this.count = i2;
              return null;
            } else if (z) {
              return value;
            } else {
              this.modCount++;
              map.strategy.setValue(asSegment(), cacheEntry2, obj2);
              return value;
            }
          }
        }
      }
      this.modCount++;
      // The new entry is prepended, becoming the bucket's first node.
      CacheEntry newEntry = map.strategy.newEntry(asSegment(), obj, i, cacheEntry);
      map.strategy.setValue(asSegment(), newEntry, obj2);
      atomicReferenceArray.set(length, newEntry);
      this.count = i2;
      return null;
    } finally {
      unlock();
    }
  }
  
  /**
   * Doubles the table under the caller's lock, up to 2^30 slots; past that it does nothing and
   * chains keep growing. Each entry moves either to its old index or to the old index plus the old
   * length, e.g. growing from 16 to 32 slots moves hash 21 from slot 5 to slot 21. Copies that
   * come back null reduce count.
   */
  final void expandTable() {
    AtomicReferenceArray atomicReferenceArray = this.table;
    int length = atomicReferenceArray.length();
    if (length < 1073741824) {
      int i = this.count;
      AtomicReferenceArray newEntryArray = new AtomicReferenceArray(length << 1);
      // The new threshold is three quarters of the new length, e.g. 32 slots gives 24.
      this.threshold = (newEntryArray.length() * 3) / 4;
      int length2 = newEntryArray.length() - 1;
      int i2 = UNSET_VALUE;
      while (i2 < length) {
        CacheEntry cacheEntry = (CacheEntry) atomicReferenceArray.get(i2);
        if (cacheEntry != null) {
          CacheEntry next = cacheEntry.getNext();
          int hash = cacheEntry.getHash() & length2;
          if (next == null) {
            // A single-node bucket moves without copying.
            newEntryArray.set(hash, cacheEntry);
          } else {
            // Reuse the longest tail that lands in the same bucket, copy the rest
            CacheEntry cacheEntry2 = cacheEntry;
            while (next != null) {
              int hash2 = next.getHash() & length2;
              if (hash2 != hash) {
                cacheEntry2 = next;
                hash = hash2;
              }
              next = next.getNext();
            }
            // The reused tail goes in first; each copied node is then prepended onto whatever its
            // target slot already holds.
            newEntryArray.set(hash, cacheEntry2);
            while (cacheEntry != cacheEntry2) {
              int hash3 = length2 & cacheEntry.getHash();
              CacheEntry cacheEntry3 = map.strategy.copyEntry(asSegment(), cacheEntry, (CacheEntry) newEntryArray.get(hash3));
              if (cacheEntry3 != null) {
                newEntryArray.set(hash3, cacheEntry3);
              } else {
                i--;
              }
              cacheEntry = cacheEntry.getNext();
            }
          }
        }
        i2++;
      }
      // The new table is published only after it is fully built, so readers see either the old
      // table or the complete new one.
      this.table = newEntryArray;
      this.count = i;
    }
  }
  
  // Removes entries whose keys were collected; handles at most 16 references per call
  final void expungeStaleKeys(ReferenceQueue referenceQueue) {
    int i = 0;
    do {
      Reference poll = referenceQueue.poll();
      if (poll == null) {
        return;
      }
      CacheEntry entry = (CacheEntry) poll;
      int hash = entry.getHash();
      // The collected entry can belong to any segment, so its owner is found by hash and that
      // segment is locked, not necessarily this one.
      ConcurrentMapSegment segment = this.map.segmentFor(hash);
      segment.lock();
      try {
        CacheEntry cacheEntry;
        AtomicReferenceArray atomicReferenceArray = segment.table;
        int length = hash & (atomicReferenceArray.length() - 1);
        CacheEntry cacheEntry2 = (CacheEntry) atomicReferenceArray.get(length);
        for (cacheEntry = cacheEntry2; cacheEntry != null; cacheEntry = cacheEntry.getNext()) {
          if (cacheEntry == entry) {
            segment.modCount++;
            // Unlinks by copying the prefix; count then drops by one for the removed entry, on top
            // of any copies that were dropped.
            CacheEntry copyEntriesUntil = segment.copyEntriesUntil(cacheEntry2, cacheEntry);
            int i2 = segment.count - 1;
            atomicReferenceArray.set(length, copyEntriesUntil);
            segment.count = i2;
            break;
          }
        }
      } finally {
        segment.unlock();
      }
    } while (++i != 16);
  }
  
  /**
   * Does nothing here; the weak-key and weak-value segments override it to discard their queued
   * references.
   */
  void drainReferenceQueue() { }
  
  /**
   * Installs a table and sets threshold to three quarters of its length, e.g. 16 slots give 12.
   */
  final void setTable(AtomicReferenceArray atomicReferenceArray) {
    int length = (atomicReferenceArray.length() * 3) / 4;
    this.threshold = length;
    if (length == this.maxSegmentSize) {
      this.threshold = length + 1;
    }
    this.table = atomicReferenceArray;
  }
  
  /**
   * Removes the entry for key obj with hash i and returns true only if its value is equivalent to
   * obj2 under the config's value equivalence. An entry whose value was collected is removed too,
   * but false is returned. A live value that does not match is left in place, and a missing key
   * also gives false.
   */
  final boolean removeEntry(Object obj, int i, Object obj2) {
    boolean z;
    lock();
    try {
      tryCleanup();
      AtomicReferenceArray atomicReferenceArray = this.table;
      int length = (atomicReferenceArray.length() - 1) & i;
      CacheEntry cacheEntry = (CacheEntry) atomicReferenceArray.get(length);
      for (CacheEntry next = cacheEntry; next != null; next = next.getNext()) {
        Object key = next.getKey();
        if (next.getHash() == i && key != null && map.keyEquivalence.equivalent(obj, key)) {
          Object value = next.getValue();
          if (map.strategy.getConfig().getValueEquivalence().equivalent(obj2, value)) {
            z = true;
          } else {
            if (next.getValue() != null) {
              return false;
            }
            z = false;
          }
          this.modCount++;
          cacheEntry = copyEntriesUntil(cacheEntry, next);
          i = this.count - 1;
          atomicReferenceArray.set(length, cacheEntry);
          this.count = i;
          return z;
        }
      }
      return false;
    } finally {
      unlock();
    }
  }
  
  /**
   * Returns the concrete segment passed to strategy calls; both shown subclasses return this.
   */
  abstract ConcurrentMapSegment asSegment();
  
  // Removes entries whose values were collected; handles at most 16 references per call
  final void expungeStaleValues(ReferenceQueue referenceQueue) {
    int i = 0;
    do {
      Reference poll = referenceQueue.poll();
      if (poll == null) {
        return;
      }
      // Each queued reference is an EntryReference that points back to the entry holding it.
      EntryReference entryReference = (EntryReference) poll;
      CacheEntry entry = entryReference.getEntry();
      int hash = entry.getHash();
      ConcurrentMapSegment segment = this.map.segmentFor(hash);
      Object key = entry.getKey();
      segment.lock();
      try {
        CacheEntry cacheEntry;
        AtomicReferenceArray atomicReferenceArray = segment.table;
        int length = (atomicReferenceArray.length() - 1) & hash;
        CacheEntry cacheEntry2 = (CacheEntry) atomicReferenceArray.get(length);
        for (cacheEntry = cacheEntry2; cacheEntry != null; cacheEntry = cacheEntry.getNext()) {
          Object key2 = cacheEntry.getKey();
          if (cacheEntry.getHash() == hash && key2 != null && segment.map.keyEquivalence.equivalent(key, key2)) {
            // The entry is removed only if it still holds this exact reference; an entry whose
            // reference has changed since then is left alone.
            if (((ValueEntry) cacheEntry).getReference() != entryReference) {
              break;
            }
            segment.modCount++;
            CacheEntry copyEntriesUntil = segment.copyEntriesUntil(cacheEntry2, cacheEntry);
            int i2 = segment.count - 1;
            atomicReferenceArray.set(length, copyEntriesUntil);
            segment.count = i2;
            break;
          }
        }
      } finally {
        segment.unlock();
      }
    } while (++i != 16);
  }
  
  /**
   * Hook for subclass reference cleanup; it does nothing in this base class.
   */
  void runCleanup() { }
  
  // Runs cleanup once every 64 reads
  final void postReadCleanup() {
    // The mask keeps the low six bits, so the check passes at 64, 128 and so on; the counter
    // resets only when tryCleanup gets the lock.
    if ((readCount.incrementAndGet() & 0x3f) == 0) {
      tryCleanup();
    }
  }
  
  /**
   * Cleans up only if the lock is free at that moment, so callers never block here; otherwise the
   * work waits for a later read or write.
   */
  final void tryCleanup() {
    if (tryLock()) {
      try {
        runCleanup();
        this.readCount.set(UNSET_VALUE);
      } finally {
        unlock();
      }
    }
  }
}
