/*
 * Looks up Android resource ids by name at runtime, trying each registered package name in order,
 * so the code does not depend on a compile-time R class. init stores the application context and
 * seeds the list with the host package. The nested layout, id, color and anim classes compute
 * their ids in static initializers on first access. So init, and any addPackageName calls, must
 * happen before any of them is touched. Names added afterwards never change ids already computed.
 */
package com.elbeto.sdk.union.plugin.utils;

import android.content.Context;

import com.elbeto.sdk.union.bridge.AbsSDKPlugin;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class SDKRx {

    private static Context sContext;
    private static ArrayList<String> sPackageNames = null;

    /**
     * Only the first call creates the list and adds the package name; later calls replace only the
     * context.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        if (sPackageNames == null) {
            sPackageNames = new ArrayList<>();
            sPackageNames.add(context.getPackageName());
        }
    }

    /**
     * The list exists only after init, so this must follow it; added names are searched after the
     * host package.
     */
    public static void addPackageName(String packageName) {
        sPackageNames.add(packageName);
    }

    /**
     * Returns the id from the first package whose resources resolve the name, or 0 when none does.
     * For example, with the host package first, its resource wins over a same-named one in an
     * added package.
     */
    private static int getId(String resName, String type) {
        int id;
        for (String packageName : sPackageNames) {
            AbsSDKPlugin.debug("packageName===========" + packageName);
            id = sContext.getResources().getIdentifier(resName, type, packageName);
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }

    /**
     * Reflects over each package's R$styleable class and returns the first public field with this
     * name as an int array, or null. A missing class or a field of another type throws, is caught,
     * and moves the search to the next package.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static final int[] getStyleable(String name) {
        for (String packageName : sPackageNames) {
            try {
                Class clazz = Class.forName(packageName + ".R$styleable");
                if (clazz == null) {
                    continue;
                }
                Field[] fields = clazz.getFields();
                for (Field f : fields) {
                    if (f.getName().equals(name)) {
                        return (int[]) f.get(null);
                    }
                }
            } catch (Exception ex) {
                continue;
            }
        }
        return null;
    }

    /**
     * Same search as getStyleable but reads the field as an Integer index; -1 means no package had
     * a matching field of that type.
     */
    private static final int getStyleableElement(String name) {
        for (String packageName : sPackageNames) {
            try {
                Class clazz = Class.forName(packageName + ".R$styleable");
                if (clazz == null) {
                    continue;
                }
                Field[] fields = clazz.getFields();
                for (Field f : fields) {
                    if (f.getName().equals(name)) {
                        return (Integer) f.get(null);
                    }
                }
            } catch (Exception ex) {
                continue;
            }
        }
        return -1;
    }

    public final static class layout {
        public static int super85_fragment_base = getId("super85_fragment_base", "layout");
        public static int super85_fragment_privacy_container = getId("super85_fragment_privacy_container", "layout");
        public static int super85_fragment_web_container = getId("super85_fragment_web_container", "layout");
        public static int super85_layout_title_bar_container = getId("super85_layout_title_bar_container", "layout");
    }

    public final static class id {
        public static int super85_fragment_container = getId("super85_fragment_container", "id");
        public static int super85_iv_back = getId("super85_iv_back", "id");
        public static int super85_progress = getId("super85_progress", "id");
        public static int super85_tv_agree = getId("super85_tv_agree", "id");
        public static int super85_tv_content = getId("super85_tv_content", "id");
        public static int super85_tv_disagree = getId("super85_tv_disagree", "id");
        public static int super85_tv_title = getId("super85_tv_title", "id");
        public static int super85_view_webview = getId("super85_view_webview", "id");
    }

    public final static class color {
        public static int super85_color_D6D6D6 = getId("super85_color_D6D6D6", "color");
        public static int super85_color_FC8F29 = getId("super85_color_FC8F29", "color");
        public static int super85_common_transparent = getId("super85_common_transparent", "color");
    }

    public final static class anim {
        public static int super85_loading = SDKRx.getId("super85_loading", "anim");
    }
}
