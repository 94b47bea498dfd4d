/*
 * Exception carrying an int reason code and a cause, with an optional message, all passed to
 * BaseException.
 */
package garteto;

import java.io.FileNotFoundException;

public final class ContentFileException extends BaseException {
    public ContentFileException(int reason, Exception ex) {
        super(reason, ex);
    }

    public ContentFileException(int reason, String message, FileNotFoundException ex) {
        super(reason, message, ex);
    }
}
