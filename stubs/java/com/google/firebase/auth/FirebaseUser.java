// Stand-in for Firebase Authentication's FirebaseUser: the activities only declare fields of this type and never call it. No registry here serves it.
package com.google.firebase.auth;

/**
 * Empty, unlike Firebase's FirebaseUser, which provides getUid() and getEmail().
 */
public class FirebaseUser {
}
