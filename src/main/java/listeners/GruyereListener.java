/*
 * A GarnitureListener that adds or removes "Gruyère" in the fragment's garniture list.
 */
package listeners;

import com.fendarex.gigatacos.fragments.GarnitureFragment;

public final class GruyereListener extends GarnitureListener {

    public GruyereListener(GarnitureFragment fragment) {
        // The name is written with a Java unicode escape for the accented letter, so it must match
        // other uses of Gruyère exactly.
        super(fragment, "Gruy\u00e8re");
    }
}
