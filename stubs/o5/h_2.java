package o5;

import com.google.firebase.database.a_2;

/**
 * Stand-in for the Realtime Database client (not served here): the listener of one read.
 */
public interface h_2 {
    void a(o5.a_2 error);

    void b(a_2 snapshot);
}
