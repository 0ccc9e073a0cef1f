/*
 * Declares an empty adapter class with no members.
 */
package com.quadenix.mychat.Adapter;

public class UserAdapter {
}
