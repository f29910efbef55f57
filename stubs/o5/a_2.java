package o5;

/**
 * Stand-in for the Realtime Database client (not served here): why a read failed.
 */
public class a_2 {
    private final String message;

    public a_2(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
