// Stand-in: the bridge to the request module, the user's approval of a request.
package com.adventnet.servicedesk.utils;

import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.calvodex.servicedesk.notification.util.TechnicianSpaceUtil;

public class AeSdpBridgeImpl implements AeSdpBridgeInterface {

    public Long getApprovalIdForUser(Long moduleId) throws Exception {
        return TechnicianSpaceUtil.getApprovalIdForUser("request", moduleId);
    }
}
