/*
 * Provider that, on each get, asks its SetFactory for a set and returns it wrapped in a
 * SetWrapper; the field is stored as a BaseProvider and cast back when read.
 */
package garteto;

import java.util.Set;

public final class SetSupplier implements ValueProvider {
    public final BaseProvider provider;

    public SetSupplier(SetFactory provider) {
        this.provider = provider;
    }

    @Override
    public Object get() {
        Set set = ((SetFactory) provider).get();
        return new SetWrapper(set);
    }
}
