/*
 * Validates account form EditTexts through static checks that return true on success, and on
 * failure set the field's error from a string resource and return false. The constructor stores
 * the application context in a static field that every later check reads, so one must be built
 * before a message can be shown; until then errors are set to null. Composite checks short-circuit
 * with &&, so only the first failing rule marks the field.
 */
package com.solleria.headphonetools.utils.views;

import android.content.Context;
import android.util.Patterns;
import android.widget.EditText;

import com.solleria.headphonetools.R;

/**
 * Checks the account form fields. A field that fails gets its error text set. The context given
 * to the constructor supplies the error texts.
 */
public class FormValidator {
    public static final int MIN_PASSWORD_LENGTH = 6;
    /**
     * Shared by all instances; the last constructed validator's application context is the one
     * used.
     */
    private static Context context;

    public FormValidator(Context context) {
        FormValidator.context = context.getApplicationContext();
    }

    private static String text(EditText field) {
        return field.getText().toString();
    }

    /**
     * Always returns false so it can end an || chain: a passing test never reaches it.
     */
    private static boolean fail(EditText field, int message) {
        field.setError(context != null ? context.getString(message) : null);
        return false;
    }

    public static boolean isFilled(EditText field) {
        return text(field).trim().length() > 0 || fail(field, R.string.empty_field);
    }

    public static boolean validateEmail(EditText field) {
        return isFilled(field) && (Patterns.EMAIL_ADDRESS.matcher(text(field).trim()).matches() || fail(field, R.string.invalid_email));
    }

    public static boolean checkEmail(EditText field) {
        return validateEmail(field);
    }

    public static boolean validatePassword(EditText field) {
        // Length counts the untrimmed text, so "   abc  " (8 characters) passes here, and isFilled
        // also passes it because letters remain after trimming.
        return isFilled(field) && (text(field).length() >= MIN_PASSWORD_LENGTH || fail(field, R.string.invalid_password));
    }

    public static boolean checkPassword(EditText field) {
        return validatePassword(field);
    }

    public static boolean passwordsMatch(EditText password, EditText repeat) {
        return text(password).equals(text(repeat)) || fail(repeat, R.string.passwords_not_matching);
    }

    public static boolean validatePasswords(EditText password, EditText repeat) {
        return validatePassword(password) && passwordsMatch(password, repeat);
    }

    /**
     * Letters, digits, dot, dash and underscore, 3 to 30 of them.
     */
    public static boolean validateName(EditText field, String errorMessage) {
        if (!isFilled(field)) {
            return false;
        }
        if (!text(field).trim().matches("[A-Za-z0-9._-]{3,30}")) {
            field.setError(errorMessage);
            return false;
        }
        return true;
    }
}
