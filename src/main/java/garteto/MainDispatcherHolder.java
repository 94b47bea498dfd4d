package garteto;

import java.util.Iterator;
import java.util.List;

/**
 * Chosen once during class initialization; a throw here makes loading this class fail.
 */
public final class MainDispatcherHolder {

    public static final MainDispatcher mainDispatcher;

    static {
        int processorCount = SystemProps.PROCESSOR_COUNT;
        MainDispatcher service2 = null;
        Throwable failure = null;

        String property = null;
        // A SecurityException is ignored and leaves the property null.
        try {
            property = System.getProperty("kotlinx.coroutines.fast.service.loader");
        } catch (SecurityException e) {
        }

        if (property != null) {
            Boolean.parseBoolean(property);
        }

        Iterator serviceLoaderIterator = FactoryLoader.loadFactories();
        NullChecks.checkParameter(serviceLoaderIterator, "<this>");
        IteratorSequence sequence = new IteratorSequence(serviceLoaderIterator);
        ValueSequence valueSequence = sequence;
        // The factories are gathered into one list, which is also passed to createDispatcher.
        List providers = SequenceUtils.toList(!(valueSequence instanceof SingleUseSequence) ? new SingleUseSequence<>(sequence) : valueSequence);
        Iterator it = providers.iterator();

        // pick the factory with the highest load priority
        Object element;
        // No factories leaves element null and ends in the exception below. The strict comparison
        // keeps the first on ties: priorities 1, 3, 3 pick the first 3.
        if (!it.hasNext()) {
            element = null;
        } else {
            element = it.next();
            if (it.hasNext()) {
                int priority = ((DispatcherFactory) element).getLoadPriority();
                do {
                    Object element2 = it.next();
                    int priority2 = ((DispatcherFactory) element2).getLoadPriority();
                    if (priority < priority2) {
                        element = element2;
                        priority = priority2;
                    }
                } while (it.hasNext());
            }
        }
        DispatcherFactory service = (DispatcherFactory) element;
        if (service != null) {
            try {
                // A failure here ends in the exception below, with the failure as its cause.
                service2 = service.createDispatcher(providers);
            } catch (Throwable e) {
                service.hintOnError();
                failure = e;
            }
        }
        if (service2 == null) {
            throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'", failure);
        }
        mainDispatcher = service2;
    }
}
