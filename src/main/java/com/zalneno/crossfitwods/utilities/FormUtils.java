/*
 * Static checks for sign-up form fields, plus a helper that hides the soft keyboard.
 */
package com.zalneno.crossfitwods.utilities;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class FormUtils {

    // Method to verify if e-mail is a valid email format
    public static boolean isValidEmail(String email) {
        // TextUtils.isEmpty accepts null, so a null email returns false instead of throwing.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // Method to check if password is valid
    public static boolean isValidPassword(String password) {
        // The length must be strictly greater than 6, so a 6-character password fails and a
        // 7-character one passes; a null argument throws.
        return (password.length() > 6);
    }

    // Method to check if password and confirm-password match
    public static boolean passwordCheck(String pass, String confirmPass) {
        // This is an exact, case-sensitive comparison, and pass must not be null.
        return pass.equals(confirmPass);
    }

    // Method to check if username is valid format
    public static boolean isValidUsername(String username) {
        // Same rule as passwords: at least 7 characters, and null throws.
        return (username.length() > 6);
    }

    // Method to disable keyboard
    public static void closeKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


}
