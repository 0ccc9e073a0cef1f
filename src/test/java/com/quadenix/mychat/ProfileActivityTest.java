/*
 * Robolectric tests for Profile_Activity under both account types. open signs in through StartApp,
 * builds the activity and waits for its Volley requests to finish; each test then checks the texts
 * shown, the picture, what SharedPrefManager holds, logout or an unknown id. The backend is
 * stopped after each test, including the one whose load fails.
 */
package com.quadenix.mychat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadenix.mychat.Model.UserDetails;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;
import stubs.StartApp;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    private Backend backend;
    private Profile_Activity activity;

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    private void open(String accountType, String id) throws Exception {
        backend = StartApp.start(accountType, id);
        activity = Robolectric.buildActivity(Profile_Activity.class).setup().get();
        // waitForReplies waits on Volley requests only, so the picture gets its own poll in
        // assertPictureLoaded.
        StartApp.waitForReplies();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertPictureLoaded() throws Exception {
        ImageView image = activity.findViewById(R.id.profileImage);
        // idleUntil just returns after about five seconds without failing, so the assert that
        // follows is what reports a picture that never arrived.
        StartApp.idleUntil(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40);
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void companyAccountShowsTheCompany() throws Exception {
        open("0", "101");
        // For a company account the emailadd field is expected to show the company's email, while
        // the user-account test expects a street address there.
        assertEquals("Sample Works", text(R.id.name));
        assertEquals("info@sampleworks.example", text(R.id.emailadd));
        assertEquals("9876500001", text(R.id.phoneno));
        assertEquals(View.GONE, activity.findViewById(R.id.updateprofile).getVisibility());
        assertPictureLoaded();
    }

    @Test
    public void userAccountShowsAndStoresTheUser() throws Exception {
        open("1", "3");
        assertEquals("Meera Shah", text(R.id.name));
        assertEquals("9876501003", text(R.id.phoneno));
        assertEquals("2 Park Street, Pune", text(R.id.emailadd));
        assertPictureLoaded();
        // StartApp.start stored no picture, so a non-null image path here shows that the activity
        // itself wrote the loaded user back through SharedPrefManager.
        UserDetails stored = SharedPrefManager.getInstance(activity).getUser();
        assertEquals("Meera Shah", stored.getName());
        assertEquals("1", stored.getAddress());
        assertEquals("images/user3.png", stored.getImgeurl());

        activity.findViewById(R.id.updateprofile).performClick();
        assertEquals(Update_profile.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheStoredUser() throws Exception {
        open("1", "3");
        activity.findViewById(R.id.logoutlatyout).performClick();
        // getUser still returns an object after logout; the cleared keys show up as its null
        // fields.
        assertNull(SharedPrefManager.getInstance(activity).getUser().getId());
        assertNull(SharedPrefManager.getInstance(activity).getUser().getAddress());
        // opening the profile again, signed out, loads nothing
        Robolectric.buildActivity(Profile_Activity.class).setup();
    }

    @Test
    public void unknownCompanyShowsSomethingWentWrong() throws Exception {
        // The backend answers an id missing from its data with a Not found reply, which the
        // activity is expected to report in a toast; only the start of that text is fixed.
        open("0", "999");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Something went wrong"));
    }
}
