/*
 * Holds one helpdesk id per thread, null until set; a reused thread keeps the last value until it
 * is set again.
 */
package com.calvodex.mdh;

public class MDHThreadLocal {

    private static final ThreadLocal<Long> HELPDESK = new ThreadLocal<>();

    public static Long getHelpdesk() {
        return HELPDESK.get();
    }

    public static void setHelpdesk(Long helpdeskId) {
        HELPDESK.set(helpdeskId);
    }
}
