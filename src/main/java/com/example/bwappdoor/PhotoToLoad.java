/*
 * Plain holder pairing a url, a ViewHolder and an AllInfo, all set by the constructor.
 */
package com.example.bwappdoor;

/**
 * photo to load bean
 */
class PhotoToLoad {
	public String url;
	public ViewHolder viewholder;
	public AllInfo packagetitle;

	public PhotoToLoad(String u, ViewHolder ph, AllInfo page) {
		url = u;
		viewholder = ph;
		packagetitle = page;
	}
}
