/*
 * Exercises commenting on a finished class. From its detail the student scores three bars, writes
 * text and adds a photo. The result is read back on the detail, on the server and in the comment
 * viewer, next to the teacher's evaluation. history lists the seed's past classes, and star taps
 * one star of a bar. pickPhoto answers for the album screen by filling Bimp.tempSelectBitmap and
 * delivering its result. That list is static and shared, so its picks carry from one screen or
 * test to the next unless cleared.
 */
package com.evneno.skwy.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.evneno.skwy.R;
import com.evneno.skwy.basedate.ClassTableInfo;
import com.evneno.skwy.basedate.Review;
import com.evneno.skwy.basedate.ShareInfo;
import com.evneno.skwy.common.album.AlbumActivity;
import com.evneno.skwy.common.album.util.Bimp;
import com.evneno.skwy.common.album.util.ImageItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Comments on finished classes: three star scores, text and photos; one's own and the teacher's. */
public class CommentClassTest extends ScheduleTestBase {

    /** The seed's past classes, newest first: evaluated by the teacher 7 days ago, reviewed 14 days ago. */
    private JSONArray history() throws Exception {
        // Page 1 of the history. Index 0 is the class from 7 days ago, which the student has not
        // yet reviewed.
        return get("/api/v1/student/class_table/history?page=1").getJSONObject("data").getJSONArray("content");
    }

    /**
     * Each bar holds its own star views, so the star id is looked up inside the bar.
     */
    private void star(CommentClassTableActivity comment, int bar, int star) {
        tap(comment.findViewById(bar).findViewById(star));
    }

    /** Picks a photo in the album (outside this area): it leaves its pick in Bimp and answers. */
    private void pickPhoto(CommentClassTableActivity comment) throws Exception {
        // Item 0 of the grid opens the photo menu, and its album entry starts AlbumActivity for a
        // result.
        tapItem((GridView) comment.findViewById(R.id.photoGridView), 0);
        assertEquals(View.VISIBLE, comment.findViewById(R.id.selectPhotoView).getVisibility());
        tap(comment.findViewById(R.id.albumLayout));
        Intent album = shadowOf(comment).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // A small temp file gives the pick a real path for the upload.
        File photo = File.createTempFile("class", ".png");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        out.close();
        ImageItem picked = new ImageItem();
        picked.setImagePath(photo.getPath());
        Bimp.tempSelectBitmap.add(picked);
        // The comment screen reads the pick from Bimp when the album's RESULT_OK comes back; the
        // reply intent carries no data.
        shadowOf(comment).receiveResult(album, Activity.RESULT_OK, null);
    }

