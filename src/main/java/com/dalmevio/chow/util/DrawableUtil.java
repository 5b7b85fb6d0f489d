/*
 * Recolours an ImageView's current image through the support library's DrawableCompat, and leaves
 * a view without a drawable alone.
 */
package com.dalmevio.chow.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;

public class DrawableUtil {
	/** Tints the image of the view with the colours. */
	public static void tintDrawable(ImageView imageView, ColorStateList colors) {
		Drawable drawable = imageView.getDrawable();
		if (drawable == null) {
			return;
		}
		// mutate gives this drawable its own state, so the tint doesn't reach other views showing
		// the same resource. The wrapped drawable must be set back on the view for the tint to
		// show.
		Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
		DrawableCompat.setTintList(wrapped, colors);
		imageView.setImageDrawable(wrapped);
	}
}
