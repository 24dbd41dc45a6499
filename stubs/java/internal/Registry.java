// Stand-in for the key set library's registry: the ECIES key managers, each key's primitive and the primitive wrappers.
package internal;

import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Registry {
    public static final String ECIES_PRIVATE_KEY = "type.googleapis.com/google.crypto.tink.EciesAeadHkdfPrivateKey";
    public static final String ECIES_PUBLIC_KEY = "type.googleapis.com/google.crypto.tink.EciesAeadHkdfPublicKey";

    /** Primitive wrappers by the primitive class they wrap; the decryption one hands the primitive set back. */
    public static final Map<Class<?>, PrimitiveWrapper> wrappers = new ConcurrentHashMap<>();

    static {
        wrappers.put(DecryptPrimitive.class, new PrimitiveWrapper() {
            @Override
            public Class inputClass() {
                return DecryptPrimitive.class;
            }

            @Override
            public Object wrap(PrimitiveSet primitiveSet) {
                return primitiveSet;
            }
        });
    }

    public static ManagerHandle keyManager(String catalogue, String typeUrl) throws GeneralSecurityException {
        if (ECIES_PRIVATE_KEY.equals(typeUrl)) {
            return new PrivateKeyManager();
        } else if (ECIES_PUBLIC_KEY.equals(typeUrl)) {
            return new PrivateKeyManager.PublicKeyManager();
        }
        throw new GeneralSecurityException("No key manager found for key type " + typeUrl);
    }

    /** The checked key of that type, as a primitive of the given class (any class when null). */
    public static Object primitive(String typeUrl, Bytes value, Class<?> primitiveClass) throws GeneralSecurityException {
        ManagerHandle manager = keyManager(null, typeUrl);
        Object primitive;
        if (manager instanceof PrivateKeyManager) {
            try {
                EciesPrivateKey key = EciesPrivateKey.parseFrom(value, ExtensionRegistry.empty());
                KeyValidation.validate(key);
                primitive = key;
            } catch (InvalidProtoException e) {
                throw new GeneralSecurityException("invalid key of type " + typeUrl, e);
            }
        } else {
            EciesPublicKey key = new EciesPublicKey(value.toByteArray());
            ((PrivateKeyManager.PublicKeyManager) manager).validateKey(key);
            primitive = key;
        }
        if (primitiveClass != null && !primitiveClass.isInstance(primitive)) {
            throw new GeneralSecurityException("primitive " + primitiveClass.getName() + " not supported by key type " + typeUrl);
        }
        return primitive;
    }
}
