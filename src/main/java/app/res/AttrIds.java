/*
 * Lists attribute ids for a card-like styleable. If the array is passed to obtainStyledAttributes,
 * values are read back by their position here, so the order of the entries matters.
 */
package app.res;

import feed.reader.app.R;

/**
 * Attribute ids of a styleable resource.
 */
public abstract class AttrIds {

    public static final int[] ATTRS = {android.R.attr.minWidth, android.R.attr.minHeight, R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap,
            R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop};
}
