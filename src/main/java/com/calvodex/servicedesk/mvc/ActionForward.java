/*
 * Immutable action target; the servlet redirects to contextPath + path when redirect is true,
 * otherwise forwards to path.
 */
package com.calvodex.servicedesk.mvc;

public class ActionForward {

    private final String path;
    private final boolean redirect;

    public ActionForward(String path, boolean redirect) {
        this.path = path;
        this.redirect = redirect;
    }

    public String getPath() {
        return path;
    }

    public boolean getRedirect() {
        return redirect;
    }
}
