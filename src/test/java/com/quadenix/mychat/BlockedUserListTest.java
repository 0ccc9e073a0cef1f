/*
 * Robolectric tests for BlockedUserList, signed in as a company account. Each test starts the
 * backend through StartApp, opens the activity and waits until its RecyclerView holds the expected
 * rows. The tests then check the rows, the search filter, the profile intent sent by a tap and the
 * two ways back to MainActivity. The backend is stopped after every test, so each one starts from
 * the data as loaded, plus any block flag it sets itself.
 */
package com.quadenix.mychat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;
import stubs.StartApp;

@RunWith(RobolectricTestRunner.class)
public class BlockedUserListTest {
    private Backend backend;
    private BlockedUserList activity;
    private RecyclerView list;

    @Before
    public void openList() throws Exception {
        open("101");
        // Rows arrive only after the network reply is handled on the main looper, so setup polls
        // until both expected rows exist before any test reads them.
        StartApp.idleUntil(() -> rows() == 2);
    }

    private void open(String companyId) throws Exception {
        // Account type "0" signs in as a company; StartApp.start also resets the app's singletons,
        // so it must run before the activity is built.
        backend = StartApp.start("0", companyId);
        activity = Robolectric.buildActivity(BlockedUserList.class).setup().get();
        list = activity.findViewById(R.id.compnaydetailss);
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    private int rows() {
        // Measure and layout force the RecyclerView to create its child views; without them
        // getChildAt in row() would find nothing.
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        // Counts adapter items, not laid-out children, and gives 0 while the activity has not yet
        // set an adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private String row(int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.name)).getText().toString();
    }

    @Test
    public void showsBlockedUsersAndSearchesThem() throws Exception {
        assertEquals("Asha Patel", row(0));
        assertEquals("Ravi Kumar", row(1));
        assertEquals("9876501001", ((TextView) list.getChildAt(0).findViewById(R.id.phoneno)).getText().toString());

        activity.findViewById(R.id.searchbtn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchbarwithtoolbar).getVisibility());
        EditText search = activity.findViewById(R.id.searchet);
        // Upper-case text that still matches one user shows that the filter is expected to ignore
        // case.
        search.setText("RAVI");
        assertEquals(1, rows());
        assertEquals("Ravi Kumar", row(0));
        search.setText("nobody");
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast());

        // clearing the text reloads the list from the server, which now holds a third blocked user
        StartApp.ask("http://chatapp.example/api/block-user?id=3&block=1");
        search.setText("");
        // The reload is an asynchronous request, so the test polls for the third row, which is
        // expected to come after the two already shown.
        StartApp.idleUntil(() -> rows() == 3);
        assertEquals("Meera Shah", row(2));
    }

    @Test
    public void listsTheSignedInCompanysUsers() throws Exception {
        // Setup already started a backend for account 101, so it is stopped first, because the
        // second one needs the same port.
        backend.stop();
        open("102");
        StartApp.waitForReplies();
        assertEquals(1, rows());
        assertEquals("John Dsouza", row(0));
    }

    @Test
    public void rowOpensThatUsersProfile() {
        // Taps the second row, so the extras must belong to that row's user, with name and
        // compnayname both carrying the same display name.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(UserVise_Profile.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("cpmpanyid"));
        assertEquals("Ravi Kumar", intent.getStringExtra("name"));
        assertEquals("Ravi Kumar", intent.getStringExtra("compnayname"));
        assertEquals("9876501002", intent.getStringExtra("phone"));
    }

    @Test
    public void arrowAndBackReturnToMain() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation arrow has no id, so the test finds it as the toolbar's ImageButton
            // child.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Back is expected both to start MainActivity and to finish this activity; for the arrow,
        // only the started activity is checked.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
