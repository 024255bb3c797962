/*
 * Robolectric tests of the register form inside the main screen's pager. Before each test, setUp
 * starts a local GreenMail SMTP server and points the mail settings at it through system
 * properties. It also empties the in-memory user_registration collection and builds a fresh
 * MainActivity, from which it picks the RegisterFragment. The tests fill the fields, drive the
 * event picker's dialog and the register button, then check the sent mail, the stored document,
 * the toasts and the field errors. One test also checks that destroying the screen releases the
 * sound.
 */
package gardelor.labs.aditya.labs.gardelor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;

import gardelor.labs.aditya.labs.gardelor.Utils.Config;

@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

    /**
     * ServerSetupTest.SMTP is GreenMail's plain SMTP setup on a test port offset from the standard
     * one.
     */
    private final GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
    /**
     * FirebaseFirestore.getInstance here gives one process-wide instance whose collection() caches
     * by path, so this is the very map that registrations reach. It outlives a single test, hence
     * the clear in setUp.
     */
    private final Map<String, Map<String, Object>> stored =
            FirebaseFirestore.getInstance().collection("user_registration").documents;
    private ActivityController<MainActivity> screen;
    private MainActivity activity;
    private RegisterFragment form;

    @Before
    public void setUp() {
        // This password is kept equal to the one given to the GreenMail user on the next line.
        System.setProperty("gardelor.mail.password", "app-password");
        smtp.setUser(Config.EMAIL, Config.EMAIL, "app-password");
        smtp.start();
        // These mail.* properties reach SendMail's session through its copy of the system
        // properties, which sends to the local server over plain SMTP instead of Gmail over SSL.
        System.setProperty("mail.smtp.host", "localhost");
        System.setProperty("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
        System.setProperty("mail.smtp.ssl.enable", "false");
        // Host setup: Robolectric's MediaPlayer plays only sources it has been told about.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + "gardelor.labs.aditya.labs.gardelor/" + R.raw.water), new ShadowMediaPlayer.MediaInfo());
        stored.clear();

        screen = Robolectric.buildActivity(MainActivity.class).setup();
        activity = screen.get();
        // setup() has already added the pager's fragments; if no RegisterFragment is among them,
        // form stays null and every test fails with a NullPointerException.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RegisterFragment) form = (RegisterFragment) fragment;
        }
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port, so the next test's server can bind it.
        smtp.stop();
    }

    @Test
    public void validRegistrationIsMailedAndStored() throws Exception {
        field(R.id.ed1).setText("Asha Rao");
        field(R.id.ed2).setText("City College");
        field(R.id.ed3).setText("asha@college.example");
        field(R.id.ed4).setText("9876543210");
        // Clicking the spinner opens its multi-choice dialog; checking items 0 and 6 is expected
        // to yield "CODE CHAMP, PROJECT EXPO" in the mail and the stored document below.
        form.multiSelectSpinner.performClick();
        AlertDialog events = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(events).clickOnItem(0);
        shadowOf(events).clickOnItem(6);
        // The positive button commits the checks, and idling the main looper runs the dialog's
        // posted work before the form is submitted.
        events.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        form.button.performClick();
        // The sound starts at the click, before the mail has gone out.
        assertTrue(form.mp.isPlaying());
        // SendMail runs on AsyncTask's serial executor: what is queued after it runs once it is done.
        CountDownLatch sent = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(sent::countDown);
        // The ten-second wait bounds a hung SMTP exchange; the toast from onPostExecute is posted
        // to the main looper, hence the idle that follows.
        assertTrue(sent.await(10, TimeUnit.SECONDS));
        shadowOf(getMainLooper()).idle();

        MimeMessage mail = smtp.getReceivedMessages()[0];
        // The mail goes to a fixed address, not to the address typed into the form.
        assertEquals("registrations@fest.example", mail.getAllRecipients()[0].toString());
        assertEquals("Fest Registration", mail.getSubject());
        // Line endings are normalised because SMTP carries CRLF; fields are separated by a blank
        // line, and the chosen events are joined with a comma and a space.
        assertEquals("Name: Asha Rao\n\nCollege Name: City College\n\nEmail ID: asha@college.example\n\n"
                + "Phone No: 9876543210\n\nevents: CODE CHAMP, PROJECT EXPO",
                GreenMailUtil.getBody(mail).replace("\r\n", "\n"));
        assertEquals(1, stored.size());
        // The stored keys differ from the mail labels ("college Name", "Events"), so each side is
        // checked with its own spelling.
        assertEquals(Map.of("Name", "Asha Rao", "college Name", "City College", "Email ID", "asha@college.example",
                "Phone No", "9876543210", "Events", "CODE CHAMP, PROJECT EXPO"), stored.values().iterator().next());
        assertEquals("Registration mail sent", ShadowToast.getTextOfLatestToast());

        // The player is read before destroy, so the check doesn't depend on the field after
        // teardown; the END state means release() was called.
        MediaPlayer sound = form.mp;
        screen.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
    }

    @Test
    public void emptyFormIsRefusedWithItsMessages() {
        form.button.performClick();
        // Idling runs posted UI work, such as the toast and the snackbar, before the asserts.
        shadowOf(getMainLooper()).idle();

        assertEquals("Invalid data", ShadowToast.getTextOfLatestToast());
        assertEquals("Please Enter valid name", field(R.id.ed1).getError().toString());
        assertEquals("Please Enter college name", field(R.id.ed2).getError().toString());
        assertEquals("Please Enter valid email", field(R.id.ed3).getError().toString());
        assertEquals("Please enter phone number", field(R.id.ed4).getError().toString());
        TextView snackbar = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Select event", snackbar.getText().toString());
        // Validation must stop before both the mail and the store, so neither the server nor the
        // collection may see anything.
        assertEquals(0, smtp.getReceivedMessages().length);
        assertTrue(stored.isEmpty());
    }

    @Test
    public void nameMayHoldThirtyTwoCharactersAfterTrimming() {
        // Thirty-two letters padded with spaces must pass and thirty-three must fail, so the limit
        // applies to the trimmed name and includes 32.
        field(R.id.ed1).setText("  " + "a".repeat(32) + "  ");
        // register() is called directly instead of through the button, and only the name field's
        // error is checked.
        form.register();
        assertNull(field(R.id.ed1).getError());

        field(R.id.ed1).setText("a".repeat(33));
        form.register();
        assertNotNull(field(R.id.ed1).getError());
    }

    private EditText field(int id) {
        // The lookup is limited to the fragment's own view, so an id that also exists on the
        // events page can't match there.
        return form.getView().findViewById(id);
    }
}
