/*
 * Finds DispatcherFactory implementations through ServiceLoader, using the interface's class
 * loader; each factory is created only when the iterator reaches it.
 */
package garteto;

import java.util.Iterator;
import java.util.ServiceLoader;

public final class FactoryLoader {
    public static Iterator loadFactories() {
        return ServiceLoader.load(DispatcherFactory.class, DispatcherFactory.class.getClassLoader()).iterator();
    }
}
