/*
 * Routes one click listener class to many unrelated widgets: the integer type fixed at
 * construction selects the branch, and target is cast to whatever object that branch expects. Most
 * branches dismiss, cancel or finish a dialog, drawer, action mode or expanded toolbar view.
 * Others swap calendar selector modes, run navigation menu items or update track selection state.
 * Any type outside 0 to 11 falls through to a preference click.
 */
package app.ui;

import action.ActionModeController;

import android.content.res.TypedArray;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.drawerlayout.widget.DrawerLayoutAccess;
import androidx.media3.common.util.Assertions;
import media3.TrackSelectionViewState;
import androidx.preference.Preference;
import androidx.preference.PreferenceClickAccess;

import com.facebook.internal.WebDialog;
import com.google.android.material.datepicker.MaterialCalendarState;
import com.google.android.material.datepicker.MaterialDatePickerState;
import com.google.android.material.internal.NavigationMenuItemView;

import compat.DialogController;
import compat.DrawerToggle;

import androidx.appcompat.view.menu.MenuItemImpl;

import navigation.NavigationAdapter;
import navigation.NavigationPresenter;

import sheet.SheetDialog;


public final class ClickDispatcher implements View.OnClickListener {
	public final int type;
	public final Object target;

	/**
	 * The caller must pair type with a target of the matching class; a mismatch fails only at
	 * click time, as a ClassCastException.
	 */
	public ClickDispatcher(int i, Object object) {
		this.type = i;
		this.target = object;
	}

	@Override
	public final void onClick(View view) {
		Object object = target;
		boolean itemChecked = false;
		switch(type) {
			case 0:
				ShareDialogFragment fragment = (ShareDialogFragment) object;
				fragment.dialog.dismiss();
				return;
			case 1:
				SheetDialog dialog = (SheetDialog) object;
				// A click cancels the dialog only if it is cancelable, currently showing, and the
				// touch-outside flag allows it.
				if(dialog.cancelable && dialog.isShowing()) {
					// Read the theme's close-on-touch-outside flag once and cache it.
					if(!dialog.canceledOnTouchOutsideSet) {
						TypedArray array = dialog.getContext()
								.obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
						// Falls back to true when the theme does not define the attribute.
						dialog.canceledOnTouchOutside = array.getBoolean(0, true);
						array.recycle();
						dialog.canceledOnTouchOutsideSet = true;
					}
					if(dialog.canceledOnTouchOutside) {
						dialog.cancel();
					}
				}
				return;
			case 2:
				WebDialog internalDialog = (WebDialog) object;
				internalDialog.cancel();
				return;
			case 3:
				((com.facebook.login.DeviceAuthDialog) object).onCancel();
				return;
			case 4:
				MaterialCalendarState calendar = (MaterialCalendarState) object;
				// Modes 1 and 2 swap with each other, so mode 2 becomes 1 and mode 1 becomes 2;
				// any other value is left unchanged.
				int mode = calendar.calendarSelector;
				if(mode == 2) {
					calendar.setSelector(1);
				} else if(mode == 1) {
					calendar.setSelector(2);
				}
				return;
			case 5:
				MaterialDatePickerState pickerFragment = (MaterialDatePickerState) object;
				Button button = pickerFragment.confirmButton;
				pickerFragment.getSelection();
				throw null;
			case 6:
				DrawerToggle toggle = (DrawerToggle) object;
				DrawerLayout drawerLayout = toggle.drawerLayout;
				// Toggle the start drawer unless its lock mode prevents it.
				int lockMode = drawerLayout.getDrawerLockMode(GravityCompat.START);
				View openDrawerChild = DrawerLayoutAccess.findDrawerWithGravity(drawerLayout, GravityCompat.START);
				// The drawer closes only if it is visible and not locked open; otherwise it opens
				// unless locked closed. For example, a hidden drawer that is locked open still
				// reaches the open branch.
				if((openDrawerChild != null ? drawerLayout.isDrawerVisible(openDrawerChild) : false) &&
						lockMode != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
					drawerLayout.closeDrawer(GravityCompat.START);
				} else if(lockMode != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
					View drawerView = DrawerLayoutAccess.findDrawerWithGravity(drawerLayout, GravityCompat.START);
					if(drawerView == null) {
						// Reached when no start drawer exists and the lock mode is not locked
						// closed.
						throw new IllegalArgumentException("No drawer view found with gravity " + DrawerLayoutAccess.gravityToString(GravityCompat.START));
					}
					drawerLayout.openDrawer(drawerView);
				}
				return;
			case 7:
				DialogController controller = (DialogController) object;
				// Takes the stored message of whichever of the three buttons was clicked and sends
				// a copy made by Message.obtain, so the stored one is left intact. A view matching
				// no button, or a button with no message, gives null.
				Message obtain = view == controller.positiveButton && controller.positiveMessage != null ? Message.obtain(controller.positiveMessage) : view == controller.negativeButton && controller.negativeMessage != null ? Message.obtain(controller.negativeMessage) : view == controller.neutralButton && controller.neutralMessage != null ? Message.obtain(controller.neutralMessage) : null;
				if(obtain != null) obtain.sendToTarget();
				// Whatever view was clicked, a message with what set to 1 and the dialog as its
				// object goes to the controller's handler.
				controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
				return;
			case 8:
				NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) view;
				NavigationPresenter presenter = (NavigationPresenter) object;
				NavigationAdapter adapter = presenter.adapter;
				// updateSuspended is raised before the item action and lowered after it, and the
				// adapter is read again from the presenter at that point instead of reusing this
				// reference.
				if(adapter != null) adapter.updateSuspended = true;
				MenuItemImpl itemData = navigationMenuItemView.getItemData();
				boolean performed = presenter.menu.performItemAction(itemData, presenter, 0);
				// A checkable item becomes checked only when performItemAction reports success,
				// and only then is the menu view refreshed.
				if(itemData != null && itemData.isCheckable() && performed) {
					presenter.adapter.setCheckedItem(itemData);
					itemChecked = true;
				}
				NavigationAdapter adapterAfter = presenter.adapter;
				if(adapterAfter != null) adapterAfter.updateSuspended = false;
				if(itemChecked) {
					presenter.updateMenuView();
				}
				return;
			case 9:
				((ActionModeController) object).finish();
				return;
			case 10:
				((Toolbar) object).collapseActionView();
				return;
			case 11:
				TrackSelectionViewState trackSelectionView = (TrackSelectionViewState) object;
				// The disable and default views both clear every override and differ only in the
				// isDisabled value they set.
				if(view == trackSelectionView.disableView) {
					trackSelectionView.isDisabled = true;
					trackSelectionView.overrides.clear();
				} else if(view == trackSelectionView.defaultView) {
					trackSelectionView.isDisabled = false;
					trackSelectionView.overrides.clear();
				} else {
					trackSelectionView.isDisabled = false;
					Object tag = view.getTag();
					tag.getClass();
					Assertions.checkNotNull(tag);
					throw null;
				}
				// Refreshes the view states after the disable or default change above.
				trackSelectionView.updateViewStates();
				return;
			default:
				// Every other type value, including negative ones, performs a preference click
				// with the clicked view.
				PreferenceClickAccess.performClick((Preference) object, view);
		}
	}
}
