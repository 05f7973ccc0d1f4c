/*
 * Mutable flag, set at class load from the feature.slaBellAndMobileNotification system property.
 */
package com.calvodex.servicedesk.utils;

public class FeatureConfigurator {

    public static boolean IS_SLA_BELL_AND_MOBILE_NOTIFICATION_FEATURE_ENABLED = Boolean.getBoolean("feature.slaBellAndMobileNotification");
}
