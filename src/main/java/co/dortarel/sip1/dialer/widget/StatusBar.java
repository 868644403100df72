/*
 * Compound status bar view that inflates its own layout into itself and offers setters for the
 * registration text, the account text and its visibility, and the custom right text. The child
 * views are found once inflation finishes, so the setters work only after that.
 */
package co.dortarel.sip1.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.dortarel.sip1.R;

public class StatusBar extends LinearLayout {
    private TextView registerText;
    private TextView accountText;
    private TextView customLeftText;
    private TextView customRightText;
    private View customRow;

    public StatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view itself, so the layout's views become this bar's children.
        LayoutInflater.from(context).inflate(R.layout.dialer_status_bar, this);
    }

    @Override
    protected void onFinishInflate() {
        // The fields stay null until this runs, so a setter called earlier would hit a null view.
        this.registerText = findViewById(R.id.status_register);
        this.accountText = findViewById(R.id.status_account);
        this.customRow = findViewById(R.id.custom_panel_row);
        this.customLeftText = findViewById(R.id.custom_left_text);
        this.customRightText = findViewById(R.id.custom_right_text);
    }

    public final void setRegisterText(String text) {
        registerText.setText(text);
    }

    public final void setAccountText(String text) {
        accountText.setText(text);
    }

    public final void setAccountVisible(boolean visible) {
        // INVISIBLE keeps the account text's space in the layout, so the other items do not shift.
        accountText.setVisibility(visible?VISIBLE:INVISIBLE);
    }

    public final void setCustomRightText(String text) {
        customRightText.setText(text);
        // A non-empty text shows the custom row. An empty or null text leaves the row's visibility
        // as it was, so a row shown earlier stays visible.
        if (text != null && !"".equals(text)) {
            customRow.setVisibility(VISIBLE);
        }
    }
}
