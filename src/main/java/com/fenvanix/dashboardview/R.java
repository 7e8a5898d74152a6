package com.fenvanix.dashboardview;

public final class R {
    public static final class attr {
        public static final int backgroundColor = 2130772223;
        public static final int centerCircleColor = 2130772233;
        public static final int endProgressColor = 2130772226;
        public static final int maxNumber = 2130772228;
        public static final int padding = 2130772220;
        public static final int progressColor = 2130772229;
        public static final int progressStrokeWidth = 2130772221;
        public static final int startNumber = 2130772227;
        public static final int startProgressColor = 2130772225;
        public static final int textColor = 2130772224;
        public static final int tikeStrArray = 2130772230;
        public static final int tikeStrColor = 2130772232;
        public static final int tikeStrSize = 2130772231;
        public static final int unit = 2130772222;
    }

    public static final class color {
        public static final int GREEN = 2131492865;
        public static final int PointerColor = 2131492866;
        public static final int RED = 2131492867;
        public static final int Yellow = 2131492868;
        public static final int colorAccent = 2131492891;
        public static final int colorPrimary = 2131492892;
        public static final int colorPrimaryDark = 2131492893;
        public static final int insideBlue = 2131492913;
        public static final int insideCircle = 2131492914;
        public static final int leftRight = 2131492915;
        public static final int outsideBlue = 2131493187;
        public static final int rightRight = 2131493196;
        public static final int scale = 2131493199;
        public static final int series_not_end = 2131493204;
        public static final int shadow = 2131493205;
        public static final int sienna = 2131493206;
        public static final int silver = 2131493207;
        public static final int skyblue = 2131493208;
        public static final int slateblue = 2131493209;
        public static final int slategray = 2131493210;
        public static final int slategrey = 2131493211;
        public static final int textColor = 2131493216;
        public static final int white = 2131493217;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230749;
        public static final int activity_vertical_margin = 2131230807;
    }

    public static final class string {
        public static final int app_name = 2131165229;
    }

    public static final class styleable {
        public static final int[] DashboardView = {16842901, 16843087, 2130772220, 2130772221, 2130772222, 2130772223, 2130772224, 2130772225, 2130772226, 2130772227, 2130772228, 2130772229, 2130772230, 2130772231, 2130772232, 2130772233};
        public static final int DashboardView_android_text = 1;
        public static final int DashboardView_android_textSize = 0;
        public static final int DashboardView_backgroundColor = 5;
        public static final int DashboardView_centerCircleColor = 15;
        public static final int DashboardView_endProgressColor = 8;
        public static final int DashboardView_maxNumber = 10;
        public static final int DashboardView_padding = 2;
        public static final int DashboardView_progressColor = 11;
        public static final int DashboardView_progressStrokeWidth = 3;
        public static final int DashboardView_startNumber = 9;
        public static final int DashboardView_startProgressColor = 7;
        public static final int DashboardView_textColor = 6;
        public static final int DashboardView_tikeStrArray = 12;
        public static final int DashboardView_tikeStrColor = 14;
        public static final int DashboardView_tikeStrSize = 13;
        public static final int DashboardView_unit = 4;
    }
}
