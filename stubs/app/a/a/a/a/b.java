// Stand-in for the runtime-permission helper library (not served here): asks for permissions, then calls the activity's @c method.
package a.a.a.a;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class b {
    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];

    private b(Activity activity) {
        this.activity = activity;
    }

    public static b a(Activity activity) {
        return new b(activity);
    }

    public b a(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public b a(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public void a() {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return;
            }
        }
        granted(activity, requestCode);
    }

    public static void a(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) return;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        granted(activity, requestCode);
    }

    private static void granted(Activity activity, int requestCode) {
        for (Method method : activity.getClass().getMethods()) {
            c mark = method.getAnnotation(c.class);
            if (mark != null && mark.a() == requestCode && method.getParameterTypes().length == 0) {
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
