/*
 * Reads and writes helpdesk setup through DBUtil, one query or update per call, with no state of
 * its own.
 */
package com.calvodex.mdh;

import com.adventnet.persistence.Row;
import com.calvodex.servicedesk.utils.DBUtil;

import javax.servlet.http.HttpServletRequest;

public class MDHSettings {

    public static MDHSettings getInstance() {
        return new MDHSettings();
    }

    /**
     * True only with two or more HelpDesk rows; the alias N is the key DBUtil stores the count
     * under.
     */
    public boolean isMDHSetup() throws Exception {
        return (Long) DBUtil.query("SELECT COUNT(*) N FROM HelpDesk").get("N") > 1;
    }

    public Long getHelpdeskId(Long moduleId) throws Exception {
        Row row = DBUtil.query("SELECT HELPDESKID FROM ModuleHelpDesk WHERE MODULEID = ?", moduleId);
        // Null when the module has no ModuleHelpDesk row.
        return row == null ? null : (Long) row.get("HELPDESKID");
    }

    public boolean updateUserDefaultHelpdesk(HttpServletRequest request, Long userId, Long helpdeskId) throws Exception {
        return DBUtil.update("UPDATE UserHelpDesk SET DEFAULTHELPDESKID = ? WHERE USERID = ?", helpdeskId, userId) > 0;
    }
}
