// Stand-in for an auth server's response.
package internal;

public interface ApiResponse {
}
