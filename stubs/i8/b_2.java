package i8;

/**
 * Stand-in for the picker callback library (not served here): what a pick hands back.
 */
public interface b_2 {
    void a(i_2[] files, j_2 source);

    void b(Throwable error, j_2 source);

    void c(j_2 source);
}
