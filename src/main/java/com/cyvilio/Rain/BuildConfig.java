package com.cyvilio.Rain;

/**
 * Build 配置项.
 */
public final class BuildConfig {
    public final static boolean DEBUG = true;
}
