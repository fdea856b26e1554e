// Stand-in for androidx.collection.ArraySet's element iterator (not public): iterates the set's
// elements in index order.
package collection;

import androidx.collection.ArraySet;

import java.util.Iterator;

/**
 * Wraps ArraySet's own iterator. remove() keeps Iterator's default, which throws
 * UnsupportedOperationException.
 */
public final class CompactSetIterator implements Iterator<Object> {
    private final Iterator<?> iterator;

    public CompactSetIterator(ArraySet<?> set) {
        this.iterator = set.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public Object next() {
        return iterator.next();
    }
}
