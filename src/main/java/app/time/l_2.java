package app.time;

/**
 * A source of time marks; a() marks the current moment.
 */
public interface l_2 {
    a_2 a();
}
