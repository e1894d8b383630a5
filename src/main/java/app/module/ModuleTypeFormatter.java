/*
 * Turns a ModuleType into the short tag used for tracking. Legacy, Enterprise and Education map to
 * fixed codes, while Unknown and any value without its own case give an empty string; the latter
 * also logs a warning.
 */
package app.module;

import android.util.Log;

import com.norletor.commonframework.ModuleType;

public final class ModuleTypeFormatter {

    public static String formatModuleType(ModuleType moduleType) {
        String moduleTypeForTracking;

        switch (moduleType) {
            case Legacy:
                moduleTypeForTracking = "LEGACY";
                break;
            case Enterprise:
                moduleTypeForTracking = "ENT";
                break;
            case Education:
                moduleTypeForTracking = "EDU";
                break;
            case Unknown:
                moduleTypeForTracking = "";
                break;
            // The result matches the Unknown case, so a caller sees no difference apart from the
            // log line.
            default:
                Log.w("SYS:Mixpanel", "formatModuleType: unhandled moduleType " + moduleType);
                moduleTypeForTracking = "";
        }

        return moduleTypeForTracking;
    }

}
