/*
 * Holds a name and an int image value, built through the static mynew factory.
 */
package com.example.bwappdoor;

class Popitems {
	String name;
	int image;

	public static Popitems mynew(String name, int image) {
		Popitems res = new Popitems();
		res.name = name;
		res.image = image;
		return res;
	}
}
