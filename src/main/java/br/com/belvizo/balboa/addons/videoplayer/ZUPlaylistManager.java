/*
 * Shared holder of what the player plays: a copied list of products plus the index to start at,
 * read by the video and cast code.
 */
package br.com.belvizo.balboa.addons.videoplayer;

import br.com.belvizo.balboa.models.entities.ZUProduct;

import java.util.ArrayList;

/**
 * What the player plays: a list of products and the one it starts from.
 */
public class ZUPlaylistManager {

    private static ZUPlaylistManager instance;

    private ArrayList<ZUProduct> items = new ArrayList<>();
    private int currentIndex;

    public static synchronized ZUPlaylistManager getInstance() {
        if (instance == null)
            instance = new ZUPlaylistManager();
        return instance;
    }

    public void setItems(ArrayList<ZUProduct> items, int currentIndex) {
        // Copied so later changes to the caller's list do not affect the playlist.
        this.items = new ArrayList<>(items);
        this.currentIndex = currentIndex;
    }

    public void setItems(ZUProduct product) {
        ArrayList<ZUProduct> single = new ArrayList<>();
        single.add(product);
        setItems(single, 0);
    }

    public ArrayList<ZUProduct> getItems() {
        // Returns the live list, so a caller that changes it changes the playlist.
        return items;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public ZUProduct getCurrentItem() {
        // Throws IndexOutOfBoundsException when the list is empty or the index is out of range;
        // the defaults are an empty list and index 0.
        return items.get(currentIndex);
    }
}
