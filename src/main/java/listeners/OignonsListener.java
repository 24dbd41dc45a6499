/*
 * A GarnitureListener that adds or removes "Oignons" in the fragment's garniture list.
 */
package listeners;

import com.fendarex.gigatacos.fragments.GarnitureFragment;

/**
 * Only the name passed to the parent differs from the other garniture listeners, so a rename
 * changes which entry is stored.
 */
public final class OignonsListener extends GarnitureListener {

    public OignonsListener(GarnitureFragment fragment) {
        super(fragment, "Oignons");
    }
}
