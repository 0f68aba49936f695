package q.rorbin.verticaltablayout;

public final class R {

    public static final class attr {
        public static final int indicator_color = 2130772536;
        public static final int indicator_corners = 2130772538;
        public static final int indicator_gravity = 2130772539;
        public static final int indicator_width = 2130772537;
        public static final int tab_height = 2130772542;
        public static final int tab_margin = 2130772540;
        public static final int tab_mode = 2130772541;
    }

    public static final class color {
        public static final int colorPrimary = 2131623974;
        public static final int colorPrimaryDark = 2131623975;
        public static final int colorAccent = 2131623965;
    }

    public static final class drawable {
        public static final int man_01_none = 2130837763;
        public static final int man_01_pressed = 2130837764;
        public static final int man_02_none = 2130837765;
        public static final int man_02_pressed = 2130837766;
        public static final int man_03_none = 2130837767;
        public static final int man_03_pressed = 2130837768;
        public static final int man_04_none = 2130837769;
        public static final int man_04_pressed = 2130837770;
    }

    public static final class id {
        public static final int fill = 2131689566;
        public static final int fixed = 2131689579;
        public static final int left = 2131689538;
        public static final int right = 2131689539;
        public static final int scrollable = 2131689580;
    }

    public static final class layout {
        public static final int item_qtabview = 2130968720;
    }

    public static final class string {
        public static final int app_name = 2131296341;
    }

    public static final class styleable {
        public static final int VerticalTabLayout_indicator_color = 0;
        public static final int VerticalTabLayout_indicator_width = 1;
        public static final int VerticalTabLayout_indicator_corners = 2;
        public static final int VerticalTabLayout_indicator_gravity = 3;
        public static final int VerticalTabLayout_tab_margin = 4;
        public static final int VerticalTabLayout_tab_mode = 5;
        public static final int VerticalTabLayout_tab_height = 6;
        public static final int[] VerticalTabLayout = {R.attr.indicator_color, R.attr.indicator_width, R.attr.indicator_corners, R.attr.indicator_gravity, R.attr.tab_margin, R.attr.tab_mode, R.attr.tab_height};
    }
}
