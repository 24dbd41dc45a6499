/*
 * A GarnitureListener that adds or removes "Frites" in the fragment's garniture list.
 */
package listeners;

import com.fendarex.gigatacos.fragments.GarnitureFragment;

/**
 * Only the name passed to the parent differs from the other garniture listeners, so a rename
 * changes which entry is stored.
 */
public final class FritesListener extends GarnitureListener {

    public FritesListener(GarnitureFragment fragment) {
        super(fragment, "Frites");
    }
}
