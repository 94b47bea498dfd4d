/*
 * Checked exception for signal failures. The numeric constructor builds its message from the code,
 * and the text constructor leaves errorCode at 0.
 */
package garteto;

public final class SignalException extends Exception {
    public final int errorCode;

    public SignalException(int errorCode) {
        super("Signal error " + errorCode);
        this.errorCode = errorCode;
    }

    public SignalException(String message) {
        super(message);
        this.errorCode = 0;
    }
}
