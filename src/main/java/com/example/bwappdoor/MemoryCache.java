/*
 * Synchronized get and put keep a running byte total of the stored bitmaps, counted as row bytes
 * times height. After each put, entries are evicted from the least recently used end until the
 * total is at or under limit.
 */
package com.example.bwappdoor;

import android.graphics.Bitmap;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图标内存缓存：超过上限时丢掉最久没用的图标，hasfull标明已经到过上限。
 */
public class MemoryCache {
	//按访问顺序排列，最久没用的在最前
	private final Map<String, Bitmap> cache=new LinkedHashMap<String, Bitmap>(10, 1.5f, true);
	private long size=0;
	//上限取堆内存的四分之一
	long limit=Runtime.getRuntime().maxMemory()/4;
	public boolean hasfull=false;

	public synchronized Bitmap get(String id) {
		return cache.get(id);
	}

	public synchronized void put(String id, Bitmap bitmap) {
		Bitmap old=cache.put(id, bitmap);
		if (old!=null) {
			// When an id is replaced, the old bitmap's bytes are subtracted first so the total
			// does not count both bitmaps.
			size-=getSizeInBytes(old);
		}
		size+=getSizeInBytes(bitmap);
		checkSize();
	}

	private void checkSize() {
		if (size>=limit) {
			hasfull=true;
		}
		Iterator<Map.Entry<String, Bitmap>> iter=cache.entrySet().iterator();
		while (size>limit&&iter.hasNext()) {
			size-=getSizeInBytes(iter.next().getValue());
			iter.remove();
		}
	}

	public synchronized void clear() {
		cache.clear();
		size=0;
	}

	private long getSizeInBytes(Bitmap bitmap) {
		if (bitmap==null) return 0;
		return (long) bitmap.getRowBytes()*bitmap.getHeight();
	}
}
