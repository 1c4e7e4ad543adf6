package com.quavafen.stepaward.module.logout;

/**
 * Handed to the ad SDK as a class (SceneAdParams.beforeLogoutHandler).
 */
public class BeforeLogoutHandler {
}
