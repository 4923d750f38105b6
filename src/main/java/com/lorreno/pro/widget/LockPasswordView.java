/*
 * The constructor builds the hint, the field and the button once. Each OK click compares the typed
 * text with the password read from SP at that moment, so a new password takes effect without
 * rebuilding the view. On a match the click only calls the Action set with setAction, or does
 * nothing if none is set. On a mismatch it clears the field and shows the lock_password_wrong
 * error on it.
 */
package com.lorreno.pro.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreno.pro.R;
import com.lorreno.pro.Utils.SP;

/**
 * Asks the lock password (SP "lock password", "0000" until one is set): a field
 * (lock_password_edit) and an OK button (lock_password_ok) that calls onEnter when it matches.
 */
public class LockPasswordView extends LinearLayout {
    private Action action;

    public interface Action {
        void onEnter();
    }

    public LockPasswordView(Context context) {
        this(context, null);
    }

    public LockPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(24, 24, 24, 24);
        TextView hint = new TextView(context);
        hint.setText(R.string.lock_password_title);
        addView(hint);
        final EditText edit = new EditText(context);
        edit.setId(R.id.lock_password_edit);
        // Shows a number keyboard with masked digits. The check is still plain string equality, so
        // leading zeros count and "0000" does not match "00".
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        addView(edit);
        Button ok = new Button(context);
        ok.setId(R.id.lock_password_ok);
        ok.setText(R.string.lock_password_ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edit.getText().toString().equals(SP.get("lock password", "0000"))) {
                    if (action != null) {
                        action.onEnter();
                    }
                } else {
                    edit.setText("");
                    edit.setError(getContext().getString(R.string.lock_password_wrong));
                }
            }
        });
        addView(ok);
    }

    public void setAction(Action action) {
        this.action = action;
    }
}
