package i8;

/**
 * Stand-in for the picker callback library (not served here): where a pick came from.
 */
public enum j_2 {
    GALLERY
}
