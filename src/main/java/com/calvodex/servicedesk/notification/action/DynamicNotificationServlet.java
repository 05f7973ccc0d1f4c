/*
 * Serves GET /DynamicNotification.do. It first takes the helpdesk from the PORTALID cookie into
 * MDHThreadLocal, then asks DynamicNotificationAction for an ActionForward and acts on it. A null
 * forward gives a 404, a redirect forward goes under the context path, and any other forward is
 * done server-side.
 */
package com.calvodex.servicedesk.notification.action;

import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.mvc.ActionForward;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@WebServlet("/DynamicNotification.do")
public class DynamicNotificationServlet extends HttpServlet {

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Cleared first because a reused thread keeps an earlier request's id; without a PORTALID
        // cookie it stays null, and with several the last one wins.
        MDHThreadLocal.setHelpdesk(null);
        for (Cookie cookie : request.getCookies() == null ? new Cookie[0] : request.getCookies()) {
            if ("PORTALID".equals(cookie.getName())) {
                MDHThreadLocal.setHelpdesk(Long.valueOf(cookie.getValue()));
            }
        }
        ActionForward forward;
        try {
            forward = new DynamicNotificationAction().redirectModuleUrl(null, null, request, response);
        } catch (Exception e) {
            // Any failure of the action reaches the container as a ServletException.
            throw new ServletException(e);
        }
        if (forward == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
        } else if (forward.getRedirect()) {
            response.sendRedirect(request.getContextPath() + forward.getPath());
        } else {
            request.getRequestDispatcher(forward.getPath()).forward(request, response);
        }
    }
}
