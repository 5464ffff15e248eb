/*
 * Deferred task that, when invoked, asks the system for the given permissions on behalf of the
 * activity. It uses request code 100, so the answer reaches the activity's permission-result
 * callback with that code.
 */
package app.purchase;

import com.welvorix.amazfitwatchface.ui.MainActivity;

import java.util.Arrays;

import androidx.core.app.ActivityCompat;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RequestPermissionsTask extends Lambda<Unit> implements Function0<Unit> {
    public final MainActivity activity;
    public final String[] permissions;

    @Override // Function0
    public Unit invoke() {
        MainActivity activity = this.activity;
        String[] permissions = this.permissions;
        // The request gets a copy, separate from the array this task holds.
        String[] permissionsCopy = Arrays.copyOf(permissions, permissions.length);
        ActivityCompat.requestPermissions(activity, permissionsCopy, 100);
        return Unit.INSTANCE;
    }

    public RequestPermissionsTask(MainActivity activity, String[] permissions) {
        super(0);
        this.activity = activity;
        this.permissions = permissions;
    }
}
