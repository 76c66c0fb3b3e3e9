package android.taobao.atlas;

public final class R {

	public static final class id {

		public static final int at_circularProgress = 0x7f10070d;

	}

	public static final class layout {

		public static final int atlas_progress = 0x7f040160;

	}
	public static final class drawable {
		public static final int atlas_waitview = 0x7f0202db;
	}
	public static final class style {
		public static final int atlas_default_dialog = 0x7f0b02b2;
	}
}
