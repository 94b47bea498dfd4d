package garteto;

/**
 * The dispatcher that runs work on the main thread, made by a DispatcherFactory.
 */
public class MainDispatcher {
}
