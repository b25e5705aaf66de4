package net.daltevel.bizhi3;

public final class R {
    public static final class anim {
        public static final int bottom_in=0x7f040000;
        public static final int fade_in=0x7f040001;
        public static final int fade_out=0x7f040002;
        public static final int left_in=0x7f040003;
        public static final int left_out=0x7f040004;
        public static final int right_in=0x7f040005;
        public static final int right_out=0x7f040006;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int cover=0x7f020000;
        public static final int download=0x7f020001;
        public static final int dx=0x7f020002;
        public static final int gd=0x7f020003;
        public static final int ic_pulltorefresh_arrow=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int new1=0x7f020006;
        public static final int pull_to_refresh_header_background=0x7f020007;
        public static final int qugg=0x7f020008;
        public static final int set=0x7f020009;
        public static final int subtitle=0x7f02000a;
        public static final int title=0x7f02000b;
        public static final int webviewbg=0x7f02000c;
        public static final int ybh=0x7f02000d;
    }
    public static final class id {
        public static final int AdLinearLayout=0x7f070016;
        public static final int LinearLayout01=0x7f070017;
        public static final int OfferProgressBar=0x7f07001a;
        public static final int RelativeLayout01=0x7f070018;
        public static final int app=0x7f070020;
        public static final int appIcon=0x7f070021;
        public static final int description=0x7f070024;
        public static final int flayout=0x7f070006;
        public static final int frame=0x7f070010;
        public static final int idapplayout=0x7f07000b;
        public static final int idappname=0x7f07000d;
        public static final int idappversion=0x7f07000e;
        public static final int ilogo=0x7f07000f;
        public static final int inewimage=0x7f070009;
        public static final int lbutton=0x7f070008;
        public static final int linearLayout1=0x7f07000c;
        public static final int linearLayout2=0x7f070000;
        public static final int linearLayout3=0x7f070002;
        public static final int linearLayout4=0x7f070004;
        public static final int lprogressBar=0x7f07000a;
        public static final int lwebview=0x7f070007;
        public static final int notification=0x7f070023;
        public static final int offersWebView=0x7f070019;
        public static final int pbar=0x7f070014;
        public static final int proTV=0x7f07001b;
        public static final int progressBar1=0x7f070015;
        public static final int progress_bar=0x7f070025;
        public static final int progress_text=0x7f070022;
        public static final int progressbar=0x7f070005;
        public static final int pull_to_refresh_image=0x7f07001d;
        public static final int pull_to_refresh_progress=0x7f07001c;
        public static final int pull_to_refresh_text=0x7f07001e;
        public static final int pull_to_refresh_updated_at=0x7f07001f;
        public static final int scrollView1=0x7f070011;
        public static final int subtitle=0x7f070003;
        public static final int switcher=0x7f070013;
        public static final int table=0x7f070012;
        public static final int title=0x7f070001;
    }
    public static final class layout {
        public static final int cover=0x7f030000;
        public static final int lilysdkmain=0x7f030001;
        public static final int main=0x7f030002;
        public static final int offers_web_view=0x7f030003;
        public static final int pull_to_refresh_header=0x7f030004;
        public static final int umeng_download_notification=0x7f030005;
    }
    public static final class raw {
        public static final int b01=0x7f050000;
        public static final int b02=0x7f050001;
        public static final int b03=0x7f050002;
        public static final int b04=0x7f050003;
        public static final int b05=0x7f050004;
        public static final int b06=0x7f050005;
        public static final int b07=0x7f050006;
        public static final int b08=0x7f050007;
        public static final int b09=0x7f050008;
        public static final int b10=0x7f050009;
        public static final int b11=0x7f05000a;
        public static final int b12=0x7f05000b;
        public static final int b13=0x7f05000c;
        public static final int b14=0x7f05000d;
        public static final int b15=0x7f05000e;
        public static final int b16=0x7f05000f;
        public static final int b17=0x7f050010;
        public static final int b18=0x7f050011;
        public static final int b19=0x7f050012;
        public static final int b20=0x7f050013;
        public static final int b21=0x7f050014;
        public static final int b22=0x7f050015;
        public static final int b23=0x7f050016;
        public static final int b24=0x7f050017;
        public static final int b25=0x7f050018;
        public static final int b26=0x7f050019;
        public static final int b27=0x7f05001a;
        public static final int b28=0x7f05001b;
        public static final int b29=0x7f05001c;
        public static final int b30=0x7f05001d;
        public static final int b31=0x7f05001e;
        public static final int b32=0x7f05001f;
        public static final int b33=0x7f050020;
    }
    public static final class string {
        public static final int LilySdkTurnTo=0x7f060002;
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
        public static final int pull_to_refresh_pull_label=0x7f060003;
        public static final int pull_to_refresh_refreshing_label=0x7f060005;
        public static final int pull_to_refresh_release_label=0x7f060004;
        public static final int pull_to_refresh_tap_label=0x7f060006;
    }
}
