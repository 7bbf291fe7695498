package db;

import java.awt.Component;

/**
 * The settings that Tasker reads: its persistence unit, and the window that owns its dialogs.
 */
public class Cfg {

    private static Component parentComponent;

    public static String getPU() {
        return "backendPU";
    }

    public static Component getParentComponent() {
        return parentComponent;
    }

    public static void setParentComponent(Component component) {
        parentComponent = component;
    }
}
