/*
 * Tests writing comments from web pages of articles, activities and news. A page's comment link
 * opens CommentItemActivity, which takes text and up to three photos picked from the album. The
 * photos are uploaded, and the review is posted once all uploads have answered. The page is then
 * called back through a javascript URL, and the served page lists the comment. An in-page reply
 * goes through the page's own comment bar instead. Failure cases cover an empty comment and a
 * comment without login.
 */
package com.evneno.skwy.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evneno.skwy.homepage.Steps.follow;
import static com.evneno.skwy.homepage.Steps.get;
import static com.evneno.skwy.homepage.Steps.html;
import static com.evneno.skwy.homepage.Steps.link;
import static com.evneno.skwy.homepage.Steps.openPage;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.web.WebDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Comments on a web page: the page's link opens CommentItemActivity, photos go up through the Qiniu stand-in. */
public class CommentItemTest extends AppTestBase {

    /** Follows the page's "写评论" link and starts the comment screen it asks for. */
    private CommentItemActivity commentScreen(WebDetailActivity web, String pageHtml) {
        Intent next = follow(web, link(pageHtml, "comment"));
        // The link must start CommentItemActivity; the screen is built from that intent to keep
        // its extras.
        assertEquals(CommentItemActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CommentItemActivity.class, next).setup().get();
    }

    @Test
    public void commentWithAPhotoIsKeptAndShownOnThePage() throws Exception {
        inHangzhou();
        logIn("13800000001", "123456");
        String url = server.url() + "/web/articles/901";
        final WebDetailActivity web = openPage(url);
        final CommentItemActivity comment = commentScreen(web, html(url));

        // the grid's last cell adds a photo: 相册 → the system picker's answer; three at most
        AdapterView<?> grid = (AdapterView<?>) comment.findViewById(R.id.phoneGridview);
        // With no photos the grid holds a single cell, the add cell.
        assertEquals(1, grid.getAdapter().getCount());
        byte[][] bytes = new byte[3][];
        for (int i = 0; i < 3; i++) {
            // With i photos added, the add cell is at position i, so each pass taps the add cell.
            tapItem(grid, i);
            Dialog choose = ShadowDialog.getLatestDialog();
            assertEquals("请选择上传的图片", ((TextView) choose.findViewById(android.R.id.message)).getText().toString());
            // button2 is the dialog's negative button, which here chooses the album.
            choose.findViewById(android.R.id.button2).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(comment).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            File photo = File.createTempFile("photo", ".png");
            photo.deleteOnExit();
            // Each file starts with the PNG signature byte and letters, and ends with its own
            // index byte, so the three uploads can be told apart later.
            bytes[i] = new byte[] {(byte) 0x89, 'P', 'N', 'G', (byte) i};
            FileOutputStream out = new FileOutputStream(photo);
            out.write(bytes[i]);
            out.close();
            // The picker's answer is a file URI, as the system picker returns one.
            shadowOf(comment).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // i + 1 photos plus the add cell.
            assertEquals(i + 2, grid.getAdapter().getCount());
        }
        // After three photos, tapping the add cell is refused with a toast.
        tapItem(grid, 3);
        assertEquals("图片最多只能选择3张", ShadowToast.getTextOfLatestToast());

        ((EditText) comment.findViewById(R.id.txtContent)).setText("讲得很实用");
        tap(comment.findViewById(R.id.txtSubmite));
        waitUntil(new Condition() {
            public boolean holds() {
                return comment.isFinishing();
            }
        });
        // the page's callback gets the kept comment, and the page lists it with its photo
        String callback = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The callback is a javascript: URL calling onComment with the kept comment as a JSON
        // string.
        assertTrue(callback, callback.startsWith("javascript:onComment('{") && callback.contains("讲得很实用"));
        String shown = html(url);
        assertTrue(shown, shown.contains("<li>小明: 讲得很实用<img src=\"/image/upload_"));
        // the comment went out once, after all three uploads answered (in any order), with the three photos
        assertEquals(1, server.requests("/api/v1/article/901/review"));
        // Collects each uploaded image path from the page and fetches its bytes from the server.
        Matcher img = Pattern.compile("<img src=\"(/image/upload_[^\"]*)\"").matcher(shown);
        java.util.Set<String> kept = new java.util.HashSet<String>();
        while (img.find()) {
            // Arrays have no value equality, so each byte array is compared through its string
            // form; a set ignores the order the uploads finished in.
            kept.add(Arrays.toString(get(server.url() + img.group(1))));
        }
        assertEquals(new java.util.HashSet<String>(Arrays.asList(Arrays.toString(bytes[0]), Arrays.toString(bytes[1]),
                Arrays.toString(bytes[2]))), kept);
    }

