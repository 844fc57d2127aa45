/*
 * Tells a user who has forgotten the password how to get it back: through the bound phone or
 * customer service.
 */
package com.fendatro.sdk.dialog;

import android.view.View;

public class ForgetPsdDialog extends BaseDialogFragment {
    @Override
    public String getLayoutId() {
        return "fendatro_dialog_forget_password";
    }

    @Override
    public void initView(View view) {
    }
}
