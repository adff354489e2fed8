/* Stand-in for the Meishe effect SDK (com.meicam.effect.sdk), which no registry serves. No
   functionality is authorised: the stand-in holds no licence and makes none. */
package com.meicam.effect.sdk;

public class NvsEffectSdkContext {
    public static boolean functionalityAuthorised(String functionality) {
        return false;
    }
}
