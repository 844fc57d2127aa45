/*
 * The agreement links under the login page: "《用户协议》", a split word and "《隐私协议》" in one row;
 * a tap on either link goes to the listener.
 */
package com.fendatro.sdk.login;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row's children appear in creation order, agreement, split, privacy, because link() appends
 * each view as it builds it and split is added between the two link() calls; reordering those
 * calls reorders the row.
 */
public class AgreementTextView extends LinearLayout {

    public interface OnAgreementClickListener {
        void onAgreementClick();

        void onPrivacyClick();
    }

    private final TextView agreement;
    private final TextView split;
    private final TextView privacy;
    /**
     * Null until setListener is called; taps on either link before then do nothing.
     */
    private OnAgreementClickListener listener;

    public AgreementTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        agreement = link(context, "《用户协议》");
        split = new TextView(context);
        split.setText("和");
        // The split word starts hidden, so the two links sit side by side until
        // setSplitVisible(true).
        split.setVisibility(GONE);
        addView(split);
        privacy = link(context, "《隐私协议》");
        agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAgreementClick();
            }
        });
        privacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPrivacyClick();
            }
        });
    }

    /**
     * Builds a coloured TextView, appends it to the end of the row and returns it so the
     * constructor can attach its click handler.
     */
    private TextView link(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.rgb(0x1E, 0x6F, 0xD9));
        addView(view);
        return view;
    }

    public void setAgreementTextsize(float size) {
        agreement.setTextSize(size);
    }

    /**
     * The split word is sized together with the privacy link; setAgreementTextsize leaves it
     * unchanged.
     */
    public void setPrivacyTextsize(float size) {
        privacy.setTextSize(size);
        split.setTextSize(size);
    }

    public void setSplitVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden split word takes no space in the row.
        split.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setListener(OnAgreementClickListener listener) {
        this.listener = listener;
    }
}
