// Stand-in for Firebase Storage's StorageReference: the activities only declare fields of this type and never call it. No registry here serves it.
package com.google.firebase.storage;

/**
 * Empty, unlike the real StorageReference, which provides child() and putFile().
 */
public class StorageReference {
}
