/*
 * The one-key login dialog, opened over the login dialog; the carrier's one-key login service is
 * not part of this SDK, so it only tells the user to log in by phone.
 */
package com.fendatro.sdk.login;

import android.view.View;

import com.fendatro.sdk.dialog.BaseDialogFragment;

public class OneKeyLoginDialog extends BaseDialogFragment {
    @Override
    public String getLayoutId() {
        return "fendatro_dialog_onekey_login";
    }

    @Override
    public void initView(View view) {
    }
}
