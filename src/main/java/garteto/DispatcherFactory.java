/*
 * Service contract: each implementation found reports a load priority and can build a
 * MainDispatcher, given the full list of factories.
 */
package garteto;

import java.util.List;

/**
 * Makes the main dispatcher; found through the ServiceLoader.
 */
public interface DispatcherFactory {
    int getLoadPriority();

    MainDispatcher createDispatcher(List allFactories);

    /**
     * A hint shown when createDispatcher failed, or null.
     */
    String hintOnError();
}
