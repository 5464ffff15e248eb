package app.purchase;

import com.welvorix.amazfitwatchface.ui.MainActivity;

import java.util.Arrays;

/**
 * Holds an activity and an array of permission names until invoke runs.
 */
public final class RequestPermissionsTask extends h.x.c.k_2 implements h.x.b.a_2 {
    public final MainActivity activity;
    public final String[] permissions;

    @Override // h.x.b.a_2
    public Object invoke() {
        MainActivity activity = this.activity;
        String[] permissions = this.permissions;
        // Passes a copy, so anything the call below does to its argument cannot change the stored
        // permissions field.
        String[] permissionsCopy = Arrays.copyOf(permissions, permissions.length);
        h.x.c.j_2.e(activity, "<this>");
        h.x.c.j_2.e(permissionsCopy, "permissions");
        b.h.b.a_2.c(activity, permissionsCopy, 100);
        return h.p.a;
    }

    public RequestPermissionsTask(MainActivity activity, String[] permissions) {
        super(0);
        this.activity = activity;
        this.permissions = permissions;
    }
}
