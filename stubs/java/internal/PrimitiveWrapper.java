// Stand-in for the key set library's wrapper that makes one primitive out of a primitive set.
package internal;

import java.security.GeneralSecurityException;

public interface PrimitiveWrapper {
    Class inputClass();

    Object wrap(PrimitiveSet primitiveSet) throws GeneralSecurityException;
}
