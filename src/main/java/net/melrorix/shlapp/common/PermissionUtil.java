package net.melrorix.shlapp.common;

import android.content.pm.PackageManager;

/**
 * API 23이상의 Permission 설정 검사용
 */
public class PermissionUtil {
    public static final int ALL = 1;
    public static final int CALL = 2;
    public static final int STORAGE = 3;

    /**
     * Checks the results passed to 'onRequestPermissionsResult'
     * @param grantResults
     * @return
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if(grantResults.length < 1){
            // An empty array, as delivered when the request is cancelled, counts as not granted.
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }
}
