/*
 * Finds the main coroutine dispatcher once, during class initialization. It loads the dispatcher
 * factories, keeps the one with the highest load priority, and asks it to create the dispatcher,
 * handing it the full factory list. If no factory is found or creation throws, initialization
 * throws IllegalStateException, so the class cannot be used and later accesses fail as well.
 */
package garteto;

import java.util.Iterator;
import java.util.List;

public final class MainDispatcherHolder {

    /**
     * Assigned only by the static block, so it is non-null whenever the class is usable.
     */
    public static final MainDispatcher mainDispatcher;

    static {
        MainDispatcher dispatcher = null;
        Throwable failure = null;

        String property = null;
        // A SecurityException from the property read is ignored and leaves property null.
        try {
            property = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException e) {
        }

        if (property != null) {
            Boolean.parseBoolean(property);
        }

        Iterator serviceLoaderIterator = FactoryLoader.loadFactories();
        NullChecks.checkParameter(serviceLoaderIterator, "<this>");
        ValueSequence sequence = new IteratorSequence(serviceLoaderIterator);
        // The factories are collected into a list once, so the same list can be scanned here and
        // then passed to createDispatcher.
        List factories = SequenceUtils.toList(!(sequence instanceof SingleUseSequence) ? new SingleUseSequence<>(sequence) : sequence);
        Iterator it = factories.iterator();

        // pick the factory with the highest load priority
        Object best;
        // No factories leaves best null and ends in the exception below. The strict comparison
        // keeps the first on ties: priorities 1, 3, 3 pick the first 3.
        if (!it.hasNext()) {
            best = null;
        } else {
            best = it.next();
            if (it.hasNext()) {
                int priority = ((DispatcherFactory) best).getLoadPriority();
                do {
                    Object candidate = it.next();
                    int candidatePriority = ((DispatcherFactory) candidate).getLoadPriority();
                    if (priority < candidatePriority) {
                        best = candidate;
                        priority = candidatePriority;
                    }
                } while (it.hasNext());
            }
        }
        DispatcherFactory factory = (DispatcherFactory) best;
        if (factory != null) {
            try {
                // A failure here ends in the exception below, with the failure as its cause.
                dispatcher = factory.createDispatcher(factories);
            } catch (Throwable e) {
                // hintOnError runs before the failure is kept as the cause of the exception thrown
                // below.
                factory.hintOnError();
                failure = e;
            }
        }
        if (dispatcher == null) {
            throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'", failure);
        }
        mainDispatcher = dispatcher;
    }
}
