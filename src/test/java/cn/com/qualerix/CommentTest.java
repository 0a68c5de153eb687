/*
 * Checks the CommentActivity list for a goods item, which loads ten comments a page with the
 * newest first, and the send box under it. Comments are seeded and counted through the /v1/comment
 * endpoints, so the screen can be compared with the server.
 */
package cn.com.qualerix;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.qualerix.activity.CommentActivity;
import cn.com.qualerix.data.GoodsComment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A goods item's comments, page by page, and posting one. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest extends AppTestBase {

    /** The screen as the goods page's native://comment link opens it. */
    private static CommentActivity open(String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
        // comment_type "2" matches the type the comments are posted with, so the seeded ones show
        // here.
        intent.putExtra("comment_type", "2");
        intent.putExtra("bu_goods_id", goodsId);
        intent.putExtra("buy_status", "1");
        return start(CommentActivity.class, intent);
    }

    @Test
    public void listsCommentsPageByPageAndShowsAPostedOne() throws Exception {
        String session = signUp("13700040001");
        // Eleven comments fill the first page of ten and put one on the next.
        for (int i = 1; i <= 11; i++) {
            post("/v1/comment/submit", session, "type", "2", "bu_goods_id", "1012", "comment", "评论" + i);
        }
        CommentActivity screen = open("1012");
        final ListView list = (ListView) screen.findViewById(R.id.comment_listview);
        waitFor(() -> list.getCount() == 10);
        assertEquals("评论11", ((GoodsComment) list.getItemAtPosition(0)).getComment());
        // Scrolling to position 9 and reporting an idle scroll makes the screen fetch page two.
        // The loading dialog closing marks the end of that load.
        list.setSelection(9);
        waitFor(() -> list.getLastVisiblePosition() == 9);
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(11, list.getCount());
        // Page two holds only the oldest comment, appended after the first ten.
        assertEquals("评论1", ((GoodsComment) list.getItemAtPosition(10)).getComment());

        ((EditText) screen.findViewById(R.id.comment_edit)).setText("很好吃");
        screen.findViewById(R.id.comment_send).performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a post the list reloads from page one, so the count is back to 10 and the new
        // comment is at the top.
        waitFor(() -> list.getCount() == 10);
        TextView first = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.comment_content);
        assertEquals("很好吃", first.getText().toString());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        signUp("13700040002");
        CommentActivity screen = open("1001");
        final ListView list = (ListView) screen.findViewById(R.id.comment_listview);
        waitFor(() -> list.getCount() == 2);
        ((EditText) screen.findViewById(R.id.comment_edit)).setText("   ");
        screen.findViewById(R.id.comment_send).performClick();
        // Blank text is refused on the click itself, and the server's total for 1001 stays at its
        // seeded 2.
        assertEquals(screen.getString(R.string.comment_no_null), ShadowToast.getTextOfLatestToast());
        assertEquals(2, post("/v1/comment/list", "", "bu_goods_id", "1001").get("total").getAsInt());
    }
}
