/*
 * Offers a switch-account button: it logs the current user out (see LogOutDialog); the host then
 * shows login.
 */
package com.fendatro.sdk.dialog;

import android.view.View;

public class SwitchAccountDialog extends LogOutDialog {
    @Override
    public String getLayoutId() {
        return "fendatro_dialog_switch_account";
    }

    @Override
    public void initView(View view) {
        bindLogOut(view, "fendatro_switch_account_btn");
    }
}
