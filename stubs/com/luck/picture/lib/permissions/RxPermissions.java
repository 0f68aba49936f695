/* Stand-in for the RxPermissions bundled with PictureSelector 2.x: answers from the permissions
   the app already holds (it asks the user nothing). */
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits true when every permission is granted, then completes. */
    public Observable<Boolean> request(String... permissions) {
        boolean granted = true;
        for (String p : permissions)
            granted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
        return Observable.just(granted);
    }
}
