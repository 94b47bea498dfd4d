package garteto;

/**
 * A request handed to a handler or a Manager.
 */
public class Request {
}
