/*
 * Lists the game's gift bags; the list stays empty (showing its empty text) until gift data is
 * wired in.
 */
package com.fendatro.sdk.dialog;

import android.view.View;
import android.widget.ListView;

import com.fendatro.sdk.utils.RUtils;

public class GiftBagDialog extends BaseDialogFragment {
    @Override
    public String getLayoutId() {
        return "fendatro_dialog_gift_bag";
    }

    @Override
    public void initView(View view) {
        ListView list = (ListView) view.findViewById(RUtils.addRInfo("id", "fendatro_gift_bag_lv"));
        list.setEmptyView(view.findViewById(RUtils.addRInfo("id", "fendatro_gift_bag_empty")));
    }
}
