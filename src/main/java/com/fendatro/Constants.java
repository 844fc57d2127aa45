/*
 * SDK-wide switches.
 */
package com.fendatro;

public class Constants {
    /**
     * When true, the login dialog opens on the account page for old users.
     */
    public static boolean FENDATRO_ISUPDATA_ACCOUNT = false;
}
