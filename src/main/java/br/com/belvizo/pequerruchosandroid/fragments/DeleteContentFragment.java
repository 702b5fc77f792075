/*
 * Builds the screen for deleting downloaded content. It inflates the delete layout, wires the back
 * control (and, on tablets, the background) to the inherited back listener, and hands the base
 * class the list view, an adapter over the downloaded products and an empty-state view. The list
 * and empty-view lookups go through getView(), so they only return views once onCreateView has
 * produced a view.
 */
package br.com.belvizo.pequerruchosandroid.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.belvizo.balboa.adapters.ZUDeleteContentAdapter;
import br.com.belvizo.balboa.fragments.ZUDeleteContentFragment;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.pequerruchosandroid.R;
import br.com.belvizo.pequerruchosandroid.adapters.DeleteListAdapter;

public class DeleteContentFragment extends ZUDeleteContentFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delete, container, false);

        //onClick buttons
        view.findViewById(R.id.btnBack).setOnClickListener(backButtonClickListener());
        // On tablets, tapping the background behind the panel closes the screen the same way the
        // back button does.
        if(getResources().getBoolean(R.bool.is_tablet))
            view.findViewById(R.id.del_bg).setOnClickListener(backButtonClickListener());

        return view;
    }

    @Override
    protected ListView getListViewResourceId() {
        return getView().findViewById(R.id.del_listview);
    }

    @Override
    protected ZUDeleteContentAdapter getAdapter() {
        // Builds a new adapter from the downloaded-products list each time it is called.
        return new DeleteListAdapter(getContext(), ZUProductManager.getInstance().downloadedProducts());
    }

    @Override
    protected View getEmptyView() {
        return getView().findViewById(R.id.del_no_content_txt);
    }


}
