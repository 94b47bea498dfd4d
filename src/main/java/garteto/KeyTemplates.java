/*
 * Encodes a type URL as US-ASCII; any non-ASCII character becomes the replacement byte '?'.
 */
package garteto;

import java.nio.charset.StandardCharsets;

public final class KeyTemplates {
    /**
     * The type URL's ASCII bytes.
     */
    public static KeyData fromTypeUrl(String typeUrl) {
        return new KeyData(typeUrl.getBytes(StandardCharsets.US_ASCII));
    }
}
