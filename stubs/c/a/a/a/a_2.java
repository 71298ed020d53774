package c.a.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for a dialog library that no registry serves: one message dialog per activity.
 */
public class a_2 {
    private static final Map<Activity, a_2> dialogs = new WeakHashMap<>();
    private final AlertDialog dialog;

    private a_2(Activity activity) {
        dialog = new AlertDialog.Builder(activity).setMessage("").create();
    }

    /** The activity's one dialog. */
    public static a_2 a(Activity activity) {
        return dialogs.computeIfAbsent(activity, a_2::new);
    }

    /** Sets the message, its parts joined by spaces. */
    public void a(Object[] message) {
        dialog.setMessage(TextUtils.join(" ", message));
    }

    public void b() {
        dialog.show();
    }

    public void a() {
        dialog.dismiss();
    }
}
