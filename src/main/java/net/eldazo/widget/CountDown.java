/*
 * Counts down on a TextView, disabling it and showing the seconds left on each tick, then
 * re-enables it with the plain retry text. A null TextView makes every callback do nothing.
 */
package net.eldazo.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

public class CountDown extends CountDownTimer {
    private TextView mResultText;

    public CountDown(long millisInFuture, long countDownInterval, TextView text) {
        super(millisInFuture, countDownInterval);
        mResultText = text;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mResultText != null) {
            mResultText.setEnabled(false);
            // Integer division floors, so 59,500 ms left shows 59s.
            mResultText.setText(String.format("重新获取(%ds)", millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        if (mResultText != null) {
            mResultText.setEnabled(true);
            mResultText.setText("重新获取");
        }
    }
}
