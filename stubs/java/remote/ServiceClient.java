// Stand-in for an API client bound to a remote service.
package remote;

import com.google.android.gms.common.api.a_2;

public final class ServiceClient implements a_2.e_2 {
    private final Object service;

    public ServiceClient(Object service) {
        this.service = service;
    }

    public Object getService() {
        return service;
    }
}
