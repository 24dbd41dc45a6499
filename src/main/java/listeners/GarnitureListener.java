package listeners;

import android.widget.CompoundButton;

import com.fendarex.gigatacos.fragments.GarnitureFragment;

/**
 * Adds its garniture's name to the fragment's garnitureList when its box is checked and removes
 * it when unchecked.
 */
public abstract class GarnitureListener implements CompoundButton.OnCheckedChangeListener {

    public final GarnitureFragment fragment;
    public final String name;

    public GarnitureListener(GarnitureFragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            fragment.garnitureList.add(name);
        } else {
            fragment.garnitureList.remove(name);
        }
    }
}
