/*
 * Shows a title-less dialog layout that stays open when touched outside, and closes after a short
 * toast only when the view with id dismiss is tapped.
 */
package com.solleria.headphonetools.utils.exceptionhandler;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solleria.headphonetools.R;

public class SendLog extends AppCompatActivity implements View.OnClickListener {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public void onClick(final View view) {
        try {
            // If the toast's window token is no longer valid, the exception is swallowed and
            // finish() is skipped with it.
            Toast.makeText(this, getText(R.string.year_ireport), Toast.LENGTH_SHORT).show();
            finish();
        } catch (WindowManager.BadTokenException ignored) {

        }
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        this.setFinishOnTouchOutside(false);

        super.onCreate(bundle);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_send_log);

        findViewById(R.id.dismiss).setOnClickListener(this);
    }
}
