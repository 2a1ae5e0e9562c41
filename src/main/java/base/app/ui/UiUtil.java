/*
 * Small view helpers: dp to pixels, a bordered rounded drawable, and a dialog builder.
 */
package base.app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import base.lib.util.dialog.Dialog;

public class UiUtil {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, so 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A rounded rectangle with the given border and fill. */
    public static Drawable createBorderDrawable(int cornerRadius, int strokeWidth, int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(fillColor);
        return drawable;
    }

    public static Dialog.DialogBuilder createDialogBuilder(Activity activity) {
        // Each call returns a new builder with every field null, so Dialog.show adds no button
        // until the caller sets a text.
        return new Dialog.DialogBuilder();
    }
}
