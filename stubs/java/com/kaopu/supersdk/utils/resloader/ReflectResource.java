/*
 * Stand-in for ReflectResource of the maker's utility library (com.kaopu.supersdk.utils.resloader),
 * which no registry serves. The library read layouts, views, strings, drawables and colours by name
 * from a separate resource file; this stand-in resolves each name against the app's own resources.
 */
package com.kaopu.supersdk.utils.resloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class ReflectResource {

    /** The context whose resources hold the names (the application context). */
    public static Context proxyContext;

    private final Context context;

    private ReflectResource(Context context) {
        this.context = context;
    }

    /** Layouts are inflated with the given context, so that they take its theme. */
    public static ReflectResource getInstance(Context context) {
        Context app = context.getApplicationContext();
        proxyContext = app != null ? app : context;
        return new ReflectResource(context);
    }

    /* KaopuMainPay.initResourceApk names the separate resource file; names are read from the app's own
     * resources here, so these keep nothing. */
    public static void setKpResDexpath(String path) {
    }

    public static void setKpResPackageName(String packageName) {
    }

    public static void setSourceDebug(boolean debug) {
    }

    private int getId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private int getExistingId(String name, String type) {
        int id = getId(name, type);
        if (id == 0) {
            throw new Resources.NotFoundException(type + "/" + name);
        }
        return id;
    }

    public View getLayoutView(String name) {
        return LayoutInflater.from(context).inflate(getExistingId(name, "layout"), null);
    }

    /** The view under root whose id has the given name, or null. */
    public View getWidgetView(View root, String idName) {
        int id = getId(idName, "id");
        return id == 0 ? null : root.findViewById(id);
    }

    public String getString(String name) {
        return context.getString(getExistingId(name, "string"));
    }

    public Drawable getDrawable(String name) {
        return context.getResources().getDrawable(getExistingId(name, "drawable"));
    }

    public int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    public int getColor(String name) {
        return context.getResources().getColor(getExistingId(name, "color"));
    }
}
