package com.manuelpeinado.quickreturnheader;

public final class R {
    public static final class id {
        public static final int frame=0x7f080063;
        public static final int rqh__container=0x7f08006e;
        public static final int rqh__content_top_margin=0x7f08006f;
        public static final int rqh__scroll_view=0x7f08006d;
        public id() {}
    }

    public static final class layout {
        public static final int qrh__listview_container=0x7f030023;
        public static final int qrh__scrollview_container=0x7f030024;
        public layout() {}
    }

}
