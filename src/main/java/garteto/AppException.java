/*
 * A checked exception that carries either a cause or a message.
 */
package garteto;

public final class AppException extends Exception
{
    public AppException(Throwable throwable) {
        super(throwable);
    }

    public AppException(String message) {
        super(message);
    }
}
