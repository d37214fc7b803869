// Stand-in for the instance-id client: holds the id, the app version and the shared token store.
package com.google.firebase.iid;

import android.content.Context;
import store.TokenStore;

public class FirebaseInstanceId {
    public static TokenStore j;
    public final AppMetadata c;
    private final String id;

    /**
     * Unlike Firebase's getInstance, this stub is built from a given id and app version.
     */
    public FirebaseInstanceId(Context context, String id, String appVersion) {
        synchronized (FirebaseInstanceId.class) {
            if (j == null) {
                j = new TokenStore(context);
            }
        }
        this.id = id;
        this.c = new AppMetadata(appVersion);
    }

    public String g() {
        return this.id;
    }

    public static class AppMetadata {
        private final String appVersion;

        AppMetadata(String appVersion) {
            this.appVersion = appVersion;
        }

        public String a() {
            return this.appVersion;
        }
    }
}
