// Stand-in for the ad SDK (ad services are not rebuilt here): the ad networks a callback names.
package com.adzz.base;

public enum AdType {
    GDT, CSJ, HMS
}
