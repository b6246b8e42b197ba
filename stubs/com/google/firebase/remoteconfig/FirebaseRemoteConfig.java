// Stand-in for Firebase Remote Config: getLong(key) answers the system property "drshogi.config.<key>" (0 when unset).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(true);
    }

    /** Read at each call, so a run sets the property before the value is asked for. */
    public long getLong(String key) {
        return Long.getLong("drshogi.config." + key, 0L);
    }
}
