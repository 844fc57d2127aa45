/*
 * Shows the logged-in user's name and a log-out button (see LogOutDialog).
 */
package com.fendatro.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fendatro.SDK;
import com.fendatro.sdk.utils.RUtils;

public class AccountDialog extends LogOutDialog {
    @Override
    public String getLayoutId() {
        return "fendatro_dialog_account";
    }

    @Override
    public void initView(View view) {
        // The view id is resolved by name at run time through RUtils, not through a generated R
        // field.
        TextView name = (TextView) view.findViewById(RUtils.addRInfo("id", "fendatro_account_name"));
        // With no user or an empty username, the name view keeps its layout text.
        if (SDK.getInstance().getUser() != null && !TextUtils.isEmpty(SDK.getInstance().getUser().getUsername()))
            name.setText(SDK.getInstance().getUser().getUsername());
        // The button is found by this id name in the account layout and wired through
        // LogOutDialog.
        bindLogOut(view, "fendatro_account_logout");
    }
}
