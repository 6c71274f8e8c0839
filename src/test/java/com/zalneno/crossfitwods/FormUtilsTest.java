/*
 * Checks FormUtils' field checks at their boundaries and that closeKeyboard hides the soft
 * keyboard, using a real activity window from Robolectric.
 */
package com.zalneno.crossfitwods;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalneno.crossfitwods.utilities.FormUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormUtilsTest {

    @Test
    public void emailNeedsAValidFormat() {
        assertTrue(FormUtils.isValidEmail("athlete@box.com"));
        assertFalse(FormUtils.isValidEmail("athlete.box.com"));
        // An empty string fails rather than throwing.
        assertFalse(FormUtils.isValidEmail(""));
    }

    @Test
    public void passwordAndUsernameNeedMoreThanSixCharacters() {
        // The cut-off is length 7: 1234567 and athlete (7 characters) pass, 123456 and athlet (6)
        // fail.
        assertTrue(FormUtils.isValidPassword("1234567"));
        assertFalse(FormUtils.isValidPassword("123456"));
        assertTrue(FormUtils.isValidUsername("athlete"));
        assertFalse(FormUtils.isValidUsername("athlet"));
    }

    @Test
    public void confirmationMustMatchPassword() {
        assertTrue(FormUtils.passwordCheck("secret12", "secret12"));
        // Strings that differ only in the last character fail.
        assertFalse(FormUtils.passwordCheck("secret12", "secret13"));
    }

    @Test
    public void closeKeyboardHidesTheSoftKeyboard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText editText = new EditText(activity);
        // The field is placed in the activity's content view so it belongs to a window before the
        // keyboard is shown for it.
        activity.setContentView(editText);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
        // Checked first so the later false can only come from closeKeyboard.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        FormUtils.closeKeyboard(editText, activity);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
