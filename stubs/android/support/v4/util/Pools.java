// Stand-in for the support library's v4 Pools (missing from support-v4 r7), which Fresco 0.8.1 calls.
package android.support.v4.util;

public final class Pools {

    private Pools() {
    }

    public static class SynchronizedPool<T> {
        private final Object[] mPool;
        private int mPoolSize;

        public SynchronizedPool(int maxPoolSize) {
            mPool = new Object[maxPoolSize];
        }

        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (mPoolSize == 0)
                return null;
            T instance = (T) mPool[--mPoolSize];
            mPool[mPoolSize] = null;
            return instance;
        }

        /**
         * The support library's pool throws on an instance already pooled; this stub stores it
         * again.
         */
        public synchronized boolean release(T instance) {
            if (mPoolSize == mPool.length)
                return false;
            mPool[mPoolSize++] = instance;
            return true;
        }
    }
}
