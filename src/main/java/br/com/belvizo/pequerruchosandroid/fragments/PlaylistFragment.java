/*
 * Shows the playable videos as a list. For Portuguese it can show a list of feed playlists
 * instead. When the app language is "pt", it first fetches feed playlists behind a loading
 * indicator and shows them on success, falling back to the product list on error. The language
 * buttons share one listener that stores the tapped button's tag in playlistLanguage and reloads
 * the product list, so a tap always replaces a feed list that was showing. Both list builders
 * write into the shared listView field set in onCreateView.
 */
package br.com.belvizo.pequerruchosandroid.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import br.com.belvizo.balboa.activities.ZUActivity;
import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.addons.videoplayer.chromecast.ZUChromecastManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.pequerruchosandroid.FeedVideoActivity;
import br.com.belvizo.pequerruchosandroid.R;
import br.com.belvizo.pequerruchosandroid.VideoActivity;
import br.com.belvizo.pequerruchosandroid.adapters.PlaylistAdapter;
import br.com.belvizo.pequerruchosandroid.adapters.TagListAdapter;
import br.com.belvizo.pequerruchosandroid.model.FeedItem;
import br.com.belvizo.pequerruchosandroid.model.FeedManager;

import java.util.ArrayList;

public class PlaylistFragment extends Fragment {

    ListView listView;
    // The tag of the language button last tapped; none yet, or "all", means the app's language.
    String playlistLanguage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playlist, container, false);
        listView = view.findViewById(R.id.pl_listview);
        if (ZUConfigManager.getInstance().getCurrentLanguage().equals("pt")) {
            // Captured so both feed callbacks can hide the same loading indicator they were shown
            // with.
            ZUActivity act = (ZUActivity) getActivity();
            act.showLoading();
            FeedManager.getInstance(getContext()).getPlaylists(new FeedManager.ListManagerStatusListener() {
                @Override
                public void onSuccess() {
                    updateTagListData();
                    act.hideLoading();
                }

                @Override
                public void onError() {
                    updatePlaylistData();
                    act.hideLoading();
                }
            });
        }
        else {
            updatePlaylistData();
        }

        // The "all" button starts selected, matching the initial null playlistLanguage, which
        // resolves to the app language.
        View allButton = view.findViewById(R.id.pl_language_all_bt);
        allButton.setOnClickListener(onClickPlaylistLanguage(allButton));
        allButton.setSelected(true);

        view.findViewById(R.id.pl_language_en_bt).setOnClickListener(onClickPlaylistLanguage(allButton));
        view.findViewById(R.id.pl_language_pt_bt).setOnClickListener(onClickPlaylistLanguage(allButton));
        view.findViewById(R.id.pl_language_es_bt).setOnClickListener(onClickPlaylistLanguage(allButton));

        return view;
    }

    public ArrayList<ZUProduct> getPlayableProducts() {
        ArrayList<ZUProduct> collection = new ArrayList<>();

        // Always uses the app's current language and ignores the language chosen with the buttons.
        collection.addAll(ZUProductManager.getInstance().playableProductsWithLanguage(ZUConfigManager.getInstance().getCurrentLanguage()));

        return collection;
    }

    public View.OnClickListener onClickPlaylistLanguage(final View view) {
        return v -> {
            //get tag
            final String language = (String) v.getTag();

            // Assumes the button's parent is a LinearLayout; every child of it is deselected, so
            // it should hold only the language buttons.
            LinearLayout parent = (LinearLayout) v.getParent();

            //Un select all others
            for (int i = 0; i < parent.getChildCount(); i++) {
                parent.getChildAt(i).setSelected(false);
            }

            //update playlist
            playlistLanguage = language;
            updatePlaylistData();

            //select clicked one
            v.setSelected(true);
        };
    }

    /**
     * The list follows the tag of the language button last tapped; "all", or none yet, follows the
     * app's current language.
     */
    protected void updatePlaylistData() {
        // For example, a tag of "en" gives "en", while null or "all" with the app in "es" gives
        // "es".
        String language = playlistLanguage == null || playlistLanguage.equals("all") ? ZUConfigManager.getInstance().getCurrentLanguage() : playlistLanguage;
        ArrayList<ZUProduct> items = ZUProductManager.getInstance().playableProductsWithLanguage(language);

        listView.setAdapter(new PlaylistAdapter(getActivity(), items));
        // The listener captures this exact items list, so a tap plays from the list on screen even
        // after a later reload builds another.
        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            // Hands the whole list and the tapped position to the shared playlist manager before
            // playback, so the player can continue through the list.
            ZUPlaylistManager.getInstance().setItems(items, position);

            // While casting, the video is sent to the cast device and no player activity is
            // opened.
            if(ZUChromecastManager.isCasting) {
                ZUChromecastManager.loadMediaChromecast(getActivity());
            } else {
                Intent i = new Intent(getActivity(), VideoActivity.class);

                startActivity(i);
            }
        });
    }

    protected void updateTagListData() {
        listView.setAdapter(new TagListAdapter(getActivity()));
        listView.setOnItemClickListener((adapterView, view, position, id) -> {
            // Uses the row position as an index into FeedManager's playlists, so the
            // TagListAdapter rows must come in that same order.
            FeedItem item = FeedManager.getInstance(getActivity()).playlists.get(position);
            Intent i = new Intent(getActivity(), FeedVideoActivity.class);
            i.putExtra("list", item.getTagListsURL());
            i.putExtra("index", position);

            startActivity(i);
        });
    }
}
