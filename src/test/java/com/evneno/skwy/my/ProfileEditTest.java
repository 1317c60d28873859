/*
 * Tests the profile editor end to end against the test backend. The first test opens the editor
 * from the My tab and changes the name, gender and birthday through their dialogs. It passes a
 * picked image through the pick and crop steps by writing the crop output file itself, then saves.
 * It then checks the stored profile, the uploaded bytes and the refreshed tab. The second test
 * checks that validation toasts appear before any update request, and that a token the server
 * rejects leads to the login screen.
 */
package com.evneno.skwy.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.basedate.UserInfo;
import com.evneno.skwy.login.LoginActivity;
import com.evneno.skwy.main.MainActivity;
import com.evneno.skwy.net.HttpUtil;
import com.evneno.skwy.net.ThreadPoolManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** The profile editor as the My tab opens it: name, gender, birthday and a gallery avatar, saved on the server. */
public class ProfileEditTest extends AppTestBase {

    /** A small real PNG, as the crop screen writes it. */
    private static byte[] png() {
        return new byte[] {-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 1, 0, 0, 0, 1, 8, 6,
                0, 0, 0, 31, 21, -60, -119, 0, 0, 0, 13, 73, 68, 65, 84, 120, -100, 99, -8, -33, -59, -16, 31, 0, 6, -98, 2,
                -119, 26, -54, -52, -42, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126};
    }

