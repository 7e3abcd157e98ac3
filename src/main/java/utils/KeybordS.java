/*
 * Focuses an EditText and asks the input method to show the soft keyboard for it.
 */
package utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeybordS {

    public static void openKeybord(EditText editText, Context context) {
        // Focus is taken first because showSoftInput acts on the view that currently holds input
        // focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
