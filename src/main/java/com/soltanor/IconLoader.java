package com.soltanor;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Loads a drawable resource of this app by its name.
 */
public class IconLoader {

	public Drawable loadIcon(Context context, String name) {
		return context.getResources().getDrawable(
				context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
	}
}
