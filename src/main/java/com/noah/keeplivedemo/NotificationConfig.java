package com.noah.keeplivedemo;

/**
 * Notification settings carried by AppConfig.
 */
public class NotificationConfig {
}
