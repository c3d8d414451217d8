// Stand-in for the GDT ad SDK's banner ADSize (not served here).
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
