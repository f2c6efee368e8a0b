/*
 * Holds this app's C2D_MESSAGE permission name as a string constant.
 */
package jn.app.browser.Denmarkbrowser;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "jn.app.browser.Denmarkbrowser.permission.C2D_MESSAGE";
    }
}
