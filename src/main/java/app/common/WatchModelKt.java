/*
 * Answers which watch model the build targets by comparing a fixed model string with each
 * candidate, and picks the storage folder name from that model and stored preferences.
 */
package app.common;

import app.prefs.PrefHelper;
import kotlin.jvm.internal.Intrinsics;

public final class WatchModelKt {
    public static final boolean isHuawgt() {
        return Intrinsics.areEqual("huawgt", "huawgt");
    }

    public static final boolean isGts2() {
        return Intrinsics.areEqual("huawgt", "gts2");
    }

    public static final boolean isTrex() {
        return Intrinsics.areEqual("huawgt", "trex");
    }

    public static final boolean isBip() {
        return Intrinsics.areEqual("huawgt", "bip");
    }

    public static final boolean isGtr() {
        return Intrinsics.areEqual("huawgt", "gtr");
    }

    public static final boolean isGtr3() {
        return Intrinsics.areEqual("huawgt", "gtr3");
    }

    /**
     * Starts from huawgtv2, and a saved path replaces it only for the matching model. With the
     * model string huawgt, none of the four checks is true, so huawgtv2 is returned.
     */
    public static final String getFolderPath() {
        String path = "huawgtv2";
        if (WatchModelKt.isTrex() && PrefHelper.containsKey("TREX_PATH")) {
            path = PrefHelper.getStringVal("TREX_PATH");
        }
        if (WatchModelKt.isBip() && PrefHelper.containsKey("BIP_PATH")) {
            path = PrefHelper.getStringVal("BIP_PATH");
        }
        if (WatchModelKt.isGts2() && PrefHelper.containsKey("GTS2_PATH")) {
            path = PrefHelper.getStringVal("GTS2_PATH");
        }
        if (WatchModelKt.isGtr3() && PrefHelper.containsKey("GTR3_PATH")) {
            path = PrefHelper.getStringVal("GTR3_PATH");
        }
        return path;
    }
}
