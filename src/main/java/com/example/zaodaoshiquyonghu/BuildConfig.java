package com.example.zaodaoshiquyonghu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
