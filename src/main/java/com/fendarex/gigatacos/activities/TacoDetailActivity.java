/*
 * Builds the detail screen for a taco whose size decides which of four fragment classes collects
 * the meat, sauce and garniture choices. onCreate reads the item, two flags and three ingredient
 * lists from the intent, looks up a stored favourite by item UId, packs the item and lists into a
 * bundle and adds the fragment matching item.getType() to frameTacoDetail. When opened from
 * favourites and a favourite exists, the favourite's saved choices replace the intent's lists. The
 * favourite icon's click handler reads whichever fragment field is set and saves those choices as
 * a new Favourite, or deletes the stored one.
 */
package com.fendarex.gigatacos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.database.DatabaseHelper;
import app.database.FavouriteDao;
import app.listeners.TacoDetailBackListener;

import com.google.android.material.snackbar.Snackbar;
import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.entity.Favourite;
import com.fendarex.gigatacos.entity.TacoItem;
import com.fendarex.gigatacos.fragments.TacoDetailFragment;
import com.fendarex.gigatacos.fragments.TacoGigaDetailFragment;
import com.fendarex.gigatacos.fragments.TacoXLDetailFragment;
import com.fendarex.gigatacos.fragments.TacoXXLDetailFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TacoDetailActivity extends AppCompatActivity
{

    public TacoDetailFragment tacoFragment;
    public TacoXLDetailFragment tacoXLFragment;
    public TacoXXLDetailFragment tacoXXLFragment;
    public TacoGigaDetailFragment tacoGigaFragment;
    public TacoItem item;
    public Toolbar toolbar;
    /**
     * Meat, sauce and garniture choices handed to the fragment; filled from the intent, then
     * replaced by the favourite's saved values when isFromFavourite and isFavourite are both true.
     */
    public ArrayList<String> viandes;
    public ArrayList<String> sauces;
    public ArrayList<String> garnitures;
    public DatabaseHelper dbHelper;
    public FavouriteDao favouriteRepository;
    /**
     * currentFavourite holds the latest database lookup, re-read on each icon click; favourite is
     * set only when a stored favourite is found at start or a new one is saved.
     */
    public Favourite currentFavourite;
    public boolean isUpdate = false;
    public boolean isFavourite = false;
    public ImageView favouriteIcon;
    public Favourite favourite;
    public boolean isFromFavourite = false;


    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_taco_detail);
        dbHelper = new DatabaseHelper(this);
        favouriteRepository = new FavouriteDao();

        toolbar = findViewById(R.id.toolbarTacoDetail);
        favouriteIcon = findViewById(R.id.imgFavouriteTacoDetail);

        //Title & Toolbar
        toolbar.setTitle(getResources().getString(R.string.product_details));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new TacoDetailBackListener(this));


        Intent i = getIntent();
        // The intent must carry a TacoItem under "item"; its UId keys every favourite lookup in
        // this class.
        item = (TacoItem) i.getSerializableExtra("item");
        isUpdate = i.getBooleanExtra("isUpdate", false);
        isFromFavourite = i.getBooleanExtra("isFromFavourite", false);

        //Set Arrays <String>
        viandes = i.getStringArrayListExtra("viandes");
        // getStringArrayListExtra returns null for a missing key, and such a null list is passed
        // on unchanged into the bundle.
        sauces = i.getStringArrayListExtra("sauces");
        garnitures = i.getStringArrayListExtra("garnitures");


        currentFavourite = favouriteRepository.GetFavouriteByItemUId(dbHelper, item.getItemUId());

       // Id 0 means nothing stored. Only the found branch assigns the favourite field, which the
       // isFromFavourite block below reads.
       if(currentFavourite.getId() != 0)
       {
           isFavourite = true;
           favourite = currentFavourite;
           favouriteIcon.setImageResource(R.drawable.favorite_fill);
       }
       else
       {
           isFavourite = false;
           favouriteIcon.setImageResource(R.drawable.favourite_blank);
       }

       favouriteIcon.setOnClickListener(new View.OnClickListener()
       {

           @Override
           public void onClick(View view)
           {

               // The store is queried again on each click instead of trusting isFavourite, so the
               // icon toggles against what is actually saved.
               currentFavourite = favouriteRepository.GetFavouriteByItemUId(dbHelper, item.getItemUId());

               if(currentFavourite.getId() != 0)
               {
                   isFavourite = false;
                   // Deletes by the stored row's id; the favourite field keeps its old object.
                   favouriteRepository.RemoveFavourite(dbHelper, currentFavourite.getId());
                   favouriteIcon.setImageResource(R.drawable.favourite_blank);

                   Snackbar.make(toolbar, getResources().getString(R.string.remove_favourite), Snackbar.LENGTH_LONG).show();
               }
               else
               {
                   isFavourite = true;
                   // This local shadows the favourite field until it is assigned to
                   // TacoDetailActivity.this.favourite below.
                   Favourite favourite = new Favourite();
                   favourite.setName(item.getName());
                   favourite.setDescription(item.getDescription());
                   favourite.setPrice(item.getPrice());
                   favourite.setItemUId(item.getItemUId());
                   favourite.setType(item.getType());


                   // The first non-null fragment field wins, checked M/L, XL, XXL, Giga; they give
                   // 1, 3, 4 and 5 meats. With no fragment the list stays null and no meat is
                   // saved.
                   ArrayList<String> tacoViandes = null;

                   if(tacoFragment != null)
                   {
                        tacoViandes = new ArrayList<>();
                        tacoViandes.add(tacoFragment.getViande1());
                   }
                   else if(tacoXLFragment != null)
                   {
                       tacoViandes = new ArrayList<>();
                       tacoViandes.add(tacoXLFragment.getViande1());
                       tacoViandes.add(tacoXLFragment.getViande2());
                       tacoViandes.add(tacoXLFragment.getViande3());
                   }
                   else if(tacoXXLFragment != null)
                   {
                       tacoViandes = new ArrayList<>();
                       tacoViandes.add(tacoXXLFragment.getViande1());
                       tacoViandes.add(tacoXXLFragment.getViande2());
                       tacoViandes.add(tacoXXLFragment.getViande3());
                       tacoViandes.add(tacoXXLFragment.getViande4());
                   }
                   else if(tacoGigaFragment != null)
                   {
                       tacoViandes = new ArrayList<>();
                       tacoViandes.add(tacoGigaFragment.getViande1());
                       tacoViandes.add(tacoGigaFragment.getViande2());
                       tacoViandes.add(tacoGigaFragment.getViande3());
                       tacoViandes.add(tacoGigaFragment.getViande4());
                       tacoViandes.add(tacoGigaFragment.getViande5());
                   }

                   // List positions fill viande1 to viande5 in order; slots past the list's size
                   // are not set, e.g. an XL's three meats leave viande4 and viande5 untouched.
                   if(tacoViandes != null)
                   {
                       if(tacoViandes.size() > 0)
                           favourite.setViande1(tacoViandes.get(0));

                       if(tacoViandes.size() > 1)
                           favourite.setViande2(tacoViandes.get(1));

                       if(tacoViandes.size() > 2)
                           favourite.setViande3(tacoViandes.get(2));

                       if(tacoViandes.size() > 3)
                           favourite.setViande4(tacoViandes.get(3));

                       if(tacoViandes.size() > 4)
                           favourite.setViande5(tacoViandes.get(4));
                   }


                   // Same selection order; the M/L, XL and XXL fragments give three sauces and the
                   // Giga fragment five.
                   ArrayList<String> tacoSauces = null;

                   if(tacoFragment != null)
                   {
                       tacoSauces = new ArrayList<>();
                       tacoSauces.add(tacoFragment.getSauce1());
                       tacoSauces.add(tacoFragment.getSauce2());
                       tacoSauces.add(tacoFragment.getSauce3());
                   }
                   else if(tacoXLFragment != null)
                   {
                       tacoSauces = new ArrayList<>();
                       tacoSauces.add(tacoXLFragment.getSauce1());
                       tacoSauces.add(tacoXLFragment.getSauce2());
                       tacoSauces.add(tacoXLFragment.getSauce3());
                   }
                   else if(tacoXXLFragment != null)
                   {
                       tacoSauces = new ArrayList<>();
                       tacoSauces.add(tacoXXLFragment.getSauce1());
                       tacoSauces.add(tacoXXLFragment.getSauce2());
                       tacoSauces.add(tacoXXLFragment.getSauce3());
                   }
                   else if(tacoGigaFragment != null)
                   {
                       tacoSauces = new ArrayList<>();
                       tacoSauces.add(tacoGigaFragment.getSauce1());
                       tacoSauces.add(tacoGigaFragment.getSauce2());
                       tacoSauces.add(tacoGigaFragment.getSauce3());
                       tacoSauces.add(tacoGigaFragment.getSauce4());
                       tacoSauces.add(tacoGigaFragment.getSauce5());
                   }

                   if(tacoSauces != null)
                   {
                       if(tacoSauces.size() > 0)
                           favourite.setSauce1(tacoSauces.get(0));

                       if(tacoSauces.size() > 1)
                           favourite.setSauce2(tacoSauces.get(1));

                       if(tacoSauces.size() > 2)
                           favourite.setSauce3(tacoSauces.get(2));

                       if(tacoSauces.size() > 3)
                           favourite.setSauce4(tacoSauces.get(3));

                       if(tacoSauces.size() > 4)
                           favourite.setSauce5(tacoSauces.get(4));
                   }

                   // Garnitures come back as one string per fragment and stay null when no
                   // fragment field is set.
                   String tacoGarnitures = null;

                   if(tacoFragment != null)
                       tacoGarnitures = tacoFragment.getGarnitures();
                   else if(tacoXLFragment != null)
                       tacoGarnitures = tacoXLFragment.getGarnitures();
                   else if(tacoXXLFragment != null)
                       tacoGarnitures = tacoXXLFragment.getGarnitures();
                   else if(tacoGigaFragment != null)
                       tacoGarnitures = tacoGigaFragment.getGarnitures();

                   favourite.setGarnitures(tacoGarnitures);

                   // Stores the new favourite on the activity field so it matches what was just
                   // added.
                   TacoDetailActivity.this.favourite = favourite;
                   favouriteRepository.AddFavourite(dbHelper, favourite);
                   favouriteIcon.setImageResource(R.drawable.favorite_fill);

                   Snackbar.make(toolbar, getResources().getString(R.string.add_favourite), Snackbar.LENGTH_LONG).show();

               }
           }
       });

       //New Bundle
       Bundle bundle = new Bundle();
       // Fragment arguments: the item and isUpdate go in now; the three lists are added only after
       // the favourite block may have replaced them.
       bundle.putSerializable("item", item);
       bundle.putBoolean("isUpdate", isUpdate);


       // Runs only when opened from favourites and a favourite was found at start. Null slots are
       // skipped, so viande1 and viande2 set with the rest null gives a two-entry list.
       if(isFromFavourite && isFavourite)
       {
           bundle.putBoolean("isFavourite", isFavourite);

           ArrayList<String> viandeList = new ArrayList<>();
           if(favourite.getViande1() != null)
               viandeList.add(favourite.getViande1());

           if(favourite.getViande2() != null)
               viandeList.add(favourite.getViande2());

           if(favourite.getViande3() != null)
               viandeList.add(favourite.getViande3());

           if(favourite.getViande4() != null)
               viandeList.add(favourite.getViande4());

           if(favourite.getViande5() != null)
               viandeList.add(favourite.getViande5());

           viandes = viandeList;

           ArrayList<String> sauceList = new ArrayList<>();
           if(favourite.getSauce1() != null)
               sauceList.add(favourite.getSauce1());

           if(favourite.getSauce2() != null)
               sauceList.add(favourite.getSauce2());

           if(favourite.getSauce3() != null)
               sauceList.add(favourite.getSauce3());

           if(favourite.getSauce4() != null)
               sauceList.add(favourite.getSauce4());

           if(favourite.getSauce5() != null)
               sauceList.add(favourite.getSauce5());

            sauces = sauceList;

           // The saved garniture string is split on comma plus space, e.g. "a, b" becomes two
           // entries, then copied into an ArrayList because Arrays.asList returns a fixed-size
           // list.
           List<String> garnitureArray = Arrays.asList(favourite.getGarnitures().split(", "));

           garnitures = new ArrayList<String>(garnitureArray);
       }

        bundle.putStringArrayList("viandes", viandes);
        bundle.putStringArrayList("sauces", sauces);
        bundle.putStringArrayList("garnitures", garnitures);

        // After a rotation the system has put back the size's fragment, with the choices made
        // in it: that one is kept, and no second one is added.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.frameTacoDetail);
        // The icon listener is already installed at this point, so after a restore it reads the
        // choices from the fragment field assigned here.
        if (restored != null)
        {
            if (restored instanceof TacoDetailFragment) tacoFragment = (TacoDetailFragment) restored;
            if (restored instanceof TacoXLDetailFragment) tacoXLFragment = (TacoXLDetailFragment) restored;
            if (restored instanceof TacoXXLDetailFragment) tacoXXLFragment = (TacoXXLDetailFragment) restored;
            if (restored instanceof TacoGigaDetailFragment) tacoGigaFragment = (TacoGigaDetailFragment) restored;
            return;
        }

       //Tacos M et L
        if (item.getType().equals("tacos-m") || item.getType().equals("tacos-l"))
        {
            // Type strings pick the fragment, with M and L sharing this one; a type matching no
            // branch adds none, and the favourite toggle then saves no meats, sauces or
            // garnitures. Each fragment gets the activity in its constructor and the bundle as
            // arguments before being added, untagged, to frameTacoDetail.
            tacoFragment = new TacoDetailFragment(TacoDetailActivity.this);
            tacoFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frameTacoDetail, tacoFragment, null);
            // commit() schedules the add on the main thread's queue, so the fragment is not yet
            // attached when onCreate returns.
            fragmentTransaction.commit();
        }
        //Tacos L-MIXTE & XL
        else if (item.getType().equals("tacos-l-mixte") || item.getType().equals("tacos-xl"))
        {
            // L-mixte and XL share the three-meat fragment.
            tacoXLFragment = new TacoXLDetailFragment(this);
            tacoXLFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frameTacoDetail, tacoXLFragment, null);
            fragmentTransaction.commit();
        }
        //Tacos XXL
        if (item.getType().equals("tacos-xxl"))
        {
            // Reached by a plain if rather than else if, but the type strings are distinct
            // literals, so at most one branch adds a fragment.
            tacoXXLFragment = new TacoXXLDetailFragment(this);
            tacoXXLFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frameTacoDetail, tacoXXLFragment, null);
            fragmentTransaction.commit();
        }
        //Tacos GIGA
        if (item.getType().equals("tacos-giga"))
        {
            // Giga is the only size whose fragment offers five meats and five sauces.
            tacoGigaFragment = new TacoGigaDetailFragment(this);
            tacoGigaFragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frameTacoDetail, tacoGigaFragment, null);
            fragmentTransaction.commit();
        }
    }
}
