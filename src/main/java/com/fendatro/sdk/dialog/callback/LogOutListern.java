/*
 * Told by the account and switch-account dialogs that the user has logged out, so the dialog that
 * opened them can close too.
 */
package com.fendatro.sdk.dialog.callback;

public interface LogOutListern {
    void logOut();
}
