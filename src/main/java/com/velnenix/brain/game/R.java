package com.velnenix.brain.game;

public final class R {
	public static final class attr {
	}
	public static final class drawable {
		public static final int close=0x7f020000;
		public static final int facebook_icon=0x7f020001;
		public static final int game_icon=0x7f020002;
		public static final int login=0x7f020003;
		public static final int login_button=0x7f020004;
		public static final int login_down=0x7f020005;
		public static final int logout=0x7f020006;
		public static final int logout_button=0x7f020007;
		public static final int logout_down=0x7f020008;
	}
	public static final class id {
		public static final int adView=0x7f060001;
		public static final int xmllayoutRenderSurfaceView=0x7f060000;
	}
	public static final class layout {
		public static final int activity_main=0x7f030000;
		public static final int main=0x7f030001;
	}
	public static final class string {
		public static final int app_name=0x7f040000;
		public static final int title_activity_main=0x7f040001;
	}
	public static final class style {
		public static final int AppTheme=0x7f050000;
	}
}
