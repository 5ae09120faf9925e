package app.assetpack;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A thread-safe map that associates Throwable keys with lists of suppressed exceptions.
 * Uses weak references to prevent memory leaks, automatically cleaning up stale entries
 * via a ReferenceQueue.
 */
final class ThrowableSuppressionMap {

  /**
   * The third argument sets the concurrency level to 10.
   */
  private final ConcurrentHashMap<ThrowableRef, List<Throwable>> suppressedMap =
      new ConcurrentHashMap<>(16, 0.75f, 10);
  private final ReferenceQueue<Throwable> referenceQueue = new ReferenceQueue<>();

  /**
   * Retrieves or creates a list of suppressed throwables for the given key.
   *
   * @param key the throwable key
   * @return the list of suppressed throwables
   */
  public List<Throwable> getOrCreateList(Throwable key) {
    // Cleanup stale references first
    Reference<? extends Throwable> ref;
    // Only keys created with the queue are ever enqueued. Those are exactly the stored keys, so
    // polling removes dead entries.
    while ((ref = referenceQueue.poll()) != null) {
      suppressedMap.remove(ref);
    }

    // This is a lookup-only key with no queue, so it is never enqueued.
    ThrowableRef refKey = new ThrowableRef(key, null);
    List<Throwable> list = suppressedMap.get(refKey);
    if (list != null) {
      return list;
    }

    // Atomically put a new list if another thread didn't already.
    List<Throwable> newList = new Vector<>(2);
    ThrowableRef newRef = new ThrowableRef(key, referenceQueue);
    // putIfAbsent ensures racing threads all receive the same list.
    List<Throwable> existingList = suppressedMap.putIfAbsent(newRef, newList);
    return existingList == null ? newList : existingList;
  }
}
