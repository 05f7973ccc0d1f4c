// Stand-in: messages of ApplicationResources.properties.
package com.adventnet.servicedesk.utils;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

public class SDResourceBundle {

    private final ResourceBundle bundle;

    public SDResourceBundle(HttpServletRequest request) {
        bundle = ResourceBundle.getBundle("ApplicationResources", request.getLocale());
    }

    public String getString(String key, Object[] args) {
        return MessageFormat.format(bundle.getString(key), args);
    }
}
