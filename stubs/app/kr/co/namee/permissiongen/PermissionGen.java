// Stand-in for the runtime-permission helper library (not served here): asks for permissions, then calls the activity's @PermissionSuccess method.
package kr.co.namee.permissiongen;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PermissionGen {
    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private PermissionGen(Activity activity) {
        this.activity = activity;
    }

    public static PermissionGen with(Activity activity) {
        return new PermissionGen(activity);
    }

    public PermissionGen addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PermissionGen permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Asks again for every listed permission, granted ones too, whereas the library
                // asks only for those still denied.
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        granted(activity, requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) return;
        for (int result : grantResults) {
            // A denial returns without calling anything, whereas the library then runs the
            // activity's @PermissionFail method for this request code.
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        granted(activity, requestCode);
    }

    private static void granted(Activity activity, int requestCode) {
        for (Method method : activity.getClass().getMethods()) {
            PermissionSuccess mark = method.getAnnotation(PermissionSuccess.class);
            if (mark != null && mark.requestCode() == requestCode && method.getParameterTypes().length == 0) {
                try {
                    method.invoke(activity);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    throw new RuntimeException(cause);
                }
                return;
            }
        }
    }
}
