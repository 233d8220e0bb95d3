/*
 * Stand-in for the listener type of an outside animation library that ships under shortened
 * names and that no registry serves: a is called when an animation starts, b when it ends and c
 * when it is cancelled, each with the animator that runs it.
 */
package com.b.a;

public interface b {
    void a(a_2 animator);

    void b(a_2 animator);

    void c(a_2 animator);
}
