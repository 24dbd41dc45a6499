/*
 * Passes the fixed garniture name "Carottes" and the fragment to GarnitureListener.
 */
package listeners;

import com.fendarex.gigatacos.fragments.GarnitureFragment;

public final class CarottesListener extends GarnitureListener {

    public CarottesListener(GarnitureFragment fragment) {
        super(fragment, "Carottes");
    }
}
