package com.dornelio;

public final class R {
    public static final class drawable {
        public static final int app_icon=0x7f020054;
        public static final int app_more_icon=0x7f020055;
        public static final int button_style=0x7f020057;
        public static final int close_button=0x7f020058;
        public static final int close_normal=0x7f020059;
        public static final int close_pressed=0x7f02005a;
        public static final int corner_bottom_left=0x7f020071;
        public static final int corner_bottom_right=0x7f020072;
        public static final int corner_top_left=0x7f020073;
        public static final int free=0x7f02008e;
        public static final int holder=0x7f020099;
        public static final int line=0x7f02009c;
        public static final int line_selected=0x7f02009d;
        public static final int myprogress=0x7f0200a2;
        public static final int no_connection=0x7f0200a3;
        public static final int no_game=0x7f0200a4;
        public static final int progress_bg=0x7f0200b0;
        public static final int progress_circle=0x7f0200b1;
        public static final int r_icon=0x7f0200b2;
        public static final int tab_pressed=0x7f0200bb;
        public static final int thanks=0x7f0200c6;
        public static final int title=0x7f0200c7;
        public static final int title_background=0x7f0200c8;
    }

    public static final class string {
        public static final int no_android_market=0x7f06005e;
        public static final int no_ads=0x7f06005d;
        public static final int no_connection=0x7f06005f;
        public static final int thanks=0x7f060064;
        
        public static final int share_content=0x7f060030;
        public static final int share_content_level=0x7f060031;
        public static final int share_content_level_mode=0x7f060032;
        public static final int share_content_score=0x7f060033;
        public static final int share_content_score_mode=0x7f060034;
        public static final int share_mcity=0x7f060035;
    }

    public static final class layout {
        public static final int game_list_region=0x7f03001e;
        public static final int interstitial=0x7f030020;
        public static final int more_activity=0x7f030025;
        public static final int more_listitem=0x7f030026;
        public static final int r_statusbar=0x7f030037;
    }

    public static final class id {
        public static final int connectionLostImageView=0x7f0b00ca;
        public static final int connectionLostTextView=0x7f0b00cb;
        public static final int defaultCloseButton=0x7f0b00af;
        public static final int description=0x7f0b00f2;
        public static final int icon=0x7f0b0054;
        public static final int id_progressbar=0x7f0b0006;
        public static final int id_progressbar_bg=0x7f0b0007;
        public static final int id_progressbar_smallbg=0x7f0b0008;
        public static final int id_progressbar_wait=0x7f0b0009;
        public static final int interstitialDefault=0x7f0b00ad;
        public static final int interstitialDefaultImageView=0x7f0b00ae;
        public static final int interstitialFullScreen=0x7f0b00ab;
        public static final int interstitialFullScreenImageView=0x7f0b00ac;
        public static final int moreConnectionLost=0x7f0b00c9;
        public static final int moreContent=0x7f0b00bd;
        public static final int dorneLioListitemAppIcon=0x7f0b00d2;
        public static final int dorneLioListitemAppName=0x7f0b00d5;
        public static final int dorneLioListitemAppPrice=0x7f0b00d4;
        public static final int dorneLioListitemAppPriceRegion=0x7f0b00d3;
        public static final int dorneLioListitemAppVendor=0x7f0b00d6;
        public static final int moreList=0x7f0b0091;
        public static final int moreNoAds=0x7f0b00cc;
        public static final int moreProcessProgressBar=0x7f0b00bc;
        public static final int moreThanks=0x7f0b00cf;
        public static final int navigation_region=0x7f0b00be;
        public static final int navigation_tab=0x7f0b00bf;
        public static final int noAdsImageView=0x7f0b00cd;
        public static final int noAdsTextView=0x7f0b00ce;
        public static final int pager=0x7f0b00c8;
        public static final int tabButton1=0x7f0b00c0;
        public static final int tabButton2=0x7f0b00c1;
        public static final int tabButton3=0x7f0b00c2;
        public static final int tabButton4=0x7f0b00c3;
        public static final int tabLine1=0x7f0b00c4;
        public static final int tabLine2=0x7f0b00c5;
        public static final int tabLine3=0x7f0b00c6;
        public static final int tabLine4=0x7f0b00c7;
        public static final int thanksImageView=0x7f0b00d0;
        public static final int thanksTextView=0x7f0b00d1;
        public static final int title=0x7f0b0055;
    }

    public static final class color {
        public static final int app_categray_color=0x7f0a0007;
        public static final int app_name_color=0x7f0a0008;
        public static final int app_price_color=0x7f0a0009;
        public static final int app_vendor_color=0x7f0a000a;
        public static final int background=0x7f0a000b;
        public static final int border_color=0x7f0a0012;
        public static final int tab_name_color=0x7f0a0052;
    }

    public static final class style {
        public static final int NotificationText=0x7f080098;
        public static final int NotificationTitle=0x7f080099;
    }
}
