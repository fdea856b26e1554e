// Stand-in for Glide internals that are private or package-private in Glide 4.16, copied by R8 into merged classes: bitmap_recycle.Poolable (a pooled key returns itself to its pool).
package pool;

public interface PoolableKey {
    void offer();
}
