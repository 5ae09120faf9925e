package app.assetpack;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * Weak reference wrapper for Throwable keys in the ConcurrentHashMap.
 * Equality uses the identity hash and the identity of the referent.
 */
final class ThrowableRef extends WeakReference<Throwable> {
    private final int identityHash;

    public ThrowableRef(Throwable throwable, ReferenceQueue<Throwable> queue) {
        super(throwable, queue);
        // The identity hash is captured up front, so hashCode() stays stable after the referent
        // has been cleared.
        this.identityHash = System.identityHashCode(throwable);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || obj.getClass() != ThrowableRef.class) {
            return false;
        }
        // The identity check lets a cleared reference still match itself, which map removal by the
        // polled reference relies on.
        if (this == obj) {
            return true;
        }
        ThrowableRef other = (ThrowableRef) obj;
        // Compares by object identity, never by Throwable.equals.
        return this.identityHash == other.identityHash && this.get() == other.get();
    }

    @Override
    public final int hashCode() {
        return this.identityHash;
    }
}
