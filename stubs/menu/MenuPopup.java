// Stand-in for AndroidX internals that are package-private in the served library, copied by R8 into TaskRunner: appcompat CascadingMenuPopup (mShouldCloseImmediately).
package menu;

public class MenuPopup {
    public boolean closing;
}
