/*
 * Holds one shared integer constant, CODE, for use elsewhere in the app.
 */
package com.obraren.step_obraren;

public final class AppConstants {

    public static final Integer CODE=94;
}
