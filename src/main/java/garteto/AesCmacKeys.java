/*
 * Creates, once at class load, four shared objects for the AES-CMAC key type. The same key data,
 * looked up from the type URL, feeds both the template wrapper and the primitive set.
 */
package garteto;

public final class AesCmacKeys {
    public static final KeyManager keyManager;
    public static final KeyTemplateWrapper keyTemplate;

    public static final KeyFormat keyFormat;
    public static final PrimitiveSet primitiveFactory;

    static {
        KeyData typeUrl = KeyTemplates.fromTypeUrl("type.googleapis.com/google.crypto.tink.AesCmacKey");
        Class keyProtoClass = AesCmacKeyProto.class;
        keyManager = new KeyManager(keyProtoClass);
        keyTemplate = new KeyTemplateWrapper(typeUrl);
        keyFormat = new KeyFormat(AesCmacKeyFormat.class);
        primitiveFactory = new PrimitiveSet(KeyParseFunction.INSTANCE, typeUrl);
    }
}
