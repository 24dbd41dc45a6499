/*
 * Passes the fixed garniture name "Cheddar" and the fragment to GarnitureListener.
 */
package listeners;

import com.fendarex.gigatacos.fragments.GarnitureFragment;

public final class CheddarListener extends GarnitureListener {

    public CheddarListener(GarnitureFragment fragment) {
        super(fragment, "Cheddar");
    }
}
