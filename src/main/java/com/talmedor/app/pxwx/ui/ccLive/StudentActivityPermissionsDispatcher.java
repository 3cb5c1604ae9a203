/*
 * Runs StudentActivity.doRequestMai only once both camera and audio recording permissions are
 * granted. doRequestMaiWithCheck either calls it at once, hands the activity a rationale request,
 * or asks the system. The activity must forward its permission result to
 * onRequestPermissionsResult, which matches request code 0 and retries or reports the denial.
 */
package com.talmedor.app.pxwx.ui.ccLive;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StudentActivityPermissionsDispatcher {
    private static final int REQUEST_DOREQUESTMAI = 0;

    private static final String[] PERMISSION_DOREQUESTMAI = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    private StudentActivityPermissionsDispatcher() {
    }

    static void doRequestMaiWithCheck(StudentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOREQUESTMAI)) {
            target.doRequestMai();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOREQUESTMAI)) {
            // The activity decides when to call proceed, which repeats the same system request, or
            // cancel, which does nothing.
            target.showRationale(new DoRequestMaiPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_DOREQUESTMAI, REQUEST_DOREQUESTMAI);
        }
    }

    static void onRequestPermissionsResult(StudentActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_DOREQUESTMAI:
                // verifyPermissions requires every entry in grantResults to be granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.doRequestMai();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOREQUESTMAI)) target.onNeverAskAgain();
                break;
            default:
                break;
        }
    }

    private static final class DoRequestMaiPermissionRequest implements PermissionRequest {
        /**
         * Weak so a pending rationale request does not keep a destroyed activity alive; proceed
         * then silently does nothing.
         */
        private final WeakReference<StudentActivity> weakTarget;

        private DoRequestMaiPermissionRequest(StudentActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            StudentActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_DOREQUESTMAI, REQUEST_DOREQUESTMAI);
            }
        }

        @Override
        public void cancel() {
        }
    }
}
