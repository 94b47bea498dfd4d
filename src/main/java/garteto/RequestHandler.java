package garteto;

/**
 * Turns a Request and its RequestOptions into a Result.
 */
public interface RequestHandler {
    Result handle(Request request, RequestOptions options);
}
