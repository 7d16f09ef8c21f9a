/*
 * Launches MainActivity in Robolectric and prints a text outline of its visible screen to standard
 * output. It prints the action bar title first, then walks the content view depth first, giving
 * check boxes with their state and non-empty texts, and marking clickable texts as buttons.
 */
package veltaria.image2pdf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app's launcher screen in Robolectric and prints what it shows (see README). */
@RunWith(RobolectricTestRunner.class)
public class ShowMainScreen {
    @Test
    public void show() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        System.out.println("== " + main.getSupportActionBar().getTitle());
        print(main.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // The return skips the whole subtree, because children are reached only through the
        // ViewGroup branch below.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // CheckBox is tested before TextView because it is a TextView subclass; in the other order
        // every check box would print as a plain button.
        if (view instanceof CheckBox) {
            System.out.println("[" + (((CheckBox) view).isChecked() ? "x" : " ") + "] " + ((CheckBox) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println((view.isClickable() ? "[button] " : "") + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