    @Test
    public void emptyCommentIsRefusedAndACommentWithoutLoginLeadsToLogin() throws Exception {
        inHangzhou();
        String url = server.url() + "/web/activities/501";
        WebDetailActivity web = openPage(url);
        final CommentItemActivity comment = commentScreen(web, html(url));

        tap(comment.findViewById(R.id.txtSubmite));
        // With no text and no photo the screen refuses before sending a review request.
        assertEquals("请输入评价或者上传图片", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("/api/v1/activity/city/179/501/review"));

        ((EditText) comment.findViewById(R.id.txtContent)).setText("孩子很喜欢");
        tap(comment.findViewById(R.id.txtSubmite));
        waitUntil(new Condition() {
            public boolean holds() {
                // Without login the submit leads to LoginActivity asynchronously, so the test
                // waits for the start.
                return shadowOf(comment).peekNextStartedActivity() != null;
            }
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(comment).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The comment screen stays open and the page gains no comment, so the text is not lost.
        assertFalse(comment.isFinishing());
        assertFalse(html(url).contains("孩子很喜欢"));
    }

    @Test
    public void replyInThePageIsKeptUnderTheActivity() throws Exception {
        inHangzhou();
        logIn("13800000001", "123456");
        String url = server.url() + "/web/activities/501";
        final WebDetailActivity web = openPage(url);
        WebView view = (WebView) web.findViewById(R.id.webview);
        // The skwy2app URL carries the call as JSON; relatedReviewId makes toComment a reply,
        // which opens the page's own comment bar instead of a new screen.
        String reply = "skwy2app://{\"functionname\":\"toComment\",\"args\":{\"info\":{\"id\":501,\"type\":\"activity\","
                + "\"relatedReviewId\":\"77\"}},\"success\":\"onReply\",\"error\":\"onError\"}";
        // true means the web client handled the URL itself rather than loading it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, reply));
        assertEquals(View.VISIBLE, web.findViewById(R.id.commentLayout).getVisibility());
        assertNull(shadowOf(web).getNextStartedActivity());

        tap(web.findViewById(R.id.txtSend));
        // An empty reply is refused before any request.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        ((EditText) web.findViewById(R.id.txtComment)).setText("同问");
        tap(web.findViewById(R.id.txtSend));
        // The bar hides as soon as the reply is sent, before the server answers.
        assertEquals(View.GONE, web.findViewById(R.id.commentLayout).getVisibility());
        waitUntil(new Condition() {
            public boolean holds() {
                String last = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
                // The reply answers asynchronously; its callback is the javascript:onReply URL the
                // page registered.
                return last.startsWith("javascript:onReply(");
            }
        });
        String callback = shadowOf(view).getLastLoadedUrl();
        assertTrue(callback, callback.contains("\"relatedReviewId\":\"77\"") && callback.contains("同问"));
        assertTrue(html(url).contains("<li>小明: 同问</li>"));
    }

    @Test
    public void aNewsPageTakesCommentsAsAnArticlesPageDoes() throws Exception {
        inHangzhou();
        logIn("13800000001", "123456");
        String url = server.url() + "/web/news/804";
        // A news page uses the same comment link and screen as an article page.
        final CommentItemActivity comment = commentScreen(openPage(url), html(url));
        ((EditText) comment.findViewById(R.id.txtContent)).setText("很有用");
        tap(comment.findViewById(R.id.txtSubmite));
        waitUntil(new Condition() {
            public boolean holds() {
                return comment.isFinishing();
            }
        });
        assertTrue(html(url).contains("<li>小明: 很有用</li>"));
    }
}
