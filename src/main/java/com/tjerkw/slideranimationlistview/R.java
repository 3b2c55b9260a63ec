package com.tjerkw.slideranimationlistview;

public final class R {
    public static final class attr {
        public static final int mode = 0x7f010061;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f02008f;
    }
    public static final class id {
        public static final int expandable_toggle_button = 0x7f0b0006;
        public static final int expandable = 0x7f0b0007;
        public static final int multiple = 0x7f0b0012;
        public static final int single = 0x7f0b0013;
    }
    public static final class string {
        public static final int app_name = 0x7f0c000f;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0d0059;
        public static final int AppTheme = 0x7f0d005a;
    }
    public static final class styleable {
        public static final int[] SlideExpandableListView = {
            0x7f010061
        };
        public static final int SlideExpandableListView_mode = 0;
    }
}
