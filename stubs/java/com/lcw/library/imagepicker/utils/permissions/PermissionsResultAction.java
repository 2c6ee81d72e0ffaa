// Stands in for com.lcw.library.imagepicker.utils.permissions.PermissionsResultAction: the callback
// of PermissionsManager; onGranted once every asked permission is granted, onDenied at the first refusal.
package com.lcw.library.imagepicker.utils.permissions;

import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionsResultAction {
    private final Set<String> waiting = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    void waitFor(String[] permissions) {
        waiting.addAll(Arrays.asList(permissions));
    }

    /** Returns true when this action has been answered and is done. */
    boolean onResult(String permission, int result) {
        if (!waiting.remove(permission)) {
            return false;
        }
        if (result != PackageManager.PERMISSION_GRANTED) {
            waiting.clear();
            onDenied(permission);
            return true;
        }
        if (waiting.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
