/*
 * Text view acting as a code button: startCountdown disables it and shows the seconds left for 60
 * s. When the count ends or is cancelled, the saved text and the enabled state come back.
 */
package com.fenvenor.haoche.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * "Get code" button: after a code is sent it counts 60 seconds down, disabled, then shows its
 * text again.
 */
public class ValidCodeButton extends AppCompatTextView {
    private CharSequence label;
    private CountDownTimer timer;

    public ValidCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCountdown() {
        // Cancelling first restores the saved text, so the text kept next is the original one and
        // not a running count.
        cancelCountdown();
        label = getText();
        setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The count rounds up: with 59998 ms left, (59998 + 999) / 1000 = 60, shown as
                // 60s; with 400 ms left it shows 1s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                cancelCountdown();
            }
        }.start();
    }

    public void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            setText(label);
            setEnabled(true);
        }
    }
}
