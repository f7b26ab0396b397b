package com.cyvilio.Rain;

/**
 * 资源索引类，用于检索项目中的资源.
 */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int micon=0x7f020000;
    }
    public static final class string {
        public static final int app_name=0x7f030000;
    }
}
