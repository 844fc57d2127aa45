/*
 * Shows how to reach customer service: a title and a fixed line of contact text from the layout.
 */
package com.fendatro.sdk.dialog;

import android.view.View;

public class ContactCustomerServicesDialog extends BaseDialogFragment {
    @Override
    public String getLayoutId() {
        return "fendatro_dialog_contact_custom";
    }

    @Override
    public void initView(View view) {
    }
}
