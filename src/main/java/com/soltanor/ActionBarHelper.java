/*
 * Gives every page the same action bar: a list-mode drop-down whose entries come from page_titles,
 * with each position mapped to the PAGES class at the same index, plus the common menu. A page
 * finds its own position with getNavigationIndex and passes it to setupNavigation, so that
 * choosing another entry starts that page's activity. handleMenuItem acts only on the About item
 * and returns false for any other item, leaving it to the caller.
 */
package com.soltanor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.Arrays;

/**
 * The action bar shared by every page: a drop-down list of the pages, and the common menu.
 */
public class ActionBarHelper {

	/** The pages in the order of the page_titles string-array. */
	private static final Class<?>[] PAGES = { Custompage298854.class, Custompage298856.class,
			Custompage298857.class, Custompage298858.class, Custompage298859.class,
			Custompage298860.class, Custompage298861.class, Custompage298862.class,
			Custompage298863.class, Custompage298864.class, Custompage298865.class,
			Custompage298866.class };

	public static int getNavigationIndex(Activity activity) {
		// Returns -1 when the activity's class is not in PAGES; Custompage298865, for example,
		// gives 10.
		return Arrays.asList(PAGES).indexOf(activity.getClass());
	}

	public static void configureActionBar(ActionBar actionBar, boolean showTitle, Drawable icon) {
		actionBar.setDisplayShowTitleEnabled(showTitle);
		actionBar.setIcon(icon);
	}

	public static void setupNavigation(final Activity activity, ActionBar actionBar, final int index) {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				actionBar.getThemedContext(), R.array.page_titles, R.layout.sherlock_spinner_item);
		adapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setListNavigationCallbacks(adapter, new ActionBar.OnNavigationListener() {
			@Override
			public boolean onNavigationItemSelected(int position, long id) {
				// Choosing the current page's own entry starts nothing, and that entry is also
				// chosen when it is selected in code. Each position must stay below PAGES.length,
				// so page_titles may not hold more entries than PAGES.
				if (position != index) {
					activity.startActivity(new Intent(activity, PAGES[position]));
				}
				return true;
			}
		});
		selectNavigationItem(actionBar, index);
	}

	public static void selectNavigationItem(ActionBar actionBar, int index) {
		actionBar.setSelectedNavigationItem(index);
	}

	public static void addMenuItems(MenuInflater inflater, Menu menu) {
		inflater.inflate(R.menu.common_menu, menu);
	}

	public static boolean handleMenuItem(Activity activity, MenuItem item) {
		if (item.getItemId() == R.id.about) {
			activity.showDialog(0);
			// True marks the About item as consumed.
			return true;
		}
		return false;
	}
}
