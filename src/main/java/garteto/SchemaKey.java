/*
 * A single-element enum, so every submitter shares one stateless Callable.
 */
package garteto;

import java.util.concurrent.Callable;

/**
 * The task a ValueSourceAdapter submits. It carries no signal data here, so its value is null.
 */
public enum SchemaKey implements Callable<Object> {
    INSTANCE;

    @Override
    public Object call() {
        return null;
    }
}
