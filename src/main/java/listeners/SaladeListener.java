/*
 * A GarnitureListener that adds or removes "Salade" in the fragment's garniture list.
 */
package listeners;

import com.fendarex.gigatacos.fragments.GarnitureFragment;

/**
 * Only the name passed to the parent differs from the other garniture listeners, so a rename
 * changes which entry is stored.
 */
public final class SaladeListener extends GarnitureListener {

    public SaladeListener(GarnitureFragment fragment) {
        super(fragment, "Salade");
    }
}
