/*
 * Two Android helpers: one decodes a drawable resource into a Bitmap, the other reads the display
 * size in pixels from the resources' metrics.
 */
package common.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Size;

public class UiUtil {
    public static Bitmap decodeBitmap(Resources resources, int id) {
        return BitmapFactory.decodeResource(resources, id);
    }

    public static Size getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // These are pixel values from the current metrics, not density-independent units.
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }
}