    /**
     * Reads the whole body at a URL, 4096 bytes at a time, into one byte array. The result is used
     * to compare the avatar served by the backend with the bytes written for the crop.
     */
    private static byte[] read(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) > 0) {
            out.write(b, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void editedProfileWithGalleryAvatarIsSavedAndShownOnTheMyTab() throws Exception {
        logIn("13800000001", "123456");
        MainActivity main = startMainWithStudent();
        tap(main.findViewById(R.id.rdoBtnMy));
        // The tag is given here as a literal string. It must match the tag the fragment was added
        // under, or getView fails on null.
        final View my = main.getFragmentManager().findFragmentByTag("MyFragment").getView();
        // Waiting for the name shows that the student has loaded, so the tap below opens an editor
        // that already has data.
        waitUntil(new Condition() {
            public boolean holds() {
                return text(my, R.id.txtName).equals("小明");
            }
        });
        tap(my.findViewById(R.id.txtName));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MyInfoEditActivity.class.getName(), open.getComponent().getClassName());
        // The editor is built from the captured intent, so it receives whatever extras the tab put
        // on it.
        final MyInfoEditActivity edit = Robolectric.buildActivity(MyInfoEditActivity.class, open).setup().get();
        assertEquals("小明", text(edit.getWindow().getDecorView(), R.id.txtName));
        assertEquals("男", text(edit.getWindow().getDecorView(), R.id.txtSex));
        assertEquals("2008-05-01", text(edit.getWindow().getDecorView(), R.id.txtBirthday));
        assertEquals("浙江省杭州市西湖区天目山路88号", text(edit.getWindow().getDecorView(), R.id.txtAddress));

        ((EditText) edit.findViewById(R.id.txtName)).setText("明明");
        tap(edit.findViewById(R.id.txtSex));
        // On the gender dialog, the negative button (button2) picks 女, so the field changes from 男
        // to 女.
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button2));
        assertEquals("女", text(edit.getWindow().getDecorView(), R.id.txtSex));

        tap(edit.findViewById(R.id.txtBirthday));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(date instanceof MyDatePickerDialog);
        // DatePicker months count from 0. Month 2 is therefore March, and updateDate(2009, 2, 7)
        // appears as 2009-03-07.
        date.updateDate(2009, 2, 7);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2009-03-07", text(edit.getWindow().getDecorView(), R.id.txtBirthday));

        // avatar: 相册 → the system picker (3015) → crop (3016) into the file the screen names
        tap(edit.findViewById(R.id.imgHead));
        // button2 again, this time on the avatar source dialog. It picks the gallery (相册), which
        // starts ACTION_PICK for a result with request code 3015.
        tap(ShadowDialog.getLatestDialog().findViewById(android.R.id.button2));
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(3015, pick.requestCode);
        // receiveResult calls the screen's onActivityResult as if the gallery had returned this
        // content URI. The screen then starts the crop, request code 3016, on that same URI.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(3016, crop.requestCode);
        assertEquals("content://media/external/images/media/7", crop.intent.getData().toString());
        // The crop screen never runs here, so the test writes the PNG itself into the file named
        // by EXTRA_OUTPUT. The upload checked below must carry exactly these bytes.
        File cut = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        FileOutputStream out = new FileOutputStream(cut);
        out.write(png());
        out.close();
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // Save is expected to upload the avatar, update the profile and then finish. The server
        // checks are made only after the screen has finished.
        tap(edit.findViewById(R.id.txtSave));
        waitUntil(new Condition() {
            public boolean holds() {
                return edit.isFinishing();
            }
        });
        // The profile is read back over HTTP, so the test checks what the server stored, not what
        // the screen shows. realName keeps its seed value because the edit did not touch it.
        JSONObject student = new JSONObject(HttpUtil.getRequest(server.url() + "/api/v1/student/info")).getJSONObject("data");
        assertEquals("明明", student.getString("name"));
        assertEquals("女", student.getString("gender"));
        assertEquals("2009-03-07", student.getString("birthday"));
        assertEquals("李小明", student.getString("realName"));
        String avatar = student.getString("imageUrl");
        // The avatar name starts with upload_ and exactly one upload request was made. The bytes
        // served under /image/ must equal the PNG written for the crop.
        assertTrue(avatar, avatar.startsWith("upload_"));
        assertEquals(1, server.requests("/upload"));
        assertArrayEquals(png(), read(server.url() + "/image/" + avatar));
        // the saved profile posts the My-tab refresh: the tab shows the new name
        waitUntil(new Condition() {
            public boolean holds() {
                return text(my, R.id.txtName).equals("明明");
            }
        });
    }

    @Test
    public void profileChecksNameAndPhoneBeforeSavingAndAnExpiredLoginLeadsToLogin() throws Exception {
        logIn("13800000001", "123456");
        RecordingHandler info = new RecordingHandler();
        // Without the My tab, the student is loaded by running the info thread directly and
        // waiting for its handler to receive a message. This gives the editor data to show.
        ThreadPoolManager.getInstance().addAsyncTask(new com.evneno.skwy.net.thread.GetUserInfoThread(info));
        awaitHint(info);
        final MyInfoEditActivity edit = Robolectric.buildActivity(MyInfoEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInfoEditActivity.class)).setup().get();
        EditText name = (EditText) edit.findViewById(R.id.txtName);
        EditText phone = (EditText) edit.findViewById(R.id.txtPhone);

        // A name made only of spaces is rejected as empty. The toast appears synchronously, so it
        // can be read right after the tap.
        name.setText("  ");
        tap(edit.findViewById(R.id.txtSave));
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        name.setText("明明");
        // A seven-digit phone number fails the phone check. Neither rejected save sends an update
        // request, which the zero count below confirms.
        phone.setText("1380000");
        tap(edit.findViewById(R.id.txtSave));
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests("/api/v1/student/update"));

        // a stale token: the save answers 995 and the login screen opens; nothing is saved
        phone.setText("13800000001");
        // With a replaced token the server rejects the save. The test waits for the next started
        // activity, because the login screen is the only sign of that rejection.
        UserInfo.getInstance().setSkwyToken("stale");
        tap(edit.findViewById(R.id.txtSave));
        waitUntil(new Condition() {
            public boolean holds() {
                return shadowOf(edit).peekNextStartedActivity() != null;
            }
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // The editor is not finished; it is only covered by the login screen.
        assertFalse(edit.isFinishing());
    }
}
