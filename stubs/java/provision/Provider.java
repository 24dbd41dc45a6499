// Stand-in for a dependency-injection provider.
package provision;

public interface Provider<T> {
    T get();
}
