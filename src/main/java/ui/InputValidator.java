package ui;

import android.content.Context;
import android.widget.EditText;

import com.solleria.headphonetools.R;

/**
 * Checks that a mandatory text field is filled, and marks it with an error when it is not.
 */
public class InputValidator {
    private final Context context;

    public InputValidator(Context context) {
        this.context = context;
    }

    public boolean validate(EditText editText, String errorMsg) {
        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(errorMsg);
            return false;
        }
        editText.setError(null);
        return true;
    }

    public static boolean isValid(EditText editText) {
        return new InputValidator(editText.getContext())
                .validate(editText, editText.getContext().getString(R.string.this_field_is_mandatory));
    }
}
