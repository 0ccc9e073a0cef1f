/*
 * Robolectric tests for UserVise_Profile, opened with the same extras that BlockedUserAdapter
 * sends, either as a company viewing one of its users or as a user viewing a company. Each test
 * waits for the activity's requests and then checks one of these: the details shown, the block
 * switch, the intent that back sends to MessageActivity, or the toast when no server answers. The
 * block switch is checked by reading the flag back from the backend and by the toast it raises.
 */
package com.quadenix.mychat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;
import stubs.StartApp;

@RunWith(RobolectricTestRunner.class)
public class UserViseProfileTest {
    private Backend backend;
    private UserVise_Profile activity;
    private Switch blockSwitch;

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    private void open(String accountType, String accountId, String id) throws Exception {
        backend = StartApp.start(accountType, accountId);
        // The same name and phone extras are sent whatever id is given, so a different name on
        // screen, as in the user-account test, must have come from the server.
        Intent intent = new Intent().putExtra("cpmpanyid", id).putExtra("name", "Asha Patel")
                .putExtra("compnayname", "Asha Patel").putExtra("phone", "9876501001");
        activity = Robolectric.buildActivity(UserVise_Profile.class, intent).setup().get();
        blockSwitch = activity.findViewById(R.id.switchbutton);
        StartApp.waitForReplies();
    }

    private String name() {
        return ((TextView) activity.findViewById(R.id.name)).getText().toString();
    }

    private void toggleAndWaitFor(String toast) throws Exception {
        // The click flips the switch, and the activity is expected to send the matching block
        // request; waitForReplies then lets the reply post its toast before the check.
        blockSwitch.performClick();
        StartApp.waitForReplies();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void companyAccountBlocksAndUnblocksTheUser() throws Exception {
        open("0", "101", "1");
        assertEquals("Asha Patel", name());
        assertEquals("9876501001", ((TextView) activity.findViewById(R.id.phoneno)).getText().toString());
        assertEquals("4 Lake View, Pune", ((TextView) activity.findViewById(R.id.emailadd)).getText().toString());
        // The switch is expected to start checked, reflecting the block flag the server holds for
        // this user.
        assertTrue(blockSwitch.isChecked());

        toggleAndWaitFor("user unblocked");
        // The flag is read back from the server rather than from the screen, which proves the
        // unblock request reached it.
        assertTrue(StartApp.ask("http://chatapp.example/api/user-detail?id=1").contains("\"block\":\"0\""));
        toggleAndWaitFor("user blocked");
        assertTrue(StartApp.ask("http://chatapp.example/api/user-detail?id=1").contains("\"block\":\"1\""));
    }

    @Test
    public void userAccountBlocksTheCompany() throws Exception {
        open("1", "3", "101");
        // No toast is expected while a user account loads a company, so an error toast during
        // loading would fail the test here.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Sample Works", name());
        assertEquals("info@sampleworks.example", ((TextView) activity.findViewById(R.id.emailadd)).getText().toString());
        assertFalse(blockSwitch.isChecked());

        toggleAndWaitFor("user blocked");
        // For a user account the flag is expected on the company record, read here through the
        // company detail call.
        assertTrue(StartApp.ask("http://chatapp.example/api/company-view-detail?company_id=101").contains("\"block\":\"1\""));
    }

    @Test
    public void backOpensMessagesWithTheUser() throws Exception {
        open("0", "101", "1");
        // The intent is expected to carry the block flag and imageurl, which the opening intent
        // never had, so they must come from the loaded server reply.
        activity.onBackPressed();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("cpmpanyid"));
        assertEquals("1", intent.getStringExtra("block"));
        assertEquals("Asha Patel", intent.getStringExtra("companyname"));
        assertEquals("9876501001", intent.getStringExtra("mobileno"));
        assertEquals("images/user1.png", intent.getStringExtra("imageurl"));
        assertEquals("company", intent.getStringExtra("type"));
    }

    @Test
    public void noServerShowsServerNotResponding() throws Exception {
        backend = StartApp.start("0", "101");
        // Stopping the backend before the activity is built makes every request fail; the later
        // stop in @After does nothing more, because closing an already closed ServerSocket has no
        // effect.
        backend.stop();
        Robolectric.buildActivity(UserVise_Profile.class, new Intent().putExtra("cpmpanyid", "1")).setup();
        StartApp.waitForReplies();
        assertEquals("Server Not Responding Check Inernet Connection", ShadowToast.getTextOfLatestToast());
    }
}
