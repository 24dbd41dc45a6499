/*
 * A GarnitureListener that adds or removes "Cornichons" in the fragment's garniture list.
 */
package listeners;

import com.fendarex.gigatacos.fragments.GarnitureFragment;

/**
 * Checking the box adds the name to garnitureList once per check, and unchecking removes that same
 * entry again.
 */
public final class CornichonsListener extends GarnitureListener {

    public CornichonsListener(GarnitureFragment fragment) {
        super(fragment, "Cornichons");
    }
}
