/*
 * Reads and marks notification data through DBUtil. Approval lookups filter by the user id from
 * ServiceDeskUtil, so a row of another approver is never returned; the instance overload fixes the
 * module to purchase.
 */
package com.calvodex.servicedesk.notification.util;

import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.DBUtil;

public class TechnicianSpaceUtil {

    public static TechnicianSpaceUtil getInstance() {
        return new TechnicianSpaceUtil();
    }

    public void markNotificationAsRead(Long notificationId, Long userId) throws Exception {
        // Filtering on USERID leaves another user's notification unchanged; an id that matches
        // nothing updates no rows and raises no error.
        DBUtil.update("UPDATE DynamicNotification SET ISREAD = ? WHERE NOTIFICATIONID = ? AND USERID = ?", true, notificationId, userId);
    }

    public Row getRedirectUrlForNotification(String notifyType) throws Exception {
        // Whole NotificationType row for the type, first match only, or null.
        return DBUtil.query("SELECT * FROM NotificationType WHERE NOTIFY_TYPE = ?", notifyType);
    }

    public Long getApprovalIdForUser(Long moduleId) throws Exception {
        return getApprovalIdForUser("purchase", moduleId);
    }

    public static Long getApprovalIdForUser(String module, Long moduleId) throws Exception {
        Row row = DBUtil.query("SELECT APPROVALID FROM Approval WHERE MODULE = ? AND MODULEID = ? AND APPROVERID = ?",
                module, moduleId, ServiceDeskUtil.getInstance().getUserId());
        return row == null ? null : (Long) row.get("APPROVALID");
    }
}
