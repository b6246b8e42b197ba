// Stand-in for the Play Games sign-in result: always authenticated.
package com.google.android.gms.games;

public class AuthenticationResult {
    AuthenticationResult() {
    }

    public boolean isAuthenticated() {
        return true;
    }
}
