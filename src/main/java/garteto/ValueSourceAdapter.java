/*
 * Value source with code 20; each getResult submits SchemaKey.INSTANCE to the wrapped source and
 * returns that source's result.
 */
package garteto;

public final class ValueSourceAdapter implements ValueSource {
    public final ChannelProvider dataSource;

    public ValueSourceAdapter(ConfigSource source) {
        this.dataSource = source;
    }

    @Override
    public final int getCode() {
        return 20;
    }

    @Override
    public final Result getResult() {
        return this.dataSource.submit(SchemaKey.INSTANCE);
    }
}
