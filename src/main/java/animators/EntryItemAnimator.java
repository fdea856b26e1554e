package animators;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the entry lists: the default one, with row changes not cross-faded so a row
 * that is re-bound (read state, bookmark) does not flicker.
 */
public class EntryItemAnimator extends DefaultItemAnimator {
    public EntryItemAnimator() {
        // Add, remove and move animations still run as in DefaultItemAnimator.
        setSupportsChangeAnimations(false);
    }
}
