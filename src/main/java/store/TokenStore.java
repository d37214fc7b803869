package store;

import android.content.Context;
import android.content.SharedPreferences;

// Token entries, kept in a private preference file of their own.
public class TokenStore {
    public final SharedPreferences preferences;

    public TokenStore(Context context) {
        this.preferences = context.getSharedPreferences("app.token_store", Context.MODE_PRIVATE);
    }

    public static String createTokenKey(String id, String authorizedEntity, String scope) {
        return id + "|T|" + authorizedEntity + "|" + scope;
    }
}
