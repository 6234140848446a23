package dev.quavetia.demo.android;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ic_quavetia_demo = 0x7f040006;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;

        private mipmap() {}
    }

    public static final class style {
        public static int Theme_QuavetiaDemo = 0x7f0a0007;
        public static int Theme_QuavetiaDemo_Base = 0x7f0a0008;

        private style() {}
    }

    public static final class color {
        public static int launcher_background = 0x7f020004;

        private color() {}
    }

    public static final class xml {
        public static int data_extraction_rules = 0x7f0c0000;

        private xml() {}
    }
}
