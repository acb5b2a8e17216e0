package zsz.com.voice;

public final class R {
	public static final class array {
		public static final int textitems = 0x7f060000;
	}

	public static final class attr {
		public static final int backgroundColor = 0x7f010000;
		public static final int keywords = 0x7f010002;
		public static final int primaryTextColor = 0x7f010001;
		public static final int refreshInterval = 0x7f010004;
		public static final int spots = 0x7f010003;
	}

	public static final class drawable {
		public static final int alert = 0x7f020000;
		public static final int auto = 0x7f020001;
		public static final int ic_launcher = 0x7f020002;
		public static final int logo = 0x7f020003;
		public static final int manual = 0x7f020004;
		public static final int message = 0x7f020005;
		public static final int s_01 = 0x7f020006;
		public static final int s_02 = 0x7f020007;
		public static final int s_03 = 0x7f020008;
		public static final int s_04 = 0x7f020009;
		public static final int s_05 = 0x7f02000a;
		public static final int s_06 = 0x7f02000b;
		public static final int s_07 = 0x7f02000c;
		public static final int s_08 = 0x7f02000d;
		public static final int s_09 = 0x7f02000e;
		public static final int s_10 = 0x7f02000f;
	}

	public static final class id {
		public static final int adsMogoView = 0x7f070000;
		public static final int btnAuto = 0x7f070003;
		public static final int btnManual = 0x7f070004;
		public static final int linearLayoutMain = 0x7f070001;
		public static final int tvContent = 0x7f070002;
	}

	public static final class layout {
		public static final int main = 0x7f030000;
	}

	public static final class raw {
		public static final int c_01 = 0x7f040000;
		public static final int c_02 = 0x7f040001;
		public static final int c_03 = 0x7f040002;
		public static final int c_04 = 0x7f040003;
		public static final int c_05 = 0x7f040004;
		public static final int c_06 = 0x7f040005;
		public static final int c_07 = 0x7f040006;
		public static final int c_08 = 0x7f040007;
		public static final int c_09 = 0x7f040008;
		public static final int c_10 = 0x7f040009;
	}

	public static final class string {
		public static final int app_name = 0x7f050000;
		public static final int auto_play = 0x7f050006;
		public static final int cancel_btn = 0x7f05000c;
		public static final int exit = 0x7f050005;
		public static final int exit_msg = 0x7f05000e;
		public static final int exit_title = 0x7f05000d;
		public static final int gaming = 0x7f05000a;
		public static final int manual_glide = 0x7f050009;
		public static final int ok_btn = 0x7f05000b;
		public static final int pause_play = 0x7f050007;
		public static final int play_model = 0x7f050002;
		public static final int prompt = 0x7f050001;
		public static final int restart = 0x7f050004;
		public static final int select_op = 0x7f050003;
		public static final int start_play = 0x7f050008;
	}

	public static final class styleable {
		/** Attribute ids usable with a DomobAdView. */
		public static final int[] cn_domob_android_ads_DomobAdView = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
				0x7f010004 };
		/* Offsets of each attribute within cn_domob_android_ads_DomobAdView. */
		public static final int cn_domob_android_ads_DomobAdView_backgroundColor = 0;
		public static final int cn_domob_android_ads_DomobAdView_keywords = 2;
		public static final int cn_domob_android_ads_DomobAdView_primaryTextColor = 1;
		public static final int cn_domob_android_ads_DomobAdView_refreshInterval = 4;
		public static final int cn_domob_android_ads_DomobAdView_spots = 3;
	}
}
