// Stand-in for a supplier of one value.
package supply;

public interface ValueSupplier {
    Object get();
}
