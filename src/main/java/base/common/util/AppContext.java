package base.common.util;

import android.content.Context;

/**
 * The application context, set once at start.
 */
public class AppContext {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        context = c;
    }

    /**
     * A relative path names a file inside the APK's assets; an absolute one a file on disk.
     */
    public static boolean isAssetPath(String path) {
        return !path.startsWith("/");
    }
}
