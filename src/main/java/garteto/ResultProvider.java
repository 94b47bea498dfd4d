/*
 * Value source with code 52; each getResult returns an immediate result that wraps a new
 * ResultFactory.
 */
package garteto;

public final class ResultProvider implements ValueSource {
    @Override
    public final Result getResult() {
        return Results.immediate(new ResultFactory());
    }

    @Override
    public final int getCode() {
        return 52;
    }
}
