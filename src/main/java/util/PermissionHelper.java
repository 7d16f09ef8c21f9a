/*
 * Gates one task behind runtime permissions: the task runs at once when everything is granted,
 * otherwise the system prompt is raised and the activity's result handler takes over.
 */
package util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * Runs a task once its permissions are held, asking for the missing ones with the given request
 * code; the activity hands a refusal back through onPermissionDenied.
 */
public class PermissionHelper {
    private final String[] permissions;
    private final Runnable task;
    private final int requestCode;

    public PermissionHelper(String[] permissions, Runnable task, int requestCode) {
        this.permissions = permissions;
        this.task = task;
        this.requestCode = requestCode;
    }

    public void requestPermissions(Activity activity) {
        for (String permission : permissions) {
            // One missing permission is enough to request the whole array again under the same
            // code, and the return keeps the task from running before the answer arrives; an empty
            // array skips the loop and runs the task straight away.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        task.run();
    }

    public void onPermissionDenied(Activity activity) {
        Toast.makeText(activity, "Permission denied: the files can't be listed without storage access.", Toast.LENGTH_LONG).show();
    }
}
