// Stand-in for the auth library's API client and the service it sends requests to.
package internal;

import com.google.android.gms.common.api.Api;

public final class AuthClient implements Api.AnyClient {
    public interface Service {
        void sendRequest(String request, TokenCallback callbacks);

        void sendTokenRequest(String request, TokenCallback callbacks);

        void sendProfileRequest(ProfileRequest request, TokenCallback callbacks);

        void sendLinkRequest(String request, TokenCallback callbacks);
    }

    private final Service service;

    public AuthClient(Service service) {
        this.service = service;
    }

    public Service service() {
        return service;
    }
}
