package app.res;

/**
 * Attribute ids of a styleable resource.
 */
public abstract class AttrIds {

    /**
     * Order matters: code reads these by index.
     */
    public static final int[] ATTRS = {16843071, 16843072, 2130968774, 2130968775, 2130968776, 2130968778, 2130968779,
            2130968780, 2130968955, 2130968956, 2130968958, 2130968959, 2130968961};
}
