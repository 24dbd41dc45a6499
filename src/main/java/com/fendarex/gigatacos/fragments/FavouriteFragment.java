/*
 * Lists favourites read from the local database in a RecyclerView, or shows an empty image and
 * text when there are none. checkNoItem reads the favourites and switches between the two states.
 * It runs from onCreateView and again on every onResume, so favourites changed on other screens
 * show when the fragment returns. The progress dialog is only set up here and is handed to
 * FavouriteAdapter together with the item service.
 */
package com.fendarex.gigatacos.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.entity.Favourite;

import app.adapters.FavouriteAdapter;
import app.database.DatabaseHelper;
import app.database.FavouriteDao;
import app.network.ApiClient;
import app.network.ItemService;

import java.util.ArrayList;

public class FavouriteFragment extends Fragment {

    public Toolbar toolbar;
    public RecyclerView favouriteRecycler;
    public DatabaseHelper favouriteDbHelper;
    public FavouriteDao favouriteRepository;
    public FavouriteAdapter favouriteAdapter;
    public ArrayList<Favourite> favouriteList;
    public ImageView emptyImage;
    public TextView emptyText;
    public ProgressDialog progressDialog;
    public ItemService itemRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);

        toolbar = view.findViewById(R.id.toolbarFavourite);
        favouriteRecycler = view.findViewById(R.id.rvFavouriteItem);
        emptyImage = view.findViewById(R.id.imgFavouriteEmpty);
        emptyText = view.findViewById(R.id.txtFavouriteEmpty);

        toolbar.setTitle(getContext().getResources().getString(R.string.favourite));

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // Built with the progress_dialog layout and a transparent window background; this fragment
        // never shows it itself.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent
        );

        itemRepository = ApiClient.GetAllItems();
        favouriteDbHelper = new DatabaseHelper(getContext());
        favouriteRepository = new FavouriteDao();
        favouriteList = favouriteRepository.GetFavourites(favouriteDbHelper);

        checkNoItem();

        return view;
    }

    /**
     * Re-reads the favourites and builds a new adapter on each call instead of updating the old
     * one, so the list matches the database at that moment.
     */
    public void checkNoItem() {
        favouriteList = favouriteRepository.GetFavourites(favouriteDbHelper);

        if(favouriteList.size() != 0) {
            favouriteAdapter = new FavouriteAdapter(getContext(), favouriteList, progressDialog, itemRepository);
            favouriteRecycler.setHasFixedSize(true);
            favouriteRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
            favouriteRecycler.setAdapter(favouriteAdapter);
            // An empty state shown before, while the list was empty, gives way to the list.
            favouriteRecycler.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.INVISIBLE);
        } else {
            favouriteRecycler.setVisibility(View.INVISIBLE);
            emptyImage.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume. On first display onCreateView has already run the same
        // check, so the database is read twice.
        checkNoItem();
        super.onResume();
    }
}
