// Stand-in for Firebase Realtime Database's DatabaseReference: the activities only declare fields of this type and never call it. No registry here serves it.
package com.google.firebase.database;

/**
 * Empty, unlike the real DatabaseReference, which provides child() and setValue().
 */
public class DatabaseReference {
}
