package com.example.bwappdoor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
