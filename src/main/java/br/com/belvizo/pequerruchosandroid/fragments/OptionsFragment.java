/*
 * Builds the options screen. It inflates the options layout and connects each option row to the
 * click listener the base class supplies for it: rate, help, partner, company page, share and
 * delete content. The app name used by the base class comes from this app's string resources.
 */
package br.com.belvizo.pequerruchosandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.belvizo.balboa.fragments.ZUOptionsFragment;
import br.com.belvizo.pequerruchosandroid.R;

public class OptionsFragment extends ZUOptionsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //create view
        View view = inflater.inflate(R.layout.fragment_options, container, false);

        //onClick buttons
        view.findViewById(R.id.onClickRate).setOnClickListener(onClickReview());
        // Each id must exist in fragment_options or findViewById returns null and this call
        // throws.
        view.findViewById(R.id.onClickHelp).setOnClickListener(onClickHelp());
        view.findViewById(R.id.opPartner).setOnClickListener(onClickPartner());
        view.findViewById(R.id.opBelviZo).setOnClickListener(onClickBelviZo());
        view.findViewById(R.id.onClickShare).setOnClickListener(onClickShare());
        view.findViewById(R.id.onClickDelete).setOnClickListener(onClickDeleteContent());

        return view;
    }

    @Override
    protected String getAppName() {
        return getString(R.string.app_name);
    }
}
