/*
 * Kotlin one-argument lambda that sets a minimum fetch interval of 10 seconds on a Firebase Remote
 * Config settings builder. The shared instance lets callers reuse one object instead of creating
 * their own.
 */
package app.purchase;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RemoteConfigFetchSettings extends Lambda<Unit> implements Function1<FirebaseRemoteConfigSettings.Builder, Unit> {
    public static final RemoteConfigFetchSettings instance = new RemoteConfigFetchSettings();

    public RemoteConfigFetchSettings() {
        super(1);
    }

    @Override // Function1
    public Unit invoke(FirebaseRemoteConfigSettings.Builder settings) {
        settings.setMinimumFetchIntervalInSeconds(10L);
        return Unit.INSTANCE;
    }
}
