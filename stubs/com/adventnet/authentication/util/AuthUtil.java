// Stand-in for sign-in: the user's credential holds the servicedesk.userId setting.
package com.adventnet.authentication.util;

public class AuthUtil {

    public static AuthUtil getUserCredential() {
        return new AuthUtil();
    }

    public Long getUserId() {
        return Long.getLong("servicedesk.userId");
    }
}
