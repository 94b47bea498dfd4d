package garteto;

import java.io.FileNotFoundException;

/**
 * Passes an int code and the cause, optionally with a message, to BaseException.
 */
public final class ContentFileException extends BaseException {
    public ContentFileException(int exceptionValue, Exception ex) {
        super(exceptionValue, ex);
    }

    public ContentFileException(int exceptionValue, String message, FileNotFoundException ex) {
        super(exceptionValue, message, ex);
    }
}
