package com.ss.android.applog;

public final class R {
    private R() {
    }

    public static final class string {

        public static final int app_name = 2131427357;
        public static final int hours_ago = 2131427388;
        public static final int just_now = 2131427389;
        public static final int minutes_ago = 2131427390;

        private string() {
        }
    }
}