    @Test
    public void aFinishedClassIsCommentedAndBothCommentsAreRead() throws Exception {
        logIn("13800000001", "123456");
        long classId = history().getJSONObject(0).getLong("id");
        ClassDetailActivity detail = detail(classId);
        assertEquals("已上课，待评价", text(detail.getWindow().getDecorView(), R.id.txtOtherTitle));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.teacherCommentLayout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.studentCommentLayout).getVisibility());
        tap(detail.findViewById(R.id.btnComment));
        Intent intent = next(detail);
        final CommentClassTableActivity comment = start(CommentClassTableActivity.class, intent);
        assertEquals("王老师", text(comment.getWindow().getDecorView(), R.id.txtTeacherName));

        star(comment, R.id.serviceBar, R.id.imgStar5);
        star(comment, R.id.competenceBar, R.id.imgStar4);
        star(comment, R.id.timingBar, R.id.imgStar3);
        ((EditText) comment.findViewById(R.id.txtComment)).setText("讲得很耐心");
        pickPhoto(comment);
        // One pick makes the grid count 2.
        assertEquals(2, ((GridView) comment.findViewById(R.id.photoGridView)).getAdapter().getCount());
        tap(comment.findViewById(R.id.btnSubmit));
        waitUntil(new Condition() {
            public boolean holds() {
                return comment.isFinishing();
            }
        });
        // the completion page offers the class-share coupon activity
        Intent complete = shadowOf(comment).getNextStartedActivity();
        assertEquals(CommentCompleteActivity.class.getName(), complete.getComponent().getClassName());
        // The share info carries the comment text as its subtitle.
        ShareInfo share = (ShareInfo) complete.getSerializableExtra("shareInfo");
        assertEquals("讲得很耐心", share.getSubtitle());
        CommentCompleteActivity done = start(CommentCompleteActivity.class, complete);
        assertEquals(View.VISIBLE, done.findViewById(R.id.btnSendFriend).getVisibility());

        // The comment screen returns 3009. Handed back, it turns the detail to the reviewed state:
        // a new title, no comment button, and the student's comment block shown.
        assertEquals(3009, shadowOf(comment).getResultCode());
        returnResult(detail, comment);
        assertEquals("已评价，等待老师评价", text(detail.getWindow().getDecorView(), R.id.txtOtherTitle));
        assertEquals(View.GONE, detail.findViewById(R.id.btnComment).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.studentCommentLayout).getVisibility());

        // the server keeps the scores, the text and the uploaded photo
        JSONObject review = get("/api/v1/student/class_table/" + classId).getJSONObject("data").getJSONObject("review");
        // The competence bar is stored as professionScore.
        assertEquals(5, review.getInt("serviceScore"));
        assertEquals(4, review.getInt("professionScore"));
        assertEquals(3, review.getInt("timingScore"));
        assertEquals(1, review.getJSONArray("images").length());

        // one's own comment
        tap(detail.findViewById(R.id.studentCommentLayout));
        Intent own = next(detail);
        assertEquals(ViewCommentActivity.class.getName(), own.getComponent().getClassName());
        // The viewer shows each score as text and the one photo in its grid.
        ViewCommentActivity view = start(ViewCommentActivity.class, own);
        View root = view.getWindow().getDecorView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.studentCommentLayout).getVisibility());
        assertEquals("5", text(root, R.id.txtServiceLevelScore));
        assertEquals("4", text(root, R.id.txtCompetenceScore));
        assertEquals("3", text(root, R.id.txtTimingScore));
        assertEquals("讲得很耐心", text(root, R.id.txtStudentComment));
        assertEquals(1, ((GridView) view.findViewById(R.id.studentPhotoGridView)).getAdapter().getCount());

        // the teacher's evaluation: one row per item of the lesson's template, then the assignment
        tap(detail.findViewById(R.id.teacherCommentLayout));
        // The teacher's block shows the evaluation: three item rows, the first scored 3, and the
        // performance text.
        ViewCommentActivity teachers = start(ViewCommentActivity.class, next(detail));
        assertEquals(View.VISIBLE, teachers.findViewById(R.id.commentTeacherLayout).getVisibility());
        ViewGroup items = (ViewGroup) teachers.findViewById(R.id.studentTagLayout);
        assertEquals(3, items.getChildCount());
        assertEquals("3", text(items.getChildAt(0), R.id.txtItemScore));
        assertEquals("计算仍需细心复习方程", text(teachers.getWindow().getDecorView(), R.id.txtMyPerformance));
    }

    @Test
    public void picksSurviveTurningTheScreenAndGoWhenItIsLeft() throws Exception {
        // Bimp.tempSelectBitmap is static, so earlier picks are cleared first; otherwise the
        // counts below would be off.
        Bimp.tempSelectBitmap.clear();
        logIn("13800000001", "123456");
        ClassDetailActivity detail = detail(history().getJSONObject(0).getLong("id"));
        tap(detail.findViewById(R.id.btnComment));
        // Built through a controller, so the screen can be recreated and destroyed by hand.
        ActivityController<CommentClassTableActivity> screen = Robolectric.buildActivity(CommentClassTableActivity.class, next(detail)).setup();
        pickPhoto(screen.get());
        // After recreate the new instance still shows the pick, because the pick lives in Bimp and
        // not in the old activity.
        screen.recreate();
        assertEquals(2, ((GridView) screen.get().findViewById(R.id.photoGridView)).getAdapter().getCount());
        // Leaving through the return button and destroying the screen empties the shared list, so
        // no pick reaches the next comment screen.
        tap(screen.get().findViewById(R.id.imgReturn));
        screen.pause().stop().destroy();
        assertEquals(0, Bimp.tempSelectBitmap.size());
    }

    @Test
    public void submitNeedsThreeScoresAndText() throws Exception {
        logIn("13800000001", "123456");
        final ClassDetailActivity detail = detail(history().getJSONObject(0).getLong("id"));
        tap(detail.findViewById(R.id.btnComment));
        // Only the ClassTableInfo from the detail's intent is kept, and the screen is started with
        // that extra alone.
        ClassTableInfo classTable = (ClassTableInfo) next(detail).getSerializableExtra("classTable");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentClassTableActivity.class);
        intent.putExtra("classTable", classTable);
        CommentClassTableActivity comment = start(CommentClassTableActivity.class, intent);
        View submit = comment.findViewById(R.id.btnSubmit);
        EditText text = (EditText) comment.findViewById(R.id.txtComment);
        // Submit needs text and all three bars. With text and two bars it stays disabled; the
        // third bar enables it.
        text.setText("好");
        star(comment, R.id.serviceBar, R.id.imgStar5);
        star(comment, R.id.competenceBar, R.id.imgStar5);
        assertFalse(submit.isEnabled());
        star(comment, R.id.timingBar, R.id.imgStar1);
        assertTrue(submit.isEnabled());
        // spaces alone pass the button's check but are not sent
        text.setText("   ");
        assertTrue(submit.isEnabled());
        tap(submit);
        assertEquals("写点评论再提交吧~", ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());
        // The server still has no review for the class, so nothing was sent.
        assertFalse(get("/api/v1/student/class_table/" + classTable.getId()).getJSONObject("data").has("review"));
        // Empty text disables the button again.
        text.setText("");
        assertFalse(submit.isEnabled());
        Review none = classTable.getReview();
        assertEquals(null, none);
    }
}
