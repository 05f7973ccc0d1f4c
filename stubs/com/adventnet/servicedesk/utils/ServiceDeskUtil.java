// Stand-in: the signed-in user and the edition (servicedesk.edition).
package com.adventnet.servicedesk.utils;

import com.adventnet.authentication.util.AuthUtil;

public class ServiceDeskUtil {

    public static ServiceDeskUtil getInstance() {
        return new ServiceDeskUtil();
    }

    public static boolean isMSPOrSCP() {
        return System.getProperty("servicedesk.edition", "").matches("MSP|SCP");
    }

    public Long getUserId() {
        return AuthUtil.getUserCredential().getUserId();
    }
}
