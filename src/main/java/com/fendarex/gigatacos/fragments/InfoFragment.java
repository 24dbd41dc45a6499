/*
 * Shows a region-specific information page in a WebView beneath a toolbar that becomes the
 * activity's action bar. onCreateView shows a progress dialog, inflates the layout, titles the
 * toolbar, starts loading a URL built from the configured region and then dismisses the dialog
 * before returning the view.
 */
package com.fendarex.gigatacos.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.fendarex.gigatacos.R;

import config.AppConfig;

public class InfoFragment extends Fragment
{
    public Toolbar toolbar;
    public WebView webView;
    public ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.fragment_info, container, false);

        // Progress
        progressDialog = new ProgressDialog(getContext());
        progressDialog.show();
        // Called after show(): the dialog builds its default content when it is first shown, so
        // setting the custom layout afterwards keeps that default from replacing it.
        progressDialog.setContentView(R.layout.progress_dialog);
        // The transparent window leaves only the custom progress layout visible, without the
        // dialog's framed background.
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Set Toolbar
        toolbar = view.findViewById(R.id.toolbarInfo);
        toolbar.setTitle(getContext().getResources().getString(R.string.shop_info));

        // Set WebView
        webView = view.findViewById(R.id.webView);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        // For region pontaise the address ends in info-pontaise.html; the region string is
        // inserted as is.
        webView.loadUrl(new StringBuilder("https://menu.example/v4/release/info/info-").append(AppConfig.getRegion(getContext())).append(".html").toString());

        // Destroy progress dialog
        progressDialog.dismiss();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
}
