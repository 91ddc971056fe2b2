package com.example.yashang;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
