/*
 * Checks the daily sign-in through SignActivity: it signs a user in, starts the screen, waits for
 * the sign button, and finds today's calendar cell unsigned. One tap must then give the success
 * toast, the changed button label and the signed drawable on that cell, and a second tap the
 * refusal toast. todayCellBackground finds today's cell by its day number in the grid the flipper
 * currently shows.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.qualerix.activity.SignActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The daily sign-in and its month calendar. */
@RunWith(RobolectricTestRunner.class)
public class SignTest extends AppTestBase {

    /** The drawable today's cell of the calendar shows. */
    private static int todayCellBackground(SignActivity sign) {
        // DAY_OF_MONTH is an int, so this text has no leading zero (the 7th gives "7"), and the
        // match below works only against cell text written the same way.
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Only the grid the flipper currently shows is searched; if none of its cells holds
        // today's number, the helper ends in the AssertionError below.
        ViewGroup grid = (ViewGroup) ((ViewFlipper) sign.findViewById(R.id.vf)).getCurrentView();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView cell = (TextView) grid.getChildAt(i).findViewById(R.id.tv);
            if (today.equals(cell.getText().toString())) {
                // getCreatedFromResId gives the drawable resource the background was loaded from,
                // which lets it be compared with the R.drawable ids.
                return shadowOf(cell.getBackground()).getCreatedFromResId();
            }
        }
        throw new AssertionError("no cell for day " + today);
    }

    @Test
    public void signingMarksTodayAndASecondSignIsRefused() throws Exception {
        signIn("13700060101");
        SignActivity sign = start(SignActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignActivity.class));
        Button button = (Button) sign.findViewById(R.id.btn_sign);
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) sign.findViewById(R.id.tv_calendar)).getText().toString().startsWith("今天："));
        assertEquals(R.drawable.bg_unsigned, todayCellBackground(sign));

        button.performClick();
        waitFor(() -> "签到成功，获得5积分".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已签到，记得明天再来哦", button.getText().toString());
        waitFor(() -> todayCellBackground(sign) == R.drawable.bg_signed);

        // Same user, same day: this tap must draw the refusal toast instead of a second success.
        button.performClick();
        waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
    }
}
