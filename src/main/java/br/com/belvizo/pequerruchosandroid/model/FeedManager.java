/*
 * Fetches feed items and playlists as JSON over HTTP through one Volley queue and caches them in
 * memory on a single shared instance. getItems uses its key both as the request URL and as the
 * cache key, keeps only objects whose "kind" is listed in kinds, and builds a FeedItem from fixed
 * fields. getPlaylists does the same for one playlist list. Both report through a listener, and
 * getObjects or getItem only return a filled list after onSuccess has fired.
 */
package br.com.belvizo.pequerruchosandroid.model;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedManager {

	public final static String HOME = "https://content.example/api/items/?app__api_key=API_KEY_PLACEHOLDER&format=json";
	public String PLAYLISTURL = "https://content.example/api/lists/?app__api_key=API_KEY_PLACEHOLDER&format=json";

	private RequestQueue queue;
	/**
	 * Maps each request URL passed to getItems to the items parsed from its response.
	 */
	public HashMap<String, List<FeedItem>> lists;
	public List<FeedItem> playlists;
    private static FeedManager instance;
    
    public static final int LOADEDLIST = 0;
    public static final int LAZYLIST = 1;

	/**
	 * Response objects whose "kind" is not in this list are dropped, so only "video" entries are
	 * kept.
	 */
	List<String> kinds = Arrays.asList("video");
	
	private FeedManager(Context ctx) {
		lists = new HashMap<>();
		playlists = new ArrayList<FeedItem>();
		// One queue, started here, serves every request.
		queue = Volley.newRequestQueue(ctx);
	}

	/**
	 * Synchronized so that two first calls cannot build two queues; the context is only used on
	 * the first call.
	 */
	public static synchronized FeedManager getInstance(Context ctx) {
		if (instance == null)
		    instance = new FeedManager(ctx);
		return instance;
	}
	
    public List<FeedItem> getObjects(String key) {
        return this.lists.get(key);
    }

    /**
     * Requires getItems to have been called for this key first, because getObjects returns null
     * for an unknown key. Returns the first item whose stream_url matches, or null.
     */
    public FeedItem getItem(String key, String streamURL) {
        List<FeedItem> objects = this.getObjects(key);
        for (FeedItem item : objects) {
            if (item.stream_url.equals(streamURL)) {
                return item;
            }
        }
        return null;
    }

	public interface FeedManagerStatusListener {
		void onSuccess();
		void onError();
	}

	public void getItems(String key, final FeedManagerStatusListener listener) {
		// An existing but empty list counts as not loaded. This happens while a request is in
		// flight or after a response with no kept objects, and it sends a new request.
		if (this.lists.containsKey(key)) {
			if (this.lists.get(key).size() > 0) {
				listener.onSuccess();
                return;
			}
		} else this.lists.put(key, new ArrayList<>());

		// Turns on Volley's global debug logging for all requests, not just this one.
		VolleyLog.DEBUG = true;
		JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, key, null, response -> {
            // A second request for the same key may have filled the list already: this answer replaces it.
            lists.get(key).clear();
            try {
                JSONArray objects = response.getJSONArray("results");
                for (int i = 0; i < objects.length(); i++) {
                    JSONObject obj = objects.getJSONObject(i);
                    if (kinds.contains(obj.getString("kind"))) {
                        FeedItem it = new FeedItem();
                        it.title = obj.getString("title");
                        it.thumb = obj.getString("thumb_medium");
                        it.yt_url = obj.getString("yt_url");
                        it.url = obj.getString("url");
                        it.stream_url = obj.getString("stream_url");
                        it.up_votes = obj.getInt("up_votes");
                        it.views = obj.getInt("views");
                        lists.get(key).add(it);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Also runs after a JSONException, with whatever items were added before the failing
            // object.
            listener.onSuccess();
        }, error -> {
            error.printStackTrace();
            listener.onError();
        });
		queue.add(req);
	}

	public interface ListManagerStatusListener {
		void onSuccess();
		void onError();
	}
	
	public void getPlaylists(final ListManagerStatusListener listListener) {
		// The cache has no key, so any non-empty playlist list is reused for every caller.
		if (playlists.size() > 0) {
			listListener.onSuccess();
            return;
		}

		JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, PLAYLISTURL, null, response -> {
            // As in getItems, an answer replaces what an earlier request for the playlists added.
            playlists.clear();
            try {
                JSONArray objects = response.getJSONArray("results");
                for (int i = 0; i < objects.length(); i++) {
                    JSONObject obj = objects.getJSONObject(i);
                    FeedItem it = new FeedItem();
                    it.title = obj.getString("title");
                    it.thumb = obj.getString("thumb");
                    // Kept as the raw string that FeedItem.getTagListsURL encodes into the items
                    // query.
                    it.tags = obj.getString("tags_list");
                    playlists.add(it);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listListener.onSuccess();
        }, error -> {
            error.printStackTrace();
            listListener.onError();
        });
		queue.add(req);
	}
}
