/*
 * Supplier whose result depends on kind. Kind 0 wraps the Profile from valueSource in a new
 * Result. Any other kind treats valueSource as a Source and converts its value with source as a
 * Converter.
 */
package garteto;

public final class SupplierAdapter implements Supplier {

    public final ValueSource valueSource;
    public final Object source;
    public final int kind;

    @Override
    public Object get() {
        switch (kind) {
            case 0: return new Result(((Profile) valueSource.get()));
            default: return ((Converter)source).convert(((Source)valueSource).get());
        }
    }

    public SupplierAdapter(Object source, ValueSource valueSource, int kind) {
        this.kind = kind;
        this.source = source;
        this.valueSource = valueSource;
    }
}
