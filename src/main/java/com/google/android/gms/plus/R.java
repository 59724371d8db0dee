package com.google.android.gms.plus;

public final class R {
    public static final class drawable {
        public static final int ic_plusone_medium_off_client = 2131231169;
        public static final int ic_plusone_small_off_client = 2131231170;
        public static final int ic_plusone_standard_off_client = 2131231171;
        public static final int ic_plusone_tall_off_client = 2131231172;
    }
}
