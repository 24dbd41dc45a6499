// Stand-in for an API client bound to a remote service.
package remote;

import com.google.android.gms.common.api.Api;

public final class ServiceClient implements Api.AnyClient {
    private final Object service;

    public ServiceClient(Object service) {
        this.service = service;
    }

    public Object getService() {
        return service;
    }
}
