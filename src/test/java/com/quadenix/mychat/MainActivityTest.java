/*
 * Robolectric test that builds MainActivity and checks that each of its two buttons starts the
 * matching activity. It sets up no backend or signed-in account, since MainActivity itself makes
 * no network calls.
 */
package com.quadenix.mychat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void buttonsOpenProfileAndBlockedUsers() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.profilebtn).performClick();
        assertEquals(Profile_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.blockedusersbtn).performClick();
        assertEquals(BlockedUserList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
