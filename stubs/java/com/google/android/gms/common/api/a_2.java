// Stand-in for Play services' API descriptor (shortened name a_2); e_2 is the client an API call runs on.
package com.google.android.gms.common.api;

public final class a_2 {
    public interface e_2 {
    }
}
