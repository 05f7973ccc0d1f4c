/*
 * Runs DynamicNotificationServlet against an in-memory H2 database with Mockito requests and
 * responses: putRows fills the tables once, open sends one GET and returns the redirect location,
 * and isRead reads a notification's ISREAD value. All tests share that database and the system
 * properties, so changes made by one test remain for the rest.
 */
package com.calvodex.servicedesk.notification.action;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.calvodex.servicedesk.utils.DBUtil;
import com.calvodex.servicedesk.utils.FeatureConfigurator;

import java.util.Locale;

import javax.servlet.ServletException;
import javax.servlet.http.*;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class DynamicNotificationServletTest {

    private HttpServletResponse response;

    @BeforeClass
    public static void putRows() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database between DBUtil's per-call connections;
        // this is set before DBUtil loads because its URL is fixed then.
        System.setProperty("db.url", "jdbc:h2:mem:test;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:schema.sql'");
        // Makes user 1 the signed-in user for ServiceDeskUtil.getUserId.
        System.setProperty("servicedesk.userId", "1");
        // User 1 owns notifications 1, 3 and 4 and user 2 owns 2; modules 5 and 6 map to helpdesks
        // 1 and 2.
        DBUtil.update("INSERT INTO DynamicNotification(NOTIFICATIONID, USERID) VALUES (1, 1), (2, 2), (3, 1), (4, 1);"
                + "INSERT INTO HelpDesk VALUES (1), (2); INSERT INTO ModuleHelpDesk VALUES (5, 1), (6, 2);"
                + "INSERT INTO UserHelpDesk VALUES (1, 1); INSERT INTO Approval VALUES (7, 'request', 5, 1), (8, 'purchase', 5, 1), (9, 'request', 5, 2)");
    }

    private String open(String query) throws Exception {
        HttpServletRequest request = mock(HttpServletRequest.class);
        when(request.getLocale()).thenReturn(Locale.ENGLISH);
        when(request.getContextPath()).thenReturn("");
        when(request.getCookies()).thenReturn(new Cookie[]{new Cookie("PORTALID", "1")});
        // Defaults come first, and Mockito's latest stubbing wins, so a pair in query overrides
        // them, e.g. dynamicNotifId=1 replaces 3; a pair without = throws.
        for (String parameter : ("dynamicNotifId=3&moduleId=5&" + query).split("&")) {
            when(request.getParameter(parameter.split("=")[0])).thenReturn(parameter.split("=")[1]);
        }
        response = mock(HttpServletResponse.class);
        new DynamicNotificationServlet().doGet(request, response);
        ArgumentCaptor<String> location = ArgumentCaptor.forClass(String.class);
        // atMost(1) fails on two redirects; no redirect yields null.
        verify(response, atMost(1)).sendRedirect(location.capture());
        return location.getAllValues().isEmpty() ? null : location.getValue();
    }

    private Object isRead(int notificationId) throws Exception {
        return DBUtil.query("SELECT ISREAD FROM DynamicNotification WHERE NOTIFICATIONID = ?", notificationId).get("ISREAD");
    }

    @Test
    public void opensTheModulePageAndMarksTheUsersNotificationRead() throws Exception {
        assertEquals("/ui/requests?id=5", open("notifyType=req-assign&dynamicNotifId=1"));
        open("notifyType=req-assign&dynamicNotifId=2");
        // Notification 2 belongs to user 2, not the signed-in user 1, so it stays unread.
        assertEquals(true, isRead(1));
        assertEquals(false, isRead(2));
        // Module 5 maps to helpdesk 1, matching the PORTALID cookie, so no cookie is expected.
        verify(response, never()).addCookie(any());
    }

    @Test
    public void formatsTechCountAndSendsReqCountToEsm() throws Exception {
        assertEquals("/ui/technicians?id=5&helpdeskid=3", open("notifyType=tech-count&helpdeskid=3"));
        assertNull(open("notifyType=tech-count"));
        assertEquals("/ESM.do?type=users&viewType=list&changeTo=addeletedusers", open("notifyType=req-count"));
    }

    @Test
    public void addsTheUsersApprovalAndPortal() throws Exception {
        // Approval 9 belongs to approver 2, so user 1 gets 7 for request and 8 for purchase.
        assertEquals("/ui/requests?id=5&approval_id=7&PORTALID=1", open("notifyType=req-approval"));
        assertEquals("/ui/purchase?id=5&approval_id=8&PORTALID=1", open("notifyType=PR-approval"));
    }

    @Test
    public void sendsTasksAndProblemNotesToTheirPages() throws Exception {
        assertEquals("/ui/tasks?mode=detail&from=notification&taskId=5", open("notifyType=task-comment-reply"));
        assertEquals("/ui/print?entity_id=5&module=problem", open("notifyType=prob-note-mention"));
    }

    @Test
    public void appendsTheIframeSuffixToListedTypes() throws Exception {
        assertEquals("/ui/requests?id=5", open("notifyType=req-escalation&openInIframe=true"));
        // Neither setting is reset, so both stay for later tests.
        System.setProperty("servicedesk.edition", "SCP");
        FeatureConfigurator.IS_SLA_BELL_AND_MOBILE_NOTIFICATION_FEATURE_ENABLED = true;
        assertEquals("/ui/requests?id=5&externalframe=true&previewSlider=true&noheader=true", open("notifyType=req-escalation&openInIframe=true"));
    }

    @Test
    public void switchesToTheModulesHelpdesk() throws Exception {
        open("notifyType=req-edit&moduleId=6");
        // Module 6 maps to helpdesk 2, not the cookie's 1, so a cookie and a default helpdesk of 2
        // are expected.
        verify(response).addCookie(argThat(cookie -> "2".equals(cookie.getValue())));
        assertEquals(2L, DBUtil.query("SELECT DEFAULTHELPDESKID FROM UserHelpDesk").get("DEFAULTHELPDESKID"));
    }

    @Test
    public void answersNotFoundForAnUnknownTypeAndFailsOnABadModule() throws Exception {
        assertNull(open("notifyType=unknown"));
        verify(response).sendError(HttpServletResponse.SC_NOT_FOUND);
        // A non-numeric moduleId must fail as a ServletException and leave notification 4 unread.
        assertThrows(ServletException.class, () -> open("notifyType=req-assign&moduleId=x&dynamicNotifId=4"));
        assertEquals(false, isRead(4));
    }
}
