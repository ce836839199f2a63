/*
 * Runs FirstPswActivity under Robolectric against a stored PIN. The tests check four cases: a
 * right entry finishes the activity with MyApp.count 2, and a wrong one clears the boxes and shows
 * the failure text. With no PIN stored the activity closes at once, and Back finishes it with
 * count 3.
 */
package com.norvatra.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norvatra.star.constant.MyApp;
import com.norvatra.star.utils.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstPswActivityTest {

    /**
     * Stores the PIN 123456 as the app keeps it: its MD5 under "pin".
     */
    public static void storePin() {
        // commit writes synchronously, so the value is already there when the activity reads the
        // preferences during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPrefsUtil.NAME, Context.MODE_PRIVATE).edit()
                .putString("pin", "e10adc3949ba59abbe56e057f20f883e").commit();
    }

    private static FirstPswActivity openWithPin() {
        storePin();
        // setup runs the activity through create, start and resume, so the stored PIN has been
        // read before the test types.
        return Robolectric.buildActivity(FirstPswActivity.class).setup().get();
    }

    @Test
    public void rightPinFinishesWithCountTwo() {
        FirstPswActivity activity = openWithPin();
        // After three digits the third box is selected and the fourth isn't, so selection follows
        // the digit count.
        activity.ed1.setText("123");
        assertTrue(activity.ed3.isSelected());
        assertFalse(activity.ed4.isSelected());

        // The sixth digit triggers the check with no separate confirm step.
        activity.ed1.setText("123456");
        assertTrue(activity.isFinishing());
        // MyApp.count is static, so the test reads the value the activity left there on finishing.
        assertEquals(2, MyApp.count);
    }

    @Test
    public void wrongPinAsksAgainWithClearedBoxes() {
        FirstPswActivity activity = openWithPin();
        activity.ed1.setText("654321");
        assertFalse(activity.isFinishing());
        // Besides the message, the entry is emptied and both the first and the last box are
        // deselected.
        assertEquals("驗證失敗，請重試", activity.pswName.getText().toString());
        assertEquals("", activity.ed1.getText().toString());
        assertFalse(activity.ed1.isSelected());
        assertFalse(activity.ed6.isSelected());
    }

    @Test
    public void noStoredPinClosesAtOnce() {
        // Stores no PIN and relies on Robolectric giving each test fresh preferences.
        assertTrue(Robolectric.buildActivity(FirstPswActivity.class).setup().get().isFinishing());
    }

    @Test
    public void backFinishesWithCountThree() {
        FirstPswActivity activity = openWithPin();
        // Back is pressed without typing anything, which still finishes the activity but sets a
        // different count.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(3, MyApp.count);
    }
}
