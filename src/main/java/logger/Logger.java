package logger;

import logtree.LogTree;

/**
 * The app's log trees: LogTree.log writes through each planted tree.
 */
public final class Logger {

    public static volatile LogTree[] trees = new LogTree[0];

    private Logger() {
    }

    /**
     * Copy-on-write: log iterates the volatile array without a lock. synchronized keeps concurrent
     * plants from losing a tree.
     */
    public static synchronized void plant(LogTree tree) {
        LogTree[] planted = new LogTree[trees.length + 1];
        System.arraycopy(trees, 0, planted, 0, trees.length);
        planted[trees.length] = tree;
        trees = planted;
    }
}
