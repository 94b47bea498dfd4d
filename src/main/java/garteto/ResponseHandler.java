package garteto;

/**
 * Callback that receives an index together with the entry, key and value it refers to.
 */
public interface ResponseHandler {
    void handle(int index, RegistryEntry entry, RegistryKey key, RegistryValue value);
}
