/*
 * Shows eight garnish checkboxes and attaches one listener to each box, each holding this
 * fragment. It then ticks the boxes named in a list handed to the constructor. getGarnitures joins
 * garnitureList into one comma-separated string for the caller. onCreateView resets garnitureList
 * to empty before the ticks are restored, so its later contents depend on what the listeners do
 * with each restored tick.
 */
package com.fendarex.gigatacos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.fendarex.gigatacos.R;

import listeners.CarottesListener;
import listeners.CheddarListener;
import listeners.CornichonsListener;
import listeners.FritesListener;
import listeners.GruyereListener;
import listeners.OignonsListener;
import listeners.SaladeListener;
import listeners.TomatesListener;

import java.util.ArrayList;

public class GarnitureFragment extends Fragment {

    public CheckBox chCornichons;
    public CheckBox chFrites;
    public CheckBox chCarottes;
    public CheckBox chTomates;
    public CheckBox chGruyere;
    public CheckBox chSalade;
    public CheckBox chCheddar;
    public CheckBox chOignons;
    public ArrayList<String> garnitureList;
    /**
     * Holds the names to pre-tick. Only the constructors taking a list set it, and a null value
     * means no box is pre-ticked.
     */
    public ArrayList<String> choosenGarnitureList;
    public ConstraintLayout expandableLayout;
    public String garnitures;

    public GarnitureFragment() {
    }

    /**
     * The layout argument is not stored; this builds the same state as the no-argument
     * constructor.
     */
    public GarnitureFragment(FrameLayout layout) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the list is kept; the layout and the detail fragment are ignored, as in the three
     * constructors below.
     */
    public GarnitureFragment(FrameLayout layout, TacoDetailFragment tacoDetailFragment, ArrayList<String> choosenGarnitureList) {
        this.choosenGarnitureList = choosenGarnitureList;
    }

    public GarnitureFragment(FrameLayout layout, TacoXLDetailFragment tacoXLDetailFragment, ArrayList<String> choosenGarnitureList) {
        this.choosenGarnitureList = choosenGarnitureList;
    }

    public GarnitureFragment(FrameLayout layout, TacoXXLDetailFragment tacoXXLDetailFragment, ArrayList<String> choosenGarnitureList) {
        this.choosenGarnitureList = choosenGarnitureList;
    }

    public GarnitureFragment(FrameLayout layout, TacoGigaDetailFragment tacoGigaDetailFragment, ArrayList<String> choosenGarnitureList) {
        this.choosenGarnitureList = choosenGarnitureList;
    }

    /**
     * Puts ", " between entries but not after the last. For ["Frites", "Cheddar"], count 1 < 2
     * adds a separator and count 2 adds none, giving "Frites, Cheddar". A null or empty list
     * yields "".
     */
    public String getGarnitures() {
        if (garnitureList == null){
            garnitureList = new ArrayList<>();
        }
        garnitures = "";
        int garnitureCount = 0;
        for (String entry: garnitureList) {
            garnitureCount++;
            garnitures += entry;
            if (garnitureCount < garnitureList.size())
                garnitures += ", ";
        }
        return garnitures;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_garniture, container, false);

        expandableLayout = view.findViewById(R.id.expandableLayoutTaco);
        chCornichons = view.findViewById(R.id.chCornichons);
        chFrites = view.findViewById(R.id.chFrites);
        chCarottes = view.findViewById(R.id.chCarottes);
        chTomates = view.findViewById(R.id.chTomates);
        chGruyere = view.findViewById(R.id.chGruyere);
        chSalade = view.findViewById(R.id.chSalade);
        chCheddar = view.findViewById(R.id.chCheddar);
        chOignons = view.findViewById(R.id.chOignons);
        // Each new view starts with an empty selection list.
        garnitureList = new ArrayList<>();

        expandableLayout.setVisibility(View.VISIBLE);

        // Listeners are attached before the preselection loop. setChecked(true) on an unticked box
        // fires its OnCheckedChangeListener, so restored ticks pass through the same listeners as
        // user taps.
        chCornichons.setOnCheckedChangeListener(new CornichonsListener(this));
        chFrites.setOnCheckedChangeListener(new FritesListener(this));
        chCarottes.setOnCheckedChangeListener(new CarottesListener(this));
        chTomates.setOnCheckedChangeListener(new TomatesListener(this));
        chGruyere.setOnCheckedChangeListener(new GruyereListener(this));
        chSalade.setOnCheckedChangeListener(new SaladeListener(this));
        chCheddar.setOnCheckedChangeListener(new CheddarListener(this));
        chOignons.setOnCheckedChangeListener(new OignonsListener(this));

        // Matching is exact and case-sensitive, and names that match no box are skipped. A
        // repeated name changes nothing, because the box is already ticked and no change fires.
        if (choosenGarnitureList != null) {
            for (String garnitureName: choosenGarnitureList) {
                if (garnitureName.equals("Cornichons"))
                    chCornichons.setChecked(true);
                if (garnitureName.equals("Frites"))
                    chFrites.setChecked(true);
                if (garnitureName.equals("Tomates"))
                    chTomates.setChecked(true);
                if (garnitureName.equals("Carottes"))
                    chCarottes.setChecked(true);
                if (garnitureName.equals("Gruy\u00e8re"))
                    chGruyere.setChecked(true);
                if (garnitureName.equals("Salade"))
                    chSalade.setChecked(true);
                if (garnitureName.equals("Oignons"))
                    chOignons.setChecked(true);
                if (garnitureName.equals("Cheddar"))
                    chCheddar.setChecked(true);
            }
        }

        return view;
    }
}
