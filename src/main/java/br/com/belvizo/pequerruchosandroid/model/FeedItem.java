package br.com.belvizo.pequerruchosandroid.model;

import android.content.Context;
import android.net.Uri;

import br.com.belvizo.pequerruchosandroid.R;

import java.text.NumberFormat;

public class FeedItem {

	public String title;
	public String thumb;
	public String stream_url;
	public String yt_url;
	public String url;
	public int up_votes;
	public int views;
	public String tags;
	
	public FeedItem() { }
	
	/**
	 * Appends the tags string, URL encoded, to the items endpoint as the tags query parameter.
	 */
	public String getTagListsURL() {
		return String.format("%s&tags=%s", FeedManager.HOME, Uri.encode(this.tags));
	}
	
	/**
	 * The view count is grouped per the default locale before insertion, e.g. 12345 becomes
	 * "12,345" in English.
	 */
	public String getViews(Context context) {
        return String.format(context.getString(R.string.feed_total_views), NumberFormat.getInstance().format(this.views));
    }

}
