// Stand-in for the Facebook SDK's AccessToken (a sign-in service, written from the app's callers): the
// signed-in account's id and granted permissions; LoginManager sets the current one, logOut clears it.
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AccessToken {
    private static AccessToken sCurrentAccessToken;

    private final String mUserId;
    private final Set<String> mPermissions;

    public AccessToken(String userId, Collection<String> permissions) {
        mUserId = userId;
        mPermissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public Set<String> getPermissions() {
        return mPermissions;
    }
}
