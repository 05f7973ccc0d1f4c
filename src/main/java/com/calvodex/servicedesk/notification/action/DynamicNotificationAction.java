/*
 * Turns a click on a notification into a redirect to the page it points at. The type, module id
 * and notification id come from the request. The notification is marked as read for the current
 * user, and a URL template stored for the type is filled in from the resource bundle. Approval or
 * portal parameters may then be appended. If the target module belongs to another helpdesk, the
 * user's default helpdesk may be switched and a cookie set. Task and problem types then get fixed
 * paths, and iframe display flags are added last.
 */
package com.calvodex.servicedesk.notification.action;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.AeSdpBridgeInterface;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.servicedesk.mvc.ActionForm;
import com.calvodex.servicedesk.mvc.ActionForward;
import com.calvodex.servicedesk.mvc.ActionMapping;
import com.calvodex.servicedesk.notification.util.TechnicianSpaceUtil;
import com.calvodex.servicedesk.utils.FeatureConfigurator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DynamicNotificationAction {

    private static Logger logger = Logger.getLogger(DynamicNotificationAction.class.getName());

    public ActionForward redirectModuleUrl(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        ServiceDeskUtil.getInstance().getUserId();
        String notifyType = request.getParameter("notifyType");
        // moduleId and dynamicNotifId are required numeric parameters. A missing or non-numeric
        // value throws NumberFormatException here, outside the try block, so it reaches the caller
        // instead of producing a null return.
        Long moduleId = new Long(request.getParameter("moduleId"));
        Long dynamicNotifId = new Long(request.getParameter("dynamicNotifId"));
        Long helpdeskid = null;
        Boolean openInIframe = false;

//        request have to be redirected inside the iframe if the notification belongs to
//        . request_assign (req-assign), note_assign (notes-add), request_reply (req-reply)
//        . request_edit (req-edit), request_share (req-share), request_note_mention (request-notes-mention)
//        . task_assign (task-assign), task_comment_mention (task-comment-mention), task_comment_reply (task-comment-reply),
//        . problem_note_mention (prob-note-mention), (req-requesting-cancel),req-cancelled

        String iframeNotifTypes[] = new String[]{"req-assign", "notes-add", "req-reply", "req-edit", "req-share", "request-notes-mention",
            "task-assign", "task-comment-mention", "task-comment-reply", "prob-note-mention","req-requesting-cancel","req-cancelled"};

        // The escalation types are added only when both conditions hold. The array is rebuilt
        // through a list because an array cannot grow, so the scan below sees the extended set.
        if ( ServiceDeskUtil.isMSPOrSCP() && FeatureConfigurator.IS_SLA_BELL_AND_MOBILE_NOTIFICATION_FEATURE_ENABLED) {

            List<String> iframeNotifTypesList = new ArrayList<String>(Arrays.asList(iframeNotifTypes));

            iframeNotifTypesList.add("req-escalation");
            iframeNotifTypesList.add("req-escalation-1");
            iframeNotifTypesList.add("req-escalation-2");
            iframeNotifTypesList.add("req-escalation-3");
            iframeNotifTypesList.add("req-escalation-4");
            iframeNotifTypesList.add("req-escalation-fr");

            iframeNotifTypes = iframeNotifTypesList.toArray(new String[0]);
        }

        Boolean isIframeSupported = false;

        if (request.getParameter("helpdeskid") != null) {
            helpdeskid = new Long(request.getParameter("helpdeskid"));
        }

        // Iframe mode needs openInIframe to parse as true and notifyType to be in the list.
        // Boolean.valueOf gives true only for a case-insensitive "true". For example,
        // openInIframe=true with req-escalation-fr counts only when the escalation types were
        // added above.
        if(request.getParameter("openInIframe") != null){
          openInIframe = Boolean.valueOf(request.getParameter("openInIframe"));
          if(openInIframe) {
              for(int i=iframeNotifTypes.length-1;i>-1;i--){
                  if(iframeNotifTypes[i].equals(notifyType)){
                      isIframeSupported = true;
                      break;
                  }
              }
          }
        }
        String path = null;
        boolean isCommonNotification = Boolean.FALSE;
        try {
            Long userID = ServiceDeskUtil.getInstance().getUserId();
            if (dynamicNotifId != null && userID != null) {
                TechnicianSpaceUtil tsUtil = TechnicianSpaceUtil.getInstance();
                tsUtil.markNotificationAsRead(dynamicNotifId, userID);
                Row rowObj = tsUtil.getRedirectUrlForNotification(notifyType);
                // The stored value is used as a bundle key below. Its message is formatted with
                // the module id, and for tech-count also with the helpdesk id as the second
                // argument.
                path = (String) rowObj.get("MESSAGE_URL_KEY");
                isCommonNotification = Boolean.valueOf(rowObj.get("ISCOMMONNOTIFICATION").toString());

                SDResourceBundle bnd = new SDResourceBundle(request);
                if ("tech-count".equals(notifyType)) {
                    path = bnd.getString(path, new Object[]{moduleId.toString(), helpdeskid.toString()});
                } else if ("req-count".equals(notifyType) && MDHSettings.getInstance().isMDHSetup()) {
                    // In this setup req-count ignores the stored template and always goes to the
                    // fixed user list URL.
                    path = "/ESM.do?type=users&viewType=list&changeTo=addeletedusers";
                }
                else {
                    path = bnd.getString(path, new Object[]{moduleId.toString()});
                    if ("req-approval".equals(notifyType)) {
                        AeSdpBridgeInterface sdpBridge = (AeSdpBridgeInterface) Class.forName("com.adventnet.servicedesk.utils.AeSdpBridgeImpl").newInstance();
                        Long approvalId = sdpBridge.getApprovalIdForUser(moduleId);
                        if (approvalId != null) {
                            // Parameters are joined with "&", so the resolved template is expected
                            // to carry a query string already. For example, a template resolving
                            // to X?id=5, approval 12 and helpdesk 3 gives
                            // X?id=5&approval_id=12&PORTALID=3.
                            path += "&approval_id=" + approvalId;
                        }
                        path += "&PORTALID=" + MDHSettings.getInstance().getHelpdeskId(moduleId);
                    } else if ("PR-approval".equals(notifyType)) {
                        // Here the approval id comes from the technician space utility rather than
                        // from the bridge instance used for req-approval.
                        path += "&approval_id=" + tsUtil.getApprovalIdForUser(moduleId)+"&PORTALID="+MDHSettings.getInstance().getHelpdeskId(moduleId);
                    }
                }
            }
        } catch (Exception exp) {
            // Errors are printed and not rethrown; the method then returns null.
            exp.printStackTrace();
            path = null;
        }

        if (path != null) {
            // Common notifications skip the helpdesk check. For the others, the helpdesk held by
            // the current thread is compared with the module's helpdesk, and Objects.equals also
            // covers either being null.
            if(!isCommonNotification) {
                Long currentHelpdeskID = MDHThreadLocal.getHelpdesk();
                Long helpdeskID = MDHSettings.getInstance().getHelpdeskId(moduleId);
                if(!Objects.equals(currentHelpdeskID, helpdeskID)){
                    boolean isPortalSwitched = MDHSettings.getInstance().updateUserDefaultHelpdesk(request, AuthUtil.getUserCredential().getUserId(), helpdeskID);
                    if(isPortalSwitched){
                        // The cookie is set only when the default helpdesk was actually changed.
                        // Path "/" makes it visible across the application, and max age -1 keeps
                        // it only for the browser session.
                        final Cookie cookie = new Cookie("PORTALID", helpdeskID.toString());
                        cookie.setPath("/");
                        cookie.setMaxAge(-1);
                        response.addCookie(cookie);
                    }
                }
            }
            // These types discard the path resolved from the template, including any appended
            // parameters. Any helpdesk switch above has still already happened.
            if("task-assign".equals(notifyType) || "task-comment-mention".equals(notifyType) || "task-comment-reply".equals(notifyType)){ // task notifications handled here.
                path = "/ui/tasks?mode=detail&from=notification&taskId=" + moduleId;
            }
            if("prob-note-mention".equals(notifyType)) { //print template for iframes
                path = "/ui/print?entity_id=" + moduleId + "&module=problem";
            }
            // Both fixed paths above already carry a query string, so the flags can be joined with
            // "&". For example, task 7 in iframe mode becomes
            // /ui/tasks?mode=detail&from=notification&taskId=7&externalframe=true&previewSlider=true&noheader=true.
            if (isIframeSupported) {
                path += "&externalframe=true&previewSlider=true&noheader=true";
            }
            return new ActionForward(path, true);
        }
        // This is reached when no path was set, either because the current user id was null or
        // because the lookup block threw.
        return null;
    }
}
