/*
 * Stand-in for the animator type of the same outside animation library (see b): the animator
 * that is handed to a listener. The app calls no member of it.
 */
package com.b.a;

public abstract class a_2 {
}
