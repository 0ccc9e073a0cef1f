/*
 * Declares an activity with no code of its own, so it has only AppCompatActivity's behaviour.
 */
package com.quadenix.mychat;

import androidx.appcompat.app.AppCompatActivity;

public class MessageActivity extends AppCompatActivity {
}
