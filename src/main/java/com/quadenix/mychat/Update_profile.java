/*
 * Declares an activity with no members, so it behaves exactly as AppCompatActivity does.
 */
package com.quadenix.mychat;

import androidx.appcompat.app.AppCompatActivity;

public class Update_profile extends AppCompatActivity {
}
