/*
 * Holds a name, version and url as plain package-private strings.
 */
package com.example.bwappdoor;

class DownloadInfo {
	String name;
	String version;
	String url;
	}
