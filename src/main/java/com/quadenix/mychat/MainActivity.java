/*
 * Home screen that shows activity_main and opens either the profile screen or the blocked-user
 * list, depending on which of its two buttons is tapped. It keeps no state, passes no extras and
 * makes no network calls.
 */
package com.quadenix.mychat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.profilebtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Profile_Activity.class));
            }
        });
        findViewById(R.id.blockedusersbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, BlockedUserList.class));
            }
        });
    }
}
