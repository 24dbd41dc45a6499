/*
 * A GarnitureListener that adds or removes "Tomates" in the fragment's garniture list.
 */
package listeners;

import com.fendarex.gigatacos.fragments.GarnitureFragment;

/**
 * Only the name passed to the parent differs from the other garniture listeners, so a rename
 * changes which entry is stored.
 */
public final class TomatesListener extends GarnitureListener {

    public TomatesListener(GarnitureFragment fragment) {
        super(fragment, "Tomates");
    }
}
