package br.com.belvizo.pequerruchosandroid.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import br.com.belvizo.pequerruchosandroid.R;

/**
 * Shows the other app, for users who don't have it, with a button to its store page.
 */
public class CrossAppFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_crossapp, container, false);
        // ACTION_VIEW on the store URL opens the other app's page. HomeTest installs this same
        // package id to switch the home screen's more-apps button.
        view.findViewById(R.id.cr_store_button).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=br.com.belvizo.ospequerruchosalmanaque"))));
        return view;
    }
}
