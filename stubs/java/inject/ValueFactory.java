// Stand-in for a dependency-injection factory of one value.
package inject;

public interface ValueFactory {
    Object get();
}
