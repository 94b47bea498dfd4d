/*
 * reason carries a numeric cause code next to the wrapped Throwable; both constructors set it, and
 * one also takes a message.
 */
package garteto;

import java.io.IOException;

/**
 * An I/O failure with a reason code.
 */
public class BaseException extends IOException {
    public final int reason;

    public BaseException(int reason, Throwable cause) {
        super(cause);
        this.reason = reason;
    }

    public BaseException(int reason, String message, Throwable cause) {
        super(message, cause);
        this.reason = reason;
    }
}
