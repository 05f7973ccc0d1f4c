// Stand-in: the bridge to the request module.
package com.adventnet.servicedesk.util;

public interface AeSdpBridgeInterface {

    Long getApprovalIdForUser(Long moduleId) throws Exception;
}
