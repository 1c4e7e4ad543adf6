/*
 * Chooses between the Default and InfoClear styles of the logout page.
 */
package com.xm.ark.base.logout;

/**
 * 注销页的样式
 */
public enum LogoutUiStyle {
    Default,
    InfoClear
}
