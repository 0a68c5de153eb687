/*
 * Drives the card-binding screen for a signed-in user. It types an ID number and clicks the
 * button, then checks the toast or the rows the list shows. Each check waits first for the
 * expected row count, because rows() reads only the list's attached children.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.activity.CardBindActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Verify the ID number, see the member cards, bind them. */
@RunWith(RobolectricTestRunner.class)
public class CardBindTest extends AppTestBase {

    /**
     * Reads card_tv from each child the ListView has laid out, not from each adapter item, so only
     * attached rows are seen; all five fit here.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.card_tv)).getText().toString());
        }
        return out;
    }

    private static void verify(CardBindActivity screen, String idNo) {
        ((EditText) screen.findViewById(R.id.et)).setText(idNo);
        screen.findViewById(R.id.btn).performClick();
    }

    @Test
    public void wrongIdsAreRefusedARightOneListsTheCardsThatThenBind() throws Exception {
        signIn("13700060301");
        CardBindActivity screen = start(CardBindActivity.class, new Intent(RuntimeEnvironment.getApplication(), CardBindActivity.class));
        // The form is used only once ll is shown.
        waitFor(() -> screen.findViewById(R.id.ll).getVisibility() == View.VISIBLE);
        verify(screen, "44010619900101");
        // The 14-digit number gets the wrong-ID tip on the click itself, with no wait; the
        // 18-digit one below waits for a not-found toast instead.
        assertEquals(screen.getString(R.string.wrong_id_tip), ShadowToast.getTextOfLatestToast());
        verify(screen, "440106199001019999");
        waitFor(() -> "未找到该身份证号的积分卡".equals(ShadowToast.getTextOfLatestToast()));

        verify(screen, "440106199001011234");
        ListView list = (ListView) screen.findViewById(R.id.lv);
        // Five rows: the account header, the count line and one row per card.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 5);
        assertEquals(Arrays.asList("手机号：13700060301\n身份证号：440106199001011234", "你共有积分卡3张",
                "积分卡：8800001", "积分卡：8800002", "积分卡：8800003"), rows(list));

        // Child 1 is the count line, and its card_bind_btn binds the cards. The list then splits
        // into groups: two cards bound, with 8800003 listed under the unbound count.
        list.getChildAt(1).findViewById(R.id.card_bind_btn).performClick();
        waitFor(() -> rows(list).contains("积分卡：8800001（已绑定）"));
        assertEquals(Arrays.asList("手机号：13700060301\n身份证号：440106199001011234", "已绑定积分卡2张",
                "积分卡：8800001（已绑定）", "积分卡：8800002（已绑定）", "未绑定积分卡1张", "积分卡：8800003"), rows(list));
    }
}
